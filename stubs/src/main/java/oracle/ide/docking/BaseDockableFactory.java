// Stand-in for the host IDE's oracle.ide.docking.BaseDockableFactory.
package oracle.ide.docking;

import oracle.ide.layout.ViewId;

public interface BaseDockableFactory {
    Dockable getDockable(ViewId viewId);

    void install();
}
