// Stand-in for the host IDE's oracle.ide.controller.IdeAction.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.view.View;

/**
 * A command of the IDE. Its controllers decide whether it is enabled and carry it out; a local
 * action belongs to one view and asks that view's controller first.
 */
public class IdeAction extends AbstractAction {
    private static final Map<Integer, IdeAction> s_actions = new ConcurrentHashMap<Integer, IdeAction>();

    private final int _cmdId;
    private final List<Controller> _controllers = new CopyOnWriteArrayList<Controller>();
    private IdeAction _parent;
    private View _view;

    private IdeAction(int cmdId, String name, Icon icon) {
        _cmdId = cmdId;
        putValue(NAME, name);
        putValue(SMALL_ICON, icon);
    }

    public static IdeAction find(int cmdId) {
        return s_actions.get(cmdId);
    }

    public static IdeAction get(int cmdId) {
        return s_actions.computeIfAbsent(cmdId, id -> new IdeAction(id, commandName(id), null));
    }

    /**
     * The command class, category, mnemonic and data are ignored in this stub; only the name, icon
     * and enabled state are applied, unlike the host IDE's action, which keeps them.
     */
    public static IdeAction get(int cmdId, String cmdClass, String name, String category, Integer mnemonic, Icon icon, Object data, boolean enabled) {
        IdeAction a = get(cmdId);
        if (name != null) {
            a.putValue(NAME, name);
        }
        if (icon != null) {
            a.putValue(SMALL_ICON, icon);
        }
        a.setEnabled(enabled);
        return a;
    }

    /**
     * The icon bundle and key are dropped in this stub, so the action gets no icon, unlike the
     * host IDE, which loads the icon from the bundle.
     */
    public static IdeAction get(int cmdId, String cmdClass, String name, String category, Integer mnemonic, Object iconBundle, Integer iconKey, Object data, boolean enabled) {
        return get(cmdId, cmdClass, name, category, mnemonic, (Icon) null, data, enabled);
    }

    public static IdeAction get(int cmdId, String cmdClass, String name) {
        return get(cmdId, cmdClass, name, null, null, (Icon) null, null, true);
    }

    public static IdeAction get(int cmdId, String name, Integer mnemonic) {
        return get(cmdId, null, name, null, mnemonic, (Icon) null, null, true);
    }

    private static String commandName(int cmdId) {
        for (Map.Entry<String, Integer> e : oracle.ide.Ide.commandIds().entrySet()) {
            if (e.getValue() == cmdId) {
                return e.getKey();
            }
        }
        return String.valueOf(cmdId);
    }

    public String getCommandName() {
        return commandName(_cmdId);
    }

    public int getCommandId() {
        return _cmdId;
    }

    public IdeAction newLocalAction(View view) {
        IdeAction local = new IdeAction(_cmdId, (String) getValue(NAME), (Icon) getValue(SMALL_ICON));
        local._parent = this;
        local._view = view;
        local.setEnabled(isEnabled());
        return local;
    }

    public void addController(Controller c) {
        if (!_controllers.contains(c)) {
            _controllers.add(c);
        }
    }

    public void removeController(Controller c) {
        _controllers.remove(c);
    }

    public void setState(boolean state) {
        putValue(SELECTED_KEY, state);
    }

    public boolean getState() {
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }

    private Context contextFor(Context context) {
        if (_view != null) {
            return _view.getContext();
        }
        return context != null ? context : Context.newIdeContext();
    }

    private List<Controller> controllersFor(Context context) {
        List<Controller> all = new java.util.ArrayList<Controller>();
        if (context != null && context.getView() != null && context.getView().getController() != null) {
            all.add(context.getView().getController());
        }
        all.addAll(_controllers);
        if (_parent != null) {
            all.addAll(_parent._controllers);
        }
        return all;
    }

    /** Carries the command out through the first controller that handles it. */
    public boolean performAction(Context context) {
        Context c = contextFor(context);
        for (Controller ctl : controllersFor(c)) {
            if (ctl.handleEvent(this, c)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the first controller that knows the command set whether it is enabled. */
    public void updateAction(Context context) {
        Context c = contextFor(context);
        for (Controller ctl : controllersFor(c)) {
            if (ctl.update(this, c)) {
                return;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        performAction(null);
    }
}
