/*
 * Supplies a table viewer with a query for every row of the current database object, with the
 * schema and object names quoted by the object's database. The binds, variables, export name and
 * result set are all null.
 */
package oracle.dbtools.raptor.oviewer.table;

import java.sql.ResultSet;
import java.text.MessageFormat;

import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.oviewer.base.TableBasedViewer;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

public class DataViewer extends TableBasedViewer {

  /**
   * MessageFormat puts the schema at {0} and the object name at {1}.
   */
  private static String SELECT_STMT = "SELECT * FROM {0}.{1}";

  public DataViewer() {
    super();
  }

  protected String getSelectStatement() {
    String schemaname, objname;
    DBObject dbObject = getViewerNode().getDBObject();
    Database db = dbObject.getDatabase();
    try {
      schemaname = db.quoteIdentifier(dbObject.getSchemaName(), true);
      objname = db.quoteIdentifier(dbObject.getObjectName(), true);
    } catch (DBException e) {
      // If the database cannot quote the names, each name is wrapped in double quotes as it
      // stands, so emp becomes "emp".
      schemaname = "\"" + dbObject.getSchemaName() + "\"";
      objname = "\"" + dbObject.getObjectName() + "\"";
    }
    return MessageFormat.format(SELECT_STMT, new Object[] { schemaname, objname });
  }

  protected String getBinds() {
    return null;
  }

  protected Object[] getVariables() {
    return null;
  }

  public String getDefaultExportName() {
    return null;
  }

  protected void cleanUp() {
    // Casting assumes the table model is a ResultSetTableModel; closing it releases what that
    // model holds.
    ResultSetTableModel tmodel = (ResultSetTableModel) getTable().getModel();
    tmodel.close();
  }

  protected ResultSet getResultSet() {
    return null;
  }
}
