// Stand-in for the host IDE's oracle.dbtools.raptor.controls.ResultSetTable.
package oracle.dbtools.raptor.controls;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.models.ResultSetTableModel;

/** A grid of the rows of a query or a result set. */
public class ResultSetTable extends JTable {
    private List<String> _skipCols;
    private String _exportName;

    public ResultSetTable() {
        setModel(new ResultSetTableModel());
    }

    public void setSkipCols(List<String> skipCols) {
        _skipCols = skipCols;
    }

    public List<String> getSkipCols() {
        return _skipCols;
    }

    public void setDefaultExportName(String name) {
        _exportName = name;
    }

    public void setQuery(Connection conn, ResultSet rs, String sql) {
        setQuery(conn, rs, sql, null);
    }

    /** Shows the rows of the result set, or else of the statement run with its named binds. */
    public void setQuery(Connection conn, ResultSet rs, String sql, Map binds) {
        try {
            if (rs != null) {
                setModel(new ResultSetTableModel(rs, _skipCols));
            } else if (conn != null && sql != null) {
                try (PreparedStatement ps = DBUtil.prepare(conn, sql, binds)) {
                    setModel(new ResultSetTableModel(ps.executeQuery(), _skipCols));
                }
            }
        } catch (SQLException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, sql, e);
        }
    }

    public interface ResultSetInvalidEventHandler {
        void resultSetInvalidated(ResultSetTableModel.ResultSetInvalidEvent event);
    }
}
