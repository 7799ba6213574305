// Stand-in for the host IDE's oracle.ide.layout.Layout.
package oracle.ide.layout;

public class Layout {
}
