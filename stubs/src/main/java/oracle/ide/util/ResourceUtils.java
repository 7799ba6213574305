// Stand-in for the host IDE's oracle.ide.util.ResourceUtils.
package oracle.ide.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class ResourceUtils {
    public static void resLabel(JLabel label, JComponent component, String text) {
        label.setText(text);
        label.setLabelFor(component);
    }
}
