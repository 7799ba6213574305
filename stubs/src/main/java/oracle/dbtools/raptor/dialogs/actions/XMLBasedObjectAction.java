// Stand-in for the host IDE's oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction.
package oracle.dbtools.raptor.dialogs.actions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

/** The object actions read from the definition files of the registered packages. */
public class XMLBasedObjectAction {
    private static final XMLBasedObjectAction s_instance = new XMLBasedObjectAction();
    private static final List<String> s_packages = new ArrayList<String>();
    private final IdeAction _action = IdeAction.get(Ide.findOrCreateCmdID("XMLBasedObjectAction.Actions"), null, "Actions...", null, null,
            (javax.swing.Icon) null, null, true);

    public static void registerPackage(String pkg) {
        s_packages.add(pkg);
    }

    public static XMLBasedObjectAction getInstance() {
        return s_instance;
    }

    public IdeAction getIdeAction() {
        return _action;
    }

    public JPopupMenu getMenu(DBObject object) {
        return new JPopupMenu();
    }
}
