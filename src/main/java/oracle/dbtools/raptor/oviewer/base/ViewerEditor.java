package oracle.dbtools.raptor.oviewer.base;

import java.awt.Component;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.editors.IStatusMessageProvider;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Log;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.IdeArb;
import oracle.ide.view.View;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectListener;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ModelUtil;

/**
 * Base class for all viewers and editors. Handles GUI, connection listener, etc.
 */

public abstract class ViewerEditor extends Editor implements Controller, IStatusMessageProvider {

    private JComponent _panel;

    protected Toolbar _toolbar;

    private boolean _visible;
    private boolean _inSync;
    private boolean _pinEnabled = true;

    private IdeAction pinAction;
    private IdeAction _toolbarAction;
    private boolean _initActions = false;

    private String _lastStatusbarMessage = "";
	private static final String PIN_ICON = "pin.png";
    private final static String PINNED_ICON = "PINNED";

    private ToggleToolButton _pinToggle;

	static final int PIN_EDITOR_CMD_ID = Ide.findOrCreateCmdID("VE_Pin_Editor");

	private class ViewerObjectActionListener implements IObjectActionListener {

		@Override
		public void notify(String actionID, ObjectAction action, Map<String,Object> amap, List<String> slist, DBObject node) {
		}

		@Override
		public void removedFromParent(String actionID, ObjectAction action, Map<String,Object> amap, List<String> slist, DBObject node) {
		}

		@Override
		public void reloadParent(String actionID, ObjectAction action, Map<String,Object> amap, List<String> slist, DBObject node) {
		}

	    @Override
		public void reload(String actionID, ObjectAction action, Map<String,Object> amap, List<String> slist, DBObject node) {
		}
	    private void closeEditor(DBObject node) {
	    	assert node != null;
	    	DBObject dbo = ((ViewerNode)(ViewerEditor.this.getContext().getNode())).getDBObject();
	    	if (dbo==null) return;
	    	URL nodeUrl = dbo.getURL();
	    	URL objUrl = node.getURL();
	    	if (ModelUtil.areEqual(nodeUrl, objUrl)) {
	            EditorManager.getEditorManager().closeEditors(Arrays.asList(new ViewerEditor[]{ViewerEditor.this}));
	            //reopen the viewer if navigator node still exists
	            if (NodeFactory.find(objUrl)!=null) {
	            	NavSelectionListener.getInstance().open(objUrl);
	            }
	    	}
	    }
	}
	public abstract Object getPrintable();

	/** Model listener to changes 
	 */

	private final class UpdateListener extends DBObjectListener {

		private SchemaObject m_so;

		UpdateListener(SchemaObject so) {
			m_so = so;
		}

		void close() {
			if (m_so != null) {
				m_so.removeObjectListener(this);
				m_so = null;
			}
		}

		@Override
		public void objectUpdated(DBObjectChange object) {
			// get refs to all opened editors
			EditorManager edMgr = EditorManager.getEditorManager();
			@SuppressWarnings("unchecked")
			List<Editor> openedEditors = (List<Editor>) edMgr.getAllEditors();
			for (Editor editor : openedEditors) {
				if (editor != null && editor == ViewerEditor.this) {
					updateContent(true);
					break;
				}
			}
		}
	}

	/** Model change listener */
	protected UpdateListener m_updateListener = null;

	protected ViewerObjectActionListener m_actionListener = new ViewerObjectActionListener();

	/** Constructor 
	 */
	
    public ViewerEditor() {
        pinAction = IdeAction.get(PIN_EDITOR_CMD_ID, null, IdeArb.getString(28), null, null, OracleIcons.getIcon(PIN_ICON), null, true).newLocalAction(this);
		pinAction.addController(this);
		
        Log.status(""); // Clear previous viewer messages
        
        addViewListener(new ViewListener() {
            public void viewActivated(ViewEvent event) {
            }
            
            public void viewClosed(ViewEvent event) {
            }
            
            public void viewDeactivated(ViewEvent event) {
                _lastStatusbarMessage = Ide.getStatusBar().getText();
            }
        });
		ObjectActionController.addListener(m_actionListener);

    }
    
    public void open() {
        getGUI();
    }

