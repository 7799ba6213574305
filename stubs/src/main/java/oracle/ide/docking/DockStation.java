// Stand-in for the host IDE's oracle.ide.docking.DockStation.
package oracle.ide.docking;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

import oracle.ide.layout.ViewId;

/** The dock area of the main window: one tab per visible docked window. */
public class DockStation {
    private static final DockStation s_instance = new DockStation();
    private final Map<String, DockableFactory> _factories = new LinkedHashMap<String, DockableFactory>();
    private final Map<String, Dockable> _docked = new LinkedHashMap<String, Dockable>();
    private final JTabbedPane _area = new JTabbedPane();

    public static DockStation getDockStation() {
        return s_instance;
    }

    public JTabbedPane getGUI() {
        return _area;
    }

    public void registerDockableFactory(String viewType, DockableFactory factory) {
        _factories.put(viewType, factory);
    }

    public Dockable findDockable(ViewId id) {
        return id == null ? null : _docked.get(id.getId());
    }

    /**
     * The docking parameter is ignored in this stub and every docked window just becomes a tab,
     * unlike the host IDE, which uses it to place the window.
     */
    public void dock(Dockable d, DockingParam param) {
        _docked.put(d.getId(), d);
        setVisible(d, true);
    }

    public boolean isVisible(Dockable d) {
        return _area.indexOfComponent(d.getGUI()) >= 0;
    }

    public void setVisible(Dockable d, boolean visible) {
        int i = _area.indexOfComponent(d.getGUI());
        if (visible && i < 0) {
            _area.addTab(d.getTabName(), d.getGUI());
        } else if (!visible && i >= 0) {
            _area.removeTabAt(i);
        }
    }

    public void select(Dockable d) {
        setVisible(d, true);
        _area.setSelectedComponent(d.getGUI());
    }
}
