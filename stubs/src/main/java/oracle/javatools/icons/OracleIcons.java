// Stand-in for the host IDE's oracle.javatools.icons.OracleIcons.
package oracle.javatools.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** Icons by name; this stand-in gives a blank placeholder for each. */
public class OracleIcons {
    private static final Icon BLANK = new Icon() {
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    };

    public static Icon getIcon(String name) {
        return BLANK;
    }
}
