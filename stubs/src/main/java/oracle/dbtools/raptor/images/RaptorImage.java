// Stand-in for the host IDE's oracle.dbtools.raptor.images.RaptorImage.
package oracle.dbtools.raptor.images;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;

public class RaptorImage {
    public static Icon getIcon(String name) {
        return OracleIcons.getIcon(name);
    }
}
