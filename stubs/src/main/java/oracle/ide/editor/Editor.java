// Stand-in for the host IDE's oracle.ide.editor.Editor.
package oracle.ide.editor;

import java.awt.Component;

import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;

/** A view of a node, shown as a tab of the node's document in the editor area. */
public abstract class Editor extends View implements Observer {
    private EditorAddin _addin;

    public void open() {
    }

    public void close() {
    }

    public void editorShown() {
    }

    public void editorHidden() {
    }

    public EditorAddin getEditorAddin() {
        return _addin;
    }

    public void setEditorAddin(EditorAddin addin) {
        _addin = addin;
    }

    public Object getEditorAttribute(String name) {
        return null;
    }

    public Component getFixedTopMargin() {
        return getToolbar();
    }

    public Component getScrollableTopMargin() {
        return null;
    }

    public Component getScrollableLeftMargin() {
        return null;
    }

    protected void updateTitle(String title) {
    }

    protected void updateContent() {
    }

    public void update(Object subject, UpdateMessage message) {
    }
}
