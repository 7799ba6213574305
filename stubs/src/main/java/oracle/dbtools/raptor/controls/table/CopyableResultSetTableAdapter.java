// Stand-in for the host IDE's oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter.
package oracle.dbtools.raptor.controls.table;

import javax.swing.JTable;

/** Cut, copy and paste of grid cells; this host sends no such commands, so none is offered. */
public class CopyableResultSetTableAdapter {
    public CopyableResultSetTableAdapter(JTable table) {
    }

    public boolean canCut() {
        return false;
    }

    public boolean canCopy() {
        return false;
    }

    public boolean canPaste() {
        return false;
    }

    public void copyToClipboard() {
    }

    public void copyToClipboard(boolean cut) {
    }

    public void pasteToJTable() {
    }
}
