// Stand-in for the host IDE's oracle.javatools.editor.gutter.LineGutterPlugin.
package oracle.javatools.editor.gutter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.plugins.EditorPlugin;

/** The line numbers beside a code pane. */
public class LineGutterPlugin extends JComponent implements EditorPlugin, Gutter {
    private BasicEditorPane _pane;
    private final List<GutterClickListener> _listeners = new CopyOnWriteArrayList<GutterClickListener>();

    public LineGutterPlugin() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int line = _pane == null ? 0 : e.getY() / Math.max(1, _pane.getFontMetrics(_pane.getFont()).getHeight()) + 1;
                for (GutterClickListener l : _listeners) {
                    l.lineClicked(LineGutterPlugin.this, line, e);
                }
            }
        });
    }

    public void install(BasicEditorPane pane) {
        _pane = pane;
        pane.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                revalidate();
                repaint();
            }

            public void removeUpdate(DocumentEvent e) {
                revalidate();
                repaint();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    public void addGutterClickListener(GutterClickListener l) {
        _listeners.add(l);
    }

    public Dimension getPreferredSize() {
        if (_pane == null) {
            return new Dimension(30, 10);
        }
        int h = _pane.getFontMetrics(_pane.getFont()).getHeight();
        return new Dimension(40, Math.max(_pane.getPreferredSize().height, _pane.getLineCount() * h));
    }

    protected void paintComponent(Graphics g) {
        if (_pane == null || !EditorProperties.getProperties().getBooleanProperty("show-line-numbers")) {
            return;
        }
        g.setFont(_pane.getFont());
        int h = g.getFontMetrics().getHeight();
        int top = _pane.getInsets().top;
        for (int i = 0; i < _pane.getLineCount(); i++) {
            g.drawString(String.valueOf(i + 1), 4, top + (i + 1) * h - g.getFontMetrics().getDescent());
        }
    }
}
