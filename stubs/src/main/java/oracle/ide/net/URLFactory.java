// Stand-in for the host IDE's oracle.ide.net.URLFactory.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Makes URLs; a protocol the JDK does not know gets a handler that only names things. */
public class URLFactory {
    private static final URLStreamHandler NAMING_HANDLER = new URLStreamHandler() {
        protected URLConnection openConnection(URL u) throws IOException {
            throw new IOException("not supported");
        }
    };

    public static URL newURL(String spec) {
        try {
            return new URL(spec);
        } catch (MalformedURLException e) {
            try {
                return new URL(null, spec, NAMING_HANDLER);
            } catch (MalformedURLException e2) {
                return null;
            }
        }
    }

    public static URL newURL(String protocol, String path) {
        return newURL(protocol + ":" + path);
    }

    public static URL newURL(URL dir, String name) {
        try {
            return new URL(dir, name);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL newFileURL(File file) {
        try {
            return file.toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
