// Stand-in for the host IDE's oracle.dbtools.raptor.connections.ConnectionListener.
package oracle.dbtools.raptor.connections;

public interface ConnectionListener {
    void connectionAdded(ConnectionEvent evt);

    void connectionRemoved(ConnectionEvent evt);

    void connectionRenamed(ConnectionEvent evt);

    void connectionModified(ConnectionEvent evt);

    void connectionOpened(ConnectionEvent evt);

    void connectionClosed(ConnectionEvent evt);
}
