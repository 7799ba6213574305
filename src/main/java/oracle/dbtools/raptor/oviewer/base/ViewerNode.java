/*
 * Represents a database object shown in a viewer as an IDE node, and keeps a static list of viewer
 * nodes plus a current INSTANCE that getUnpinnedInstance reuses or replaces. setViewedObject swaps
 * the shown DBObject once checkCanChange has settled unsaved edits. It then moves this node's
 * observer registration to the new element, gives viewers whose labels clash a "label@connection"
 * alt name, rewraps the URL and notifies observers. Dirty state comes from registered
 * DirtyComponent objects: saving calls each one's save and clears them, and reverting just clears
 * them. update forwards content changes of the element and reopens the editor when a text base
 * node reloads.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.base.net.ViewerURLFileSystemHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.IdeArb;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.MessageDialog;

public class ViewerNode extends Node implements IViewerNode, Observer {
    /**
     * Separate message IDs let observers tell a change of the shown object (sent by
     * setViewedObject) from edits inside it (sent by update).
     */
    public static final int RELATION_NODE_CHANGED_MESSAGE_ID =
        UpdateMessage.newMessageID(ViewerNode.class.getName() + ".relationNodeChanged");
    public static final int RELATION_NODE_MODIFIED_MESSAGE_ID =
        UpdateMessage.newMessageID(ViewerNode.class.getName() + ".relationNodeModified");

    private static final String PROTOCOL = "sqldev.nav";

    /**
     * The current viewer node, set by createInstance, by getUnpinnedInstance when it picks a
     * listed node, and by openImpl, so it follows the most recently opened node.
     */
    private static ViewerNode INSTANCE;

    @Override
    public Node getBaseNode() {
        // The base node is the node of the shown DBObject, or null before any object is set.
        return _dbObject != null ? _dbObject.getNode() : null;
    }
    
    /**
     * The test instance is never added to _instances, and setViewedObject skips label
     * disambiguation for it.
     */
    public static ViewerNode getTestInstance() {
        if (TEST_INSTANCE == null) {
            TEST_INSTANCE = new ViewerNode();
        }

        return TEST_INSTANCE;
    }

    private static ViewerNode TEST_INSTANCE;

    /**
     * Each call replaces INSTANCE and appends to _instances; only getInstance is synchronized.
     */
    public static ViewerNode createInstance() {
        INSTANCE = new ViewerNode();
        _instances.add(INSTANCE);
        return INSTANCE;
    }
    
    public static synchronized ViewerNode getInstance() {
        if (INSTANCE == null) {
            INSTANCE = createInstance();
        }
        return INSTANCE;
    }

    /**
     * Each constructor call takes the next value to build m_id, so the nodes get "ViewerNode0",
     * "ViewerNode1" and so on.
     */
    private static int _nodeId = 0;
    
    /**
     * The constructor calls setPinned(false), so every constructed node starts unpinned despite
     * this initial value.
     */
    private boolean _pinned = true;
    
    /**
     * Prefers the current instance when it is unpinned and open. Otherwise it takes the first
     * unpinned node in _instances and makes it current, and failing that it creates a new one.
     */
    public static ViewerNode getUnpinnedInstance() {
        if(!getInstance().getPinned() && getInstance().isOpen()){
            return getInstance();
        }
        else{
            for(int i = 0; i < _instances.size(); i++){
                ViewerNode n = _instances.get(i);
                if(!n.getPinned()){
                    INSTANCE = n;
                    return n;
                }
            }
            return createInstance();
        }
    }
  
    private DBObject _dbObject;
    private Database _database;
    /**
     * Kept free of duplicates by addDirtyComponent; the node stays dirty while this list is
     * non-empty.
     */
    private List<DirtyComponent> _dirtyComponents = new ArrayList<DirtyComponent>();

    /**
     * Implementers hold unsaved edits and write them out when saveImpl calls save with this node.
     */
    public interface DirtyComponent {
        void save(ViewerNode node) throws IOException;
    }
    
    /**
     * Holds nodes made by createInstance until closeImpl removes them; label clash checks and
     * getUnpinnedInstance search it.
     */
    private static List<ViewerNode> _instances = new ArrayList<ViewerNode>(1);
    /**
     * The unique id forms the first part of the wrapped URL, so two viewers showing the same
     * object still have distinct URLs.
     */
    private String m_id = "ViewerNode" + _nodeId++;
    /**
     * Set only when another listed viewer shows an object with the same plain short label; it is
     * cleared on each setViewedObject.
     */
    private String _altName;

    /**
     * For example, label "EMP" and connection "HR" give "EMP@HR".
     */
    private static final String ALT_NAME_FORMAT = "{0}@{1}";
    
    public ViewerNode() {
        // Before any object is shown, the URL carries only the id.
        setURL(ViewerURLFileSystemHelper.wrapURL(m_id, null));
        setPinned(false);
        getAttributes().set(ElementAttributes.SAVEABLE | ElementAttributes.CLOSEABLE);
    }

    @Override
    public String getShortLabel() {
        return getShortLabel(true);
    }

    /**
     * Passing false gives the plain label, which clash checks compare so that an existing alt name
     * does not hide a clash. The result is an empty string when no object is shown.
     */
    public String getShortLabel(boolean isAltName) {
        if(isAltName && _altName != null){
            return _altName;
        }
        String label = "";
        if (_database != null) {
            label = _dbObject.getElement().getShortLabel();
        } else if (_dbObject != null && _dbObject.getNode() != null){
        	label = _dbObject.getNode().getShortLabel();
        }
        
        
        
        return label;
    }
    
    @Override
    public Icon getIcon() {
        return _dbObject.getElement().getIcon();
    }

    @Override
    public String getLongLabel() {
        // Falls back to a localized default text when no object is shown.
        return _dbObject != null ? _dbObject.getElement().getLongLabel() : Messages.getString("ViewerNode.7"); //$NON-NLS-1$
    }
            
    public void setPinned(boolean pin) {
       
        if (_pinned != pin) {
            _pinned = pin;
        }
    }
    
    
    public boolean getPinned() {
        return _pinned;
                
    }


    /**
     * Does nothing when checkCanChange refuses, that is, when the user cancels or a save or revert
     * throws.
     */
    public void setViewedObject(DBObject object) {
        if (checkCanChange()) {
            // Detaching from the old element stops its updates from reaching this node.
            if (_dbObject != null) {
                if (_dbObject.getElement() instanceof Subject) {
                    ((Subject)_dbObject.getElement()).detach(this);
                }
            }
            
            _database = object.getDatabase();
            _dbObject = object;
            // Cleared here so that getShortLabel below returns the plain label, and so that an alt
            // name is kept only if a clash is found again.
            _altName = null;

            if (_dbObject.getElement() instanceof Subject) {
                ((Subject)_dbObject.getElement()).attach(this);
            }
            
            // Disambiguate viewers showing objects with the same label by appending the connection name
            if(this != getTestInstance()){
                // For example, if this node now shows EMP on connection B and another node shows
                // EMP on A, the other node becomes "EMP@A" and is sent a rename notice so its tab
                // refreshes, and this node becomes "EMP@B".
                String shortLabel = getShortLabel();
                for(int i = 0; i < _instances.size(); i++){
                    ViewerNode n = _instances.get(i);
                    if(n != this){
                        if(shortLabel.equals(n.getShortLabel(false))){
                            String connName = Connections.getConnectionName(n.getDBObject().getConnectionName());
                            n._altName = MessageFormat.format(ALT_NAME_FORMAT, new Object[] {shortLabel, connName});
                            n.notifyObservers(n, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, n));
                            String connName2 = Connections.getConnectionName(_dbObject.getConnectionName());
                            _altName = MessageFormat.format(ALT_NAME_FORMAT, new Object[] {shortLabel, connName2});
                        }
                    }
                }
            }

            // The URL now has the form id:objectURL; see wrapURL.
            setURL(ViewerURLFileSystemHelper.wrapURL(m_id, _dbObject.getURL()));
            // The changed message goes out first, then the renamed message so that titles refresh
            // with the new label.
            notifyObservers(this, new UpdateMessage(RELATION_NODE_CHANGED_MESSAGE_ID, this));
            notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));

            // The node counts as open only when the object has an element.
            setOpen(_dbObject.getElement() != null);
        }
    }

    @Override
    protected void closeImpl() throws IOException {
        // Removing the node keeps later label checks and getUnpinnedInstance from finding it, and
        // the dirty flag is cleared along with it.
        _instances.remove(this);
        markDirty(false);
    }

    /**
     * Returns true at once when the node is not dirty. Otherwise the dialog result decides: 0
     * reverts, 1 saves, and anything else refuses the change. An IOException from save or revert
     * is logged and also refuses.
     */
    private boolean checkCanChange() {
        boolean canChange = true;

        if (isDirty()) {
            try {
                String message = MessageFormat.format(IdeArb.getString(217), getLongLabel());
                switch (MessageDialog.confirmOrCancel(Ide.getMainWindow(), message, getLongLabel(), null)) { //$NON-NLS-1$
                    case 0:
                        revert();
                        break;
                    case 1:
                        save();
                        break;
                    default:
                        canChange = false;
                }
            } catch (IOException ex) {
                // The log text is the top stack frame of the exception.
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
                canChange = false;
            }
        }

        return canChange;
    }

    public Database getDatabase() {
        return _database;
    }

    @Override
    public DBObject getDBObject() {
        return _dbObject;
    }

    /**
     * Adding a component that is already listed changes nothing.
     */
    public void addDirtyComponent(DirtyComponent component) {
        if (!_dirtyComponents.contains(component)) {
            _dirtyComponents.add(component);
            markDirty(true);
        }
    }

    /**
     * The dirty flag clears only when the last component is removed; removing an unlisted one does
     * nothing.
     */
    public void removeDirtyComponent(DirtyComponent component) {
        if (_dirtyComponents.remove(component)) {
            if (_dirtyComponents.isEmpty()) {
                markDirty(false);
            }
        }
    }

    @Override
    public void update(Object subject, UpdateMessage message) {
        // Re-sends the element's content change to this node's observers, keeping the original
        // subject and carrying this node.
        if (message.getMessageID() == UpdateMessage.CONTENT_MODIFIED) {
            notifyObservers(subject, new UpdateMessage(RELATION_NODE_MODIFIED_MESSAGE_ID, this));
        } else if (message.getMessageID() == UpdateMessage.OBJECT_RELOADED) {
            // When the base node is a text node and reloads, its editor is reopened in the default
            // project.
            if ((subject == getBaseNode()) && (getBaseNode() instanceof TextNode)) {
                Context context = Context.newIdeContext((Element)getBaseNode());
                OpenEditorOptions options = new OpenEditorOptions(context);
                options.setFlags(1);
                WaitCursor waitCursor = Ide.getWaitCursor();
                context.setProject(Ide.getDefaultProject());
                try {
                    waitCursor.show();
                    EditorManager.getEditorManager().openEditor(options);
                } finally {
                    // The wait cursor is hidden in finally so a failing open does not leave it
                    // showing.
                    waitCursor.hide();
                }

            }
        }
    }

    @Override
    protected void openImpl() throws IOException {
        // Opening a node makes it the current instance.
        INSTANCE = this;
    }

    @Override
    protected void revertImpl() throws IOException {
        // Drops the pending components without calling their save.
        _dirtyComponents.clear();
    }

    @Override
    protected void saveImpl() throws IOException {
        // Iterates over a copy so that a component which calls removeDirtyComponent during save
        // does not disturb the loop.
        DirtyComponent[] components = _dirtyComponents.toArray(new DirtyComponent[0]);
        for (DirtyComponent component : components) {
            component.save(this);
        }
        // Reached only when every save succeeds; if one throws, the list stays and later
        // components are not saved.
        _dirtyComponents.clear();
    }
}
