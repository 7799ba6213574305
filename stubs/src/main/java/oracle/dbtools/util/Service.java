// Stand-in for the host IDE's oracle.dbtools.util.Service.
package oracle.dbtools.util;

/** Helpers for names and positions. */
public class Service {
    /** The position part of a search URL's catalog ("line and column,..."), or null when it has none. */
    public static String from2chars(String catalog) {
        return catalog != null && catalog.matches("-?\\d+,.*") ? catalog : null;
    }

    public static int X(int pair) {
        return Util.X(pair);
    }

    public static int Y(int pair) {
        return Util.Y(pair);
    }

    /** A name as the database keeps it: without its quotes if quoted, else in upper case. */
    public static String handleMixedCase(String name) {
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            return name.substring(1, name.length() - 1);
        }
        return name.toUpperCase();
    }
}
