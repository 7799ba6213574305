// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.net.DBURLFormatHelper.
package oracle.dbtools.raptor.navigator.net;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.swing.Icon;

import oracle.ide.net.URLFactory;
import oracle.javatools.icons.OracleIcons;

/**
 * Navigator URLs of database objects:
 * protocol:/connection/catalog/schema/type[/name], each part URL-encoded; an empty catalog is none.
 */
public class DBURLFormatHelper {
    private static String enc(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(URL url, int i) {
        if (url == null) {
            return null;
        }
        String[] parts = url.getPath().split("/", -1);
        if (i >= parts.length || parts[i].isEmpty()) {
            return null;
        }
        try {
            return URLDecoder.decode(parts[i], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getURL(String protocol, String connection, String catalog, String schema, String type) {
        return protocol + ":/" + enc(connection) + "/" + enc(catalog) + "/" + enc(schema) + "/" + enc(type);
    }

    public static URL getURL(String parent, String name) {
        return URLFactory.newURL(parent + "/" + enc(name));
    }

    public static URL getURL(URL parent, String name) {
        return getURL(parent.toExternalForm(), name);
    }

    public static boolean isDBURL(URL url) {
        return url != null && url.getProtocol().startsWith("sqldev.") && url.getPath().split("/", -1).length >= 5;
    }

    public static String getConnectionName(URL url) {
        return part(url, 1);
    }

    public static String getCatalog(URL url) {
        return part(url, 2);
    }

    public static String getSchema(URL url) {
        return part(url, 3);
    }

    public static String getBaseType(URL url) {
        return part(url, 4);
    }

    public static String getName(URL url) {
        return part(url, 5);
    }

    public static Icon getIcon(URL url) {
        return OracleIcons.getIcon(String.valueOf(getBaseType(url)).toLowerCase() + ".png");
    }
}
