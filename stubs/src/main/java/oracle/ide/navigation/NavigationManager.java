// Stand-in for the host IDE's oracle.ide.navigation.NavigationManager.
package oracle.ide.navigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.editor.Editor;

/**
 * The places the user went: a navigation point each time an editor of a registered class is
 * activated; Back and Forward go to the previous or next one.
 */
public class NavigationManager {
    private static final NavigationManager s_instance = new NavigationManager();
    private final Map<Class<?>, Class<? extends DefaultNavigationPoint>> _points = new HashMap<Class<?>, Class<? extends DefaultNavigationPoint>>();
    private final List<DefaultNavigationPoint> _history = new ArrayList<DefaultNavigationPoint>();
    private int _current = -1;
    private boolean _navigating;

    public static NavigationManager getNavigationManager() {
        return s_instance;
    }

    public void registerEditorNavigationPoint(Class<? extends DefaultNavigationPoint> point, Class<?> editor) {
        _points.put(editor, point);
    }

    public void editorActivated(Editor editor) {
        if (_navigating || editor == null) {
            return;
        }
        for (Map.Entry<Class<?>, Class<? extends DefaultNavigationPoint>> e : _points.entrySet()) {
            if (e.getKey().isInstance(editor)) {
                try {
                    DefaultNavigationPoint p = e.getValue().getDeclaredConstructor().newInstance();
                    p.setContext(editor.getContext());
                    if (_current >= 0 && Objects.equals(_history.get(_current).nodeURL, p.nodeURL)) {
                        return;
                    }
                    _history.subList(_current + 1, _history.size()).clear();
                    _history.add(p);
                    _current = _history.size() - 1;
                } catch (ReflectiveOperationException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getValue().getName(), ex);
                }
            }
        }
    }

    public void goBack() {
        go(_current - 1);
    }

    public void goForward() {
        go(_current + 1);
    }

    private void go(int index) {
        if (index < 0 || index >= _history.size()) {
            return;
        }
        _current = index;
        _navigating = true;
        try {
            _history.get(index).renavigate();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, "renavigate", e);
        } finally {
            _navigating = false;
        }
    }
}
