// Stand-in for the host IDE's oracle.ide.controller.MenuManager.
package oracle.ide.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import oracle.ide.Context;
import oracle.ide.Ide;

/** Builds menu items for actions; an item runs its action with the context of the menu it is in. */
public class MenuManager {
    static final String CONTEXT_MENU = "ide.contextMenu";
    static final String ACTION = "ide.action";
    private static final Map<String, JMenu> s_menus = new ConcurrentHashMap<String, JMenu>();

    public static JMenu getJMenu(String name) {
        return s_menus.computeIfAbsent(name, JMenu::new);
    }

    public JMenuItem createMenuItem(final IdeAction action) {
        final JMenuItem item = new JMenuItem((String) action.getValue(Action.NAME), (Icon) action.getValue(Action.SMALL_ICON));
        KeyStroke ks = Ide.getKeyStrokeContextRegistry().getAccelerator(action.getCommandName());
        if (ks != null) {
            item.setAccelerator(ks);
        }
        item.putClientProperty(ACTION, action);
        item.setEnabled(action.isEnabled());
        action.addPropertyChangeListener(e -> {
            if ("enabled".equals(e.getPropertyName())) {
                item.setEnabled(action.isEnabled());
            }
        });
        item.addActionListener(e -> {
            ContextMenu menu = (ContextMenu) item.getClientProperty(CONTEXT_MENU);
            action.performAction(menu != null ? menu.getContext() : Context.newIdeContext());
        });
        return item;
    }

    /**
     * The weight is ignored in this stub, so an item's place follows the order it is added in,
     * unlike the host IDE, which orders menu items by weight.
     */
    public JMenuItem createMenuItem(IdeAction action, float weight) {
        return createMenuItem(action);
    }
}
