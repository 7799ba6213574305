// Stand-in for the host IDE's oracle.dbtools.raptor.utils.DBObject.
package oracle.dbtools.raptor.utils;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.util.Service;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

/**
 * A database object as the plug-in sees it: connection, schema, name, type, navigator element,
 * and the dictionary whose values the display queries bind by name.
 */
public class DBObject {
    private static final Map<String, SchemaObject> s_models = new ConcurrentHashMap<String, SchemaObject>();

    private Element _element;
    private String _connectionName;
    private String _schema;
    private String _name;
    private String _type;
    private String _catalog;
    private URL _url;
    private final Map<String, Object> _dictionary = new LinkedHashMap<String, Object>();

    public DBObject(Element element) {
        if (element instanceof IViewerNode) {
            DBObject o = ((IViewerNode) element).getDBObject();
            if (o != null) {
                copy(o);
            }
        } else if (element instanceof DatabaseNode) {
            DatabaseNode n = (DatabaseNode) element;
            init(n, n.getConnectionName(), (String) n.getProperty("OWNER"), (String) n.getProperty("NAME"), (String) n.getProperty("TYPE"), n.getURL());
            _catalog = (String) n.getProperty("CATALOG");
            _dictionary.putAll(n.getProperties());
        } else if (element instanceof ObjectFolder) {
            ObjectFolder f = (ObjectFolder) element;
            init(f, f.getConnectionName(), null, null, f.getFolderInstance().getType(), null);
        } else if (element instanceof DatabaseConnection) {
            DatabaseConnection c = (DatabaseConnection) element;
            String schema = null;
            try {
                Connection jdbc = Connections.getInstance().getConnection(c.getConnectionName(), false);
                schema = jdbc == null ? null : jdbc.getSchema();
            } catch (Exception e) {
                // not connected
            }
            init(c, c.getConnectionName(), schema, null, "CONNECTION", c.getURL());
        } else if (element instanceof Node && DBURLFormatHelper.isDBURL(((Node) element).getURL())) {
            fromURL(((Node) element).getURL());
            _element = element;
        }
        fillDictionary();
    }

    public DBObject(URL url) {
        fromURL(url);
        _element = DatabaseNavigatorElementFactory.getObjectNode(url);
        if (_element instanceof DatabaseNode) {
            _dictionary.putAll(((DatabaseNode) _element).getProperties());
        }
        fillDictionary();
    }

    private void fromURL(URL url) {
        init(null, DBURLFormatHelper.getConnectionName(url), DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getName(url),
                DBURLFormatHelper.getBaseType(url), url);
    }

    private void init(Element e, String conn, String schema, String name, String type, URL url) {
        _element = e;
        _connectionName = conn;
        _schema = schema;
        _name = name;
        _type = type;
        _url = url;
    }

    private void copy(DBObject o) {
        init(o._element, o._connectionName, o._schema, o._name, o._type, o._url);
        _catalog = o._catalog;
        _dictionary.putAll(o._dictionary);
    }

    private void fillDictionary() {
        _dictionary.put("OBJECT_OWNER", _schema);
        _dictionary.put("OBJECT_NAME", _name);
        _dictionary.put("OBJECT_TYPE", _type);
    }

    public static String getKey(String connType, String objType) {
        return (connType == null ? "Oracle" : connType) + "#" + objType;
    }

    public String getKey() {
        return getKey(getConnectionType(), _type);
    }

    /** The object of that name as the connection's user sees it: its own first, then any schema's. */
    public static DBObject getDBObjectForName(String name, String connName) {
        String owner = null;
        String objName = name.trim();
        int at = objName.indexOf('@');
        if (at > 0) {
            objName = objName.substring(0, at);
        }
        int dot = objName.indexOf('.');
        if (dot > 0) {
            owner = Service.handleMixedCase(objName.substring(0, dot));
            objName = objName.substring(dot + 1);
        }
        objName = Service.handleMixedCase(objName);
        try {
            Connection c = Connections.getInstance().getConnection(connName, false);
            if (c == null) {
                return null;
            }
            String user = c.getSchema();
            try (PreparedStatement ps = c.prepareStatement("SELECT OWNER, OBJECT_TYPE FROM SYS.ALL_OBJECTS WHERE OBJECT_NAME = ?"
                    + " AND (OWNER = ? OR ? IS NULL) AND OBJECT_TYPE NOT IN ('INDEX', 'PACKAGE BODY', 'TYPE BODY')"
                    + " ORDER BY CASE WHEN OWNER = ? THEN 0 ELSE 1 END, OWNER")) {
                ps.setString(1, objName);
                ps.setString(2, owner);
                ps.setString(3, owner);
                ps.setString(4, user);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        return new DBObject(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, rs.getString(1),
                                rs.getString(2)), objName));
                    }
                }
            }
        } catch (DBException | SQLException e) {
            java.util.logging.Logger.getLogger(DBObject.class.getName()).warning(e.getMessage());
        }
        return null;
    }

    public boolean isValid() {
        return _connectionName != null && _type != null;
    }

    public boolean isOracle() {
        return Connections.getInstance().isOracle(_connectionName);
    }

    public String getConnectionName() {
        return _connectionName;
    }

    public String getConnectionType() {
        return Connections.getInstance().getConnectionType(_connectionName);
    }

    public Connection getConnection() {
        try {
            return Connections.getInstance().getConnection(_connectionName, false);
        } catch (DBException e) {
            return null;
        }
    }

    public Database getDatabase() {
        if (!Connections.getInstance().isConnectionOpen(_connectionName)) {
            return null;
        }
        try {
            return Connections.getInstance().getDatabase(_connectionName);
        } catch (DBException e) {
            return null;
        }
    }

    public String getDBVersion() {
        return Connections.getInstance().getDBVersion(_connectionName);
    }

    public String getSchemaName() {
        return _schema;
    }

    public String getObjectName() {
        return _name;
    }

    public String getObjectType() {
        return _type;
    }

    public String getCatalog() {
        return _catalog;
    }

    public URL getURL() {
        return _url;
    }

    public Element getElement() {
        return _element;
    }

    public Node getNode() {
        return _element instanceof Node ? (Node) _element : null;
    }

    public Map<String, Object> getDictionary() {
        return _dictionary;
    }

    /** The dictionary values of the binds (":NAME") that the statement names. */
    public Map<String, Object> getObjectBinds(String sql) {
        Map<String, Object> binds = new LinkedHashMap<String, Object>();
        if (sql != null) {
            Matcher m = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)").matcher(sql);
            while (m.find()) {
                binds.put(m.group(1), _dictionary.get(m.group(1).toUpperCase()));
            }
        }
        return binds;
    }

    public SchemaObject getSchemaObject() {
        if (_url == null || _name == null) {
            return null;
        }
        return s_models.computeIfAbsent(DatabaseNavigatorElementFactory.canonicalURL(_url).toExternalForm(), k -> new SchemaObject(_name));
    }

    public boolean checkQualifiedNameEquals(DBObject o) {
        return o != null && Objects.equals(_connectionName, o._connectionName) && Objects.equals(_schema, o._schema)
                && Objects.equals(_name, o._name) && Objects.equals(_type, o._type);
    }
}
