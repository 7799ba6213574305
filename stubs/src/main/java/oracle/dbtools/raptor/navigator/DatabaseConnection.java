// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.DatabaseConnection.
package oracle.dbtools.raptor.navigator;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Node;
import oracle.ide.net.URLFactory;
import oracle.javatools.icons.OracleIcons;

/** A connection in the navigator. */
public class DatabaseConnection extends Node {
    private final String _name;

    public DatabaseConnection(String name) {
        super(URLFactory.newURL("db.conn", "/" + name));
        _name = name;
    }

    public String getConnectionName() {
        return _name;
    }

    public boolean isConnectionOpen() {
        return Connections.getInstance().isConnectionOpen(_name);
    }

    public String getShortLabel() {
        return _name;
    }

    public Icon getIcon() {
        return OracleIcons.getIcon("connection.png");
    }
}
