// Stand-in for the host IDE's oracle.dbtools.raptor.editors.IDBEditor.
package oracle.dbtools.raptor.editors;

import java.sql.Connection;

import oracle.ide.Ide;
import oracle.javatools.db.Database;

/** An editor of a database object. */
public interface IDBEditor {
    int CONN_CLOSED_CMD_ID = Ide.findOrCreateCmdID("IDBEditor.CONN_CLOSED");

    Database getDatabase();

    Connection getConnection();

    String getConnectionName();
}
