// Stand-in for the host IDE's oracle.javatools.dialogs.MessageDialog.
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/** Message dialogs; without a display each is logged and answers with its first choice. */
public class MessageDialog {
    private static final Logger LOGGER = Logger.getLogger(MessageDialog.class.getName());

    private static boolean headless(String title, String message) {
        LOGGER.info(title + ": " + message);
        return GraphicsEnvironment.isHeadless();
    }

    public static void information(Component parent, String message, String title, String helpTopic) {
        if (!headless(title, message)) {
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public static void error(Component parent, String message, String title, String helpTopic) {
        if (!headless(title, message)) {
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    public static boolean confirm(Component parent, String message, String title, String helpTopic) {
        if (headless(title, message)) {
            return true;
        }
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** 0 for the first choice, 1 for the second, anything else for Cancel. */
    public static int confirmOrCancel(Component parent, String message, String title, String helpTopic) {
        if (headless(title, message)) {
            return 0;
        }
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
    }
}
