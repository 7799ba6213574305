// Stand-in for the host IDE's oracle.dbtools.raptor.controls.CustomTabbedPane.
package oracle.dbtools.raptor.controls;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class CustomTabbedPane extends JTabbedPane {
    public void addTab(Icon icon, String title, Component c) {
        addTab(title, icon, c);
    }

    public Component getActivePanel() {
        return getSelectedComponent();
    }
}
