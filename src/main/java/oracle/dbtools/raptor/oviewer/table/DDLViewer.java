/*
 * Shows the DDL of the database object behind the current viewer node in a read-only SQL editor
 * with line numbers and a refresh button. updateContent regenerates the text in a cancellable
 * modal background task that holds the connection's lock. The task can format the text and append
 * grants. A task listener then writes the result, a failure message or a cancel message into the
 * editor on the Swing event thread. _lastdbObject remembers the last object shown, so a non-forced
 * update skips regeneration for the same qualified name, while the refresh action forces it.
 */
package oracle.dbtools.raptor.oviewer.table;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManagerImpl;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskStatus;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.base.ViewerEditor;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.icons.OracleIcons;

public class DDLViewer extends ViewerEditor {
    
    /**
     * The editor pane, reached through getCodeArea and setCodeArea so subclasses can replace it.
     */
    protected BasicEditorPane _code;
    /**
     * The object last loaded, set only when a task finishes or fails; it is compared with
     * _dbObject by qualified name.
     */
    protected DBObject _lastdbObject;
    protected DBObject _dbObject;
    protected IdeAction _refreshAction;
    
    /**
     * One command id shared by every DDLViewer, created once when the class loads.
     */
    final static int REFRESH_EDITOR_CMD_ID = Ide.findOrCreateCmdID("Refresh_TE_Editor");
   
    public DDLViewer() {
        super();
    }
    
    @Override
    protected JComponent createViewerUI() {
        setCodeArea( EditorFactory.createIdeEditorPane());
        
        ((BasicDocument)getCodeArea().getDocument()).setLanguageSupport(LanguageModule.createSupportForFileType(".sql"));
        // Read-only by default: code that writes text turns editing on, sets the text, then turns
        // editing off again.
        getCodeArea().setEditable(false);
        getCodeArea().setCaretPosition(0);
        LineGutterPlugin plugin = new LineGutterPlugin();
        getCodeArea().installPlugin(plugin);
        // The line gutter is installed as a plugin and also set as the row header, so it scrolls
        // with the text.
        JScrollPane scrollPane = new JScrollPane(getCodeArea(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setRowHeaderView(plugin);
        
        // Now create a local action instance for the editor and add the IDE action.
        //
       	_refreshAction =  IdeAction.get(REFRESH_EDITOR_CMD_ID, 
                                            null, Messages.getString("DDLViewer.2"), null,
                                            null, OracleIcons.getIcon("refresh.png"),
                                            null, true);
        _refreshAction.addController(new Controller() {
            @Override
            public boolean handleEvent(IdeAction action, final Context context) {
                if (context.getView() != DDLViewer.this) return false; // the action is shared by all viewers
                // A refresh forces regeneration even when the object has not changed.
                updateContent(true);
                return true;
            }
            
            @Override
            public boolean update(IdeAction action, Context context) {
                return false;
            }
        });
        ((Toolbar) super.getFixedTopMargin()).add(_refreshAction.newLocalAction(this));
        return scrollPane;
    }    

    protected String getBinds() {
        return null;
    }

    protected void updateContent() {
        updateContent(false);
    }
    
	@Override
	protected void updateContent(boolean force) {
 		ViewerNode viewerNode = getViewerNode();
		if (viewerNode != null) {
			_dbObject = viewerNode.getDBObject();
		}
		// Regenerates when forced, or when there is an object that differs by qualified name from
		// the last one shown. For example, selecting the same table again does nothing unless
		// refresh is used.
		if (force || (_dbObject != null && ( _lastdbObject == null || !_dbObject.checkQualifiedNameEquals(_lastdbObject)))) {
			getCodeArea().setEditable(true);
			// generate the DDL in a background task while holding the connection lock
			final ReentrantLock lock = Connections.getInstance().getLock(_dbObject.getConnection());
			RaptorTask<Object> task = new RaptorTask<Object>(Messages.getString("DDLViewer.5"), true, IRaptorTaskRunMode.MODAL) { //$NON-NLS-1$
				@Override
				protected Object doWork() throws TaskException {
					// The connection lock is held for the whole generation and released in
					// finally, even on error. Any exception is rethrown as a TaskException.
					lock.lock();
					try {
						DDLGenerator new_ddl = DDLGenerator.getInstance();
						DDLFormat format = new DDLFormat();
						new_ddl.setFormating(format);
						String ddlText = "";
						// may lock the database, so cancellable
						if (DBConfig.getInstance().getBoolean("AUTO_READONLY_FORMAT")) {
							// A coding style manager is installed on first use if none exists, so
							// the format call below always has one.
							if (CodingStyleManager.getCodingStyleManager() == null) {
								CodingStyleManager.setCodingStyleManager(new CodingStyleManagerImpl());
							}
							// When the format includes grants, the text is the DDL, then the
							// newline from getTerm, then the grants, and the whole string is
							// formatted as one piece.
							ddlText = CodingStyleManager.getCodingStyleManager().getCodingStyleSQLOptions().format(format.getGrant() ? new_ddl.getDDL(_dbObject)+getTerm()+new_ddl.getGrants(_dbObject) : new_ddl.getDDL(_dbObject));
						} else {
							ddlText = format.getGrant() ? new_ddl.getDDL(_dbObject)+getTerm()+new_ddl.getGrants(_dbObject) : new_ddl.getDDL(_dbObject);
						}
						return ddlText;
					} catch (Exception e) {
						throw new TaskException(e);
					} finally {
						lock.unlock();
					}
				}

				@Override
				public boolean cancel() {
					// cancel reports success and sets the task message; the editor text itself is
					// written by taskCancelled.
					setMessage("--Generation of DDL was cancelled"); //$NON-NLS-1$
					return true;
				}
				
			};
			task.setCancellable(true);
			task.getDescriptor().addListener(new RaptorTaskAdapter() {
                // This is a helper, not a listener callback. Only for FINISHED or FAILED status
                // does it restore read-only mode and record _lastdbObject, so a cancelled run
                // leaves that field unchanged and the next ordinary update tries again.
                public void updateCodeArea(final BasicEditorPane codeText, final RaptorTaskEvent event) {
                	 if( event.getTaskDescriptor().getStatus() == IRaptorTaskStatus.FINISHED ||
                     		event.getTaskDescriptor().getStatus() == IRaptorTaskStatus.FAILED ) {
                     	codeText.setEditable(false);
                     	codeText.setCaretPosition(0);
                         _lastdbObject = _dbObject;
                     }
                }

				@Override
				public void taskCancelled(final RaptorTaskEvent event) {
					final BasicEditorPane codeText = getCodeArea();
					// Editor changes are posted to the event thread because listener callbacks may
					// arrive on the task's thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							codeText.setEditable(true);
							codeText.setText("--Generation of DDL was cancelled"); //$NON-NLS-1$
							codeText.setEditable(false);
							updateCodeArea(codeText, event);
						}
					});	
				}

				@Override
				public void taskFailed(final RaptorTaskEvent event) {
					final BasicEditorPane codeText = getCodeArea();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							codeText.setEditable(true);
							codeText.setText("--Generation of DDL failed"); //$NON-NLS-1$
							codeText.setEditable(false);
							updateCodeArea(codeText, event);
						}
					});	

				}

