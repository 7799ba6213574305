// Stand-in for the host IDE's oracle.ide.view.StatusProvider.
package oracle.ide.view;

import javax.swing.JComponent;

public interface StatusProvider {
    JComponent[] getCustomCells();
}
