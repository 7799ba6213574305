// Stand-in for the host IDE's oracle.ide.IdeMainWindow.
package oracle.ide;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;

/** The content of the main window; it tells its listeners which view became active. */
public class IdeMainWindow extends JPanel {
    public static final String ACTION_CATEGORY_VIEW = "View";

    private final List<ActiveViewListener> _listeners = new CopyOnWriteArrayList<ActiveViewListener>();

    public IdeMainWindow() {
        super(new java.awt.BorderLayout());
    }

    public void addActiveViewListener(ActiveViewListener l) {
        _listeners.add(l);
    }

    public void fireActiveViewChanged(View oldView, View newView) {
        for (ActiveViewListener l : _listeners) {
            l.activeViewChanged(new ActiveViewEvent(this, oldView, newView));
        }
    }
}
