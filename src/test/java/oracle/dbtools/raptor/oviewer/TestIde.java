package oracle.dbtools.raptor.oviewer;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.oviewer.base.ViewerAddin;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.AddinManager;
import oracle.ide.Launcher;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ideimpl.explorer.CustomTree;
import oracle.ideimpl.explorer.ExplorerNode;

/** The stand-in IDE started once for all tests, with H2 databases made by the tests. */
public final class TestIde {
    private static boolean s_started;
    private static int s_dbs;

    private TestIde() {
    }

    public static synchronized void start() throws Exception {
        if (s_started) {
            return;
        }
        File dir = Files.createTempDirectory("oviewer").toFile();
        System.setProperty("ide.system.dir", dir.getPath());
        SwingUtilities.invokeAndWait(() -> Launcher.start(new Properties()));
        s_started = true;
        // wait for the definitions that load once the main window opens
        ViewerAddin addin = (ViewerAddin) AddinManager.getAddinManager().getAddin(ViewerAddin.class);
        addin.getModels(new DBObject((oracle.ide.model.Element) null));
    }

    /** A new in-memory database of the given connection type, made by the statements, and connected. */
    public static String database(String type, String... sql) throws Exception {
        start();
        String name = "db" + (++s_dbs);
        String url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1" + ("Oracle".equals(type) ? ";MODE=Oracle" : "");
        try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
            for (String q : sql) {
                s.execute(q);
            }
        }
        Properties p = new Properties();
        p.setProperty("url", url);
        p.setProperty("user", "sa");
        p.setProperty("type", type);
        Connections.getInstance().addConnection(name, p);
        Connections.getInstance().getDatabase(name);
        flush();
        return name;
    }

    /** Waits until the background tasks and the Swing events so far are done. */
    public static void flush() throws Exception {
        for (int i = 0; i < 3; i++) {
            RaptorTask<Object> marker = new RaptorTask<Object>("flush", true, IRaptorTaskRunMode.TASKVIEWER) {
                protected Object doWork() {
                    return null;
                }
            };
            RaptorTaskManager.getInstance().addTask(marker);
            marker.getResult();
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** Selects the object's row in the navigator, expanding its connection and type folder. */
    public static void select(String conn, String folder, String object) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CustomTree tree = DatabaseNavigatorManager.getInstance().getNavigatorWindow().getTree();
            TreePath path = new TreePath(tree.getModel().getRoot());
            for (String label : new String[] { conn, folder, object }) {
                tree.expandPath(path);
                TreeNode parent = (TreeNode) path.getLastPathComponent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i).toString().equals(label)) {
                        path = path.pathByAddingChild(parent.getChildAt(i));
                    }
                }
            }
            tree.setSelectionPath(path);
        });
        flush();
    }

    public static List<Editor> editors() {
        List<Editor> list = new ArrayList<Editor>();
        for (Object e : EditorManager.getEditorManager().getAllEditors()) {
            list.add((Editor) e);
        }
        return list;
    }

    /** The first open editor of the class. */
    public static <T> T editor(Class<T> type) {
        for (Editor e : editors()) {
            if (type.isInstance(e)) {
                return type.cast(e);
            }
        }
        return null;
    }

    /** Runs the View menu command of that name and gives the GUI of the dock window it shows. */
    public static java.awt.Container viewWindow(String command) throws Exception {
        SwingUtilities.invokeAndWait(() -> oracle.ide.controller.IdeAction.get(oracle.ide.Ide.findOrCreateCmdID(command))
                .performAction(new oracle.ide.Context()));
        flush();
        return (java.awt.Container) oracle.ide.docking.DockStation.getDockStation().getGUI().getSelectedComponent();
    }

    /** The components of that type inside the container, in order. */
    public static <T> List<T> find(java.awt.Container c, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                list.add(type.cast(child));
            }
            if (child instanceof java.awt.Container) {
                list.addAll(find((java.awt.Container) child, type));
            }
        }
        return list;
    }

    /** Waits until the condition holds, for a few seconds at the most. */
    public static void await(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            flush();
        }
    }

    /** Shows the navigator's context menu for its selection and clicks the item with that text. */
    public static void clickNavigatorMenu(String item) throws Exception {
        oracle.ide.navigator.NavigatorWindow nav = DatabaseNavigatorManager.getInstance().getNavigatorWindow();
        SwingUtilities.invokeAndWait(() -> {
            nav.getContextMenu().show(nav.getContext());
            for (java.awt.Component c : nav.getContextMenu().getPopup().getComponents()) {
                if (item.equals(((javax.swing.JMenuItem) c).getText())) {
                    ((javax.swing.JMenuItem) c).doClick();
                }
            }
        });
        flush();
    }

    /** Brings the editor's tab to the front, as a click on it does. */
    public static void show(Editor editor) throws Exception {
        SwingUtilities.invokeAndWait(() -> EditorManager.getEditorManager().activateEditor(new oracle.ide.editor.EditorInfo(editor)));
        flush();
    }

    /** Clicks the toolbar button of the editor with that text or name, and waits. */
    public static void click(Editor editor, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Component c : editor.getToolbar().getComponents()) {
                if (c instanceof javax.swing.AbstractButton
                        && (button.equals(((javax.swing.AbstractButton) c).getText()) || button.equals(c.getName()))) {
                    ((javax.swing.AbstractButton) c).doClick();
                }
            }
        });
        flush();
    }

    /** Runs a statement on the connection's database, from outside the IDE. */
    public static void execute(String conn, String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(Connections.getInstance().getConnectionInfo(conn).getProperty("url"), "sa", "");
                Statement s = c.createStatement()) {
            s.execute(sql);
        }
    }

    /** Closes every editor with the Close command, which closes a node with its last editor. */
    public static void closeAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Editor e : editors()) {
                EditorManager.getEditorManager().handleEvent(oracle.ide.controller.IdeAction.get(48), e.getContext());
            }
        });
    }

    /** Stores an object's PL/SQL text in SYS.ALL_SOURCE of the connection's schema, one row a line. */
    public static void source(String conn, String type, String name, String text) throws Exception {
        Connection c = Connections.getInstance().getConnection(conn, false);
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            try (java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO SYS.ALL_SOURCE VALUES(?, ?, ?, ?, ?)")) {
                Object[] row = { c.getSchema(), name, type, i + 1, lines[i] + "\n" };
                for (int k = 0; k < row.length; k++) {
                    ps.setObject(k + 1, row[k]);
                }
                ps.executeUpdate();
            }
        }
        c.commit();
    }

    /** The code editor open on the object of that name, or null. */
    public static oracle.ide.ceditor.CodeEditor codeEditor(String name) {
        for (Editor e : editors()) {
            if (e instanceof oracle.ide.ceditor.CodeEditor && name.equals(e.getContext().getNode().getShortLabel())) {
                return (oracle.ide.ceditor.CodeEditor) e;
            }
        }
        return null;
    }

    /** Puts the caret after the first letter of the word and clicks the item of the editor's context menu. */
    public static void editorMenu(Editor editor, String word, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.text.JTextComponent pane = (javax.swing.text.JTextComponent) editor.getGUI();
            pane.setCaretPosition(pane.getText().indexOf(word) + 1);
            oracle.ide.controller.ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
            menu.show(editor.getContext(new java.awt.event.MouseEvent(pane, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, true)));
            for (java.awt.Component c : menu.getPopup().getComponents()) {
                if (item.equals(((javax.swing.JMenuItem) c).getText())) {
                    ((javax.swing.JMenuItem) c).doClick();
                }
            }
        });
        flush();
    }

    /** The name of the object that the unpinned viewer shows in an open editor, else null. */
    public static String viewed() {
        oracle.dbtools.raptor.oviewer.base.ViewerNode vn = oracle.dbtools.raptor.oviewer.base.ViewerNode.getUnpinnedInstance();
        for (Editor e : editors()) {
            if (e.getContext().getNode() == vn) {
                return vn.getDBObject().getObjectName();
            }
        }
        return null;
    }

    private static final java.util.logging.Logger[] DIALOGS = { java.util.logging.Logger.getLogger("oracle.javatools.dialogs.MessageDialog"),
            java.util.logging.Logger.getLogger("oracle.dbtools.raptor.controls.UIUtils") };

    /** The dialogs that show from now on, as the headless stand-ins log them. */
    public static List<java.util.logging.LogRecord> dialogs() {
        List<java.util.logging.LogRecord> seen = new java.util.concurrent.CopyOnWriteArrayList<java.util.logging.LogRecord>();
        for (java.util.logging.Logger l : DIALOGS) {
            l.addHandler(new java.util.logging.Handler() {
                public void publish(java.util.logging.LogRecord r) {
                    seen.add(r);
                }

                public void flush() {
                }

                public void close() {
                }
            });
        }
        return seen;
    }
}
