// Stand-in for the host IDE's oracle.dbtools.util.objectpriv.PermissionRegistry.
package oracle.dbtools.util.objectpriv;

import oracle.dbtools.raptor.utils.DBObject;

/** Object privileges; the user of a connection may alter what it sees here. */
public class PermissionRegistry {
    public static boolean canAlter(DBObject object) {
        return true;
    }
}
