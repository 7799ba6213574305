// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.DatabaseNavigatorManager.
package oracle.dbtools.raptor.navigator;

import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.JSONNodeHandler;
import oracle.dbtools.raptor.cloud.connection.JSONUtils;
import oracle.dbtools.raptor.cloud.navigator.CloudObject;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.base.CloudViewerDetail;
import oracle.dbtools.raptor.oviewer.base.ViewerEditorController;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.rt.json.JSONArray;
import oracle.dbtools.rt.json.JSONNode;
import oracle.dbtools.rt.json.JSONObject;
import oracle.dbtools.rt.json.JSONValue;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ideimpl.explorer.ExplorerNode;

/**
 * The database navigator: connections, then one folder per object type, then the objects. A
 * connection connects when it is expanded; its context menu disconnects it.
 */
public class DatabaseNavigatorManager extends NavigatorManager implements ConnectionListener {
    private static DatabaseNavigatorManager s_instance;

    private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode("Connections");
    private final DefaultTreeModel _model = new DefaultTreeModel(_root);

    private DatabaseNavigatorManager() {
        NavigatorWindow window = new NavigatorWindow("DatabaseNavigator.Connections", "Connections", _model);
        setNavigatorWindow(window);
        window.getTree().setRootVisible(false);
        window.getTree().setShowsRootHandles(true);
        window.getTree().addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                if (e.getPath().getLastPathComponent() instanceof ExplorerNode) {
                    load((ExplorerNode) e.getPath().getLastPathComponent());
                }
            }

            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        window.getContextMenu().addContextMenuListener(new ConnectionMenu());
        window.getContextMenu().addContextMenuListener(BasicObjectModifier.getInstance());
        Connections.getInstance().addConnectionListener(this);
        for (String name : Connections.getInstance().getConnNames()) {
            addConnectionNode(name);
        }
    }

    public static synchronized DatabaseNavigatorManager getInstance() {
        if (s_instance == null) {
            s_instance = new DatabaseNavigatorManager();
        }
        return s_instance;
    }

    private void addConnectionNode(String name) {
        ExplorerNode n = new ExplorerNode(new DatabaseConnection(name));
        n.add(new DefaultMutableTreeNode("..."));
        _model.insertNodeInto(n, _root, _root.getChildCount());
        getNavigatorWindow().getTree().expandPath(new javax.swing.tree.TreePath(_root));
    }

    private ExplorerNode connectionNode(String name) {
        for (int i = 0; i < _root.getChildCount(); i++) {
            ExplorerNode n = (ExplorerNode) _root.getChildAt(i);
            if (((DatabaseConnection) n.getUserObject()).getConnectionName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    /** Reads the objects of a connection's type folder again, after an object action changed them. */
    public void reload(String conn, String type) {
        ExplorerNode c = connectionNode(conn);
        for (int i = 0; c != null && i < c.getChildCount(); i++) {
            ExplorerNode f = (ExplorerNode) c.getChildAt(i);
            if (f.getUserObject() instanceof ObjectFolder && ((ObjectFolder) f.getUserObject()).getFolderInstance().getType().equals(type)) {
                f.removeAllChildren();
                f.add(new DefaultMutableTreeNode("..."));
                load(f);
            }
        }
    }

    /** Fills a connection or type folder row with its children when it is first expanded. */
    public void load(ExplorerNode node) {
        if (node.getChildCount() != 1 || node.getChildAt(0) instanceof ExplorerNode) {
            return;
        }
        node.removeAllChildren();
        Object o = node.getUserObject();
        try {
            if (o instanceof DatabaseConnection && "Cloud".equals(Connections.getInstance().getConnectionType(((DatabaseConnection) o).getConnectionName()))) {
                loadCloud(node, ((DatabaseConnection) o).getConnectionName());
            } else if (o instanceof DatabaseConnection) {
                String conn = ((DatabaseConnection) o).getConnectionName();
                ObjectFactory f = ObjectFactory.getFactory(conn, Connections.getInstance().getConnection(conn));
                for (Object folder : f.createSchemaInstance(f.getSchema()).listTypeFolders()) {
                    ExplorerNode fn = new ExplorerNode(new ObjectFolder((DBFolderInstance) folder, conn));
                    fn.add(new DefaultMutableTreeNode("..."));
                    node.add(fn);
                }
            } else if (o instanceof ObjectFolder) {
                ObjectFolder folder = (ObjectFolder) o;
                for (DBChildInstance child : folder.getFolderInstance().listChildren()) {
                    String parent = DBURLFormatHelper.getURL("sqldev.nav", folder.getConnectionName(), null,
                            (String) child.getProperty("OWNER"), folder.getFolderInstance().getType());
                    URL url = DBURLFormatHelper.getURL(parent, (String) child.getProperty("NAME"));
                    node.add(new ExplorerNode(DatabaseNavigatorElementFactory.getObjectNode(url, child.getProperties())));
                }
            }
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, String.valueOf(o), e);
        }
        _model.nodeStructureChanged(node);
    }

    /**
     * Lists a cloud connection's objects, by type, from the JSON document at its base URL:
     * {"items": [{"name", "type", "uri", "viewers": {label: {"style", "uri"}, ...}}, ...]}
     */
    private void loadCloud(ExplorerNode node, String conn) throws Exception {
        JSONObject doc = CConnections.getInstance().getConnection(conn, false).executeQuery(new URI(""), new JSONNodeHandler<JSONObject>() {
            protected JSONObject build(JSONNode n) {
                return (JSONObject) n;
            }
        });
        Map<String, ExplorerNode> folders = new TreeMap<String, ExplorerNode>();
        for (JSONValue v : ((JSONArray) JSONUtils.getValue(doc, "items")).values()) {
            JSONObject item = (JSONObject) v.value();
            LinkedHashMap<String, CloudViewerDetail> viewers = new LinkedHashMap<String, CloudViewerDetail>();
            for (Map.Entry<String, Object> e : ((JSONObject) JSONUtils.getValue(item, "viewers")).properties().entrySet()) {
                JSONObject d = (JSONObject) e.getValue();
                viewers.put(e.getKey(), new CloudViewerDetail((String) JSONUtils.getValue(d, "style"), (String) JSONUtils.getValue(d, "uri")));
            }
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("NAME", JSONUtils.getValue(item, "name"));
            p.put("TYPE", JSONUtils.getValue(item, "type"));
            URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", conn, null, null, (String) p.get("TYPE")), (String) p.get("NAME"));
            Object uri = JSONUtils.getValue(item, "uri");
            folders.computeIfAbsent((String) p.get("TYPE"), ExplorerNode::new)
                    .add(new ExplorerNode(new CloudObject(url, conn, p, uri == null ? null : new URI((String) uri), viewers)));
        }
        for (ExplorerNode folder : folders.values()) {
            node.add(folder);
        }
    }

    /**
     * Closes the connection, sends the closed connection command for each of its open viewers to
     * the database editors' controller, and folds its row.
     */
    public void disconnect(String name) {
        Connections.getInstance().disconnect(name);
        for (Object o : EditorManager.getEditorManager().getAllEditors()) {
            Editor e = (Editor) o;
            Object node = e.getContext().getNode();
            if (node instanceof IViewerNode && ((IViewerNode) node).getDBObject() != null
                    && name.equals(((IViewerNode) node).getDBObject().getConnectionName())) {
                ViewerEditorController.getInstance().handleEvent(IdeAction.get(IDBEditor.CONN_CLOSED_CMD_ID), e.getContext());
            }
        }
        ExplorerNode n = connectionNode(name);
        if (n != null) {
            getNavigatorWindow().getTree().collapsePath(new javax.swing.tree.TreePath(n.getPath()));
            n.removeAllChildren();
            n.add(new DefaultMutableTreeNode("..."));
            _model.nodeStructureChanged(n);
        }
    }

    public void connectionAdded(ConnectionEvent evt) {
        SwingUtilities.invokeLater(() -> addConnectionNode(evt.getConnectionName()));
    }

    public void connectionRemoved(ConnectionEvent evt) {
        SwingUtilities.invokeLater(() -> {
            ExplorerNode n = connectionNode(evt.getConnectionName());
            if (n != null) {
                _model.removeNodeFromParent(n);
            }
        });
    }

    public void connectionRenamed(ConnectionEvent evt) {
    }

    public void connectionModified(ConnectionEvent evt) {
    }

    public void connectionOpened(ConnectionEvent evt) {
    }

    public void connectionClosed(ConnectionEvent evt) {
    }

    /** Disconnect on an open connection. */
    private class ConnectionMenu implements ContextMenuListener {
        public void menuWillShow(ContextMenu menu) {
            Object[] sel = menu.getContext().getSelection();
            if (sel.length == 1 && sel[0] instanceof DatabaseConnection && ((DatabaseConnection) sel[0]).isConnectionOpen()) {
                final String name = ((DatabaseConnection) sel[0]).getConnectionName();
                JMenuItem item = new JMenuItem("Disconnect");
                item.addActionListener(e -> disconnect(name));
                menu.add(item);
            }
        }

        public void menuWillHide(ContextMenu menu) {
        }

        public boolean handleDefaultAction(Context context) {
            return false;
        }
    }
}
