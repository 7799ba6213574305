// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.ObjectFactory.
package oracle.dbtools.raptor.navigator;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;

/** The navigator model of one connection: its schema, type folders and objects. */
public class ObjectFactory {
    private final String _connectionName;
    private final Connection _connection;

    private ObjectFactory(String connectionName, Connection connection) {
        _connectionName = connectionName;
        _connection = connection;
    }

    public static ObjectFactory getFactory(String connectionName, Connection connection) {
        return connection == null ? null : new ObjectFactory(connectionName, connection);
    }

    public String getSchema() {
        try {
            return _connection.getSchema();
        } catch (SQLException e) {
            return null;
        }
    }

    public DBSchemaInstance createSchemaInstance(String schema) {
        return new DBSchemaInstance(_connectionName, _connection, schema);
    }
}
