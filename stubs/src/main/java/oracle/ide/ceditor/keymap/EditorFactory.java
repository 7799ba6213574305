// Stand-in for the host IDE's oracle.ide.ceditor.keymap.EditorFactory.
package oracle.ide.ceditor.keymap;

import oracle.javatools.editor.BasicEditorPane;

public class EditorFactory {
    public static BasicEditorPane createIdeEditorPane() {
        return new BasicEditorPane();
    }
}
