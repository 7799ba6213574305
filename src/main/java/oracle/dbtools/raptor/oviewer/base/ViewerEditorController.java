package oracle.dbtools.raptor.oviewer.base;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;

/**
 * This controller class is called to handle additional (aside from included in ide.oracle.editor.EditorController) events/updates in the editor
 *
 */
public class ViewerEditorController implements Controller {
    
    private static ViewerEditorController s_instance = null;

    private Controller m_parent = null;

    public static synchronized ViewerEditorController getInstance() {
        if (s_instance == null) {
            s_instance = new ViewerEditorController(EditorManager.getEditorManager());
        }
        return s_instance;
    }
    
    private ViewerEditorController(Controller parent) {
        m_parent = parent;
    }
    
    /** Forwards all events to the parent controller (EditorManager) and processes custom events
     * 
     * @see oracle.ide.controller.Controller#handleEvent(oracle.ide.controller.IdeAction, oracle.ide.Context)
     */
    @Override
    public boolean handleEvent(IdeAction ideAction, Context context) {
        boolean handled = false;
        int cmd_id = ideAction.getCommandId();
        if (IDBEditor.CONN_CLOSED_CMD_ID == cmd_id) {
        	// When a connection was closed the controller reuses
        	// the result of handling command 48
            handled = handleEvent(IdeAction.get(48), context);
        }
        return handled || m_parent.handleEvent(ideAction, context);
    }

    /** Forwards all updates to the parent controller (EditorManager)
     * 
     * @see oracle.ide.controller.Controller#update(oracle.ide.controller.IdeAction, oracle.ide.Context)
     */
    @Override
    public boolean update(IdeAction ideAction, Context context) {
        boolean updated = false;
        //TODO: process internal
        return updated || m_parent.update(ideAction, context);
    }
}
