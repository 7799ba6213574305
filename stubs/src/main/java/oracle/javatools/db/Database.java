// Stand-in for the host IDE's oracle.javatools.db.Database.
package oracle.javatools.db;

import java.sql.Connection;

/** An open database connection of the IDE. */
public class Database {
    private final String _name;
    private final Connection _connection;

    public Database(String name, Connection connection) {
        _name = name;
        _connection = connection;
    }

    public String getName() {
        return _name;
    }

    public Connection getConnection() {
        return _connection;
    }

    public String quoteIdentifier(String name, boolean always) throws DBException {
        if (name == null) {
            throw new DBException("no identifier", null);
        }
        if (!always && name.matches("[A-Z][A-Z0-9_$#]*")) {
            return name;
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
