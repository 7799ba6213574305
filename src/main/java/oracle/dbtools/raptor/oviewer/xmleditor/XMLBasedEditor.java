/*
 * Shows a database object in a viewer tab built from a display model, with toolbar actions to
 * reload the content and to open the object's editor. createViewerUI caches the object from the
 * context node, asks the viewer add-in for a model and wraps it in a DisplayPanel. updateContent
 * later re-reads the object and refreshes the panel when it has changed. The edit action's enabled
 * state is worked out in a background task the first time update sees it, and the firstOpen flag
 * shared by update and updateContent makes that check run again after each content update. The
 * cached m_dbObject also feeds the status bar cells and the connection and database getters.
 */
package oracle.dbtools.raptor.oviewer.xmleditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.utils.DeferUIOperationTask;
import oracle.dbtools.raptor.controls.display.DisplayAdapter;
import oracle.dbtools.raptor.controls.display.DisplayCodeEditor;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.controls.display.DisplayResultTable;
import oracle.dbtools.raptor.controls.display.IDisplay;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.navigator.BaseNavigatorController;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.base.ViewerAddin;
import oracle.dbtools.raptor.oviewer.base.ViewerEditor;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.DataBaseNodeUtil;
import oracle.dbtools.util.objectpriv.PermissionRegistry;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.view.StatusProvider;
import oracle.ide.view.View;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.icons.OracleIcons;

