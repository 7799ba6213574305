// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.BaseNavigatorController.
package oracle.dbtools.raptor.navigator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BaseNavigatorController {
    public static final Set<String> EDITABLE_TYPES = new HashSet<String>(Arrays.asList("TABLE", "VIEW", "INDEX", "SEQUENCE", "TRIGGER"));
}
