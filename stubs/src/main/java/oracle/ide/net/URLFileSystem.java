// Stand-in for the host IDE's oracle.ide.net.URLFileSystem.
package oracle.ide.net;

import java.net.URL;

public class URLFileSystem {
    public static String getPlatformPathName(URL url) {
        return url == null ? null : new URLFileSystemHelper().getPlatformPathName(url);
    }

    public static String getSystemDisplayName(URL url) {
        return url == null ? "" : url.toExternalForm();
    }
}
