// Stand-in for the host IDE's oracle.dbtools.raptor.format.ui.ExportContextMenuListener.
package oracle.dbtools.raptor.format.ui;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;

/** Data export items; exporting is not part of this host, so it adds none. */
public class ExportContextMenuListener implements ContextMenuListener {
    private static final ExportContextMenuListener s_instance = new ExportContextMenuListener();

    public static ExportContextMenuListener getInstance() {
        return s_instance;
    }

    public void menuWillShow(ContextMenu menu) {
    }

    public void menuWillHide(ContextMenu menu) {
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }
}
