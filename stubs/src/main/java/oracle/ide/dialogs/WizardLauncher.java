// Stand-in for the host IDE's oracle.ide.dialogs.WizardLauncher.
package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

public class WizardLauncher {
    public static boolean runDialog(JEWTDialog dialog) {
        return dialog.runDialog();
    }
}
