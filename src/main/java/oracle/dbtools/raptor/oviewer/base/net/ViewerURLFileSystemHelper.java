/*
 * Builds viewer-protocol URLs of the form id or id:wrappedURL, and resolves their platform path to
 * that of the wrapped URL.
 */
package oracle.dbtools.raptor.oviewer.base.net;

import java.net.URL;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;

public class ViewerURLFileSystemHelper extends URLFileSystemHelper {
    /**
     * For example, id "ViewerNode3" with "file:/a/b.sql" gives the path
     * "ViewerNode3:file:/a/b.sql", while a null url gives just "ViewerNode3".
     */
    public static URL wrapURL(String id, URL url) {
        return URLFactory.newURL(ViewerURLStreamHandlerFactory.PROTOCOL, 
                                 url != null ? id + ":" + url.toExternalForm() : id);
    } 
    
    @Override
    public String getPlatformPathName(URL url) {
        String path = url.getPath();
        // The text after the first colon is the wrapped URL. A path with no colon, or one starting
        // with a colon, is returned as is.
        int index = path.indexOf(':');
        if (index > 0) {
            return URLFileSystem.getPlatformPathName(URLFactory.newURL(path.substring(index + 1)));            
        } else {
            return path;
        }
    }
}
