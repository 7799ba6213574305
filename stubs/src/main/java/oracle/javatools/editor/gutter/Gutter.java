// Stand-in for the host IDE's oracle.javatools.editor.gutter.Gutter.
package oracle.javatools.editor.gutter;

public interface Gutter {
}
