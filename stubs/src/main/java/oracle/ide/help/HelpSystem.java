// Stand-in for the host IDE's oracle.ide.help.HelpSystem.
package oracle.ide.help;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

public class HelpSystem {
    private static final HelpSystem s_instance = new HelpSystem();
    private final Map<Component, String> _topics = new WeakHashMap<Component, String>();

    public static HelpSystem getHelpSystem() {
        return s_instance;
    }

    /**
     * This stub only records the topic, while the host IDE shows it as context help for the
     * component.
     */
    public synchronized void registerTopic(Component c, String topic) {
        _topics.put(c, topic);
    }
}
