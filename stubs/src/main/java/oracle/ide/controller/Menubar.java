// Stand-in for the host IDE's oracle.ide.controller.Menubar.
package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class Menubar extends MenuManager {
    public void add(JMenuItem item, JMenu menu) {
        menu.add(item);
    }

    /**
     * The section is ignored here, unlike the host IDE.
     */
    public void add(JMenuItem item, JMenu menu, float section) {
        menu.add(item);
    }
}
