// Stand-in for the host IDE's oracle.ide.docking.DockUtil.
package oracle.ide.docking;

import oracle.ide.Context;

public class DockUtil {
    public static void showDockableWindow(Dockable d) {
        DockStation.getDockStation().select(d);
    }

    public static void smartToggleDockableWindow(Dockable d, Context context) {
        DockStation station = DockStation.getDockStation();
        if (station.isVisible(d) && station.getGUI().getSelectedComponent() == d.getGUI()) {
            station.setVisible(d, false);
        } else {
            station.select(d);
        }
    }
}
