/*
 * Base for editor viewers that show one database object's data in a ResultSetTable. Subclasses
 * supply either a ready ResultSet or a select statement. updateContent builds a DBObject from the
 * current viewer node and reloads the table only when the node has changed or a refresh is forced.
 * It also keeps a schema listener attached to whichever schema object is shown. Both the Refresh
 * toolbar button and schema change notifications force a reload.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.resource.IdeArb;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectListener;

/**
 * Display data from a table in a dynamic manner i.e. the caller only will provide the select string or the result set, 
 * the datatypes will be retrieved when the query is executed and the columns printed accordingly
 *   for example a query like select * from dual, will display the columns for dual
 * 
 */
public abstract class TableBasedViewer extends ViewerEditor implements IDBEditor
{

  private ResultSetTable _table;
  protected DBObject _dbObject;
  /**
   * The object shown by the last reload. It is compared by node identity to skip needless reloads,
   * and it is used to detach the schema listener.
   */
  protected DBObject _lastdbObject;
  private IdeAction _refreshAction;
  static final int REFRESH_EDITOR_CMD_ID = Ide.findOrCreateCmdID("Refresh_TE_Editor");

  protected TableBasedViewer()
  {
    super();
    _refreshAction =
        IdeAction.get(REFRESH_EDITOR_CMD_ID, null, Translate.translate("Refresh"), null, null,
            IdeArb.getIcon(373), null, true);

    _refreshAction.addController(new Controller()
    {

      public boolean update(IdeAction action, Context context)
      {
        return false;
      }

      public boolean handleEvent(IdeAction action, Context context)
      {
        if (context.getView() != TableBasedViewer.this) return false; // the action is shared by all viewers
        updateContent(true);
        return true;
      }
    });
    // The refresh button goes into the fixed top margin, which this cast treats as a Toolbar.
    Toolbar toolbar = (Toolbar) super.getFixedTopMargin();
    toolbar.add(_refreshAction.newLocalAction(this));
  }

  protected abstract String getSelectStatement();

  /**
   * 
   * @return - for instance select from user_tables returning a result set containing columns for instance
   *           TABLE_NAME, TABLESPACE_NAME
   */
  protected abstract ResultSet getResultSet();

  /**
   * @return - the column(s) to skip when displaying the result set columns
   */
  protected ArrayList<String> getSkipCols()
  {
    return null;
  }

  public abstract String getDefaultExportName();

  @Override
  protected JComponent createViewerUI()
  {
    _table = new ResultSetTable();
    _table.addColumn(new TableColumn());
    // With auto-resize off, columns keep their own widths instead of being squeezed to the width
    // of the view.
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    return _table;

  }

  @Override
  public Object getEditorAttribute(String attributeName)
  {
    if ("background_color".equals(attributeName))
    {
      return _table.getBackground();
    }
    else
    {
      return super.getEditorAttribute(attributeName);
    }
  }

  public Component getScrollableTopMargin()
  {
    return _table.getTableHeader();
  }

  @Override
  protected void updateContent()
  {
    updateContent(false);
  }

  public DBObject getDBObject()
  {
    ViewerNode viewerNode = getViewerNode();
    // Builds a fresh DBObject from the viewer node on each call and leaves _dbObject unchanged.
    return new DBObject(viewerNode);
  }

  protected void updateContent(boolean force)
  {
    ViewerNode viewerNode = getViewerNode();
    _dbObject = new DBObject(viewerNode);
    // Reloads only when forced, on first use, or when the viewer node differs by identity from the
    // last one shown. Otherwise the call only rebuilds _dbObject.
    if (force || _lastdbObject == null || _lastdbObject.getNode() == null
        || _lastdbObject.getNode() != _dbObject.getNode())
    {
      SchemaObject schemaObject = null;
      SchemaObject dbObject_schemaObject = null;

      if (_lastdbObject != null)
        schemaObject = _lastdbObject.getSchemaObject();

      if (_dbObject != null)
        dbObject_schemaObject = _dbObject.getSchemaObject();

      // The listener moves from the previous schema object to the new one, so later changes to the
      // shown object force a reload and the old object stops notifying this viewer.
      if (schemaObject != dbObject_schemaObject)
      {
        if (schemaObject != null)
        {
          schemaObject.removeObjectListener(schemaListener);
        }
        if (dbObject_schemaObject != null)
        {
          dbObject_schemaObject.addObjectListener(schemaListener);
        }
      }
      updateTitle(_dbObject.getObjectName());
      // The export name is the object name plus the subclass suffix, so EMP with _DATA gives
      // EMP_DATA; with no suffix it is the object name alone.
      if (getDefaultExportName() == null)
      {
        _table.setDefaultExportName(_dbObject.getObjectName());
      }
      else
      {
        _table.setDefaultExportName(_dbObject.getObjectName() + getDefaultExportName());
      }

      Database database = viewerNode.getDatabase();
      // Without a database the table is not queried, but the title, export name and toolbar are
      // still updated.
      if (database != null)
      {
        Connection conn = database.getConnection();
        DBUtil dbUtil = new DBUtil();
        ResultSet rs = getResultSet();
        // A ResultSet from the subclass takes precedence. Only when it is null does the select
        // statement run, with binds taken from the DBObject.
        if (rs == null)
        {
          String select_statement = getSelectStatement();
          _table.setSkipCols(getSkipCols());
          _table.setQuery(conn, null , select_statement, _dbObject.getObjectBinds(select_statement));
        }
        else
        {
          _table.setSkipCols(getSkipCols());
          _table.setQuery(conn, rs, null);
        }
      }

      updateToolbarActions(_toolbar);
      // Stored only after a reload, so the next call compares against the object actually
      // displayed.
      _lastdbObject = _dbObject;
    }
  }

  protected ResultSetTableModel getTableModel()
  {
    return (ResultSetTableModel) _table.getModel();
  }

  protected JTable getTable()
  {
    return _table;
  }

  private SchemaObjectListener schemaListener = new SchemaObjectListener()
  {

    // Any change to the watched schema object forces a reload, even when the node is the same.
    public void schemaObjectUpdated(DBObjectChange dbObjectChange)
    {
      updateContent(true);
    }
  };

  @Override
  public Object getPrintable()
  {
    return _table;
  }

  public Database getDatabase()
  {
    // _dbObject is set by updateContent, so this method and getConnection rely on an earlier
    // update, whereas getConnectionName returns null before then.
    return _dbObject.getDatabase();
  }

  public Connection getConnection()
  {
    return _dbObject.getConnection();
  }

  public String getConnectionName()
  {
    return _dbObject != null ? _dbObject.getConnectionName() : null;
  }

}
