// Stand-in for the host IDE's oracle.dbtools.raptor.utils.ExceptionHandler.
package oracle.dbtools.raptor.utils;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class ExceptionHandler {
    public static void handleException(Throwable e) {
        handleException(e, null, 0);
    }

    /** Logs the error and shows it with the statement that caused it. */
    public static void handleException(Throwable e, String sql, int offset) {
        Logger.getLogger(ExceptionHandler.class.getName()).log(Level.WARNING, sql, e);
        String text = e.getLocalizedMessage() + (sql != null ? "\n" + sql : "");
        MessageDialog.error(Ide.getMainWindow(), text, e instanceof SQLException ? "SQL Error" : "Error", null);
    }
}
