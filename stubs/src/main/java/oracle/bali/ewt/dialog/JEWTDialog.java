// Stand-in for the host IDE's oracle.bali.ewt.dialog.JEWTDialog.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** A modal dialog with OK and Cancel; without a display it answers OK. */
public class JEWTDialog extends JDialog {
    private boolean _ok;

    public JEWTDialog(Component parent, Component content, String title) {
        super(parent == null || GraphicsEnvironment.isHeadless() ? null : SwingUtilities.getWindowAncestor(parent), title, ModalityType.APPLICATION_MODAL);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            _ok = true;
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public boolean runDialog() {
        if (GraphicsEnvironment.isHeadless()) {
            return true;
        }
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return _ok;
    }
}
