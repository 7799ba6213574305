// Stand-in for the host IDE's start-up: opens the main window and loads the plug-in.
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.oviewer.base.CodeTemplatesMenu;
import oracle.dbtools.raptor.oviewer.base.NavContextListener;
import oracle.dbtools.raptor.oviewer.base.ViewerAddin;
import oracle.dbtools.raptor.oviewer.base.net.ViewerURLStreamHandlerFactory;
import oracle.dbtools.raptor.oviewer.extsearch.ExtendedSearchAddin;
import oracle.dbtools.raptor.oviewer.recent.RecentObjectsAddin;
import oracle.dbtools.raptor.oviewer.search.NavSearchAddin;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controller.MenuManager;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableFactory;
import oracle.ide.editor.EditorManager;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.print.PrintManager;

/**
 * Starts the IDE with the connections of a properties file (name.url, name.user, name.password,
 * name.type for each connection name): java oracle.ide.Launcher connections.properties
 */
public class Launcher {
    private static final Class<?>[] ADDINS = { ViewerAddin.class, NavSearchAddin.class, RecentObjectsAddin.class, ExtendedSearchAddin.class };

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            p.load(in);
        }
        SwingUtilities.invokeAndWait(() -> {
            IdeMainWindow window = start(p);
            JFrame frame = new JFrame("Object Viewer");
            frame.setJMenuBar(menus());
            frame.setContentPane(window);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(new Dimension(1200, 800));
            frame.setVisible(true);
        });
    }

    /** Adds the connections, lays out the main window, loads the addins and opens the window. */
    public static IdeMainWindow start(Properties connections) {
        TreeSet<String> names = new TreeSet<String>();
        for (String key : connections.stringPropertyNames()) {
            if (key.endsWith(".url")) {
                names.add(key.substring(0, key.length() - 4));
            }
        }
        for (String name : names) {
            Properties info = new Properties();
            for (String k : new String[] { "url", "user", "password", "type" }) {
                if (connections.getProperty(name + "." + k) != null) {
                    info.setProperty(k, connections.getProperty(name + "." + k));
                }
            }
            Connections.getInstance().addConnection(name, info);
        }
        IdeMainWindow window = new IdeMainWindow();
        DatabaseNavigatorManager navigator = DatabaseNavigatorManager.getInstance();
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, navigator.getNavigatorWindow().getGUI(), DockStation.getDockStation().getGUI());
        left.setResizeWeight(0.6);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, EditorManager.getEditorManager().getGUI());
        main.setDividerLocation(320);
        window.add(main, BorderLayout.CENTER);
        window.add(Ide.getStatusBar(), BorderLayout.SOUTH);
        try {
            URL.setURLStreamHandlerFactory(new ViewerURLStreamHandlerFactory());
        } catch (Error e) {
            // a factory was set before in this JVM
        }
        try {
            for (Class<?> c : ADDINS) {
                AddinManager.getAddinManager().createAddin(c.asSubclass(Addin.class)).initialize();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Class<?> c : ADDINS) {
            Addin a = AddinManager.getAddinManager().getAddin(c);
            if (a instanceof DockableFactory) {
                ((DockableFactory) a).install();
            }
        }
        navigator.getNavigatorWindow().getContextMenu().addContextMenuListener(new NavContextListener());
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(CodeTemplatesMenu.getInstance());
        Ide.fireMainWindowOpened(window);
        return window;
    }

    private static JMenuBar menus() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem print = new JMenuItem("Print");
        print.addActionListener(e -> {
            try {
                File out = PrintManager.getPrintManager().print(Context.newIdeContext());
                Ide.getStatusBar().setText(out == null ? "Nothing to print" : "Printed to " + out);
            } catch (Exception ex) {
                Ide.getStatusBar().setText("Printing failed: " + ex.getMessage());
            }
        });
        file.add(print);
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> System.exit(0));
        file.add(exit);
        bar.add(file);
        bar.add(MenuManager.getJMenu("View"));
        JMenu navigate = new JMenu("Navigate");
        JMenuItem back = new JMenuItem("Back");
        back.addActionListener(e -> NavigationManager.getNavigationManager().goBack());
        JMenuItem forward = new JMenuItem("Forward");
        forward.addActionListener(e -> NavigationManager.getNavigationManager().goForward());
        navigate.add(back);
        navigate.add(forward);
        bar.add(navigate);
        return bar;
    }
}
