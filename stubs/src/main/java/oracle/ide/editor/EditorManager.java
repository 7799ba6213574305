// Stand-in for the host IDE's oracle.ide.editor.EditorManager.
package oracle.ide.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.MenuSpec;
import oracle.ide.view.StatusProvider;
import oracle.ide.view.View;

/**
 * The editor area: one document tab per node, holding one tab per editor that an addin offers
 * for it, ordered by falling weight, each with its toolbar above its GUI.
 */
public class EditorManager implements Controller {
    private static final int CLOSE_CMD_ID = 48;
    private static EditorManager s_instance;

    private final List<EditorAddin> _addins = new CopyOnWriteArrayList<EditorAddin>();
    private final Map<Node, Document> _documents = new LinkedHashMap<Node, Document>();
    private final JTabbedPane _area = new JTabbedPane();
    private final ContextMenu _contextMenu = new ContextMenu();
    private Editor _shown;

    public EditorManager() {
        _area.addChangeListener(e -> showSelected());
    }

    public static synchronized EditorManager getEditorManager() {
        if (s_instance == null) {
            s_instance = new EditorManager();
        }
        return s_instance;
    }

    public JComponent getGUI() {
        return _area;
    }

    public ContextMenu getContextMenu() {
        return _contextMenu;
    }

    public void registerDynamic(EditorAddin addin) {
        _addins.add(addin);
    }

    private List<EditorAddin> addinsFor(Element element) {
        List<EditorAddin> list = new ArrayList<EditorAddin>();
        for (EditorAddin a : _addins) {
            if (!Float.isNaN(a.getEditorWeight(element))) {
                list.add(a);
            }
        }
        list.sort((a, b) -> Float.compare(b.getEditorWeight(element), a.getEditorWeight(element)));
        return list;
    }

    public EditorAddin getBestEditorAddin(Element element) {
        List<EditorAddin> list = addinsFor(element);
        return list.isEmpty() ? null : list.get(0);
    }

    public Editor openEditor(OpenEditorOptions options) {
        Node node = options.getContext().getNode();
        Document doc = _documents.get(node);
        Editor found = null;
        if (options.getEditorClass() != null) {
            if (doc != null) {
                for (Editor e : doc.editors) {
                    if (options.getEditorClass().isInstance(e)) {
                        found = e;
                    }
                }
            }
            if (found == null) {
                found = create(options.getEditorClass(), null, options.getContext(), node);
            }
        } else if (doc == null || doc.editors.isEmpty()) {
            for (EditorAddin a : addinsFor(node)) {
                Editor e = create(a.getEditorClass(), a, options.getContext(), node);
                if (found == null) {
                    found = e;
                }
            }
        } else {
            found = doc.selected();
        }
        if (found != null) {
            activate(found);
        }
        return found;
    }

