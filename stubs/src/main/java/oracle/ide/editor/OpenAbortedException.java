// Stand-in for the host IDE's oracle.ide.editor.OpenAbortedException.
package oracle.ide.editor;

public class OpenAbortedException extends RuntimeException {
}
