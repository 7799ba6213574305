// Stand-in for the host IDE's oracle.ide.editor.EditorInfo.
package oracle.ide.editor;

public class EditorInfo {
    private final Editor _editor;

    public EditorInfo(Editor editor) {
        _editor = editor;
    }

    public Editor _getEditor() {
        return _editor;
    }
}
