// Stand-in for the host IDE's oracle.bali.ewt.dialog.JEWTDialog.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog.ModalityType;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A modal dialog with OK and Cancel. Without a display there is no window: the content is readied
 * as if shown (addNotify) and the dialog answers OK.
 */
public class JEWTDialog {
    private final Component _content;
    private final JDialog _dialog;
    private boolean _ok;

    public JEWTDialog(Component parent, Component content, String title) {
        _content = content;
        // With no display this stub makes no window, and runDialog reports OK; a Swing JDialog, by
        // contrast, cannot be created headless and throws HeadlessException.
        if (GraphicsEnvironment.isHeadless()) {
            _dialog = null;
            return;
        }
        _dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title, ModalityType.APPLICATION_MODAL);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            _ok = true;
            _dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> _dialog.dispose());
        buttons.add(ok);
        buttons.add(cancel);
        _dialog.getContentPane().add(content, BorderLayout.CENTER);
        _dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        _dialog.pack();
    }

    public void setSize(int width, int height) {
        if (_dialog != null) {
            _dialog.setSize(width, height);
        }
    }

    public void setMinimumSize(Dimension size) {
        if (_dialog != null) {
            _dialog.setMinimumSize(size);
        }
    }

    public void setDefaultCloseOperation(int operation) {
        if (_dialog != null) {
            _dialog.setDefaultCloseOperation(operation);
        }
    }

    public boolean runDialog() {
        if (_dialog == null) {
            _content.addNotify();
            return true;
        }
        _dialog.setLocationRelativeTo(_dialog.getOwner());
        _dialog.setVisible(true);
        return _ok;
    }
}
