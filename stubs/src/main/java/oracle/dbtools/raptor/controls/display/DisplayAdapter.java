// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.DisplayAdapter.
package oracle.dbtools.raptor.controls.display;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;

/** A display of a query's rows. */
public abstract class DisplayAdapter implements IDisplay {
    private View _view;

    public abstract JComponent getUI();

    /** Shows the column names and rows of a query. */
    public abstract void setRows(List<String> columns, List<Object[]> rows, String connName);

    public BasicEditorPane getCodeEditor() {
        return null;
    }

    public void setView(View view) {
        _view = view;
    }

    public boolean isUpdatable() {
        return false;
    }

    public Component getScrollableLeftMargin() {
        return null;
    }
}
