// Stand-in for the host IDE's oracle.dbtools.raptor.models.ResultSetTableModel.
package oracle.dbtools.raptor.models;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The rows of a query or result set, read whole, without the skipped columns. */
public class ResultSetTableModel extends AbstractTableModel {
    protected final List<String> _columns = new ArrayList<String>();
    protected final List<Integer> _types = new ArrayList<Integer>();
    protected final List<Object[]> _rows = new ArrayList<Object[]>();
    private String _schemaName;

    public ResultSetTableModel() {
    }

    public ResultSetTableModel(ResultSet rs, List<String> skipCols) throws SQLException {
        load(rs, skipCols);
    }

    protected void load(ResultSet rs, List<String> skipCols) throws SQLException {
        _columns.clear();
        _types.clear();
        _rows.clear();
        ResultSetMetaData md = rs.getMetaData();
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            if (skipCols == null || !skipCols.contains(md.getColumnLabel(i))) {
                shown.add(i);
                _columns.add(md.getColumnLabel(i));
                _types.add(md.getColumnType(i));
            }
        }
        while (rs.next()) {
            Object[] row = new Object[shown.size()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getObject(shown.get(i));
            }
            _rows.add(row);
            rowRead(rs);
        }
        rs.close();
        fireTableStructureChanged();
    }

    protected void rowRead(ResultSet rs) throws SQLException {
    }

    public void setSchemaName(String schemaName) {
        _schemaName = schemaName;
    }

    public int getRowCount() {
        return _rows.size();
    }

    public int getColumnCount() {
        return _columns.size();
    }

    public String getColumnName(int col) {
        return col < _columns.size() ? _columns.get(col) : super.getColumnName(col);
    }

    public int getColumnType(int col) {
        return _types.get(col);
    }

    public Object getValueAt(int row, int col) {
        return _rows.get(row)[col];
    }

    /** Grid rows of this kind lead to no object. */
    public List getDrillUrls() {
        return new ArrayList();
    }

    public void close() {
        _rows.clear();
    }

    /** Tells that the rows no longer match the database. */
    public static class ResultSetInvalidEvent {
        private final ResultSetTableModel _model;

        public ResultSetInvalidEvent(ResultSetTableModel model) {
            _model = model;
        }

        public ResultSetTableModel getModel() {
            return _model;
        }
    }
}
