// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.EditableGridController.
package oracle.dbtools.raptor.controls.grid;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

/** The controller of the older grid's Data tab; that tab is not part of this plug-in's start. */
public class EditableGridController implements Controller {
    private final GridFilterField _filter = new GridFilterField();

    public GridFilterField getGridFilterField() {
        return _filter;
    }

    public void setView(View view) {
    }

    public void setSuperController(Controller controller) {
    }

    public void addToolBarActions(Toolbar toolbar) {
    }

    public void updateControllerActions(boolean enable) {
    }

    public boolean handleEvent(IdeAction action, Context context) {
        return false;
    }

    public boolean update(IdeAction action, Context context) {
        return false;
    }
}
