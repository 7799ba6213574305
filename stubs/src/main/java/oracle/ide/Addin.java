// Stand-in for the host IDE's oracle.ide.Addin.
package oracle.ide;

public interface Addin {
    void initialize();
}
