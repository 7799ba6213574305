// Stand-in for the host IDE's oracle.ide.docking.DockableFactory.
package oracle.ide.docking;

import oracle.ide.layout.ViewId;

public interface DockableFactory {
    Dockable getDockable(ViewId viewId);

    void install();
}
