// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.EditableResultSetTableModel.
package oracle.dbtools.raptor.controls.grid;

import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class EditableResultSetTableModel extends ResultSetTableModel {
    public TableModel getRowHeaderModel() {
        return new DefaultTableModel();
    }

    public List getGridColumns() {
        return null;
    }

    public static class DataTabGridUpdater {
        public DataTabGridUpdater(EditableResultSetTableModel model) {
        }
    }
}
