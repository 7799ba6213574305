// Stand-in for the host IDE's oracle.ide.Ide.
package oracle.ide;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import oracle.ide.controller.Menubar;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.ide.controls.WaitCursor;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** The IDE itself: command ids, listeners, main window, menubar, status bar and accelerators. */
public class Ide {
    private static final Map<String, Integer> s_cmdIds = new ConcurrentHashMap<String, Integer>();
    private static final AtomicInteger s_nextCmdId = new AtomicInteger(1000);
    private static final List<IdeListener> s_listeners = new CopyOnWriteArrayList<IdeListener>();
    private static final Menubar s_menubar = new Menubar();
    private static final StatusBar s_statusBar = new StatusBar();
    private static final Settings s_settings = new Settings();
    private static final KeyStrokeContextRegistry s_keys = new KeyStrokeContextRegistry();
    private static IdeMainWindow s_mainWindow;
    private static View s_activeView;
    private static boolean s_running;

    public static int findOrCreateCmdID(String name) {
        return s_cmdIds.computeIfAbsent(name, n -> s_nextCmdId.getAndIncrement());
    }

    public static Map<String, Integer> commandIds() {
        return s_cmdIds;
    }

    public static void addIdeListener(IdeListener l) {
        s_listeners.add(l);
    }

    /** Marks the IDE running and tells the listeners that the main window opened. */
    public static void fireMainWindowOpened(IdeMainWindow window) {
        s_mainWindow = window;
        s_running = true;
        for (IdeListener l : s_listeners) {
            l.mainWindowOpened(new IdeEvent(window == null ? Ide.class : window));
        }
    }

    public static boolean isRunning() {
        return s_running;
    }

    public static IdeMainWindow getMainWindow() {
        return s_mainWindow;
    }

    public static View getActiveView() {
        return s_activeView;
    }

    public static void setActiveView(View view) {
        View old = s_activeView;
        s_activeView = view;
        if (old != view && s_mainWindow != null) {
            s_mainWindow.fireActiveViewChanged(old, view);
        }
    }

    /**
     * This stub always gives null, unlike the host IDE, whose getDefaultProject gives its default
     * project.
     */
    public static Node getDefaultProject() {
        return null;
    }

    public static Menubar getMenubar() {
        return s_menubar;
    }

    public static StatusBar getStatusBar() {
        return s_statusBar;
    }

    public static Settings getSettings() {
        return s_settings;
    }

    public static KeyStrokeContextRegistry getKeyStrokeContextRegistry() {
        return s_keys;
    }

    public static WaitCursor getWaitCursor() {
        return new WaitCursor();
    }

    /** The status bar: a message and the active editor's own cells. */
    public static class StatusBar extends JPanel {
        private final JLabel _text = new JLabel(" ");
        private final JPanel _cells = new JPanel();

        StatusBar() {
            super(new BorderLayout());
            add(_text, BorderLayout.CENTER);
            add(_cells, BorderLayout.EAST);
        }

        public String getText() {
            return _text.getText();
        }

        public void setText(String text) {
            _text.setText(text);
        }

        public void setCells(JComponent[] cells) {
            _cells.removeAll();
            if (cells != null) {
                for (JComponent c : cells) {
                    _cells.add(c);
                }
            }
            _cells.revalidate();
            _cells.repaint();
        }
    }

    public static class Settings {
        private final KeyStrokeOptions _keys = new KeyStrokeOptions();

        public KeyStrokeOptions getKeyStrokeOptions() {
            return _keys;
        }
    }

    /**
     * The accelerator files of the plug-in: each is a "keymap" of "accelerator" elements naming a
     * command ("action") and its key ("key", as KeyStroke.getKeyStroke reads it).
     */
    public static class KeyStrokeContextRegistry {
        private final Map<String, KeyStroke> _keys = new ConcurrentHashMap<String, KeyStroke>();

        public void addAcceleratorDefinitionFile(ClassLoader loader, String file) {
            _keys.putAll(readAccelerators(loader, file));
        }

        public KeyStroke getAccelerator(String command) {
            return _keys.get(command);
        }

        public Map<String, KeyStroke> getAccelerators() {
            return _keys;
        }

        public static Map<String, KeyStroke> readAccelerators(ClassLoader loader, String file) {
            Map<String, KeyStroke> keys = new ConcurrentHashMap<String, KeyStroke>();
            try (InputStream in = loader.getResourceAsStream(file)) {
                if (in == null) {
                    Logger.getLogger(Ide.class.getName()).warning("no accelerator file " + file);
                    return keys;
                }
                Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList list = doc.getElementsByTagName("accelerator");
                for (int i = 0; i < list.getLength(); i++) {
                    org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
                    KeyStroke ks = KeyStroke.getKeyStroke(e.getAttribute("key"));
                    if (ks != null) {
                        keys.put(e.getAttribute("action"), ks);
                    }
                }
            } catch (Exception e) {
                Logger.getLogger(Ide.class.getName()).warning(file + ": " + e);
            }
            return keys;
        }
    }
}
