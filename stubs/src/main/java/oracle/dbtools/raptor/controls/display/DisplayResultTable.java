// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.DisplayResultTable.
package oracle.dbtools.raptor.controls.display;

import java.util.List;

import javax.swing.JComponent;

import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;

/** A display of rows in a grid. */
public class DisplayResultTable extends DisplayAdapter {
    private final ResultSetTable _table = new ResultSetTable();

    public JComponent getUI() {
        return _table;
    }

    public void setRows(List<String> columns, List<Object[]> rows, String connName) {
        _table.setModel(new ResultSetTableModel(columns, rows, connName));
    }
}
