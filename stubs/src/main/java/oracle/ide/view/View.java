// Stand-in for the host IDE's oracle.ide.view.View.
package oracle.ide.view;

import java.awt.Component;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/** Something shown in the IDE window: a GUI with its context, toolbar and listeners. */
public abstract class View {
    protected Context _context;
    private final List<ViewListener> _viewListeners = new CopyOnWriteArrayList<ViewListener>();
    private final List<ViewSelectionListener> _selectionListeners = new CopyOnWriteArrayList<ViewSelectionListener>();

    public abstract Component getGUI();

    public Context getContext() {
        return _context;
    }

    public void setContext(Context context) {
        _context = context;
        if (context != null) {
            context.setView(this);
        }
    }

    public Context getContext(EventObject event) {
        Context c = new Context();
        c.setView(this);
        c.setEvent(event);
        if (_context != null) {
            c.setNode(_context.getNode());
            c.setSelection(_context.getSelection());
        }
        return c;
    }

    public Controller getController() {
        return null;
    }

    public Toolbar getToolbar() {
        return null;
    }

    public String getId() {
        return getClass().getName();
    }

    public String getType() {
        String id = getId();
        return id.indexOf('.') > 0 ? id.substring(0, id.indexOf('.')) : id;
    }

    public String getTabName() {
        return getId();
    }

    public String getTitleName() {
        return getTabName();
    }

    public Icon getTabIcon() {
        return null;
    }

    public HelpInfo getHelpInfo() {
        return null;
    }

    public Component getDefaultFocusComponent() {
        return getGUI();
    }

    public void addViewListener(ViewListener l) {
        _viewListeners.add(l);
    }

    public void addViewSelectionListener(ViewSelectionListener l) {
        if (!_selectionListeners.contains(l)) {
            _selectionListeners.add(l);
        }
    }

    public void removeViewSelectionListener(ViewSelectionListener l) {
        _selectionListeners.remove(l);
    }

    public void fireViewSelectionChanged(Element[] selection) {
        for (ViewSelectionListener l : _selectionListeners) {
            l.viewSelectionChanged(new ViewSelectionEvent(this, selection));
        }
    }

    /** Asks the controllers of each action on the toolbar whether it is enabled. */
    public static void updateToolbarActions(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        for (Component c : toolbar.getComponents()) {
            if (c instanceof AbstractButton) {
                Action a = ((AbstractButton) c).getAction();
                if (a instanceof IdeAction) {
                    ((IdeAction) a).updateAction(null);
                }
            }
        }
    }

    public void updateVisibleActions() {
        updateVisibleActions(null);
    }

    public void updateVisibleActions(UpdateMessage message) {
    }

    public void updateSelection() {
    }
}