public class XMLBasedEditor extends ViewerEditor
  implements FindableEditor, IDBEditor, Controller, StatusProvider
{
  /**
   * Object shown by the editor. It is filled lazily by getDBObject and read directly by the status
   * and connection getters, so it must be set before they are called.
   */
  protected DBObject m_dbObject;
  /**
   * Object last loaded into the panel; updateContent compares the freshly read object against it
   * to decide whether a reload is needed.
   */
  protected DBObject _lastdbObject;
  protected DisplayModel _editor;
  private IdeAction _refreshAction;
  public static final int REFRESH_EDITOR_CMD_ID = Ide.findOrCreateCmdID("Refresh_XML_Editor");
  private IdeAction _editDBNodeAction;
  public static final int EDIT_DBNODE_CMD_ID = Ide.findOrCreateCmdID("Edit_DBNode_XML_Editor");
  private JPopupMenu _gridCtxMenu;
  private DisplayPanel _panel;
  private JLabel _connName;
  private JLabel _ownerName;
  private JLabel _objName;
  private JComponent[] _statusBarCells;
  private BasicEditorPane _lastBasicEditorPane;
  // set until the edit action's enabled state has been computed in the background
  private boolean firstOpen = true;
  private IDisplay _mainUI;
  public XMLBasedEditor()
  {
      // Each action is made local to this view and registers this editor as its controller, so
      // handleEvent and update receive its command id.
      _refreshAction = IdeAction.get(REFRESH_EDITOR_CMD_ID,
                                     null,Messages.getString("XMLBasedEditor.2"),null,null,
                                     OracleIcons.getIcon("refresh.png"),null,true).
      newLocalAction(this);
      _refreshAction.addController(this);
      _editDBNodeAction=IdeAction.get(EDIT_DBNODE_CMD_ID,
                                      null,Messages.getString("XMLBasedEditor.3"),null,null,
                                      RaptorImage.getIcon("edit_code.png"),null,true).
      newLocalAction(this);
      _editDBNodeAction.addController(this);
  }

  /**
   * Holds a lock on the object's connection while the base class opens the editor. If the lock
   * can't be taken, opening is aborted with OpenAbortedException. The finally block releases the
   * lock whether opening returns or fails. An object without a connection name opens without any
   * lock.
   */
  public void open () {
      DBObject o = getDBObject(false);
      String connName = o != null ? o.getConnectionName() : null;
      boolean locked = false;
      if (connName != null) {
          Connections con = Connections.getInstance();
          if (!con.lock(connName, true)) {
              throw new OpenAbortedException();
          }
          locked = true;
      }
      try {
          super.open();
      }
      finally {
          if (locked) {
              Connections.getInstance().unlock(connName);
          }
      }
  }
  public synchronized Icon getTabIcon() {
    return this._editor.getIcon();
  }
    
  /**
   * Refresh reloads with the refresh flag set, which keeps the panel's current contents instead of
   * clearing them. Edit opens a text node in the IDE editor under a wait cursor and sends any
   * other node to the edit wizard. Both commands report the event as handled, and other commands
   * go to the base class.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
     int action_id=action.getCommandId();
     if(action_id==REFRESH_EDITOR_CMD_ID)
     {
        updateContent(true);
        return true;
     }
     if(action_id==EDIT_DBNODE_CMD_ID)
     {
       if(getDatabaseNode() instanceof TextNode)
       {
           Context popCtx = Context.newIdeContext(getDatabaseNode());
           OpenEditorOptions options = new OpenEditorOptions(popCtx);
           options.setFlags(1);
           //this message is initiated by user action
           WaitCursor wait = Ide.getWaitCursor();
           popCtx.setProject( Ide.getDefaultProject());
           try
           {
             wait.show();         
             EditorManager.getEditorManager().openEditor(options);
           }
           finally
           {
               wait.hide();
           }
           return true;
       }
       else
       {
           DataBaseNodeUtil.editNodeWizard(getDatabaseNode());
           return true;
       }
     }
     return super.handleEvent (action, context);
  }

  /**
   * Answers only when the context's view is this editor: command id 23 is always disabled here,
   * and the edit action is handled as below.
   */
  public boolean  update( IdeAction action, Context ctx )
  {
      boolean handled=false;
      View view=ctx.getView();
      int action_id=action.getCommandId();
      if(view==this)
      {
          if(action_id==23)
          {
              action.setEnabled(false);
              handled=true;
          } else if(action_id==EDIT_DBNODE_CMD_ID && firstOpen ) {
              action.setEnabled(false);
              firstOpen = false;
              DeferUIOperationTask task = new DeferUIOperationTask(Messages.getString("XMLBasedEditor.0")) {
    
                  public String getConnectionName() {
                      return _editor.getConnName();
                  }
    
                  protected void invokeLater() {
                      // Enabled when an edit factory exists for the object or it is an editable
                      // migration-repository object; the task names the model's connection as the
                      // one it works on.
                      boolean s = checkCanEdit(ctx) || checkForMigrationObjectEditable(ctx);
                      action.setEnabled(s);
                  }
    
              };
              RaptorTaskManager.getInstance().addTask(task);
              handled = true;
          }
      }
      return( handled || super.update(action, ctx) );
  }



    /**
     * Determines whether an edit factory exists for the context's object before enabling the edit button.
     * @param ctx the context holding the node
     * @return Is edit button enabled
     */
    private boolean checkCanEdit(Context ctx) {
        boolean editable = false;
        DBObject obj = new DBObject(ctx.getNode());
        String dbType = obj.getObjectType();
        // Needs a type from the navigator's editable set and alter permission; a missing database
        // or schema object leaves the result false.
        if (BaseNavigatorController.EDITABLE_TYPES.contains(dbType) && (PermissionRegistry.canAlter(obj))) {
            Database db = obj.getDatabase();
            if(db != null) {
                SchemaObject schemaObj = obj.getSchemaObject();
                if(schemaObj != null) {
                    editable = DBEditorFactoryRegistry.getEditFactory(schemaObj, db) != null;
                }
            }
        }
        return editable;
    }



    /**
     * Returns the cached object and re-reads it from the context node only when none is cached or
     * newObject is true. A ViewerNode supplies its own DBObject, and any other node is wrapped in
     * a new one.
     */
    private DBObject getDBObject(boolean newObject) {
        if (m_dbObject == null || newObject) {
            Context context = getContext();
            Node node = context.getNode();
            m_dbObject = node instanceof ViewerNode ? ((ViewerNode)node).getDBObject() : new DBObject(node);
        }
        return m_dbObject;
    }
    
  /**
   * True unless the type equals one of the listed names or starts with one of the listed prefixes,
   * and even then only if the object is on an Oracle connection or is an editable migration
   * object. For example "SCHJOBCLASS" is excluded by its prefix, while "TABLE" goes on to the
   * second test.
   */
  private boolean hasPopupEditor(DBObject dbo,String objType)
  {
      if(!objType.equals("INDEX") && !objType.equals("SYNONYM") && !objType.equals("RECYCLEBIN") && !objType.equals("DIRECTORY")
         && !objType.equals("PUBLIC_SYNONYM") && !objType.startsWith("APEX") && !objType.startsWith("JAVA")
         && !objType.startsWith("EDITION") && !objType.startsWith("XML") && !objType.startsWith("XDB")
         && !objType.startsWith("SCHSCHEDULE") && !objType.startsWith("SCHJOB") && !objType.startsWith("SCHNEWJOB")
         && !objType.startsWith("SCHJOBCLASS") && !objType.startsWith("SCHDBDESTINATION") 
           && !objType.startsWith("SCHCREDENTIAL") && !objType.startsWith("SCHCHAIN") )  
        if(dbo.isOracle() || checkForMigrationObjectEditable(getContext())) return true;
        return false;
  }

  /**
   * Builds the tab content in one of three forms. It uses a code editor's enclosing container when
   * the main display has one, the bare table when the model has no children and shows a JTable,
   * and the whole DisplayPanel otherwise. The main display is also stored in the context under
   * MAIN_UI.
   */
  protected JComponent createViewerUI()
  {
    Component content = null;
    DBObject o = getDBObject(false);
    String objtype = o.getObjectType();
    ViewerAddin vaddin = (ViewerAddin) AddinManager.getAddinManager()
            .getAddin(ViewerAddin.class);
    String classname = this.getClass().toString();
    // The model index is the text after the last 'r' in the runtime class name, so a class named
    // ...Editor7 gets model 7. If no digits follow that 'r', parseInt throws
    // NumberFormatException.
    int i = Integer.parseInt(classname.substring(classname.lastIndexOf('r') + 1));
    _editor = vaddin.getModel(o, i);
    _editor.setConnName(o.getConnectionName());
    // These flags stop the panel from adding its own refresh and run buttons, since the toolbar
    // built here carries the refresh action.
    _editor.getExtValues().put("no.refresh.in.toolbar", "true");
    _editor.getExtValues().put("no.run.in.toolbar", "true");
    _panel = new DisplayPanel(_editor, o.getDictionary(), true,
            (Toolbar)getFixedTopMargin());
    _mainUI = _panel.getMainUI();
    if (_mainUI instanceof DisplayAdapter && ((DisplayAdapter)_mainUI).getCodeEditor() != null) {
        // The code editor's grandparent is used as the visible container around it.
        content = (JComponent)((DisplayAdapter)_mainUI).getCodeEditor().getParent().getParent();
    } else if (!_editor.hasChildren() && _mainUI.getUI() instanceof JTable) {
        // a single table needs no extra panel
        content = _mainUI.getUI();
        _mainUI.setView(this);
    } else
        content = _panel;
    buildToolbar(o, objtype);
    getContext().setProperty("MAIN_UI", _mainUI);
    return (JComponent) content;
  }
  /**
   * Adds the edit button only when hasPopupEditor allows it, then always adds the refresh button,
   * naming each button after its action's Name value. The client property tells the grid control
   * not to add its own refresh command.
   */
  private void buildToolbar(DBObject o, String objtype){
      if ((_panel.getMainUI() instanceof IDisplay) && this._panel.getMainUI().isUpdatable()) {
        boolean showSaveRollback = false;
        if ((this._editor.getInsertClass() != null) || (this._editor.getInsertScript() != null)) showSaveRollback = true;

        if ((this._editor.getDeleteClass() != null) || (this._editor.getDeleteScript() != null)) showSaveRollback = true;

        if ((this._editor.getUpdateClass() != null) || (this._editor.getUpdateScript() != null)) showSaveRollback = true;
      }
      if (hasPopupEditor(o, objtype))
      {
        ((Toolbar)getFixedTopMargin()).
          add(this._editDBNodeAction).setName(this._editDBNodeAction.getValue("Name").toString());
      }
      ((Toolbar)getFixedTopMargin()).add(this._refreshAction).setName(this._refreshAction.getValue("Name").toString());

       ((Toolbar)getFixedTopMargin()).
       putClientProperty("EditableGridControl.NO_REFRESH_CMD", Boolean.TRUE.toString());
      
  }
  
  /**
   * Uses the viewer node's base node when there is a viewer node, otherwise the context node.
   * Either one is cast to DatabaseNode, so any other node type throws ClassCastException.
   */
  private DatabaseNode getDatabaseNode(){
      DatabaseNode ret=null;
      ViewerNode vn=getViewerNode();
      if(vn!=null)
      {
        ret=(DatabaseNode)vn.getBaseNode();
      }
      else
      {
        ret=(DatabaseNode)this.getContext().getNode();
      }
      return ret;
  }
  /**
   * Turns off the editor's own scrolling when the content has children or is a code editor.
   * @param propName the attribute name
   * @return the attribute value
   */
  public Object getEditorAttribute(String propName) {
      boolean vScroll = true;
      // Scrolling is switched off when the model has children or the main display holds a code
      // editor. While it is on, every attribute is answered by the base class.
      if (_editor.hasChildren() || (_panel.getMainUI() instanceof DisplayAdapter &&
          ((DisplayAdapter)_panel.getMainUI()).getCodeEditor() != null))
        vScroll = false;
      if ("horizontal_scrollbar_policy".equals(propName) && vScroll == false) // No horizontal scrolling for this
        return new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      if ("vertical_scrollbar_policy".equals(propName) && vScroll == false) // No vertical scrolling for this
        return new Integer(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      if ("scrollable".equals(propName) && vScroll == false) // No scrolling for this
        return Boolean.FALSE;
      return super.getEditorAttribute(propName);
  }

  /**
   * With a single result table and no child displays, the table's header is offered as the top
   * margin; in every other layout there is none.
   */
  public Component getScrollableTopMargin() {
      if (!_editor.hasChildren() && _panel.getMainUI() instanceof DisplayResultTable)
        return ((JTable)_panel.getMainUI().getUI()).getTableHeader();
      return null;
  }
  protected void updateContent() {
    updateContent(false);
  }

  /**
   * Reloads only when called from the refresh button, on the first load, or when the object's
   * qualified name or schema object instance differs from the last one loaded. firstOpen is set
   * first so that the next update call recomputes the edit button. A refresh keeps the panel's
   * content, while any other reload clears it before rebinding the connection name and bind
   * values.
   */
  protected void updateContent(boolean fromRefreshToolbarButton)
  {
    firstOpen = true;
    DBObject o = getDBObject(true);
    if ((fromRefreshToolbarButton) || (_lastdbObject == null) || (!o.checkQualifiedNameEquals(_lastdbObject)) ||
        (o.getSchemaObject() != _lastdbObject.getSchemaObject())) {
      if (!fromRefreshToolbarButton)
      {
        _panel.clear();
      }
      String connectionName = o.getConnectionName();
      Map binds = o.getDictionary();
      _editor.setConnName(connectionName);
      _panel.setMainPanelBinds(binds);
      // Recorded before the refresh, so a repeat call for the same object skips the reload.
      _lastdbObject = o;
      _panel.refresh(fromRefreshToolbarButton);
      updateToolbar();
    }
  }
  
  /**
   * Empty hook run after each reload; subclasses may override it.
   */
  public void updateToolbar() {
  }

  /**
   * Remembers the last focused editor pane. Focus on another kind of component clears it, and no
   * focus at all keeps the previous pane. When nothing is remembered, the main display's code
   * editor pane is used if the main display is a code editor.
   */
  public BasicEditorPane getFocusedEditorPane() {
    Component focusComponent = this._panel.getFocusedComponent();
    Component[] components = this._panel.getComponents();
    if (focusComponent != null) {
        if (focusComponent instanceof BasicEditorPane) {
          this._lastBasicEditorPane = ((BasicEditorPane)focusComponent);
        } 
        else {
          this._lastBasicEditorPane = null;
        }
    }
    if ((this._lastBasicEditorPane == null) && (this._panel.getMainUI() instanceof DisplayCodeEditor))
    {
      this._lastBasicEditorPane = ((DisplayCodeEditor)this._panel.getMainUI()).getCodeEditor();
    }
    return this._lastBasicEditorPane;
  }

  
  public Object getPrintable() {
    return this._panel;
  }

  public HelpInfo getHelpInfo() {
    return new HelpInfo("f1_bdbtableviewer_html");
  }
  
  /**
   * This getter and the two below read m_dbObject directly, so getDBObject must already have run,
   * as it does in open and createViewerUI.
   */
  public Database getDatabase() {
      return m_dbObject.getDatabase();
  }

  public Connection getConnection() {
      return m_dbObject.getConnection();
  }

  public String getConnectionName() {
      return m_dbObject.getConnectionName();
  }

  /**
   * Detaches the model from its connection and closes the panel; the null checks cover a cleanup
   * that comes before createViewerUI has built them.
   */
  @Override
  public void cleanUp() {
      if (_editor != null) {
          _editor.setConnName(null);
          _editor.setConnection(null);
      } 
      if (_panel != null) {
          _panel.close();
      }

  }
  /**
   * Builds one popup menu whose single item flips the global show-line-numbers editor property.
   * Pressing the middle or right button on the gutter or the text pane shows it at the click
   * point. Each call replaces the shared menu field, so listeners added by earlier calls also show
   * the newest menu.
   */
  public void attachGutterMenu(BasicEditorPane textEditorPane,final LineGutterPlugin gutter) 
  {
    this._gridCtxMenu = new JPopupMenu(Messages.getString("XMLBasedEditor.12"));
    JMenuItem mi = new JMenuItem(Messages.getString("XMLBasedEditor.13"));

    mi.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        EditorProperties prop = EditorProperties.getProperties();
        boolean show = prop.getBooleanProperty("show-line-numbers");
        prop.putBooleanProperty("show-line-numbers", !show);
      }
    });
   this._gridCtxMenu.add(mi);

    gutter.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt) {
        int modifiers = evt.getModifiers();

        if (((modifiers & InputEvent.BUTTON2_MASK) != 0) || ((modifiers & InputEvent.BUTTON3_MASK) != 0))
          XMLBasedEditor.this._gridCtxMenu.show(gutter, evt.getX(), evt.getY());
      }
    });
    textEditorPane.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt) {
        int modifiers = evt.getModifiers();

        if (((modifiers & InputEvent.BUTTON2_MASK) != 0) || ((modifiers & InputEvent.BUTTON3_MASK) != 0))
          XMLBasedEditor.this._gridCtxMenu.show(textEditorPane, evt.getX(), evt.getY());
      }
    });
  }
  /**
   * Formats as "<display name> <schema>.<object>", e.g. "dev HR.EMPLOYEES".
   */
  public String getStatus()
  {
    return getDisplayConnectionName() + " " + this.m_dbObject.getSchemaName() + "." + this.m_dbObject.getObjectName();
  }

  private String getDisplayConnectionName() {
    String dbname = Connections.getDisplayName(this.m_dbObject.getConnectionName());
    return dbname;
  }

  /**
   * Creates the three labels and the cell array only once, then sets the label texts from the
   * current object on every call, so the status bar follows reloads.
   */
  public JComponent[] getCustomCells()
  {
    if (this._connName == null) {
      this._connName = new JLabel();
      this._connName.setToolTipText(Messages.getString("XMLBasedEditor.16"));
    }
    if (this._ownerName == null) {
      this._ownerName = new JLabel();
      this._ownerName.setToolTipText(Messages.getString("XMLBasedEditor.17"));
    }
    if (this._objName == null) {
      this._objName = new JLabel();
      this._objName.setToolTipText(Messages.getString("XMLBasedEditor.18"));
    }
    if (this._statusBarCells == null) {
      this._statusBarCells = new JComponent[3];
      this._statusBarCells[0] = this._connName;
      this._statusBarCells[1] = this._ownerName;
      this._statusBarCells[2] = this._objName;
    }
    this._connName.setText(getDisplayConnectionName());

    this._ownerName.setText(this.m_dbObject.getSchemaName());

    this._objName.setText(this.m_dbObject.getObjectName());

    return this._statusBarCells;
  }

  public boolean isExpandable(JComponent sourceCell) {
    return false;
  }
  /**
   * Editable only when the base node is a DatabaseNode whose TYPE contains MD_PROCEDURE,
   * MD_TRIGGER, MD_VIEW or MD_FUNCTION and whose ConnectionType is MIGREPO or MIGREPOC. The
   * context node must be an IViewerNode, or the cast throws ClassCastException.
   */
  public boolean checkForMigrationObjectEditable(Context ctx){
       boolean migrationEntityEditable = false;
       Node node = ((IViewerNode)ctx.getNode()).getBaseNode();
       if(node instanceof DatabaseNode) {
           DatabaseNode dn = (DatabaseNode)node;
           String type = (String)dn.getProperty("TYPE");
           String connType = (String)dn.getProperty("ConnectionType");
           if((((type.indexOf("MD_PROCEDURE") >= 0) || (type.indexOf("MD_TRIGGER") >= 0) ||
               (type.indexOf("MD_VIEW") >= 0) || (type.indexOf("MD_FUNCTION") >= 0)) &&
               ("MIGREPO".equals(connType) || "MIGREPOC".equals(connType))))
           {
              migrationEntityEditable = true;
           }
       }
       return migrationEntityEditable;
    }

  /**
   * Prefers the main display's left margin and falls back to the base class when there is no
   * display yet or it returns null.
   */
  @Override
  public Component getScrollableLeftMargin() {
      Component result = null;
      if (_mainUI != null) {
          result = _mainUI.getScrollableLeftMargin();
      }
      if (result == null)
          result = super.getScrollableLeftMargin();
      return result;
  }
}
