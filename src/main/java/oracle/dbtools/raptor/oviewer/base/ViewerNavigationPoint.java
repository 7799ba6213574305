/*
 * Records a place in the object viewer's navigation history and reopens it on request. setContext
 * stores the viewer node's long label and the database element it shows. renavigate first looks
 * for an open XMLBasedEditor whose node shows that same element; failing that, it asks the IDE for
 * an editor by view id and node URL. If one is found it is activated, after the node is pointed
 * back at the element. Otherwise the node's old editors are closed and a new one is opened for the
 * element. It returns 0 when an editor ends up shown and 1 when none does.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorInfo;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigation.DefaultNavigationPoint;
import oracle.ide.navigation.NavigationPointEvent;
import oracle.ide.view.View;

public class ViewerNavigationPoint extends DefaultNavigationPoint {

    /**
     * Both fields are filled only when the context holds a ViewerNode; element stays null if that
     * node has no DBObject.
     */
    private String longLabel;
    private Element element;

	public String getLongLabel() {
		// Falls back to the short label when no viewer node supplied a long one.
		return longLabel !=null ? longLabel: getShortLabel();
	}

    public void setContext(Context context) {
        super.setContext(context);

        if (context != null) {
            Node n = context.getNode();
            if (n != null && n instanceof ViewerNode) {
                ViewerNode viewerNode = (ViewerNode) n;
                longLabel = viewerNode.getLongLabel();
                DBObject dbObj = viewerNode.getDBObject();
                if (dbObj != null)
                    element = dbObj.getElement();
            }
        }
    }
	
    protected int renavigate() throws Exception {
        EditorInfo editorInfo = findExistingEditor();
        Editor editor = editorInfo != null ? editorInfo._getEditor() : null;

        if (editor == null) {
            // A new editor is opened only when the point already knows a view class.
            if (viewClass != null) {
                EditorManager manager = EditorManager.getEditorManager();
                ViewerNode viewerNode = (ViewerNode) this.getContext().getNode();
                // Editors on this node are closed before it is switched to the recorded element,
                // so none is left showing the previous object.
                closeObjectViewer(viewerNode);
                
                viewerNode.setViewedObject(new DBObject(element));
                Context context = Context.newIdeContext(viewerNode);
                OpenEditorOptions options = new OpenEditorOptions(context);
                options.setFlags(1);
                editor = manager.openEditor(options);
                if (editor != null) {
                    View.updateToolbarActions(editor.getToolbar());
                }
            }
            if (editor != null) {
                // The class and id of the newly opened editor are stored, so the next
                // findEditorInfo lookup can locate it.
                viewClass = editor.getClass();
                viewID = editor.getId();
                this.fireDescriptionChanged(new NavigationPointEvent(this));
                return 0;
            }
        } else {
            // We still activate the editor since it will ensure the selection in the Navigator
            // matches the editor.
            EditorManager em = EditorManager.getEditorManager();
            if (em != null) {
                if (element != null) {
                    DBObject dbo = new DBObject(element);
                    Node viewed = getContext().getNode();
                    if (viewed != null && viewed instanceof ViewerNode) {
                        ViewerNode vn = (ViewerNode)viewed;
                        DBObject existd = vn.getDBObject();
                        // The node is re-pointed only when the qualified names differ, which
                        // avoids needless reloads of an editor that already shows this object.
                        if (dbo==null || !dbo.checkQualifiedNameEquals(existd)) {
                            ((ViewerNode) viewed).setViewedObject(dbo);
                        }
                    }
                }
                // Activation runs even when the object did not change, so the Navigator selection
                // follows the editor.
                em.activateEditor(editorInfo);
                return 0;
            }
        }
        return 1;
    }

    private void closeObjectViewer(ViewerNode viewerNode) {
        // close any currently opened object viewer attached to node
        EditorManager edMgr = EditorManager.getEditorManager();
        // The list is filtered in place from the end, so removals do not shift the indices still
        // to be visited. Entries are matched to the node by reference.
        List<Editor> list = edMgr.getAllEditors();
        for (int i=list.size()-1; i>=0; i--) {
            if (viewerNode != list.get(i).getContext().getNode()) {
                list.remove(i); //remove (don't close) those not related to node
            }
        }
        if (!list.isEmpty()) {
            edMgr.closeEditors(list);
        }
    }


    protected EditorInfo findExistingEditor() {
        EditorInfo editorInfo = null;
        EditorManager manager = EditorManager.getEditorManager();
        List editors = manager != null ?  manager.getEditorsInfo() : null;
        Iterator editorsIter = editors != null ? editors.iterator() : null;

        if (editorsIter != null) {
            while (editorsIter.hasNext()) {
                EditorInfo info = (EditorInfo) editorsIter.next();
                Editor editor = info._getEditor();
                if (editor != null && editor instanceof XMLBasedEditor) {
                    ViewerNode node = ((XMLBasedEditor)editor).getViewerNode();
                    if (node != null) {
                        DBObject dbobj = node.getDBObject();
                        // Matching is by element identity, not by equal names.
                        if (dbobj != null && dbobj.getElement() == element) {
                            editorInfo = info;
                            break;
                        }
                    }
                }
            }
        }

        // Without a match on the element, the lookup falls back to the stored view id and node
        // URL.
        if (editorInfo == null) {
            editorInfo = findEditorInfo(viewID, nodeURL);
        }
        return editorInfo;
    }

}
