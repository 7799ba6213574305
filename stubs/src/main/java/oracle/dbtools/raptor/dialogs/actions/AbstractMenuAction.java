// Stand-in for the host IDE's oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction.
package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;

/** An object action of a definition file: it gets the object of the menu's context, then launches. */
public abstract class AbstractMenuAction {
    private DBObject _object;

    public DBObject getDBObject() {
        return _object;
    }

    public void setDBObject(DBObject object) {
        _object = object;
    }

    public boolean isEnabled(Context context) {
        return true;
    }

    public void setArgs(String args) {
    }

    public abstract void launch();
}
