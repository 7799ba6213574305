// Stand-in for the host IDE's oracle.dbtools.raptor.controls.sqldialog.ObjectActionController.
package oracle.dbtools.raptor.controls.sqldialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.dbtools.raptor.utils.DBObject;

/** Tells its listeners what an object action did to an object. */
public class ObjectActionController {
    private static final List<IObjectActionListener> s_listeners = new CopyOnWriteArrayList<IObjectActionListener>();

    public static void addListener(IObjectActionListener l) {
        s_listeners.add(l);
    }

    public static void removeListener(IObjectActionListener l) {
        s_listeners.remove(l);
    }

    public static void fireRemovedFromParent(ObjectAction action, List<String> args, DBObject object) {
        for (IObjectActionListener l : s_listeners) {
            l.removedFromParent(action.getName(), action, new HashMap<String, Object>(), args, object);
        }
    }

    public static void fireReloadParent(ObjectAction action, List<String> args, DBObject object) {
        for (IObjectActionListener l : s_listeners) {
            l.reloadParent(action.getName(), action, new HashMap<String, Object>(), args, object);
        }
    }
}
