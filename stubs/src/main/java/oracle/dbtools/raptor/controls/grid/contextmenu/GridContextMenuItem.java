// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.contextmenu.GridContextMenuItem.
package oracle.dbtools.raptor.controls.grid.contextmenu;

import javax.swing.Icon;

import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/** An item of a grid's context menu; the grid sets itself as the item's table before the menu shows. */
public abstract class GridContextMenuItem implements ContextMenuListener, Controller {
    protected ResultSetTable _table;

    public void setTable(ResultSetTable table) {
        _table = table;
    }

    protected IdeAction createAction(int cmdId, String name, Icon icon) {
        IdeAction action = IdeAction.get(cmdId, null, name, null, null, icon, null, true);
        action.addController(this);
        return action;
    }

    protected abstract boolean canShow(ContextMenu menu);

    protected abstract void createAndShowMenu(ContextMenu menu);

    public void menuWillShow(ContextMenu menu) {
        if (canShow(menu)) {
            createAndShowMenu(menu);
        }
    }

    public void menuWillHide(ContextMenu menu) {
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }
}
