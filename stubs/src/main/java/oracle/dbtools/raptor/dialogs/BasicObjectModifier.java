// Stand-in for the host IDE's oracle.dbtools.raptor.dialogs.BasicObjectModifier.
package oracle.dbtools.raptor.dialogs;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;

/** The object actions of a context menu. */
public class BasicObjectModifier implements ContextMenuListener {
    private static final BasicObjectModifier s_instance = new BasicObjectModifier();

    public static BasicObjectModifier getInstance() {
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
