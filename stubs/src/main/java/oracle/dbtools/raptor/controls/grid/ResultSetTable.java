// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.ResultSetTable.
package oracle.dbtools.raptor.controls.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

import oracle.dbtools.raptor.controls.IResultSetTableDrillDown;
import oracle.dbtools.raptor.controls.display.DrillObject;
import oracle.dbtools.raptor.controls.grid.contextmenu.GridContextMenuItem;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

/** The grid of a display: a right click shows the grid context menu, a double click drills into the row's object. */
public class ResultSetTable extends JTable {
    private static IResultSetTableDrillDown s_drillDown;
    private static final List<GridContextMenuItem> s_menuItems = new CopyOnWriteArrayList<GridContextMenuItem>();

    public static void setDrillDown(IResultSetTableDrillDown drillDown) {
        s_drillDown = drillDown;
    }

    public static void addGridContextMenu(GridContextMenuItem item) {
        s_menuItems.add(item);
    }

    public ResultSetTable() {
        super(new ResultSetTableModel());
        setDefaultEditor(Object.class, null);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                menu(e);
            }

            public void mouseReleased(MouseEvent e) {
                menu(e);
            }

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    drill(rowAtPoint(e.getPoint()));
                }
            }
        });
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    private void menu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        Context c = new Context();
        c.setEvent(e);
        ContextMenu menu = new ContextMenu();
        for (GridContextMenuItem item : s_menuItems) {
            item.setTable(this);
            menu.addContextMenuListener(item);
        }
        menu.show(c);
    }

    /** Opens the object of the row through the drill-down, with the row's text. */
    public void drill(int viewRow) {
        if (viewRow < 0 || s_drillDown == null || !(getModel() instanceof ResultSetTableModel)) {
            return;
        }
        List<DrillObject> drills = ((ResultSetTableModel) getModel()).getDrillUrls();
        int row = convertRowIndexToModel(viewRow);
        if (row < drills.size()) {
            s_drillDown.performDrill(DatabaseNavigatorElementFactory.getObjectNode(drills.get(row).getUrl()), drills.get(row).getRow());
        }
    }
}
