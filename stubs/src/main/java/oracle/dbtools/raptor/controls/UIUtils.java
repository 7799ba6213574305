// Stand-in for the host IDE's oracle.dbtools.raptor.controls.UIUtils.
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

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

    /** Shows the panel in a dialog with Apply and Close; without a display it is logged (title, panel) and applied. */
    public static void showPanelAsDialog(JComponent panel, String title, final ActionListener apply, int buttons, boolean modal) {
        Logger.getLogger(UIUtils.class.getName()).log(Level.INFO, "dialog: {0}", new Object[] { title, panel });
        if (GraphicsEnvironment.isHeadless()) {
            apply.actionPerformed(null);
            return;
        }
        final JDialog dialog = new JDialog(javax.swing.SwingUtilities.getWindowAncestor(Ide.getMainWindow()), title,
                modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(e -> {
            apply.actionPerformed(e);
            dialog.dispose();
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dialog.dispose());
        south.add(applyButton);
        south.add(close);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(Ide.getMainWindow());
        dialog.setVisible(true);
    }
}
