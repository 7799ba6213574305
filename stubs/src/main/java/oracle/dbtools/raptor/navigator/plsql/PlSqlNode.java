// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.plsql.PlSqlNode.
package oracle.dbtools.raptor.navigator.plsql;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import oracle.dbtools.raptor.controls.ViewerOpener;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.utils.Connections;

/** A PL/SQL object; its text is its SYS.ALL_SOURCE lines, read when it opens. */
public class PlSqlNode extends DatabaseNode {
    private static ViewerOpener s_opener;

    public BackgroundParser parser;

    public PlSqlNode(URL url, String connectionName, Map<String, Object> properties) {
        super(url, connectionName, properties);
    }

    public static void registerViewerOpener(ViewerOpener opener) {
        s_opener = opener;
    }

    public DBChildInstance getNodeInstance() {
        return new DBChildInstance(getProperties());
    }

    protected void openImpl() throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        try {
            Connection c = Connections.getInstance().getConnection(getConnectionName(), false);
            if (c != null) {
                try (PreparedStatement ps = c.prepareStatement("SELECT TEXT FROM SYS.ALL_SOURCE WHERE OWNER = ? AND NAME = ? AND TYPE = ? ORDER BY LINE")) {
                    ps.setObject(1, getProperty("OWNER"));
                    ps.setObject(2, getProperty("NAME"));
                    ps.setObject(3, getProperty("TYPE"));
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            String line = rs.getString(1);
                            text.append(line == null ? "" : line);
                            if (line == null || !line.endsWith("\n")) {
                                text.append('\n');
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        setText(text.toString());
        parser = new BackgroundParser(getText());
    }
}
