// Stand-in for the host IDE's oracle.dbtools.raptor.utils.UIUtils.
package oracle.dbtools.raptor.utils;

import javax.swing.JComponent;

public class UIUtils {
    public static void addIdeKeyBindings(JComponent component, int condition, String file) {
        oracle.dbtools.raptor.controls.UIUtils.addIdeKeyBindings(component, condition, file);
    }
}
