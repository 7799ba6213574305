// Stand-in for the host IDE's oracle.dbtools.raptor.controls.EditableResultSetTable.
package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.TableModelEvent;

import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.oviewer.table.IActionUpdater;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.SQLExceptionListenerRegistry;
import oracle.javatools.db.Database;

/**
 * The grid of a table's rows: it runs the statement with its where clause and order by, keeps
 * inserted, changed and deleted rows pending until save() writes them, and commits or rolls back
 * on its connection.
 */
public class EditableResultSetTable extends ResultSetTable {
    private final IActionUpdater _updater;
    private final DefaultListModel<String> _rowNumbers = new DefaultListModel<String>();
    private final JList<String> _rowHeader;
    private ResultSetInvalidEventHandler _invalidHandler;
    private Connection _conn;
    private String _baseSql;
    private DBObject _object;
    private boolean _editable;
    private String _where = "";
    private String _orderBy = "";
    private boolean _valid = true;
    private boolean _commited = true;
    private boolean _updatedByAnotherUser;

    public EditableResultSetTable(IActionUpdater updater) {
        _updater = updater;
        _rowHeader = new JList<String>(_rowNumbers);
        _rowHeader.setFixedCellHeight(getRowHeight());
        _rowHeader.setFixedCellWidth(50);
        _rowHeader.setEnabled(false);
    }

