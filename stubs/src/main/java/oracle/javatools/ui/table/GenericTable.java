// Stand-in for the host IDE's oracle.javatools.ui.table.GenericTable.
package oracle.javatools.ui.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class GenericTable extends JTable {
    public GenericTable() {
    }

    public GenericTable(TableModel model) {
        super(model);
    }

    public void setColumnSelectorAvailable(boolean available) {
    }
}
