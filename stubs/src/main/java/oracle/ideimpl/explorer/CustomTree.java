// Stand-in for the host IDE's oracle.ideimpl.explorer.CustomTree.
package oracle.ideimpl.explorer;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class CustomTree extends JTree {
    public CustomTree(TreeModel model) {
        super(model);
    }
}
