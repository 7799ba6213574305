// Stand-in for the host IDE's oracle.dbtools.raptor.utils.Log.
package oracle.dbtools.raptor.utils;

import oracle.ide.Ide;

public class Log {
    public static void status(String message) {
        Ide.getStatusBar().setText(message == null || message.isEmpty() ? " " : message);
    }
}
