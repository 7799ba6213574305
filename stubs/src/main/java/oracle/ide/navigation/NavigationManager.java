// Stand-in for the host IDE's oracle.ide.navigation.NavigationManager.
package oracle.ide.navigation;

import java.util.HashMap;
import java.util.Map;

public class NavigationManager {
    private static final NavigationManager s_instance = new NavigationManager();
    private final Map<Class<?>, Class<? extends DefaultNavigationPoint>> _points = new HashMap<Class<?>, Class<? extends DefaultNavigationPoint>>();

    public static NavigationManager getNavigationManager() {
        return s_instance;
    }

    public void registerEditorNavigationPoint(Class<? extends DefaultNavigationPoint> point, Class<?> editor) {
        _points.put(editor, point);
    }
}