    public Component getGUI() {
        if (_panel == null) {
            _panel = createViewerUI();

			UIUtils.addIdeKeyBindings(_panel, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ,"oracle/dbtools/raptor/oviewer/base/accelerators.xml");//send the ide keystrokes along to IDE actions
			//setup accelerators for the toolbar (i.e. action+num1)
			UIUtils.setupAccelerators(getToolbar());

        }
        checkPin();
        return _panel;
    }

    protected abstract JComponent createViewerUI();

    protected abstract void updateContent(boolean reload);

    public void checkPin() {
        ViewerNode vNode = (ViewerNode) getContext().getNode();
        pinAction.setState(vNode.getPinned());
    }

    /**
     * Creates an action for this editor.
     * get right click menu from xml, add listener, add to toolbar
     */
    public void addMenuButton() {
		if (_toolbarAction == null) {
			IdeAction commandObjectAction = XMLBasedObjectAction.getInstance().getIdeAction();
			_toolbarAction = commandObjectAction.newLocalAction(this);
			if ((getContext().getNode() instanceof ViewerNode) && ((XMLBasedObjectAction.getInstance().getMenu(((ViewerNode)getContext().getNode()).getDBObject())).getComponentCount() > 0)) {

				ToolButton button = ((Toolbar)getFixedTopMargin()).add(_toolbarAction);
				button.setName(_toolbarAction.getValue(Action.NAME).toString());
				button.setText(oracle.dbtools.raptor.oviewer.Messages.getString("ViewerEditor.3")); //$NON-NLS-1$
				button.setIcon(OracleIcons.getIcon("extras/dropdown.png")); //$NON-NLS-1$
				button.setToolTipText(oracle.dbtools.raptor.oviewer.Messages.getString("ViewerEditor.4")); //$NON-NLS-1$
				_toolbarAction.putValue("BUTTON", button); //$NON-NLS-1$
			}					
		}			
    }

    /**
     * This method is called if there were any changes in instance of DBObject.
     * The method will cause to reload (refresh) an user interface.
     * 
     * Note that we need to update an Object Viewer in a visible Editor or in the invisible Editor 
     *
     * @param observable an observable object
     * @param change     a change
     */
    @SuppressWarnings("deprecation")
	public void update(final Object observable, final UpdateMessage change) {
        if (SwingUtilities.isEventDispatchThread()) {
            updateImpl(change);
        } else {
            SwingUtilities.invokeLater(new Runnable () {
	public void run() {
		updateImpl(change);
	}
            });
        }
    }

    void updateImpl(UpdateMessage change) {
        int msgId = change.getMessageID();
        if (msgId == ViewerNode.RELATION_NODE_CHANGED_MESSAGE_ID) {
            whenDbNodeChanged();
        } else if (msgId == ViewerNode.RELATION_NODE_MODIFIED_MESSAGE_ID || msgId == UpdateMessage.OBJECT_RELOADED) {
            if (isVisible())
                updateContent(true);
            else
                _inSync = false;
        }
        
    }
    
    public Component getFixedTopMargin() {
        return getToolbar();
    }

    public Toolbar getToolbar() {
        if (_toolbar == null) {
            _toolbar = new Toolbar();
            if (_pinEnabled) {
                _pinToggle = _toolbar.addToggleButton(pinAction);
                _pinToggle.setName(pinAction.getValue(Action.NAME).toString());
            }
        }
        return _toolbar;
    }

    public void editorShown() {
        whenVisibilityChanges(true);
    }

    public void editorHidden() {
        whenVisibilityChanges(false);
    }

    public boolean isVisible() {
        return _visible;
    }

    private void whenVisibilityChanges(boolean visible) {
        this._visible = visible;
        if (this._visible) {
            if (!_inSync) whenDbNodeChanged();
            if (_pinEnabled) {
                ViewerNode vNode = (ViewerNode) getContext().getNode();
                pinAction.setState(vNode.getPinned());
				if (!vNode.getPinned()) { // We're not pinned now, switching to pinning operation
					_pinToggle.setIcon(OracleIcons.getIcon(PIN_ICON));
				}else // We're pinned now, switching to unpinning operation
					_pinToggle.setIcon(RaptorImagesArb.getIcon(PINNED_ICON));
            }
        	if (!_initActions) {
    			//add to the toolbar
    			addMenuButton();
    			_initActions = true;
        	}
			//in case the xml was changed update the actions
    		updateToolbarActions(_toolbar);
        }
    }
    
    
    private NodeListener m_nl = new NodeListener() {
        
        public void nodeWillClose(NodeEvent evt) {
            cleanUp();
            evt.getNode().removeNodeListener(this);
        }
    };
    
