// Stand-in for the host IDE's oracle.dbtools.raptor.images.RaptorImagesArb.
package oracle.dbtools.raptor.images;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;

/** The host's images; each is a blank placeholder here. */
public class RaptorImagesArb {
    private static final RaptorImagesArb INSTANCE = new RaptorImagesArb();

    public static RaptorImagesArb getInstance() {
        return INSTANCE;
    }

    public static Icon getIcon(String key) {
        return OracleIcons.getIcon(key);
    }

    public static Icon getIcon(int key) {
        return OracleIcons.getIcon(String.valueOf(key));
    }
}
