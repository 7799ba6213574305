// Stand-in for the host IDE's oracle.ide.db.util.DBObjectRenderer.
package oracle.ide.db.util;

import javax.swing.DefaultListCellRenderer;

public class DBObjectRenderer extends DefaultListCellRenderer {
}
