// Stand-in for the host IDE's oracle.dbtools.raptor.cloud.connection.CConnections.
package oracle.dbtools.raptor.cloud.connection;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;

/** The cloud connections of the IDE: connections of type "Cloud" with a base URL. */
public class CConnections {
    private static final CConnections s_instance = new CConnections();

    public static CConnections getInstance() {
        return s_instance;
    }

    public CConnection getConnection(String name, boolean connect) throws CConnectionException {
        Properties p = Connections.getInstance().getConnectionInfo(name);
        if (p == null || !"Cloud".equals(p.getProperty("type"))) {
            return null;
        }
        try {
            return new CConnection(name, new URL(p.getProperty("url")));
        } catch (MalformedURLException e) {
            throw new CConnectionException(name + ": " + e.getMessage(), e);
        }
    }
}
