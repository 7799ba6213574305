// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.DBFolderInstance.
package oracle.dbtools.raptor.navigator.model;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The objects of one type in a schema: from SYS.ALL_OBJECTS on an "Oracle" connection, else from
 * the JDBC metadata (tables, views, procedures).
 */
public class DBFolderInstance {
    private final DBSchemaInstance _schema;
    private final String _type;

    public DBFolderInstance(DBSchemaInstance schema, String type) {
        _schema = schema;
        _type = type;
    }

    public String getType() {
        return _type;
    }

    public DatabaseItem getDescriptor() {
        String label = _type.substring(0, 1) + _type.substring(1).toLowerCase().replace('_', ' ');
        label = label.endsWith("y") ? label.substring(0, label.length() - 1) + "ies" : label.endsWith("x") ? label + "es" : label + "s";
        return new DatabaseFolder(_type, label, DBSchemaInstance.TYPE_ORDER.indexOf(_type) < 0 ? 99 : DBSchemaInstance.TYPE_ORDER.indexOf(_type));
    }

    public String toString() {
        return _type;
    }

    public List<DBChildInstance> listChildren() throws SQLException, AbortException {
        List<DBChildInstance> list = new ArrayList<DBChildInstance>();
        Connection c = _schema.getConnection();
        if (c == null) {
            throw new AbortException("not connected");
        }
        if (_schema.isOracle()) {
            try (PreparedStatement ps = c.prepareStatement("SELECT * FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_TYPE = ? ORDER BY OBJECT_NAME")) {
                ps.setString(1, _schema.getName());
                ps.setString(2, _type);
                try (ResultSet rs = ps.executeQuery()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Map<String, Object> p = new LinkedHashMap<String, Object>();
                        for (int i = 1; i <= md.getColumnCount(); i++) {
                            p.put(md.getColumnName(i), rs.getObject(i));
                        }
                        list.add(child(p, rs.getString("OBJECT_NAME"), _schema.getName()));
                    }
                }
            }
        } else {
            DatabaseMetaData md = c.getMetaData();
            boolean proc = "PROCEDURE".equals(_type);
            try (ResultSet rs = proc ? md.getProcedures(null, _schema.getName(), "%") : md.getTables(null, _schema.getName(), "%", null)) {
                while (rs.next()) {
                    if (proc || _type.equals(DBSchemaInstance.tableType(rs.getString("TABLE_TYPE")))) {
                        Map<String, Object> p = new LinkedHashMap<String, Object>();
                        p.put("CATALOG", rs.getString(1));
                        list.add(child(p, rs.getString(3), rs.getString(2)));
                    }
                }
            }
        }
        return list;
    }

    private DBChildInstance child(Map<String, Object> p, String name, String owner) {
        p.put("NAME", name);
        p.put("OWNER", owner);
        p.put("TYPE", _type);
        p.put("ConnectionType", oracle.dbtools.raptor.utils.Connections.getInstance().getConnectionType(_schema.getConnectionName()));
        return new DBChildInstance(p);
    }
}
