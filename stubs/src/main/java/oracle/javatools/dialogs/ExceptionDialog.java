// Stand-in for the host IDE's oracle.javatools.dialogs.ExceptionDialog.
package oracle.javatools.dialogs;

import java.awt.Component;

public class ExceptionDialog {
    public static void showExceptionDialog(Component parent, Throwable e) {
        MessageDialog.error(parent, String.valueOf(e.getLocalizedMessage()), e.getClass().getSimpleName(), null);
    }
}