    private Editor create(Class<?> type, EditorAddin addin, Context base, Node node) {
        Editor editor;
        try {
            editor = (Editor) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, type.getName(), e);
            return null;
        }
        Context ctx = new Context();
        ctx.setNode(node);
        ctx.setSelection(base.getSelection());
        editor.setContext(ctx);
        editor.setEditorAddin(addin);
        node.ensureOpen();
        try {
            editor.open();
        } catch (OpenAbortedException e) {
            return null;
        }
        Document doc = _documents.get(node);
        if (doc == null) {
            doc = new Document(node);
            _documents.put(node, doc);
            _area.addTab(node.getShortLabel(), node.getIcon(), doc.tabs);
        }
        JPanel panel = new JPanel(new BorderLayout());
        Component top = editor.getFixedTopMargin();
        if (top != null) {
            panel.add(top, BorderLayout.NORTH);
        }
        Component gui = editor.getGUI();
        if (Boolean.FALSE.equals(editor.getEditorAttribute("scrollable")) || gui instanceof JScrollPane) {
            panel.add(gui, BorderLayout.CENTER);
        } else {
            JScrollPane sp = new JScrollPane(gui);
            if (editor.getScrollableLeftMargin() != null) {
                sp.setRowHeaderView(editor.getScrollableLeftMargin());
            }
            panel.add(sp, BorderLayout.CENTER);
        }
        MenuSpec spec = addin != null ? addin.getMenuSpecification() : null;
        doc.editors.add(editor);
        doc.tabs.addTab(spec != null ? spec.getLabel() : editor.getTabName(), panel);
        node.attach(editor);
        return editor;
    }

    private Document documentOf(Editor editor) {
        for (Document d : _documents.values()) {
            if (d.editors.contains(editor)) {
                return d;
            }
        }
        return null;
    }

    private void activate(Editor editor) {
        Document doc = documentOf(editor);
        if (doc == null) {
            return;
        }
        doc.tabs.setSelectedIndex(doc.editors.indexOf(editor));
        _area.setSelectedComponent(doc.tabs);
        showSelected();
        NavigationManager.getNavigationManager().editorActivated(editor);
    }

    public void activateEditor(EditorInfo info) {
        activate(info._getEditor());
    }

    /** Tells the editor leaving the screen and the one coming onto it, and sets the status bar cells. */
    private void showSelected() {
        Editor now = null;
        Component c = _area.getSelectedComponent();
        for (Document d : _documents.values()) {
            if (d.tabs == c) {
                now = d.selected();
            }
        }
        if (now != _shown) {
            Editor old = _shown;
            _shown = now;
            if (old != null) {
                old.editorHidden();
            }
            if (now != null) {
                now.editorShown();
            }
            Ide.setActiveView(now);
            NavigationManager.getNavigationManager().editorActivated(now);
        }
        // asked each time, as an editor fills its cells from the object it shows now
        Ide.getStatusBar().setCells(now instanceof StatusProvider ? ((StatusProvider) now).getCustomCells() : null);
    }

    public List getAllEditors() {
        List<Editor> all = new ArrayList<Editor>();
        for (Document d : _documents.values()) {
            all.addAll(d.editors);
        }
        return all;
    }

    public List getEditorsInfo() {
        List<EditorInfo> infos = new ArrayList<EditorInfo>();
        for (Object e : getAllEditors()) {
            infos.add(new EditorInfo((Editor) e));
        }
        return infos;
    }

    public void closeEditors(List editors) {
        for (Object o : new ArrayList<Object>(editors)) {
            Editor e = (Editor) o;
            Document doc = documentOf(e);
            if (doc == null) {
                continue;
            }
            int i = doc.editors.indexOf(e);
            doc.editors.remove(i);
            doc.tabs.removeTabAt(i);
            doc.node.detach(e);
            if (e == _shown) {
                e.editorHidden();
                _shown = null;
            }
            e.close();
            if (doc.editors.isEmpty()) {
                _documents.remove(doc.node);
                doc.node.detach(doc);
                _area.remove(doc.tabs);
            }
        }
        showSelected();
    }

    public boolean handleEvent(IdeAction action, Context context) {
        Document doc = context.getView() instanceof Editor ? documentOf((Editor) context.getView()) : null;
        if (action.getCommandId() == CLOSE_CMD_ID && doc != null) {
            List<Editor> one = new ArrayList<Editor>();
            one.add((Editor) context.getView());
            closeEditors(one);
            if (!_documents.containsKey(doc.node)) { // its last editor is gone
                try {
                    doc.node.close();
                } catch (java.io.IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, doc.node.getShortLabel(), ex);
                }
            }
            return true;
        }
        return false;
    }

    public boolean update(IdeAction action, Context context) {
        return false;
    }

    /** The editors of one node; its tab title follows the node's label. */
    private class Document implements Observer {
        final Node node;
        final List<Editor> editors = new ArrayList<Editor>();
        final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);

        Document(Node node) {
            this.node = node;
            tabs.addChangeListener(e -> showSelected());
            node.attach(this);
        }

        Editor selected() {
            int i = tabs.getSelectedIndex();
            return i >= 0 && i < editors.size() ? editors.get(i) : null;
        }

        public void update(Object subject, UpdateMessage message) {
            if (message.getMessageID() == UpdateMessage.OBJECT_RENAMED) { // sent from any thread
                SwingUtilities.invokeLater(() -> {
                    int i = _area.indexOfComponent(tabs);
                    if (i >= 0) {
                        _area.setTitleAt(i, node.getShortLabel());
                    }
                });
            }
        }
    }
}
