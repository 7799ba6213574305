// Stand-in for the host IDE's oracle.ideimpl.explorer.ExplorerNode.
package oracle.ideimpl.explorer;

import javax.swing.tree.DefaultMutableTreeNode;

/** A row of the navigator tree; its user object is the element shown. */
public class ExplorerNode extends DefaultMutableTreeNode {
    public ExplorerNode(Object element) {
        super(element);
    }

    public String toString() {
        Object o = getUserObject();
        return o instanceof oracle.ide.model.Element ? ((oracle.ide.model.Element) o).getShortLabel() : String.valueOf(o);
    }
}