    /** Keeps the row numbers, with "+" on inserted and "*" on changed rows, and the editor's actions up to date. */
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (_rowNumbers == null) {
            return;
        }
        _rowNumbers.clear();
        for (int i = 0; i < getRowCount(); i++) {
            char state = getModel() instanceof EditableResultSetTableModel ? ((EditableResultSetTableModel) getModel()).getState(i) : ' ';
            _rowNumbers.addElement((i + 1) + (state == ' ' ? "" : " " + state));
        }
        if (_updater != null) {
            _updater.updateActions();
        }
    }

    public Component getRowHeader() {
        return _rowHeader;
    }

    public void setResultSetInvalidEventHandler(ResultSetInvalidEventHandler handler) {
        _invalidHandler = handler;
    }

    public void setQuery(Connection conn, ResultSet rs, String sql, boolean editable, Database db, DBObject object) {
        _conn = conn;
        _baseSql = sql;
        _editable = editable;
        _object = object;
        _where = "";
        _orderBy = "";
        refresh();
    }

    public void setWhere(String where) {
        _where = where == null ? "" : where.trim();
    }

    public String getWhereClause() {
        return _where;
    }

    public void setOrderBy(String orderBy) {
        _orderBy = orderBy == null ? "" : orderBy.trim();
    }

    /** Sorts by the column; a second time on the same column turns the order round. */
    public void setOrderBy(int col) {
        String name = "\"" + getColumnDBName(col) + "\"";
        setOrderBy(_orderBy.equals(name + " ASC") ? name + " DESC" : name + " ASC");
    }

    public boolean isColSortable(int col) {
        if (!(getModel() instanceof ResultSetTableModel) || col < 0 || col >= getModel().getColumnCount()) {
            return false;
        }
        int type = ((ResultSetTableModel) getModel()).getColumnType(col);
        return type != Types.BLOB && type != Types.CLOB && type != Types.NCLOB && type != Types.LONGVARBINARY;
    }

    public String getColumnDBName(int col) {
        return getModel().getColumnName(col);
    }

    /** The statement with its order by; the where clause is not part of it. */
    public String getSql() {
        return _baseSql == null ? null : _baseSql + (_orderBy.isEmpty() ? "" : " ORDER BY " + _orderBy);
    }

    private String getRunSql() {
        String sql = _baseSql + (_where.isEmpty() ? "" : " WHERE " + _where) + (_orderBy.isEmpty() ? "" : " ORDER BY " + _orderBy);
        if (_editable && keyColumns() == null) {
            String table = _baseSql.replaceFirst("(?is)^SELECT \\* FROM ", "");
            sql = "SELECT _ROWID_, " + table + ".* FROM " + sql.substring(_baseSql.length() - table.length());
        }
        return sql;
    }

    private List<String> keyColumns() {
        List<String> keys = new ArrayList<String>();
        try (ResultSet rs = _conn.getMetaData().getPrimaryKeys(null, _object.getSchemaName(), _object.getObjectName())) {
            while (rs.next()) {
                keys.add(rs.getString("COLUMN_NAME"));
            }
        } catch (SQLException e) {
            return null;
        }
        return keys.isEmpty() ? null : keys;
    }

    /** Runs the statement again; an error goes to the SQL exception listeners. */
    public void refresh() {
        if (_conn == null || _baseSql == null) {
            return;
        }
        String sql = getRunSql();
        try (PreparedStatement ps = _conn.prepareStatement(sql)) {
            ResultSet rs = ps.executeQuery();
            _valid = true;
            if (_editable) {
                EditableResultSetTableModel m = new EditableResultSetTableModel();
                m.load(rs, keyColumns());
                m.setOrderByClause(_orderBy);
                setModel(m);
            } else {
                setModel(new ResultSetTableModel(rs, getSkipCols()));
            }
        } catch (SQLException e) {
            _valid = false;
            setModel(_editable ? new EditableResultSetTableModel() : new ResultSetTableModel());
            if (!SQLExceptionListenerRegistry.fire(e.getMessage(), e)) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, sql, e);
            }
        }
        _updatedByAnotherUser = false;
    }

    private EditableResultSetTableModel editModel() {
        return getModel() instanceof EditableResultSetTableModel ? (EditableResultSetTableModel) getModel() : null;
    }

    public boolean insertRow() {
        EditableResultSetTableModel m = editModel();
        if (m == null) {
            return false;
        }
        int row = m.insertRow(getSelectedRow() + 1);
        getSelectionModel().setSelectionInterval(row, row);
        return true;
    }

    public boolean deleteRow() {
        EditableResultSetTableModel m = editModel();
        int[] rows = getSelectedRows();
        if (m == null || rows.length == 0) {
            return false;
        }
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        for (int i = rows.length - 1; i >= 0; i--) {
            m.deleteRow(convertRowIndexToModel(rows[i]));
        }
        return true;
    }

    public boolean getChanged() {
        EditableResultSetTableModel m = editModel();
        return m != null && m.isChanged();
    }

    public boolean discardChanges() {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        return true;
    }

    /** Writes the pending rows with parameters; false when one fails or is no longer there. */
    public boolean save() {
        EditableResultSetTableModel m = editModel();
        if (m == null) {
            return true;
        }
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        String table = _baseSql.replaceFirst("(?is)^SELECT \\* FROM ", "");
        List<String> keys = m.getKeyColumns();
        StringBuilder where = new StringBuilder();
        for (String k : keys) {
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(k.equals("_ROWID_") ? k : "\"" + k + "\"").append(" = ?");
        }
        try {
            for (Object[] key : m.getDeletedKeys()) {
                if (!run("DELETE FROM " + table + where, key)) {
                    return false;
                }
            }
            for (int r = 0; r < m.getRowCount(); r++) {
                if (m.getState(r) == EditableResultSetTableModel.NONE) {
                    continue;
                }
                StringBuilder cols = new StringBuilder();
                List<Object> values = new ArrayList<Object>();
                for (int c = 0; c < m.getColumnCount(); c++) {
                    cols.append(c == 0 ? "" : ", ").append('"').append(m.getColumnName(c)).append('"');
                    if (m.getState(r) == EditableResultSetTableModel.UPDATED) {
                        cols.append(" = ?");
                    }
                    values.add(m.getRow(r)[c]);
                }
                boolean ok;
                if (m.getState(r) == EditableResultSetTableModel.INSERTED) {
                    ok = run("INSERT INTO " + table + " (" + cols + ") VALUES (" + "?, ".repeat(values.size() - 1) + "?)", values.toArray());
                } else {
                    values.addAll(java.util.Arrays.asList(m.getKey(r)));
                    ok = run("UPDATE " + table + " SET " + cols + where, values.toArray());
                }
                if (!ok) {
                    return false;
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.handleException(e, null, 0);
            return false;
        }
        _commited = false;
        refresh();
        return true;
    }

    private boolean run(String sql, Object[] values) throws SQLException {
        try (PreparedStatement ps = _conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            if (ps.executeUpdate() == 0) {
                _updatedByAnotherUser = true;
                return false;
            }
        }
        return true;
    }

    public void commit() throws SQLException {
        _conn.commit();
        _commited = true;
    }

    public boolean isCommited() {
        return _commited;
    }

    public void setCommited(boolean commited) {
        _commited = commited;
    }

    public boolean getValid() {
        return _valid;
    }

    public boolean getUpdatedByAnotherUser() {
        return _updatedByAnotherUser;
    }

    public void showLogPage(boolean show) {
    }

    public void closeModel() {
        if (getModel() instanceof ResultSetTableModel) {
            ((ResultSetTableModel) getModel()).close();
        }
    }
}
