// Stand-in for the host IDE's oracle.javatools.editor.BasicEditorPane.
package oracle.javatools.editor;

import java.awt.Font;

import javax.swing.JTextArea;

import oracle.javatools.editor.plugins.EditorPlugin;

/** A text pane for code. */
public class BasicEditorPane extends JTextArea {
    public BasicEditorPane() {
        super(new BasicDocument());
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    }

    public void installPlugin(EditorPlugin plugin) {
        plugin.install(this);
    }
}
