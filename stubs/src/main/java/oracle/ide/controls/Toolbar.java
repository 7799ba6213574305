// Stand-in for the host IDE's oracle.ide.controls.Toolbar.
package oracle.ide.controls;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JToolBar;

import oracle.ide.controller.IdeAction;

public class Toolbar extends JToolBar {
    public Toolbar() {
        setFloatable(false);
    }

    public ToolButton add(Action action) {
        ToolButton b = new ToolButton(action);
        add((Component) b);
        return b;
    }

    public ToggleToolButton addToggleButton(IdeAction action) {
        ToggleToolButton b = new ToggleToolButton(action);
        add((Component) b);
        return b;
    }
}