    /**
     * This method is called whenever the linked db node is changed (possibly a new object in the ViewerNode).
     * We need to perform an update of our xml object viewer to use the new object overriding properties as needed.
     */
    protected void whenDbNodeChanged() {
        Context ctx = getContext();
        Node n = ctx.getNode();
        if  (!isVisible() || !(n instanceof ViewerNode)) {
            _inSync = false;
            return;
        }

        n.removeNodeListener(m_nl); // added once, however often the editor is resynced
        n.addNodeListener(m_nl);
        
        Node baseNode = getViewerNode().getBaseNode();
        ctx.setSelection(new Element[]{baseNode});     // map Navigator Context to the editor
  
        // Listen to database object changes. A change will cause to re-fresh (reload) an user intarface
        addDbObjectListener();
        updateContent(!_inSync);
        
        _inSync = true;
        
        Database db = ((ViewerNode)(n)).getDatabase();
        if (db != null)
            ctx.setProperty("Connections.db_name", Connections.getInstance().getConnectionName(db));
    }

    public ViewerNode getViewerNode() {
        return getViewerNode(getContext());
    }

    private ViewerNode getViewerNode(Context context) {
        if (context.getNode() instanceof ViewerNode)
            return (ViewerNode) context.getNode();
        else
            return null;
    }

	@Override
	public boolean update(IdeAction action, Context context) {
		if (action.getCommandId() == PIN_EDITOR_CMD_ID) {
			action.setEnabled(true);
			Node n = context.getNode();
			if (n instanceof ViewerNode) { //TODO: enable?
				}
			    return true;
		}
		return false;
	}

	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		if (action.getCommandId() == PIN_EDITOR_CMD_ID && _pinEnabled) {
			ViewerNode vNode = (ViewerNode) context.getNode();
			vNode.setPinned(!vNode.getPinned());
			if (!vNode.getPinned()) {
				_pinToggle.setIcon(OracleIcons.getIcon(PIN_ICON));
			} else {
				_pinToggle.setIcon(RaptorImagesArb.getIcon(PINNED_ICON));
			}
	        View.updateToolbarActions(context.getView().getToolbar());
			
			return true;
		}
		return false;
	}

    public boolean isPinEnabled() {
        return _pinEnabled;
    }

    public void setPinEnabled(boolean pinEnabled) {
        this._pinEnabled = pinEnabled;
    }

	
	public void close() {
		ObjectActionController.removeListener(m_actionListener);
		if (getContext().getNode() != null) {
			getContext().getNode().removeNodeListener(m_nl);
		}
		// When an Editor detect that it is closing an Object Viewer removes an update listeners,
		// becouse the listeners are no more required.
		if (m_updateListener != null) {
			m_updateListener.close();
			m_updateListener = null;
		}
		super.close();
		cleanUp();
	}

	/** 
	 * Cleanup after closing an editor
	 * perform any operations to cleanup after editor is closed
	 */

	protected abstract void cleanUp();

	/**
	 * @return the controller for this editor
	 */
	
    public Controller getController() {
        return ViewerEditorController.getInstance();
    }
    
    public String getStatusMessage() {
        return _lastStatusbarMessage;
    }

	// Instance of DBObject contains a dbObject model
	protected void addDbObjectListener() {
        ViewerNode node = getViewerNode();
        if (node == null) return;
        Connections conns = Connections.getInstance();
        String connName = conns.getConnectionName(node.getDatabase());
        if (!conns.isOracle(connName)) return;
    	DBObject dbObj = new DBObject(node);
        if (dbObj != null) {
        	SchemaObject so = dbObj.getSchemaObject();
            if (so != null) {
            	if (m_updateListener != null) m_updateListener.close();
            	m_updateListener = new UpdateListener(so);
        	    so.addObjectListener(m_updateListener);
            }
        }
	}


}
