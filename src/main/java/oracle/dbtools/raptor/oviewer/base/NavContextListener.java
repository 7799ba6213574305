/*
 * Adds an open-object item to navigator context menus when exactly one database node or object
 * folder, other than a PL/SQL node, is selected and some viewer can show it. The menu item is
 * built lazily on the first menu shown, and the same step registers NavContextController on the
 * shared action. Choosing the item therefore comes back through NavSelectionListener.open for the
 * selected node.
 */
package oracle.dbtools.raptor.oviewer.base;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.model.Element;
import oracle.ide.model.TextNode;

public class NavContextListener implements ContextMenuListener {
	private JMenuItem m_openObject;

	public static final String OPEN_OBJECT_CMD = "DatabaseNavigator.OpenObject";
	/**
	 * Looked up or created once, at class load; NavContextController compares incoming commands
	 * against this id.
	 */
	public static final int    OPEN_OBJECT_CMD_ID = Ide.findOrCreateCmdID(OPEN_OBJECT_CMD);
    public static final IdeAction ACTION_OPENOBJECT =
        IdeAction.get(OPEN_OBJECT_CMD_ID,
			          StringUtils.stripMnemonic(DatabaseNavigatorResources.getString("OPEN_OBJECT_MENU")), 
			          new Integer(StringUtils.getMnemonicKeyCode(DatabaseNavigatorResources.getString("OPEN_OBJECT_MENU"))));

	public NavContextListener() {
		super();
	}
	
	public boolean handleDefaultAction(Context context) {
		return false;
	}

	public void menuWillHide(ContextMenu menu) {
	}

	public void menuWillShow(ContextMenu menu) {
	    Element[] selection = menu.getContext().getSelection();
	    // With an empty selection, even the menu item is not built.
	    if (selection.length == 0) {
	        return;
	    }
	    boolean multSelect = (selection.length > 1);
	    Element firstEl = selection[0];

	    buildMenus(menu);

        if (!multSelect && (firstEl instanceof DatabaseNode || firstEl instanceof ObjectFolder) && !(firstEl instanceof PlSqlNode)) {
	        
	        // hasViewer checks this wrapper against the available editor addins, so the item only
	        // appears for object kinds that some viewer accepts.
	        DBObject node = new DBObject(firstEl);
	        
            if (NavSelectionListener.getInstance().hasViewer(node)) {
	          // Text nodes and object folders place the item in section 1.0f; other database nodes
	          // place it in the edit section of the context menu.
	          menu.add(m_openObject, 
	                  (firstEl instanceof TextNode || firstEl instanceof ObjectFolder)
                        ? 1.0f
	                    : MenuConstants.SECTION_EDIT_CTXT_MENU);
	      }
	          
	    }
    }

    private void buildMenus(MenuManager mm) {
        // The null check means the item is created, and the controller added to the shared action,
        // only once per listener instance.
        if (m_openObject == null) {
            m_openObject = mm.createMenuItem(ACTION_OPENOBJECT);
            ACTION_OPENOBJECT.addController(new NavContextController());
        }
    }

}
