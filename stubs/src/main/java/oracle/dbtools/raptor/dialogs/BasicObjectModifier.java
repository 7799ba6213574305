// Stand-in for the host IDE's oracle.dbtools.raptor.dialogs.BasicObjectModifier.
package oracle.dbtools.raptor.dialogs;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Drop and Rename for the object of a context menu: each runs its DDL, then tells the object
 * action listeners (a rename gives the new name last in the list) and reloads the navigator.
 */
public class BasicObjectModifier implements ContextMenuListener {
    private static final BasicObjectModifier s_instance = new BasicObjectModifier();

    public static BasicObjectModifier getInstance() {
        return s_instance;
    }

    public void menuWillShow(ContextMenu menu) {
        Object[] sel = menu.getContext().getSelection();
        if (sel.length != 1 || !(sel[0] instanceof DatabaseNode) || ((DatabaseNode) sel[0]).getProperty("OWNER") == null) {
            return;
        }
        final DBObject object = new DBObject((DatabaseNode) sel[0]);
        JMenuItem drop = new JMenuItem("Drop...");
        drop.addActionListener(e -> {
            if (MessageDialog.confirm(Ide.getMainWindow(), "Drop " + object.getObjectType() + " " + object.getObjectName() + "?", "Drop", null)) {
                run(object, "DROP " + object.getObjectType() + " " + name(object), new ObjectAction("DROP", false), Collections.<String>emptyList());
            }
        });
        JMenuItem rename = new JMenuItem("Rename...");
        rename.addActionListener(e -> {
            String newName = GraphicsEnvironment.isHeadless() ? null
                    : JOptionPane.showInputDialog(Ide.getMainWindow(), "New name", object.getObjectName());
            if (newName != null && !newName.trim().isEmpty()) {
                List<String> args = new ArrayList<String>();
                args.add(newName.trim());
                run(object, "ALTER " + object.getObjectType() + " " + name(object) + " RENAME TO " + newName.trim(), new ObjectAction("RENAME", true), args);
            }
        });
        menu.add(drop);
        menu.add(rename);
    }

    private static String name(DBObject object) {
        return "\"" + object.getSchemaName() + "\".\"" + object.getObjectName() + "\"";
    }

    private static void run(DBObject object, String ddl, ObjectAction action, List<String> args) {
        Connection c = object.getConnection();
        try (Statement s = c.createStatement()) {
            s.execute(ddl);
        } catch (SQLException e) {
            ExceptionHandler.handleException(e, ddl, 0);
            return;
        }
        if (action.isRenameAction()) {
            ObjectActionController.fireReloadParent(action, args, object);
        } else {
            ObjectActionController.fireRemovedFromParent(action, args, object);
        }
        DatabaseNavigatorManager.getInstance().reload(object.getConnectionName(), object.getObjectType());
    }

    public void menuWillHide(ContextMenu menu) {
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }
}
