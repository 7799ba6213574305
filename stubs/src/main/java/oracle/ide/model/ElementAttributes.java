// Stand-in for the host IDE's oracle.ide.model.ElementAttributes.
package oracle.ide.model;

public class ElementAttributes {
    public static final int SAVEABLE = 1;
    public static final int CLOSEABLE = 2;

    private int _bits;

    public void set(int bits) {
        _bits |= bits;
    }
}
