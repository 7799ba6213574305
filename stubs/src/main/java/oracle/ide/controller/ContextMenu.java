// Stand-in for the host IDE's oracle.ide.controller.ContextMenu.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.ide.Context;

/** A popup menu filled by its listeners each time it is shown. */
public class ContextMenu extends MenuManager {
    private final List<ContextMenuListener> _listeners = new CopyOnWriteArrayList<ContextMenuListener>();
    private final JPopupMenu _popup = new JPopupMenu();
    private Context _context;

    public void addContextMenuListener(ContextMenuListener l) {
        if (!_listeners.contains(l)) {
            _listeners.add(l);
        }
    }

    public Context getContext() {
        return _context;
    }

    public JPopupMenu getPopup() {
        return _popup;
    }

    public void add(JMenuItem item) {
        item.putClientProperty(CONTEXT_MENU, this);
        if (item.getClientProperty(ACTION) instanceof IdeAction) {
            IdeAction action = (IdeAction) item.getClientProperty(ACTION);
            action.updateAction(_context);
            if (item.getAccelerator() == null) {
                item.setAccelerator(oracle.ide.Ide.getKeyStrokeContextRegistry().getAccelerator(action.getCommandName()));
            }
        }
        _popup.add(item);
    }

    /**
     * The section is ignored in this stub, so items show in the order they are added, unlike the
     * host IDE's context menu, which groups items by section.
     */
    public void add(JMenuItem item, float section) {
        add(item);
    }

    /** Fills the menu for the context and shows it where the context's mouse event happened. */
    public void show(Context context) {
        _context = context;
        _popup.removeAll();
        for (ContextMenuListener l : _listeners) {
            l.menuWillShow(this);
        }
        if (context.getEvent() instanceof MouseEvent && !GraphicsEnvironment.isHeadless()) {
            MouseEvent e = (MouseEvent) context.getEvent();
            Component c = e.getComponent();
            if (c != null && c.isShowing() && _popup.getComponentCount() > 0) {
                _popup.show(c, e.getX(), e.getY());
            }
        }
    }

    public void hide() {
        for (ContextMenuListener l : _listeners) {
            l.menuWillHide(this);
        }
        _popup.setVisible(false);
    }
}
