// Stand-in for the host IDE's oracle.dbtools.raptor.controls.DBConnectionComboBox.
package oracle.dbtools.raptor.controls;

import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/** A choice of the IDE's connections; connections added later join it. */
public class DBConnectionComboBox {
    private final JComboBox<String> _combo = new JComboBox<String>();

    public DBConnectionComboBox() {
        for (String name : Connections.getInstance().getConnNames()) {
            addConnection(name);
        }
        Connections.getInstance().addConnectionListener(new ConnectionListener() {
            public void connectionAdded(ConnectionEvent evt) {
                SwingUtilities.invokeLater(() -> addConnection(evt.getConnectionName()));
            }

            public void connectionRemoved(ConnectionEvent evt) {
            }

            public void connectionRenamed(ConnectionEvent evt) {
            }

            public void connectionModified(ConnectionEvent evt) {
            }

            public void connectionOpened(ConnectionEvent evt) {
            }

            public void connectionClosed(ConnectionEvent evt) {
            }
        });
    }

    public void addConnection(String connName) {
        _combo.addItem(connName);
    }

    public void removeConnection(String connName) {
        _combo.removeItem(connName);
    }

    public List<String> getConnNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < _combo.getItemCount(); i++) {
            names.add(_combo.getItemAt(i));
        }
        return names;
    }

    public String getCurrentConnectionName() {
        return (String) _combo.getSelectedItem();
    }

    /** The open connection of the chosen name, or null. */
    public Connection getCurrentConnection() {
        try {
            return Connections.getInstance().getConnection(getCurrentConnectionName(), false);
        } catch (DBException e) {
            return null;
        }
    }

    public JComboBox<String> getJComboBox() {
        return _combo;
    }

    public void addActionListener(ActionListener l) {
        _combo.addActionListener(l);
    }

    public AccessibleContext getAccessibleContext() {
        return _combo.getAccessibleContext();
    }
}
