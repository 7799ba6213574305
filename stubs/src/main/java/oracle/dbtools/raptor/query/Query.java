// Stand-in for the host IDE's oracle.dbtools.raptor.query.Query.
package oracle.dbtools.raptor.query;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sleepycat.je.Transaction;

/** A statement of a display, for the database versions between its min and max version. */
public class Query {
    private String _sql;
    private String _minversion;
    private String _maxversion;

    public String getSql() {
        return _sql;
    }

    public void setSql(String sql) {
        _sql = sql;
    }

    public String getMinversion() {
        return _minversion;
    }

    public String getMaxversion() {
        return _maxversion;
    }

    /** Reads a "query" element: min and max version attributes and its "sql" text. */
    public static Query getQuery(Node node, Object parent, Transaction txn) {
        Element e = (Element) node;
        Query q = new Query();
        q._minversion = e.hasAttribute("minversion") ? e.getAttribute("minversion") : null;
        q._maxversion = e.hasAttribute("maxversion") ? e.getAttribute("maxversion") : null;
        NodeList sql = e.getElementsByTagName("sql");
        q._sql = (sql.getLength() > 0 ? sql.item(0).getTextContent() : e.getTextContent()).trim();
        return q;
    }

    /** Reads the "query" elements of a "queries" element. */
    public static List<Query> getQueries(Node node, Transaction txn) {
        List<Query> list = new ArrayList<Query>();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if ("query".equals(children.item(i).getNodeName())) {
                list.add(getQuery(children.item(i), null, txn));
            }
        }
        return list;
    }
}
