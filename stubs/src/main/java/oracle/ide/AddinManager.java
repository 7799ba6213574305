// Stand-in for the host IDE's oracle.ide.AddinManager.
package oracle.ide;

import java.util.LinkedHashMap;
import java.util.Map;

/** Creates the addins of the plug-in and hands them out by class. */
public class AddinManager {
    private static final AddinManager s_instance = new AddinManager();
    private final Map<Class<?>, Addin> _addins = new LinkedHashMap<Class<?>, Addin>();

    public static AddinManager getAddinManager() {
        return s_instance;
    }

    public synchronized Addin createAddin(Class<? extends Addin> type) throws ReflectiveOperationException {
        Addin addin = type.getDeclaredConstructor().newInstance();
        _addins.put(type, addin);
        return addin;
    }

    public synchronized Addin getAddin(Class<?> type) {
        return _addins.get(type);
    }
}
