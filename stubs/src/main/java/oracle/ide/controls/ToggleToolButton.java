// Stand-in for the host IDE's oracle.ide.controls.ToggleToolButton.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class ToggleToolButton extends JToggleButton {
    public ToggleToolButton(Action action) {
        super(action);
        setFocusable(false);
    }
}
