/*
 * Opens object viewers or code editors when database navigator nodes or result-set rows are
 * clicked, selected or drilled into. A single instance, created by initialize, registers itself as
 * a viewer opener with other components. Once the main window opens, it also becomes the selection
 * listener and mouse listener of each active navigator view. Mouse press, release and drag events
 * and view-selection events share flags, so a selection made while a click is still in progress
 * waits until release; the pending node then goes to a background task. Opening either raises an
 * editor already showing the node, or loads the object into the unpinned ViewerNode and schedules
 * the editor on the Swing event thread. When the object kind changes, the viewer node's editors
 * are closed first.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import oracle.dbtools.raptor.oviewer.extsearch.IdentifierDefinitionLookup;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.ISchedulingRule;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.internal.ObjectMutexRule;
import oracle.dbtools.raptor.cloud.navigator.CloudObject;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.IResultSetTableDrillDown;
import oracle.dbtools.raptor.controls.ViewerOpener;
import oracle.dbtools.raptor.controls.search.BaseSearchPanel;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.ViewableSelectionComponentProvider;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.ViewableElement;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.oviewer.cloud.CloudEditorUtils;
import oracle.dbtools.raptor.plsql.structure.OutlineWindow;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Logger;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.ideimpl.explorer.CustomTree;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

/**
 * Class to handle node selection/open of viewer when single clicking on node/table row.  Added to the IDEListener below.  The Select Listener will check the preference each time it occurs so this is turn on/off at run time.  
 */
public class NavSelectionListener  implements ViewSelectionListener, IResultSetTableDrillDown, ViewerOpener {
	
    /**
     * The node waiting for a viewer while a click is unfinished. doPendingChanges consumes it and
     * cancelPendingChanges clears it.
     */
    private ViewableElement _pendingNodeSelectionChange;
    /**
     * This flag and the two below describe the click in progress; cancelPendingChanges resets all
     * three together.
     */
    private boolean _hasMousePressed;
    private boolean _hasMouseReleased;
    private boolean _hasSelectionChanged;
    /**
     * Set on a press with only the right or middle button; whenDatabaseObjectSelected then does
     * nothing. performDrill clears it.
     */
    private boolean _inRightClick;
    
    /**
     * Stays null until initialize runs, so getInstance returns null before then.
     */
    private static NavSelectionListener _instance;
    
    private NavSelectionListener() {
    }
    
    public static NavSelectionListener getInstance() {
    	return _instance;
    }

    /**
     * Row text from the last performDrill, read as a line number when the next PL/SQL node opens.
     */
    private String row;
	
    /**
     * Mouse adapter to catch single clicks on Navigator
     */
    private MouseAdapter m_mouseHandler = new MouseAdapter() {


        // Consumed events are ignored. The preference is read on every click, so changing it takes
        // effect at once. With single-click open on, any click opens; otherwise only double clicks
        // do.
        public void mouseClicked(final MouseEvent event) {
        	if(event.isConsumed() == true) return;
            Boolean openOnSingleClick = (Boolean)DBConfig.getInstance().getBoolean("OPEN_ON_SINGLE_CLICK");
            if (openOnSingleClick.booleanValue() || event.getClickCount() == 2) {
                ViewableElement lastNode = null;
                Object eventSource = event.getSource();
                if (eventSource instanceof CustomTree) {
                    final CustomTree tree = (CustomTree)eventSource;
                    // A tree click counts only if it lands on a row, but the node used is the
                    // tree's last selected node, not the row under the pointer.
                    TreePath path = tree.getPathForLocation(event.getX(), event.getY());
                    if (path != null)
                    	lastNode = getLastObject(tree);
                } else if (eventSource instanceof JList) {
                	lastNode = getLastObject(event.getPoint(), (JList)eventSource);
                }
                if (lastNode != null) {
                	// focusEditor is the negated preference. In single-click mode the editor opens
                	// without focus; a double click with the preference off passes true.
                	whenDatabaseObjectSelected(lastNode, !openOnSingleClick);
                }
            }
  
        }
        
        public void mousePressed(MouseEvent event) {
        	// Compared with ==, so a right press with Shift held does not match and is handled as
        	// an ordinary click.
        	_inRightClick = (event.getModifiers() == InputEvent.BUTTON3_MASK) || (event.getModifiers() == InputEvent.BUTTON2_MASK);
        	// Each press starts a fresh click state, dropping any node left pending from an
        	// earlier click.
        	cancelPendingChanges();
            _hasMousePressed = true;
        }

        // If a selection change was deferred during this click and the pointer is over a node, the
        // pending open runs now. Otherwise the release is recorded, so a later selection event
        // opens at once.
        public void mouseReleased(MouseEvent event) {
            ViewableElement lastNode = null;
            boolean hasNode = false;
            Object eventSource = event.getSource();
            if (eventSource instanceof CustomTree) {   
                CustomTree tree = (CustomTree)event.getSource();
                lastNode = getLastObject(tree);
                hasNode = (tree.getPathForLocation(event.getX(), event.getY()) != null);
            } else if (eventSource instanceof JList) {
            	lastNode = (getLastObject(event.getPoint(), (JList)eventSource));
            	hasNode = (lastNode != null);
            }
            if (lastNode != null) {
            	// The node under the release replaces the one recorded by viewSelectionChanged.
            	_pendingNodeSelectionChange = lastNode;
            }
            if (_hasSelectionChanged && hasNode) {           
                doPendingChanges();
            } else {
                _hasMouseReleased = true;
            }
        }
        
        // Dragging drops pending work but keeps _hasMousePressed true with _hasMouseReleased
        // false, so selections made while dragging are deferred until release.
        public void mouseDragged(MouseEvent event) {
        	cancelPendingChanges();
            _hasMousePressed = true;
        }
    };
  
