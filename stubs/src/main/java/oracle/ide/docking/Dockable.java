// Stand-in for the host IDE's oracle.ide.docking.Dockable.
package oracle.ide.docking;

import java.awt.Component;

public interface Dockable {
    String getId();

    String getTabName();

    Component getGUI();
}
