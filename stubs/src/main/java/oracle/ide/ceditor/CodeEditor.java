// Stand-in for the host IDE's oracle.ide.ceditor.CodeEditor.
package oracle.ide.ceditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.KeyStroke;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * The code editor: the node's text in a code pane with line numbers, the plug-ins of the
 * registered factories, the editor context menu and the keys of the accelerator files.
 */
public class CodeEditor extends Editor implements FindableEditor {
    private static final List<EditorPluginsFactory> s_factories = new CopyOnWriteArrayList<EditorPluginsFactory>();

    private final BasicEditorPane _pane = new BasicEditorPane();
    private final LineGutterPlugin _gutter = new LineGutterPlugin();

    public static void registerFactory(EditorPluginsFactory factory) {
        s_factories.add(factory);
    }

    public void open() {
        Node node = getContext().getNode();
        _pane.setText(node instanceof TextNode ? ((TextNode) node).getText() : "");
        _pane.setCaretPosition(0);
        _pane.installPlugin(_gutter);
        for (EditorPluginsFactory f : s_factories) {
            for (Object plugin : f.createPlugins(getContext())) {
                _pane.installPlugin((EditorPlugin) plugin);
            }
        }
        _pane.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        for (Map.Entry<String, KeyStroke> e : Ide.getKeyStrokeContextRegistry().getAccelerators().entrySet()) {
            final String command = e.getKey();
            _pane.getInputMap().put(e.getValue(), command);
            _pane.getActionMap().put(command, new javax.swing.AbstractAction(command) {
                public void actionPerformed(java.awt.event.ActionEvent ev) {
                    IdeAction.get(Ide.findOrCreateCmdID(command)).performAction(getContext(ev));
                }
            });
        }
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            EditorManager.getEditorManager().getContextMenu().show(getContext(e));
        }
    }

    public void gotoOffset(int offset, int column) {
        _pane.setCaretPosition(Math.max(0, Math.min(offset, _pane.getDocument().getLength())));
        _pane.requestFocusInWindow();
    }

    public Component getGUI() {
        return _pane;
    }

    public Component getScrollableLeftMargin() {
        return _gutter;
    }

    public Component getDefaultFocusComponent() {
        return _pane;
    }

    public BasicEditorPane getFocusedEditorPane() {
        return _pane;
    }

    public String getTabName() {
        return "Code";
    }
}
