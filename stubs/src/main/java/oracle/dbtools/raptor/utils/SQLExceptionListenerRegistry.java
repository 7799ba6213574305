// Stand-in for the host IDE's oracle.dbtools.raptor.utils.SQLExceptionListenerRegistry.
package oracle.dbtools.raptor.utils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SQLExceptionListenerRegistry {
    private static final List<SQLExceptionListener> s_listeners = new CopyOnWriteArrayList<SQLExceptionListener>();

    public static void addListener(SQLExceptionListener l) {
        s_listeners.add(l);
    }

    public static void removeListener(SQLExceptionListener l) {
        s_listeners.remove(l);
    }

    /** Offers the error to the listeners; true when one of them handled it. */
    public static boolean fire(String message, SQLException e) {
        for (SQLExceptionListener l : s_listeners) {
            if (l.handleSQLError(message, e)) {
                return true;
            }
        }
        return false;
    }
}