	 /**
	 * Utility to get last node off the tree
	 * @param tree the navigator tree
	 * @return the last selected viewable element, or null
	 */
	private ViewableElement getLastObject(CustomTree tree) {
		   ViewableElement lastNode = null;
           // Without a selection, getLastSelectedPathComponent has no node to give, so the count
           // is checked before the cast and the getUserObject call.
           if (tree.getSelectionCount() > 0) {
               ExplorerNode node = (ExplorerNode) tree.getLastSelectedPathComponent();
               Object o = node.getUserObject();
               if (o instanceof ViewableElement) {
                   lastNode = (ViewableElement)o;
               } 
           }       
           return lastNode;	
	}
    
	
	/**
	 * Hooks the startup database navigator when the main window opens, then follows active-view
	 * changes so that each navigator becoming active is hooked as well.
	 */
	private static class MainWindowListener implements IdeListener {

		@Override
		public void mainWindowClosing(IdeEvent arg0) {			
		}

		@Override
		public void addinsLoaded(IdeEvent arg0) {
		}

		@Override
		public void mainWindowOpened(IdeEvent e) {
			//put listener into current (startup) navigator
			NavigatorWindow nw = DatabaseNavigatorManager.getInstance().getNavigatorWindow();
			// The navigator window is cast directly, so it must implement
			// ViewableSelectionComponentProvider.
			hookNavigator(nw, (ViewableSelectionComponentProvider)nw);
			
			// if another navigator gets activated connect to it as well
			Ide.getMainWindow().addActiveViewListener(new ActiveViewListener() {
				
				@Override
				public void activeViewChanged(ActiveViewEvent e) {
					// The selection listener leaves the view losing activation, so selections are
					// reported only from the active view. The mouse handler stays on its
					// component, and hookNavigator keeps it from being added twice.
					if (e.getOldView() != null) {
						e.getOldView().removeViewSelectionListener(_instance);
					}
					
					View v = e.getNewView();
					if (v instanceof ViewableSelectionComponentProvider) {
						hookNavigator(v, (ViewableSelectionComponentProvider)v);
					}				
				}
			});
			
		}
	}
	
	/**
	 * Must run before getInstance is used. A second call replaces the instance and adds another
	 * IdeListener.
	 */
	public static void initialize() {
		_instance = new NavSelectionListener();
		
		IdentifierDefinitionLookup.registerViewerOpener(_instance);
		BaseSearchPanel.registerViewerOpener(_instance);
		PlSqlNode.registerViewerOpener(_instance);
		
		Ide.addIdeListener(new MainWindowListener());
	}
	
