// Stand-in for the host IDE's oracle.dbtools.raptor.templates.CodeTemplateUtil.
package oracle.dbtools.raptor.templates;

import java.awt.GraphicsEnvironment;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import oracle.javatools.editor.BasicEditorPane;

/** Code templates: the setting holds one "name=text" a line; the chosen one goes in at the caret. */
public class CodeTemplateUtil {
    public static void insertTemplate(String templates, BasicEditorPane pane) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String line : templates == null ? new String[0] : templates.split("\n")) {
            if (line.indexOf('=') > 0) {
                map.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1));
            }
        }
        if (map.isEmpty()) {
            return;
        }
        Object[] names = map.keySet().toArray();
        Object name = GraphicsEnvironment.isHeadless() ? names[0]
                : JOptionPane.showInputDialog(pane, null, "Code Templates", JOptionPane.PLAIN_MESSAGE, null, names, names[0]);
        if (name != null) {
            pane.insert(map.get(name), pane.getCaretPosition());
        }
    }
}
