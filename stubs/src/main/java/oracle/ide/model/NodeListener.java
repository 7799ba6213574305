// Stand-in for the host IDE's oracle.ide.model.NodeListener.
package oracle.ide.model;

public class NodeListener {
    public void nodeWillOpen(NodeEvent e) {
    }

    public void nodeWillClose(NodeEvent e) {
    }
}