	/**
	 * The same view can be hooked again each time it becomes active. Mouse listeners are compared
	 * by identity against this instance's handler, so the component keeps only one copy.
	 */
	private static void hookNavigator(View v, ViewableSelectionComponentProvider i) {
        v.addViewSelectionListener(_instance);

        // must suppress multiple addition of custom MouseAdapter since we may be asked several times to listen to the same Navigator
        Component comp = i.getViewableSelectionComponent();
        boolean attach = true;
        MouseAdapter mouseHandler = _instance.m_mouseHandler;
        MouseListener[] listeners = comp.getMouseListeners();
        for (MouseListener ml : listeners) {
         	if(ml == mouseHandler){
         		attach = false;
         		break;
         	}
         }
        
        if (attach) {
            comp.addMouseListener(mouseHandler);
            comp.addMouseMotionListener(mouseHandler);
        }
		
	}
	/**
	 * Acts only when single-click open is on and exactly one element is selected. A viewable
	 * selection becomes pending. If nothing was deferred yet and the mouse is down without
	 * release, or a right or middle press began, it waits for mouseReleased; otherwise it opens
	 * now. Example: keyboard selection has no press, so it opens at once. A right press defers,
	 * and the release then reaches whenDatabaseObjectSelected, which returns because _inRightClick
	 * is set.
	 */
	public void viewSelectionChanged(ViewSelectionEvent event) {
        Element selection[] = event.getSelection();
        if (selection == null) {
            return;
        }
        Boolean openOnSingleClick = (Boolean)DBConfig.getInstance().getBoolean("OPEN_ON_SINGLE_CLICK");
        if (!openOnSingleClick.booleanValue() || selection.length != 1) {
            return;
        }
        Element selectedNode = selection[0];
        boolean isDatabaseObjectNode = isObjectNode(selectedNode);
        if (isDatabaseObjectNode) {
            _pendingNodeSelectionChange = (ViewableElement)selectedNode;
            boolean asynch = false;
            // A second selection event in the same click, after one was deferred, opens
            // immediately.
            if (!_hasSelectionChanged) { // no prior single selection change
                if (_hasMousePressed && (!_hasMouseReleased || _inRightClick)) { 
                    asynch = true; 
                }
            }            
            if (asynch) {                
                _hasSelectionChanged = true;
            } else {                
                doPendingChanges();
            }
        }		
	}
	
	private boolean isObjectNode(Element selectedNode) {
		return (selectedNode instanceof ViewableElement);
	  }
	
	
	  /**
	   * Runs the open as a background task, chosen by node type: cloud objects, PL/SQL nodes,
	   * object folders, or any other viewable element.
	   */
	  private void whenDatabaseObjectSelected(final ViewableElement selectedNode, final boolean focusEditor) {
		if(_inRightClick) return; // ignore selections made with the right or middle mouse button
	    RaptorTask selectTask = new RaptorTask<Void>("Object Selection", true, IRaptorTaskRunMode.TASKVIEWER) {
	      private ISchedulingRule m_rule;
	     
	      protected Void doWork() throws TaskException {
	        // Cloud objects register one tab per viewer label before opening. Offsets start at
	        // 10000 and drop by 1: three labels get 10000, 9999 and 9998 in map order. A tab that
	        // fails is printed and skipped.
	        if(selectedNode instanceof CloudObject){
	        	CloudObject co = (CloudObject)selectedNode;
	        	LinkedHashMap<String, CloudViewerDetail> viewers = co.getViewers();
	        	CloudEditorUtils cce = CloudEditorUtils.getInstance();
	        	float offset = 10000;
        		for (String label :  viewers.keySet()) {
        			try {
        				cce.addTab(label, co.getObjectType(), null, offset, viewers.get(label).getUriString(),viewers.get(label).getStyle());
        				offset -= 1f;
        		    } catch (Exception e) {
        		      e.printStackTrace();
        		    } 			
        		}
	        	
	            NavSelectionListener.this.open(selectedNode, focusEditor);
	        }else if(selectedNode instanceof PlSqlNode){
	            int lineno = 1;
	            try{
  	          	  lineno = Integer.parseInt(row);
  	            } catch (Exception e) {
  	          	  // swallow
  	            }
	          row = null;

	          NavSelectionListener.this.open((PlSqlNode) selectedNode, lineno, 1, focusEditor);
	        }else if(selectedNode instanceof ObjectFolder) {
	            // A folder opens only when its descriptor is a DatabaseFolder marked for
	            // single-click open; otherwise nothing happens.
	            DatabaseItem di = ((ObjectFolder)selectedNode).getFolderInstance().getDescriptor();
	            if (di instanceof DatabaseFolder) {
                  if (((DatabaseFolder)di).isSingleClickOpen()) {
                      NavSelectionListener.this.open(selectedNode, focusEditor);
                  }
	            }
	        } else {
	            NavSelectionListener.this.open(selectedNode, focusEditor);
	        }
	        

	        return null;
	      }
	      // don't let multiple selections on the same object run at once
	      public synchronized ISchedulingRule getSchedulingRule() {
	        if(m_rule == null)
	          m_rule = new ObjectMutexRule(NavSelectionListener.this);
	        return m_rule;
	      }
	    };
	    RaptorTaskManager.getInstance().addTask(selectTask);

	  }
	 
