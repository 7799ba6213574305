// Stand-in for the host IDE's oracle.dbtools.raptor.utils.DataBaseNodeUtil.
package oracle.dbtools.raptor.utils;

import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.impl.DatabaseNode;

/** The host's object edit dialogs are not part of this stand-in. */
public class DataBaseNodeUtil {
    public static void editNodeWizard(DatabaseNode node) {
        Logger.getLogger(DataBaseNodeUtil.class.getName()).info("no edit dialog for " + node);
    }
}
