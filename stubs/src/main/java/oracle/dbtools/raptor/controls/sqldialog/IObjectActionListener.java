// Stand-in for the host IDE's oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener.
package oracle.dbtools.raptor.controls.sqldialog;

import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.utils.DBObject;

public interface IObjectActionListener {
    void notify(String command, ObjectAction action, Map<String, Object> context, List<String> args, DBObject object);

    void removedFromParent(String command, ObjectAction action, Map<String, Object> context, List<String> args, DBObject object);

    void reloadParent(String command, ObjectAction action, Map<String, Object> context, List<String> args, DBObject object);

    void reload(String command, ObjectAction action, Map<String, Object> context, List<String> args, DBObject object);
}
