// Stand-in for the host IDE's oracle.ide.ceditor.find.FindableEditor.
package oracle.ide.ceditor.find;

import oracle.javatools.editor.BasicEditorPane;

public interface FindableEditor {
    BasicEditorPane getFocusedEditorPane();
}
