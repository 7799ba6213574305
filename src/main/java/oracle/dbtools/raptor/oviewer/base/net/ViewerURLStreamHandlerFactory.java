/*
 * Supplies the stream handler for the viewer protocol so URLs with that scheme can be created. Any
 * attempt to open a connection on them throws an IOException.
 */
package oracle.dbtools.raptor.oviewer.base.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class ViewerURLStreamHandlerFactory implements URLStreamHandlerFactory {
    public static final String PROTOCOL = "sqldev.viewer"; //$NON-NLS-1$

    private static class Handler extends URLStreamHandler {
        public Handler() {
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            throw new IOException("not supported"); //$NON-NLS-1$
        }
    }

    public ViewerURLStreamHandlerFactory() {
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Returning null for any other protocol tells the URL machinery that this factory does not
        // handle it.
        return PROTOCOL.equals(protocol) ? new Handler() : null;
    }

}
