// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.DisplayCodeEditor.
package oracle.dbtools.raptor.controls.display;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;

/** A display of the first column of the rows as read-only code. */
public class DisplayCodeEditor extends DisplayAdapter {
    private final BasicEditorPane _code = new BasicEditorPane();
    private final JScrollPane _scroll = new JScrollPane(_code);

    public DisplayCodeEditor() {
        LineGutterPlugin gutter = new LineGutterPlugin();
        _code.installPlugin(gutter);
        _scroll.setRowHeaderView(gutter);
        _code.setEditable(false);
    }

    public JComponent getUI() {
        return _scroll;
    }

    public BasicEditorPane getCodeEditor() {
        return _code;
    }

    public void setRows(List<String> columns, List<Object[]> rows, String connName) {
        StringBuilder text = new StringBuilder();
        for (Object[] row : rows) {
            String line = row.length == 0 || row[0] == null ? "" : String.valueOf(row[0]);
            text.append(line).append(line.endsWith("\n") ? "" : "\n");
        }
        _code.setText(text.toString());
        _code.setCaretPosition(0);
    }
}
