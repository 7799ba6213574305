// Stand-in for the host IDE's oracle.dbtools.raptor.models.EditableResultSetTableModel.
package oracle.dbtools.raptor.models;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

/**
 * Rows of a table that can be changed: inserted, updated and deleted rows are kept pending, each
 * with the key that finds it in the table (its primary key values, or else its _ROWID_).
 */
public class EditableResultSetTableModel extends ResultSetTableModel {
    public static final char NONE = ' ';
    public static final char INSERTED = '+';
    public static final char UPDATED = '*';

    private final List<Object[]> _keys = new ArrayList<Object[]>();
    private final List<Character> _states = new ArrayList<Character>();
    private final List<Object[]> _deleted = new ArrayList<Object[]>();
    private List<String> _keyColumns;
    private String _orderBy;
    private TableColumnModel _columnModel;

    /** Reads the rows; without key columns the row id column "_ROWID_" finds them, and is not shown. */
    public void load(ResultSet rs, List<String> keyColumns) throws SQLException {
        _keyColumns = keyColumns;
        _keys.clear();
        _states.clear();
        _deleted.clear();
        super.load(rs, keyColumns == null ? java.util.Collections.singletonList("_ROWID_") : null);
    }

    protected void rowRead(ResultSet rs) throws SQLException {
        _keys.add(_keyColumns == null ? new Object[] { rs.getObject("_ROWID_") } : keyOf(_rows.get(_rows.size() - 1)));
        _states.add(NONE);
    }

    private Object[] keyOf(Object[] row) {
        Object[] key = new Object[_keyColumns.size()];
        for (int i = 0; i < key.length; i++) {
            key[i] = row[_columns.indexOf(_keyColumns.get(i))];
        }
        return key;
    }

    public List<String> getKeyColumns() {
        return _keyColumns == null ? java.util.Collections.singletonList("_ROWID_") : _keyColumns;
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public void setValueAt(Object value, int row, int col) {
        Object[] r = _rows.get(row);
        Object v = "".equals(value) && !(r[col] instanceof String) ? null : value;
        if (v == null ? r[col] == null : v.equals(r[col])) {
            return;
        }
        r[col] = v;
        if (_states.get(row) == NONE) {
            _states.set(row, UPDATED);
        }
        fireTableRowsUpdated(row, row);
    }

    public int insertRow(int at) {
        int i = Math.max(0, Math.min(at, _rows.size()));
        _rows.add(i, new Object[_columns.size()]);
        _keys.add(i, null);
        _states.add(i, INSERTED);
        fireTableRowsInserted(i, i);
        return i;
    }

    public void deleteRow(int row) {
        if (_states.get(row) != INSERTED) {
            _deleted.add(_keys.get(row));
        }
        _rows.remove(row);
        _keys.remove(row);
        _states.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public char getState(int row) {
        return _states.get(row);
    }

    public Object[] getKey(int row) {
        return _keys.get(row);
    }

    public Object[] getRow(int row) {
        return _rows.get(row);
    }

    public List<Object[]> getDeletedKeys() {
        return _deleted;
    }

    public boolean isChanged() {
        return !_deleted.isEmpty() || _states.contains(INSERTED) || _states.contains(UPDATED);
    }

    public void setOrderByClause(String orderBy) {
        _orderBy = orderBy;
    }

    public String getOrderByClause() {
        return _orderBy;
    }

    public void setColumnModel(TableColumnModel columnModel) {
        _columnModel = columnModel;
    }
}