				@Override
				public void taskFinished(final RaptorTaskEvent event) {
					final BasicEditorPane codeText = getCodeArea();
					try {
						// The result is read inside the callback, and only the final text is
						// passed to the event thread. If reading it is interrupted or fails, that
						// is only logged and the editor keeps its previous text.
						final Object result = task.getResult();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// A null result is shown as the cancel message.
								if (result!=null) {
									codeText.setEditable(true);
									codeText.setText(result.toString());
									codeText.setEditable(false);
								} else {
									codeText.setText("--Generation of DDL was cancelled"); //$NON-NLS-1$
								}
								updateCodeArea(codeText, event);
							}
						});	
					} catch (InterruptedException iEx) {
						Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,iEx.getMessage());
					} catch (ExecutionException eEx) {
						Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,eEx.getMessage());			
					}
                }								
			});
			RaptorTaskManager.getInstance().addTask(task);
		}

	}

	@Override
	public Object getPrintable() {
	   return getCodeArea();
	}
	
	@Override
    protected void cleanUp() {

    }

	@Override
    public Object getEditorAttribute(String key) {
        // Tells the editor framework that no outer scrolling is wanted, because createViewerUI
        // already wraps the pane in its own scroll pane with both bars always shown.
        if ("horizontal_scrollbar_policy".equals(key))
            return new Integer(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        if ("vertical_scrollbar_policy".equals(key)) {
            return new Integer(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        } else {
            if ("scrollable".equals(key))
                return Boolean.FALSE;
            else
                return super.getEditorAttribute(key);
        } 
    }   
    protected void setCodeArea(BasicEditorPane codeArea) {
        _code = codeArea;
    }

    protected BasicEditorPane getCodeArea() {
        return _code;
    }
    
    public HelpInfo getHelpInfo() {
        return new HelpInfo("f1_bdbtableviewer_html");
    } 

    private String getTerm() {
    	// Separator placed between the DDL and the grants text.
    	return "\n"; // $NON-NLS-1$
    }
  
}
