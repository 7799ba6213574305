// Stand-in for the host IDE's oracle.ide.explorer.ExplorerManager.
package oracle.ide.explorer;

import oracle.ide.layout.ViewId;

/** No explorer is part of this host, so there is no manager to give. */
public class ExplorerManager {
    public static ExplorerManager getExplorerManager() {
        return null;
    }

    public ViewId getDefaultViewId() {
        return null;
    }
}
