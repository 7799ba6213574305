// Stand-in for the host IDE's oracle.dbtools.common.util.Pair.
package oracle.dbtools.common.util;

public class Pair<F, S> {
    private final F _first;
    private final S _second;

    private Pair(F first, S second) {
        _first = first;
        _second = second;
    }

    public static <F, S> Pair<F, S> pair(F first, S second) {
        return new Pair<F, S>(first, second);
    }

    public F first() {
        return _first;
    }

    public S second() {
        return _second;
    }
}
