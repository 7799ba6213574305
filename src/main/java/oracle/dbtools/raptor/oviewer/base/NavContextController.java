/*
 * Handles the open-object menu command by opening a viewer for the context's node through the
 * shared NavSelectionListener. Any other command is left unhandled, and update never claims an
 * action.
 */
package oracle.dbtools.raptor.oviewer.base;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class NavContextController implements Controller {
    public NavContextController() {
        super();
    }

    public boolean handleEvent(IdeAction action, Context context) {
        boolean b = false;
        // Matching on the command id ties this controller to the menu item built by
        // NavContextListener.
        if (action.getCommandId() == NavContextListener.OPEN_OBJECT_CMD_ID) {
            NavSelectionListener.getInstance().open(context.getNode(), true);
            b = true;
        }
        return b;
    }

    public boolean update(IdeAction action, Context context) {
        return false;
    }
}
