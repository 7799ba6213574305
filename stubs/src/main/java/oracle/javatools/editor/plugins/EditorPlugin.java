// Stand-in for the host IDE's oracle.javatools.editor.plugins.EditorPlugin.
package oracle.javatools.editor.plugins;

import oracle.javatools.editor.BasicEditorPane;

public interface EditorPlugin {
    void install(BasicEditorPane pane);
}
