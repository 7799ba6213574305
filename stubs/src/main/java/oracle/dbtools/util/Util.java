// Stand-in for the host IDE's oracle.dbtools.util.Util.
package oracle.dbtools.util;

/** A line and a column packed into one number, and unpacked again. */
public class Util {
    public static int pair(int x, int y) {
        return (x << 16) | (y & 0xFFFF);
    }

    public static int X(int pair) {
        return pair >> 16;
    }

    public static int Y(int pair) {
        return pair & 0xFFFF;
    }
}
