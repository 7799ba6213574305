// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.DisplayModel.
package oracle.dbtools.raptor.controls.display;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sleepycat.je.Transaction;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.icons.OracleIcons;

/** A display definition: name, style, and its queries by database version. */
public class DisplayModel {
    private String _name;
    private String _style;
    private String _connName;
    private Connection _connection;
    private final List<Query> _queries = new ArrayList<Query>();
    private final Map<String, Object> _extValues = new HashMap<String, Object>();
    private final Map<String, Object> _extAttributes = new HashMap<String, Object>();

    /** Reads a "display" element: its attributes (name, style, ...) and its "query" elements. */
    public static DisplayModel getDisplayModel(Node node, DisplayModel parent, Transaction txn) {
        DisplayModel m = new DisplayModel();
        Element e = (Element) node;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            m._extValues.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        m._name = e.getAttribute("name");
        m._style = e.hasAttribute("style") ? e.getAttribute("style") : "table";
        NodeList queries = e.getElementsByTagName("query");
        for (int i = 0; i < queries.getLength(); i++) {
            m._queries.add(Query.getQuery(queries.item(i), m, txn));
        }
        return m;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getStyle() {
        return _style;
    }

    public void setStyle(String style) {
        _style = style;
    }

    public String getConnName() {
        return _connName;
    }

    public void setConnName(String connName) {
        _connName = connName;
    }

    public Connection getConnection() {
        return _connection;
    }

    public void setConnection(Connection connection) {
        _connection = connection;
    }

    public void addQuery(Query q) {
        _queries.add(q);
    }

    public Query getQuery(Connection c) {
        return getQuery(c, true, false);
    }

    /** The query for the connection's database version; any query when there is no connection. */
    public Query getQuery(Connection c, boolean checkVersion, boolean cachedOnly) {
        String version = c == null ? null : Connections.getInstance().getDBVersion(Connections.getInstance().getConnectionName(c));
        for (Query q : _queries) {
            if (version == null || !checkVersion || DBUtil.checkVersion(version, blank(q.getMaxversion()), blank(q.getMinversion()))) {
                return q;
            }
        }
        return null;
    }

    private static String blank(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    public Map getExtValues() {
        return _extValues;
    }

    public Map getExtAttributes() {
        return _extAttributes;
    }

    public Icon getIcon() {
        return OracleIcons.getIcon("table.png");
    }

    public boolean hasChildren() {
        return false;
    }

    public String getInsertClass() {
        return null;
    }

    public String getInsertScript() {
        return null;
    }

    public String getUpdateClass() {
        return null;
    }

    public String getUpdateScript() {
        return null;
    }

    public String getDeleteClass() {
        return null;
    }

    public String getDeleteScript() {
        return null;
    }
}
