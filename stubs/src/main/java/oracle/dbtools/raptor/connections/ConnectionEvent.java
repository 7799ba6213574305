// Stand-in for the host IDE's oracle.dbtools.raptor.connections.ConnectionEvent.
package oracle.dbtools.raptor.connections;

import java.util.EventObject;

public class ConnectionEvent extends EventObject {
    private final String _name;

    public ConnectionEvent(Object source, String connectionName) {
        super(source);
        _name = connectionName;
    }

    public String getConnectionName() {
        return _name;
    }
}
