// Stand-in for the host IDE's oracle.ide.controls.ToolButton.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolButton extends JButton {
    public ToolButton(Action action) {
        super(action);
        setFocusable(false);
    }
}
