// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.DBSchemaInstance.
package oracle.dbtools.raptor.navigator.model;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import oracle.dbtools.raptor.utils.Connections;

/** A schema of a connection and the object types it holds. */
public class DBSchemaInstance {
    static final List<String> TYPE_ORDER = Arrays.asList("TABLE", "VIEW", "INDEX", "PACKAGE", "PACKAGE BODY", "PROCEDURE",
            "FUNCTION", "TRIGGER", "TYPE", "SEQUENCE");

    private final String _connectionName;
    private final Connection _connection;
    private final String _name;

    public DBSchemaInstance(String connectionName, Connection connection, String name) {
        _connectionName = connectionName;
        _connection = connection;
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public String getConnectionName() {
        return _connectionName;
    }

    public Connection getConnection() {
        return _connection;
    }

    public boolean isOracle() {
        return Connections.getInstance().isOracle(_connectionName);
    }

    static String tableType(String jdbcType) {
        return "BASE TABLE".equals(jdbcType) ? "TABLE" : jdbcType;
    }

    public List listTypeFolders() {
        TreeSet<String> types = new TreeSet<String>((a, b) -> {
            int d = Integer.compare(TYPE_ORDER.indexOf(a) < 0 ? 99 : TYPE_ORDER.indexOf(a), TYPE_ORDER.indexOf(b) < 0 ? 99 : TYPE_ORDER.indexOf(b));
            return d != 0 ? d : a.compareTo(b);
        });
        try {
            if (isOracle()) {
                try (PreparedStatement ps = _connection.prepareStatement("SELECT DISTINCT OBJECT_TYPE FROM SYS.ALL_OBJECTS WHERE OWNER = ?")) {
                    ps.setString(1, _name);
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            types.add(rs.getString(1));
                        }
                    }
                }
            } else {
                DatabaseMetaData md = _connection.getMetaData();
                try (ResultSet rs = md.getTables(null, _name, "%", null)) {
                    while (rs.next()) {
                        String t = tableType(rs.getString("TABLE_TYPE"));
                        if ("TABLE".equals(t) || "VIEW".equals(t)) {
                            types.add(t);
                        }
                    }
                }
                try (ResultSet rs = md.getProcedures(null, _name, "%")) {
                    if (rs.next()) {
                        types.add("PROCEDURE");
                    }
                }
            }
        } catch (SQLException e) {
            java.util.logging.Logger.getLogger(getClass().getName()).warning(e.getMessage());
        }
        List<DBFolderInstance> folders = new ArrayList<DBFolderInstance>();
        for (String t : types) {
            folders.add(new DBFolderInstance(this, t));
        }
        return folders;
    }
}
