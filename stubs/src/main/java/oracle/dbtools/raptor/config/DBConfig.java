// Stand-in for the host IDE's oracle.dbtools.raptor.config.DBConfig.
package oracle.dbtools.raptor.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;

/**
 * The IDE's preferences: the defaults in DBConfig.properties, over them the file that the setting
 * ide.settings names. A change tells the structure change listeners.
 */
public class DBConfig {
    private static DBConfig s_instance;
    private final Properties _values = new Properties();
    private final List<StructureChangeListener> _listeners = new CopyOnWriteArrayList<StructureChangeListener>();

    private DBConfig() {
        try (InputStream in = DBConfig.class.getResourceAsStream("DBConfig.properties")) {
            _values.load(in);
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).warning(e.getMessage());
        }
        String file = System.getProperty("ide.settings");
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                _values.load(in);
            } catch (IOException e) {
                Logger.getLogger(getClass().getName()).warning(file + ": " + e.getMessage());
            }
        }
    }

    public static synchronized DBConfig getInstance() {
        if (s_instance == null) {
            s_instance = new DBConfig();
        }
        return s_instance;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(_values.getProperty(key, "false").trim());
    }

    public String getString(String key) {
        return _values.getProperty(key);
    }

    public void putString(String key, String value) {
        _values.setProperty(key, value);
        StructureChangeEvent event = new StructureChangeEvent(new ChangeInfo[] { new ChangeInfo(key) });
        for (StructureChangeListener l : _listeners) {
            l.structureValuesChanged(event);
        }
    }

    /** The extensions of a kind, such as "EDITOR": paths split by the path separator. */
    public List<String> getExtensions(String kind) {
        List<String> list = new ArrayList<String>();
        String v = _values.getProperty(kind);
        if (v != null) {
            for (String s : v.split(java.io.File.pathSeparator)) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    public void addStructureChangeListener(StructureChangeListener l) {
        _listeners.add(l);
    }

    public void removeStructureChangeListener(StructureChangeListener l) {
        _listeners.remove(l);
    }
}
