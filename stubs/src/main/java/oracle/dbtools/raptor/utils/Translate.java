// Stand-in for the host IDE's oracle.dbtools.raptor.utils.Translate.
package oracle.dbtools.raptor.utils;

public class Translate {
    public static String translate(String text) {
        return text;
    }
}
