// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory.
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

/** Gives the one navigator node of each database object URL, making it when first asked. */
public class DatabaseNavigatorElementFactory {
    static final List<String> PLSQL_TYPES = Arrays.asList("PACKAGE", "PACKAGE BODY", "PROCEDURE", "FUNCTION", "TRIGGER", "TYPE", "TYPE BODY");

    public static URL canonicalURL(URL url) {
        return DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", DBURLFormatHelper.getConnectionName(url), null,
                DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getBaseType(url)), DBURLFormatHelper.getName(url));
    }

    public static Node getObjectNode(URL url) {
        if (!DBURLFormatHelper.isDBURL(url) || DBURLFormatHelper.getName(url) == null) {
            return null;
        }
        URL canonical = canonicalURL(url);
        Node n = NodeFactory.find(canonical);
        if (n != null) {
            return n;
        }
        String conn = DBURLFormatHelper.getConnectionName(url);
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        if (Connections.getInstance().isOracle(conn)) {
            try {
                Connection c = Connections.getInstance().getConnection(conn, false);
                if (c != null) {
                    try (PreparedStatement ps = c.prepareStatement("SELECT * FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?")) {
                        ps.setString(1, DBURLFormatHelper.getSchema(url));
                        ps.setString(2, DBURLFormatHelper.getName(url));
                        ps.setString(3, DBURLFormatHelper.getBaseType(url));
                        try (ResultSet rs = ps.executeQuery()) {
                            ResultSetMetaData md = rs.getMetaData();
                            if (rs.next()) {
                                for (int i = 1; i <= md.getColumnCount(); i++) {
                                    p.put(md.getColumnName(i), rs.getObject(i));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                java.util.logging.Logger.getLogger(DatabaseNavigatorElementFactory.class.getName()).warning(e.getMessage());
            }
        }
        p.put("NAME", DBURLFormatHelper.getName(url));
        p.put("OWNER", DBURLFormatHelper.getSchema(url));
        p.put("TYPE", DBURLFormatHelper.getBaseType(url));
        p.put("ConnectionType", Connections.getInstance().getConnectionType(conn));
        return getObjectNode(canonical, p);
    }

    /** The node of an object whose dictionary row is known. */
    public static synchronized Node getObjectNode(URL canonical, Map<String, Object> properties) {
        Node n = NodeFactory.find(canonical);
        if (n == null) {
            String conn = DBURLFormatHelper.getConnectionName(canonical);
            if (Connections.getInstance().isOracle(conn) && PLSQL_TYPES.contains(properties.get("TYPE"))) {
                n = new PlSqlNode(canonical, conn, properties);
            } else {
                n = new DatabaseNode(canonical, conn, properties);
            }
        }
        return n;
    }
}
