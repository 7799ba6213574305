// Stand-in for the host IDE's oracle.javatools.editor.EditorProperties.
package oracle.javatools.editor;

import java.util.HashMap;
import java.util.Map;

public class EditorProperties {
    private static final EditorProperties s_instance = new EditorProperties();
    private final Map<String, Boolean> _values = new HashMap<String, Boolean>();

    public static EditorProperties getProperties() {
        return s_instance;
    }

    public synchronized boolean getBooleanProperty(String name) {
        return _values.getOrDefault(name, Boolean.TRUE);
    }

    public synchronized void putBooleanProperty(String name, boolean value) {
        _values.put(name, value);
    }
}