	  /**
	   * Open viewer for a dbobject
	   * @param url the object URL
	   */
	public void open(URL url) {
	  open(url, 0, 0);
	}
	
	public  void open(URL url, int line, int col) {
	   open(url, line, col, true);
	}

	/**
	 * Open viewer for a URL and report whether the open was started.
	 * Note that the actual editor component may not have been fully created
	 * by the time the call returns.
	 * @param url the object URL
	 */
	public  boolean waitOnOpen(URL url, int line, int col) {
	    // Same path as open(url, line, col), but it returns whether the open was started.
	    return open(url, line, col, true);
	}
	
	private boolean open(URL url, int line, int col, boolean focusEditor) {
	    ViewableElement node;
	    //use the node found for the URL if it is viewable, otherwise the database object node
	    Node n = NodeFactory.find (url);
	    if(n instanceof ViewableElement){
	        node=(ViewableElement)n;
	    } else {
	        node = (ViewableElement)DatabaseNavigatorElementFactory.getObjectNode(url);
	    }
	    return open(node, line, col, focusEditor);
	}
	
	public void open(ViewableElement node, int line, int col) {
	  open(node, line, col, true);
	}
	/**
	 * PL/SQL nodes are checked for a usable connection, then a code editor is opened at line and
	 * column on the event thread. Other nodes go to open(n, focusEditor). Returns false when the
	 * connection is missing or cannot be locked, and true once the editor is scheduled, before it
	 * exists.
	 */
	private boolean open(final ViewableElement n, final int line, final int col, final boolean focusEditor) {

		if(n instanceof PlSqlNode){
			final PlSqlNode node = (PlSqlNode)n;
			String cn = node.getConnectionName();
		    if (cn != null) {
		      Connections conns = Connections.getInstance();
		      Connection jdbcConn;
		      try {
		        jdbcConn = conns.getConnection(cn, false);
		      } catch (DBException e) {
		        jdbcConn = null;
		      }
		      if (jdbcConn == null) {
		        return false;
		      }
		      // If the connection cannot be locked, the open fails. The lock is released at once
		      // and is not held while the editor opens.
		      if (!conns.lock(jdbcConn, true)) {
		        return false;
		      }
		      conns.unlock(jdbcConn);
		    }
		    Runnable newThread = new Runnable() {
				public void run() {
					EditorManager em = EditorManager.getEditorManager();
					Context context = null;
					// If we have an editor opened on the node don't try to load it again.
			        for(Editor e : (List<Editor>) em.getAllEditors()) {
			          Context c = e.getContext();
			            Node eNode = c != null ? c.getNode() : null;
			            if (eNode == node) {
			              context = c;
			            }
			          }
			        WaitCursor wc = null;
			        if (context == null) {
			        	wc = Ide.getWaitCursor();
			        }
			        try {

			        	if(wc != null) wc.show();
                    // The character offset is the line's start offset plus col - 1. With col 1,
                    // the caret lands on the line's first character.
                    int offset;
                    try {
                        offset = node.acquireTextBuffer().getLineMap().getLineStartOffset(line)+col-1;
                    } finally {
                        node.releaseTextBuffer();
                    }
					if(context == null){
					  context = Context.newIdeContext(n);
					}
					
					OpenEditorOptions options = new OpenEditorOptions(context, CodeEditor.class);
					options.setFlags(focusEditor ? 5 : 1);
					CodeEditor ce = (CodeEditor)em.openEditor(options);
					ce.gotoOffset(offset, 0);
					// The outline window is refreshed against the editor just positioned.
					OutlineWindow.getInstance().refresh(ce);

			        } finally {
						if(wc != null) wc.hide();	
			        }
				}
			};
			SwingUtilities.invokeLater(newThread);
	    }else {
    		  return open(n, focusEditor);
      }

	  
	  return true;
	}
	
	

	public void open(Node node) {
	    open(node , true);
	}
	
