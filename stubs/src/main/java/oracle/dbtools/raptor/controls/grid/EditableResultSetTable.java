// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.EditableResultSetTable.
package oracle.dbtools.raptor.controls.grid;

import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import oracle.dbtools.raptor.oviewer.table.IActionUpdater;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.controller.ContextMenu;
import oracle.ide.view.View;

/** The older editable grid; only its shape is stood in, since no job reaches it. */
public class EditableResultSetTable extends ResultSetTable {
    private final EditableGridController _controller = new EditableGridController();
    private final EditableResultSetTableModel _model = new EditableResultSetTableModel();
    private final JTable _rowHeader = new JTable();

    public EditableResultSetTable(IActionUpdater updater) {
    }

    public EditableGridController getController() {
        return _controller;
    }

    public RaptorGridCopyAdapter getGridCopyAdapter() {
        return new RaptorGridCopyAdapter();
    }

    public void setView(View view) {
    }

    public void setQuery(String connName, String sql, Object binds, Map dictionary, DBObject object, List filters, List sorts) {
    }

    public void registerGridUpdater(EditableResultSetTableModel.DataTabGridUpdater updater) {
    }

    public EditableResultSetTableModel getGridModel() {
        return _model;
    }

    public JTable getRowHeader() {
        return _rowHeader;
    }

    public void open(RaptorEditableGridTaskWrapper task) {
    }

    public void closeModel() {
    }

    public boolean addRow() {
        return false;
    }

    public boolean deleteRow() {
        return false;
    }

    public boolean save(boolean a, boolean b) {
        return true;
    }

    public boolean isChanged() {
        return false;
    }

    public ContextMenu getContextMenu() {
        return null;
    }
}
