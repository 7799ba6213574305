// Stand-in for the host IDE's oracle.ide.dialogs.OnePageWizardDialogFactory.
package oracle.ide.dialogs;

import java.awt.Component;

import oracle.bali.ewt.dialog.JEWTDialog;

public class OnePageWizardDialogFactory {
    public static JEWTDialog createJEWTDialog(Component parent, Component content, String title, int buttons) {
        return createJEWTDialog(parent, content, null, title, buttons);
    }

    /**
     * The help info and the buttons argument are not applied in this stub, unlike the host IDE's
     * factory.
     */
    public static JEWTDialog createJEWTDialog(Component parent, Component content, Object helpInfo, String title, int buttons) {
        return new JEWTDialog(parent, content, title);
    }
}
