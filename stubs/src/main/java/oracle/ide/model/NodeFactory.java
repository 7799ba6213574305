// Stand-in for the host IDE's oracle.ide.model.NodeFactory.
package oracle.ide.model;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeFactory {
    static final Map<String, Node> s_nodes = new ConcurrentHashMap<String, Node>();

    public static Node find(URL url) {
        return url == null ? null : s_nodes.get(url.toExternalForm());
    }
}
