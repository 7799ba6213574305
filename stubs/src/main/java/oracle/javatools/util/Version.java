// Stand-in for the host IDE's oracle.javatools.util.Version.
package oracle.javatools.util;

/** A dotted version number, compared part by part. */
public class Version implements Comparable<Version> {
    private final int[] _parts;

    public Version(String version) {
        String[] s = version.trim().split("\\.");
        _parts = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            _parts[i] = Integer.parseInt(s[i].replaceAll("[^0-9].*$", "").isEmpty() ? "0" : s[i].replaceAll("[^0-9].*$", ""));
        }
    }

    public int compareTo(Version o) {
        for (int i = 0; i < Math.max(_parts.length, o._parts.length); i++) {
            int a = i < _parts.length ? _parts[i] : 0;
            int b = i < o._parts.length ? o._parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
