// Stand-in for the host IDE's oracle.dbtools.raptor.phighlight.HighlightEditorPlugin.
package oracle.dbtools.raptor.phighlight;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

/** Syntax highlighting; this stand-in shows plain text. */
public class HighlightEditorPlugin implements EditorPlugin {
    public void install(BasicEditorPane pane) {
    }
}
