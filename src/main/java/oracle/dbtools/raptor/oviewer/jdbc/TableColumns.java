/*
 * Shows the columns of one table using JDBC DatabaseMetaData.getColumns, with the viewer's
 * catalog, schema and object name and % to match every column. It hides the catalog, schema and
 * table name columns, which are the same on every row. The export name comes from message
 * resources.
 */
package oracle.dbtools.raptor.oviewer.jdbc;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.base.TableBasedViewer;

public class TableColumns extends TableBasedViewer
{
    public String getDefaultExportName()
    {
        return Messages.getString("TableColumns.0");
    }
    

    @Override
    protected String getSelectStatement()
    {
        // No SQL text is supplied here; this viewer's rows come from the metadata query in
        // getResultSet.
        return null;
    }

    @Override
    protected void cleanUp()
    {
    }

	private ArrayList<String> _ret = null;
	@Override
	protected ArrayList<String> getSkipCols() {
		// The list is built on the first call and the same list is returned afterwards, so a
		// caller that edits it changes later results.
		if(_ret == null){
			_ret = new ArrayList<String>();
			_ret.add("TABLE_CAT");//$NON-NLS-1$
			_ret.add("TABLE_SCHEM");//$NON-NLS-1$
			_ret.add("TABLE_NAME");//$NON-NLS-1$
		}
		return _ret;
	}

    @Override
    protected ResultSet getResultSet()
    {
        ResultSet rset = null;
        try
        {
            DatabaseMetaData dmd = getDBObject().getConnection().getMetaData();
            rset = dmd.getColumns(getDBObject().getCatalog(),
                                  getDBObject().getSchemaName(),
                                  getDBObject().getObjectName(), "%"); //$NON-NLS-1$
        }
        catch (SQLException e)
        {
            // On failure, the first stack frame becomes the log message and null is returned.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }


        return rset;
    }


}
