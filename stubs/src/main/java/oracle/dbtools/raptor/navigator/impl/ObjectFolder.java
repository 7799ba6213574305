// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.impl.ObjectFolder.
package oracle.dbtools.raptor.navigator.impl;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseContainer;
import oracle.javatools.icons.OracleIcons;

/** The folder of one object type under a connection. */
public class ObjectFolder implements ViewableElement {
    private final DBFolderInstance _folder;
    private final String _connectionName;

    public ObjectFolder(DBFolderInstance folder, String connectionName) {
        _folder = folder;
        _connectionName = connectionName;
    }

    public DBFolderInstance getFolderInstance() {
        return _folder;
    }

    public String getConnectionName() {
        return _connectionName;
    }

    public String getShortLabel() {
        return ((DatabaseContainer) _folder.getDescriptor()).getLabel();
    }

    public String getLongLabel() {
        return getShortLabel();
    }

    public Icon getIcon() {
        return OracleIcons.getIcon("folder.png");
    }

    public String toString() {
        return getShortLabel();
    }
}
