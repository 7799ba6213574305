// Stand-in for the host IDE's oracle.ide.keyboard.KeyStrokeOptions.
package oracle.ide.keyboard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeListener;

public class KeyStrokeOptions {
    private final List<ChangeListener> _listeners = new CopyOnWriteArrayList<ChangeListener>();

    /**
     * This stub never calls these listeners; the host IDE notifies them when the key bindings
     * change.
     */
    public void addChangeListener(ChangeListener l) {
        _listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        _listeners.remove(l);
    }
}
