// Stand-in for the host IDE's oracle.dbtools.raptor.controls.UIUtils.
package oracle.dbtools.raptor.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;

public class UIUtils {
    /** Binds the keys of an accelerator file to their commands, run with the active view's context. */
    public static void addIdeKeyBindings(JComponent component, int condition, String file) {
        Map<String, KeyStroke> keys = Ide.KeyStrokeContextRegistry.readAccelerators(UIUtils.class.getClassLoader(), file);
        for (Map.Entry<String, KeyStroke> e : keys.entrySet()) {
            final String command = e.getKey();
            component.getInputMap(condition).put(e.getValue(), command);
            component.getActionMap().put(command, new AbstractAction(command) {
                public void actionPerformed(ActionEvent ev) {
                    IdeAction.get(Ide.findOrCreateCmdID(command)).performAction(Context.newIdeContext());
                }
            });
        }
    }

    public static void setupAccelerators(Toolbar toolbar) {
    }

    /** Shows the panel in a dialog, applied on OK; it is logged (title, panel), and without a display applied. */
    public static void showPanelAsDialog(JComponent panel, String title, final ActionListener apply, int buttons, boolean modal) {
        Logger.getLogger(UIUtils.class.getName()).log(Level.INFO, "dialog: {0}", new Object[] { title, panel });
        if (new JEWTDialog(Ide.getMainWindow(), panel, title).runDialog()) {
            apply.actionPerformed(null);
        }
    }
}
