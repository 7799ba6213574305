/*
 * Adds a describe command to editor context menus that turns the selected text, or the identifier
 * around the caret, into a database object and shows that object's display models as tabs in a
 * popup dialog. One instance is created on first request. It registers the accelerator file and
 * the action, and it serves as both the action's controller and a context-menu listener. When the
 * action fires, handleEvent calls showPopup(Context), which runs the canDescribe checks. Those
 * checks resolve the connection name, scrub the object name from the editor and look up the
 * object, storing it in the static _currentDbObject that the no-argument showPopup then reads. The
 * lookup therefore has to finish before the popup is built, and each failed check shows an
 * information dialog instead.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.celleditor.RSTableEditorTextField;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.controls.search.BaseSearchPanel;
import oracle.dbtools.raptor.editors.DbEditor;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

public class PopupDescribe  implements Controller,ContextMenuListener
{
    static final Logger logger = Logger.getLogger(PopupDescribe.class.getName());
    final static String ACCELERATOR_FILE = "oracle/dbtools/raptor/oviewer/accelerators.xml";

    /**
     * Command id that handleEvent and update compare against the incoming action's id to decide
     * whether the event belongs to the describe command.
     */
    public static int POPUP_DESCR = Ide.findOrCreateCmdID("popup_describe");
    /**
     * Set once by createAction. menuWillShow calls createAction again if it is still null before
     * adding a menu item.
     */
    private IdeAction popupDescr;
    private static PopupDescribe _instance=null;
    /**
     * Object found by the last successful name lookup. It is reset to null before each lookup so
     * that a failed lookup cannot leave an earlier object behind for showPopup().
     */
    private static DBObject _currentDbObject = null;
    
    /**
     * Synchronized so that concurrent first calls build only one instance, and only that instance
     * registers the accelerator file and attaches itself to the action.
     */
    public synchronized static PopupDescribe getInstance() {
        if (_instance==null) {
            _instance = new PopupDescribe();
        }
        return _instance;
    }

    private PopupDescribe() {
    	//load accelerators file
        Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getClass().getClassLoader(), ACCELERATOR_FILE);
        createAction();
    }

    public static void showPopup(Context context) {
        // canDescribe both validates the context and fills _currentDbObject, which the no-argument
        // showPopup relies on.
        if (!canDescribe(context)) {
            return;
        }
        showPopup();
    }
    
    private static void showPopup() {
        showPopup(_currentDbObject);
    }
    
    /**
     * Builds one tab for each display model that has a query for the object's connection. When the
     * viewer has no models for the object's type, it navigates to the object's URL instead.
     */
    public static void showPopup(DBObject dbObject){
        
    	// Models come from ViewerAddin, keyed by connection type and object type. That lookup
    	// waits for the background editor loader if it is still running.
    	ViewerAddin vAddin = (ViewerAddin)AddinManager.getAddinManager().getAddin(ViewerAddin.class);
    	List<DisplayModel> models = vAddin.getModels(dbObject);
    	
    	//if no models found go to the object instead
    	if (models.size()==0){
    		//here is the fallback:
    		BaseSearchPanel.goTo(dbObject.getURL());
    		return;
    	}

	        if (models!=null && models.size()>0){
	
	            // Passed to the dialog as its apply action; it opens the object's node through
	            // NavSelectionListener.
	            ActionListener apply = new ActionListener()
	            {
	                @Override
	                public void actionPerformed(ActionEvent e) {
	                    NavSelectionListener.getInstance().open(dbObject.getNode(), false);
	                }
	             };
	            final CustomTabbedPane pane = new CustomTabbedPane();
	            pane.addChangeListener(new ChangeListener()
	            {
	                @Override
	                public void stateChanged(ChangeEvent e) {
	                    // Tabs added before the dialog is visible can fire change events. The
	                    // isShowing check skips those, so a panel refreshes only when the user
	                    // switches to it in the open dialog.
	                    if (pane.getActivePanel().isShowing()){ //otherwise will run when page is created
	                        ((DisplayPanel)pane.getActivePanel()).refresh(true, true);
	                    }
	                }
	            });
	            HelpSystem.getHelpSystem().registerTopic(pane, "f1_popupdbobjectoverview_html");
	            // Passed to each DisplayPanel: false for the first tab actually added and true for
	            // every later one. For example, with models A (no query), B and C, B gets false
	            // and C gets true.
	            boolean first=false;
	            for (DisplayModel model : models) {
	            	//only add tabs with queries for this node
	            	if(model.getQuery(dbObject.getConnection())==null){
	            		continue;
	            	}
	                // The connection is set on the model before the panel is built, so the panel
	                // is created from a model already bound to this object's connection.
	                model.setConnection(dbObject.getConnection());
	                DisplayPanel panel;
	                    panel = new DisplayPanel(model, dbObject.getDictionary(), first, null);
	                pane.addTab(null, model.getName(), panel);
	                if (!first) {
	                	first = true;
	                }
	            }
	            // Preferred and minimum sizes are both 800 by 300 pixels, so the pane is never
	            // laid out smaller than that.
	            pane.setPreferredSize(new Dimension(800, 300));
	            pane.setMinimumSize(new Dimension(800, 300));
	            
              UIUtils.showPanelAsDialog(pane, dbObject.getObjectName(), apply, 7,
	                            false);
	            return;
	        }

    }
    


    /**
     * Returns true only for the describe command, which leaves other commands routed to this
     * controller for other handlers.
     */
    public boolean handleEvent(IdeAction action, Context context) {
    	//if it is the describe action then call the popup window
    	if (action.getCommandId() == (POPUP_DESCR)){   		
    		showPopup(context);
    		return true;
    	}
    	return false;
    }

    /**
     * Enables describe only when a connection name can be found, either from a DbEditor or from
     * the context node's URL, and that connection is not locked. It returns false without touching
     * the action's state when no name is found or the command is a different one.
     */
    public boolean update(IdeAction action, Context context) {
        if (POPUP_DESCR == action.getCommandId()) {
        	String connectionName=null;
        	if(context.getView() instanceof DbEditor){
	        	DbEditor editor = (DbEditor)context.getView();
	        	connectionName = editor.getConnectionName();
        	}else{
        		try{
        			// Any exception here, for example when the context has no node, leaves
        			// connectionName null.
        			connectionName = DBURLFormatHelper.getConnectionName(context.getNode().getURL());
        		}catch (Exception e ){}
        	}
        	if (connectionName != null){
        		action.setEnabled(!Connections.getInstance().getLock(connectionName).isLocked());
        		return true;
        	}
        }
        return false;
    }

    
    @Override
    public void menuWillShow(ContextMenu contextMenu) {
        final Context context = contextMenu.getContext();
        View view = context.getView();
        if (view instanceof Editor && context.getEvent().getSource() instanceof JTextComponent) {
        	String property = (String)context.getProperty("Connections.db_name");
            if (property!=null ){
            	//ok
            }else if (view instanceof DbEditor) {
        		DbEditor editor = (DbEditor)view;
        		property = editor.getConnectionName();
            }else{
            	URL url = context.getNode().getURL();
            	if (DBURLFormatHelper.isDBURL(url)){
            		property = DBURLFormatHelper.getConnectionName(url);
            	}
            }
            if (property==null){
            	Node n = context.getNode();
            	if (n instanceof PlSqlNode) {
            		PlSqlNode innerNode = (PlSqlNode)n;
            		property = innerNode.getConnectionName();
            	}
            }

            if (property!=null && Connections.getInstance().isOracle(property)) {
                if (popupDescr==null) {
                    createAction();
                }
                contextMenu.add(contextMenu.createMenuItem(popupDescr));
            }
        }
    }

    @Override
    public void menuWillHide(ContextMenu contextMenu) {
    }
    
    
    /**
     * Works out the database object name from the editor selection or the tokens around the caret.
     * @param octx
     */
    private static String scrubDbObjectName( Context octx) {
    	// An empty result means nothing usable was found, and canDescribe reports it as no object
    	// selected.
    	String ret = "";
    	if (octx.getView() instanceof Editor) {
    		BasicEditorPane bep;
    		Editor editor = (Editor)octx.getView();
    		Component defaultComp = editor.getDefaultFocusComponent();
    		if (defaultComp instanceof BasicEditorPane) {
    		     bep = (BasicEditorPane)editor.getDefaultFocusComponent();
    		} else if (defaultComp instanceof RSTableEditorTextField) {
    			if (((RSTableEditorTextField)defaultComp).getSelectedText() != null) {
    				ret = ((RSTableEditorTextField)defaultComp).getSelectedText().trim();
    			}
    			return ret;
    		} else {
    			return ret;
    		}
    		
    		// The caret offset is compared with each token's begin offset to split the tokens into
    		// those starting at or before the caret and those after it.
    		int promptCaretPos = bep.getCaretPosition();
    		if (bep.getSelectedText() != null) {
    			ret = ((BasicEditorPane)editor.getDefaultFocusComponent()).getSelectedText();
    		} else {
    			try {
					// The whole document is lexed, not just the current line, so token offsets
					// line up with the caret offset.
					String sql = bep.getDocument().getText( 0, bep.getDocument().getLength() );
					List<LexerToken> all= LexerToken.parse(sql, false);
					StringBuilder guess = new StringBuilder();
					// set after a "." or "@" so that the following token is joined to the name
					boolean keepNext = false;
					// Before the caret, each identifier restarts the guess, any other token except
					// a separator clears it, and '.' or '@' chains the next token on. After the
					// caret, the guess only grows through separators and the token after each one,
					// stopping at the first other token. For example, with the caret inside emp in
					// 'from hr.emp@lnk where', the guess goes hr, hr.emp, then hr.emp@lnk.
					for (LexerToken lexerToken : all) {
						if (promptCaretPos>= lexerToken.begin) {
							if (keepNext){
								guess.append(lexerToken.content);
								keepNext = false;
								continue;
							}
							if (".".equals(lexerToken.content) || "@".equals(lexerToken.content)){
								keepNext = true;
								guess.append(lexerToken.content);
								continue;
							}
							if (lexerToken.type != Token.IDENTIFIER){
								guess = new StringBuilder();
								continue;
							}
							// A new identifier replaces whatever was gathered, so only the
							// qualified name nearest the caret survives.
							guess = new StringBuilder(lexerToken.content);
						} else {
							if (keepNext) {
								keepNext = false;
								guess.append(lexerToken.content);
								continue;
							}
							if (".".equals(lexerToken.content) || "@".equals(lexerToken.content)){
								keepNext = true;
								guess.append(lexerToken.content);
								continue;
							} else break;
						}
					}
					ret = guess.toString();
				} catch (BadLocationException e) {
					java.util.logging.Logger logger = java.util.logging.Logger.getLogger(PopupDescribe.class.getName());
					// Only the first stack frame is used as the message. ret stays empty, so the
					// caller reports that no object is selected.
					logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				}

    		}


    	}
    	return ret;
    }
    
    
    public boolean handleDefaultAction(Context context) {
        return false;
    }

    /**
     * Finds the connection from a DbEditor, or else from the context node's URL with a PlSqlNode
     * fallback. On the navigator path a NullPointerException, such as from a missing node, means
     * not describable and shows no dialog.
     */
    private static boolean canDescribe(Context context) 
    {
    	if(context.getView() instanceof DbEditor){//The editor call
        	return canDescribe(context,((DbEditor)context.getView()).getConnectionName());
    	}else{
    		try{//else calling from Navigator
    			String con = DBURLFormatHelper.getConnectionName(context.getNode().getURL());
    			if (con==null) {
    				Node n = context.getNode();
    				if (n instanceof PlSqlNode) {
    					PlSqlNode innerNode = (PlSqlNode)n;
    					con = innerNode.getConnectionName();
    				}
    			}
    			return canDescribe(context,con);	
    		}catch(NullPointerException e){return false;}
    	}
    }

    /**
     * Requires an Editor view because the name is scrubbed from editor text. Any other view fails
     * without a dialog.
     */
    private static boolean canDescribe(Context context, String connName) {
        if (!(context.getView() instanceof Editor)) {
            return false;
        }

        String promptName = scrubDbObjectName(context);

        return canDescribe(promptName, connName);
    }

    /**
     * Checks run in a fixed order: object name, then connection, then lookup. An empty name is
     * therefore reported even when the connection is also missing, and only the lookup step
     * changes _currentDbObject.
     */
    private static boolean canDescribe(String promptName, String connName)
    {
        if (promptName==null || promptName.equals("")) {
            logger.info(Messages.getString("PopupDescribe.21"));
            MessageDialog.information(Ide.getMainWindow(),
                                      Messages.getString("PopupDescribe.22"),
                                      Messages.getString("PopupDescribe.23"),
                                      "f1_noobjectselected_html");
            return false;
        }

        if (connName == null){
            logger.warning(Messages.getString("PopupDescribe.17"));
            MessageDialog.information(Ide.getMainWindow(),
                                      Messages.getString("PopupDescribe.18"),
                                      Messages.getString("PopupDescribe.19"),
                                      "f1_noConnectionFound_html");
            return false;
        }
		
		
        _currentDbObject = null;
        _currentDbObject = getDBObjectForName(promptName,connName);
        if (_currentDbObject == null) {
            logger.info(Messages.getString("PopupDescribe.13"));
            MessageDialog.information(Ide.getMainWindow(),
                    Messages.getString("PopupDescribe.14")+promptName,
                    Messages.getString("PopupDescribe.15"),
                    "f1_noobjectfound_html");
            return false;
        }
        return true;
    }

    /**
     * The null check makes repeated calls harmless. Adding this instance as the action's
     * controller routes the action's handleEvent and update calls here.
     */
    private void createAction() {
        if (popupDescr==null) {
            popupDescr = IdeAction.get(POPUP_DESCR, null, Messages.getString("PopupDescribe.0"), null, null, null, null, true);
            popupDescr.addController(this);
        }
    }

    /**
     * A null result here is what canDescribe reports as object not found.
     */
    private static DBObject getDBObjectForName(String name, String connName) {
        return DBObject.getDBObjectForName(name, connName);
    }

    
}
