// Stand-in for the host IDE's oracle.javatools.util.Pair.
package oracle.javatools.util;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
