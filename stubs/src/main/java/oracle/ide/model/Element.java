// Stand-in for the host IDE's oracle.ide.model.Element.
package oracle.ide.model;

import javax.swing.Icon;

public interface Element {
    String getShortLabel();

    String getLongLabel();

    Icon getIcon();
}