	/**
	 * Nodes that are not ViewableElement are ignored without any result.
	 */
	public void open(Node node, boolean focusEditor) {
	  if (node instanceof ViewableElement) {
	    ViewableElement n = (ViewableElement) node;
	    open(n, focusEditor);
	  }
	}
	
	/**
	 * Makes sure the unpinned viewer node is open, then tries to raise an editor already showing
	 * this node. If there is none, it checks the connection, decides whether the old editors must
	 * go, loads the object and schedules the editor. A raised editor also returns false, so false
	 * does not always mean failure.
	 */
	private boolean open(ViewableElement n, boolean focusEditor) {
	  final ViewableElement currentNode = n;
	  final ViewerNode vn = ViewerNode.getUnpinnedInstance();
	  vn.ensureOpen();
	  DBObject currentDBObject = new DBObject(n);
	  // Read now, but applied on the event thread just before the editor opens.
	  final boolean autopin = DBConfig.getInstance().getBoolean("AUTOPIN");
	  if (!raiseEditor(currentNode, focusEditor)) {
	    final EditorManager em = EditorManager.getEditorManager();
	            
		String cn = currentDBObject.getConnectionName();
		if (cn != null && !(n instanceof CloudObject)) { // a cloud object has no JDBC connection
			Connections conns = Connections.getInstance();
			Connection jdbcConn = null;
			try {
				jdbcConn = conns.getConnection(cn, false);
			} catch (DBException e) {
			}
			if (jdbcConn == null) {
				return false;
			}
			if (!conns.lock(jdbcConn, true)) {
				return false;
			}
			conns.unlock(jdbcConn);
		}

        final boolean newOpen;
	    final boolean viewerFound;

	    // An empty viewer node always counts as a new open.
	    if (vn.getDBObject() == null) {

            newOpen = true;
            viewerFound = hasViewer(currentDBObject);
	    } else {
	        boolean a = false;
            DBObject vvn = vn.getDBObject();
            // A new open is needed when the object type, connection type or database version
            // differ, or when the viewed object's dictionary has NEW_OBJECTVIEWER_FLAG set to
            // "true". A table followed by another table on the same connection type and version
            // keeps its editors; a table followed by a view closes them.
            a = ModelUtil.areDifferent(vvn.getObjectType(), currentDBObject.getObjectType()) || ModelUtil.areDifferent(vvn.getConnectionType(), currentDBObject.getConnectionType()) || ModelUtil.areDifferent(vvn.getDBVersion(), currentDBObject.getDBVersion());      
	        if (a == false) {
                a = "true".equals(vvn.getDictionary().get("NEW_OBJECTVIEWER_FLAG"));
            }   
            newOpen = a;
            // only a viewer for a different kind of object needs checking again
            viewerFound = newOpen ? hasViewer(currentDBObject) : true;
	    }

        if (!viewerFound) {
          return false;
        }
        if (newOpen) {
            // closeObjectViewer finishes before it returns, so editors bound to the viewer node
            // are closed before the new object is set on it.
            closeObjectViewer(vn);
        }

        vn.setViewedObject(currentDBObject);
        final Context context = Context.newIdeContext(vn);

        Runnable newThread = new Runnable() {
			public void run() {
				OpenEditorOptions options = new OpenEditorOptions(context);
				options.setFlags(focusEditor ? 5 : 1);
				WaitCursor wc = Ide.getWaitCursor();
				try {
					vn.setPinned(autopin);
				    wc.show();
				    Editor e = em.openEditor(options);
				    if (e != null) {
				      View.updateToolbarActions(e.getToolbar());
				    }
                } finally {
                    wc.hide();  
				}
			}
		};

		SwingUtilities.invokeLater(newThread);
	    return true;
	  }
      return false;
	}
    /**
     * Uses a separate test viewer node, so the live unpinned viewer keeps its object. The result
     * is true when some editor addin accepts the object; NavContextListener uses it to decide
     * whether to show its menu item.
     */
    protected boolean hasViewer(DBObject n) {
        boolean ret = false;

        ViewerNode vn = ViewerNode.getTestInstance();

        vn.setViewedObject(n);
        EditorManager em = EditorManager.getEditorManager();        
        
        if (em.getBestEditorAddin(vn) != null) ret = true;
        return ret;
    }
    
