// Stand-in for the host IDE's oracle.dbtools.db.DBUtil.
package oracle.dbtools.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Version;

/** Statements on named connections; a named bind (":NAME") is bound as a parameter. */
public class DBUtil {
    private boolean _raiseError = true;

    public DBUtil() {
    }

    public static DBUtil getInstance() {
        return new DBUtil();
    }

    public static DBUtil getInstance(Connection connection) {
        return new DBUtil();
    }

    public void setRaiseError(boolean raise) {
        _raiseError = raise;
    }

    /** The statement with each named bind replaced by "?", and the bind values in order. */
    public static PreparedStatement prepare(Connection c, String sql, Map<?, ?> binds) throws SQLException {
        StringBuilder out = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                quoted = !quoted;
            }
            if (!quoted && ch == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
                int j = i + 1;
                while (j < sql.length() && Character.isJavaIdentifierPart(sql.charAt(j))) {
                    j++;
                }
                String name = sql.substring(i + 1, j);
                Object v = binds == null ? null : binds.containsKey(name) ? binds.get(name) : binds.get(name.toUpperCase());
                values.add(v);
                out.append('?');
                i = j - 1;
            } else {
                out.append(ch);
            }
        }
        PreparedStatement ps = c.prepareStatement(out.toString());
        for (int i = 0; i < values.size(); i++) {
            ps.setObject(i + 1, values.get(i));
        }
        return ps;
    }

    public ResultSet executeQuery(String connName, String sql, Map binds) {
        try {
            return prepare(Connections.getInstance().getConnection(connName), sql, binds).executeQuery();
        } catch (DBException | SQLException e) {
            Logger.getLogger(DBUtil.class.getName()).warning(e.getMessage() + ": " + sql);
            if (_raiseError) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    }

    /** The first column of the first row, or null. */
    public String executeOracleReturnOneCol(String connName, String sql, Map binds) {
        try (PreparedStatement ps = prepare(Connections.getInstance().getConnection(connName), sql, binds); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        } catch (DBException | SQLException e) {
            Logger.getLogger(DBUtil.class.getName()).info(e.getMessage());
            return null;
        }
    }

    /** The identifier as the database keeps it: in quotes unless it is a plain upper case name. */
    public String addQuotes(Connection c, String name) {
        return name == null || name.matches("[A-Z][A-Z0-9_$#]*") ? name : enquote(name);
    }

    public String addDbQuotes(String name) {
        return addQuotes(null, name);
    }

    public static String enquote(String name) {
        return name.startsWith("\"") ? name : "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** Whether the version of the connection's database lies between min and max (either may be absent). */
    public static boolean checkVersion(String connName, String max, Version min) {
        String version = Connections.getInstance().getDBVersion(connName);
        return version != null && (min == null || new Version(version).compareTo(min) >= 0)
                && (max == null || new Version(version).compareTo(new Version(max)) <= 0);
    }

    public static boolean checkVersion(String version, String max, String min) {
        return version != null && (min == null || new Version(version).compareTo(new Version(min)) >= 0)
                && (max == null || new Version(version).compareTo(new Version(max)) <= 0);
    }

    public static ConnectionResolver getConnectionResolver() {
        return new ConnectionResolver();
    }

    public static class ConnectionResolver {
        public Connection getConnection(String name) throws DBException {
            return Connections.getInstance().getConnection(name);
        }
    }
}
