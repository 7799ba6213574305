// Stand-in for the host IDE's oracle.dbtools.raptor.utils.SQLExceptionListener.
package oracle.dbtools.raptor.utils;

import java.sql.SQLException;

public interface SQLExceptionListener {
    boolean handleSQLError(String message, SQLException e);
}
