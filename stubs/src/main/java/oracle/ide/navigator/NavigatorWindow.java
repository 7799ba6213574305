// Stand-in for the host IDE's oracle.ide.navigator.NavigatorWindow.
package oracle.ide.navigator;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.dbtools.raptor.navigator.ViewableSelectionComponentProvider;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.docking.DockableWindow;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ideimpl.explorer.CustomTree;
import oracle.ideimpl.explorer.ExplorerNode;

/**
 * A tree of elements. It reports its selection to its selection listeners and shows its context
 * menu on a right click.
 */
public class NavigatorWindow extends DockableWindow implements ViewableSelectionComponentProvider {
    private final CustomTree _tree;
    private final JScrollPane _gui;
    private final ContextMenu _contextMenu = new ContextMenu();
    private final String _name;

    public NavigatorWindow(String id, String name, TreeModel model) {
        super(id);
        _name = name;
        _tree = new CustomTree(model);
        _gui = new JScrollPane(_tree);
        _tree.addTreeSelectionListener(e -> fireViewSelectionChanged(getSelectedElements()));
        _tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        setContext(new Context());
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger() && !SwingUtilities.isRightMouseButton(e) || e.getID() != MouseEvent.MOUSE_RELEASED) {
            return;
        }
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && !_tree.isPathSelected(path)) {
            _tree.setSelectionPath(path);
        }
        _contextMenu.show(getContext(e));
    }

    public CustomTree getTree() {
        return _tree;
    }

    public ContextMenu getContextMenu() {
        return _contextMenu;
    }

    public Element[] getSelectedElements() {
        List<Element> list = new ArrayList<Element>();
        TreePath[] paths = _tree.getSelectionPaths();
        if (paths != null) {
            for (TreePath p : paths) {
                Object o = ((ExplorerNode) p.getLastPathComponent()).getUserObject();
                if (o instanceof Element) {
                    list.add((Element) o);
                }
            }
        }
        return list.toArray(new Element[0]);
    }

    public Context getContext() {
        return getContext(null);
    }

    public Context getContext(EventObject event) {
        Context c = new Context();
        c.setView(this);
        c.setEvent(event);
        Element[] sel = getSelectedElements();
        c.setSelection(sel);
        if (sel.length > 0 && sel[0] instanceof Node) {
            c.setNode((Node) sel[0]);
        }
        return c;
    }

    public Component getViewableSelectionComponent() {
        return _tree;
    }

    public Component getGUI() {
        return _gui;
    }

    public String getTabName() {
        return _name;
    }
}