    /**
     * Keeps only editors whose context node is this exact viewer node, then closes them in one
     * call.
     */
    private void closeObjectViewer(final ViewerNode vn) {
        Runnable doClose = new Runnable() {

            public void run() {
                final EditorManager em = EditorManager.getEditorManager();
                List allEditors = em.getAllEditors();

                //Close the opened editors that are tied to the viewer node.

                for (int i = allEditors.size() - 1; i >= 0; i--) {
                    Editor e = (Editor) allEditors.get(i);
                    Node assocNode = e.getContext().getNode();
                    if (vn != assocNode) {
                        allEditors.remove(i);
                    }
                }
                if (!allEditors.isEmpty()) {
                    em.closeEditors(allEditors);
                }
            }
        };
        // invokeAndWait cannot be called from the event thread, so there the close runs directly.
        // From any other thread the caller blocks until it finishes.
        if (SwingUtilities.isEventDispatchThread())
          doClose.run();
        else {
          try {
            SwingUtilities.invokeAndWait(doClose);
          } catch (Exception e) {
            Logger.severe(NavSelectionListener.class, e);
          }
        }
    }

  /**
   * Searches for a ViewerEditor whose viewer node's base node is this exact node. If one is found,
   * it is brought up again through a later openEditor call and true is returned. Off the event
   * thread, the search runs on that thread while the caller blocks for the answer; any exception
   * is logged and counts as false.
   */
  private boolean raiseEditor(final ViewableElement node, final boolean focusEditor) {
    // see if an editor is open on that node
    final Callable<Boolean> raiser = new Callable<Boolean>() {
      public Boolean call() throws Exception {
        boolean found = false;
        final List<Editor> allEditors = EditorManager.getEditorManager().getAllEditors();

        for (Editor e : allEditors) {
          if (! (e instanceof ViewerEditor))
            continue;
          ViewerNode vn = ((ViewerEditor) e).getViewerNode();
          if (vn != null) {
            ViewableElement ve = (ViewableElement) vn.getBaseNode();
            if (ve == node) {
              final Context ctx = e.getContext();
              Runnable doOpen = new Runnable() {
                public void run() {
                  OpenEditorOptions options = new OpenEditorOptions(ctx);
                  options.setFlags(focusEditor ? 5 : 1);
                  EditorManager.getEditorManager().openEditor(options);
                }
              };
              SwingUtilities.invokeLater(doOpen);
              found = true;
              break;
            }
          }
        }
        return found;
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      try {
        return raiser.call();
      } catch (Exception e1) {
        Logger.warn(NavSelectionListener.class, e1);
        return false;
      }
    FutureTask<Boolean> ft = new FutureTask<Boolean>(raiser);
    // FutureTask is a Runnable, so invokeLater runs the search on the event thread, and get blocks
    // the calling thread until it completes.
    SwingUtilities.invokeLater(ft);
    try {
      return ft.get();
    } catch (Exception e) {
      Logger.warn(NavSelectionListener.class, e);
      return false;
    }
  }
  
	/**
	 * The node is copied before cancelPendingChanges clears it. Deferred opens always pass
	 * focusEditor false.
	 */
	private void doPendingChanges() {
		ViewableElement node = _pendingNodeSelectionChange;
		cancelPendingChanges();
		whenDatabaseObjectSelected(node, false);
	}	
	
	private void cancelPendingChanges() {
		_pendingNodeSelectionChange = null;
		_hasMousePressed = false; 
		_hasMouseReleased = false;
		_hasSelectionChanged = false;
	}
	

	  /**
	   * Clears the click state and the right-click flag so a drill always opens, stores the row
	   * for a PL/SQL line number, and focuses the editor.
	   */
	  public void performDrill(Element element, String row) {
	    cancelPendingChanges();
	    _inRightClick = false;
	    this.row = row;
	    if (element instanceof ViewableElement)
	        whenDatabaseObjectSelected((ViewableElement)element, true);
	  }
	  
	  private ViewableElement getLastObject(Point p, JList t) {
		ViewableElement lastNode = null;
	    Object o;
	    int index = t.locationToIndex(p);
	    // locationToIndex gives the nearest cell even for points below the last row, so the bounds
	    // check rejects clicks on empty space.
	    if (index != -1) {  // if in list bounds
	        Rectangle cellR = t.getCellBounds(index, index);
	        if (cellR.contains(p.x, p.y)) { // and mouse click within cellRect bounds
	            o = t.getModel().getElementAt(index);
		        if (o instanceof ViewableElement) {
		        	lastNode = (ViewableElement)o;
		        }
	        }
	    }
		return lastNode;
	}
}
