// Stand-in for the host IDE's oracle.ide.docking.DockableWindow.
package oracle.ide.docking;

import oracle.ide.layout.Layout;

/** A window of the dock area, known by its id. */
public abstract class DockableWindow extends oracle.ide.view.View implements Dockable {
    private final String _id;

    public DockableWindow(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public int getDefaultVisibility(Layout layout) {
        return 0;
    }

    public void setDockableVisible(boolean visible) {
        DockStation.getDockStation().setVisible(this, visible);
    }
}
