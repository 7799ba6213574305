// Stand-in for the host IDE's oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction.
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.Component;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * The object actions read from the definition files (*.xml) of the registered packages:
 * {@code <items><item type="A,B" title=".." class=".."/></items>}, an AbstractMenuAction per item.
 * They are offered in the navigator's context menu and in a viewer's Actions menu.
 */
public class XMLBasedObjectAction implements ContextMenuListener, Controller {
    private static final XMLBasedObjectAction s_instance = new XMLBasedObjectAction();
    private static final List<String> s_packages = new ArrayList<String>();
    private final IdeAction _action = IdeAction.get(Ide.findOrCreateCmdID("XMLBasedObjectAction.Actions"), null, "Actions...", null, null,
            (javax.swing.Icon) null, null, true);

    private XMLBasedObjectAction() {
        _action.addController(this);
    }

    public static void registerPackage(String pkg) {
        s_packages.add(pkg);
        DatabaseNavigatorManager.getInstance().getNavigatorWindow().getContextMenu().addContextMenuListener(s_instance);
    }

    public static XMLBasedObjectAction getInstance() {
        return s_instance;
    }

    public IdeAction getIdeAction() {
        return _action;
    }

    public JPopupMenu getMenu(DBObject object) {
        JPopupMenu menu = new JPopupMenu();
        for (JMenuItem item : items(object, Context.newIdeContext(object.getElement()))) {
            menu.add(item);
        }
        return menu;
    }

    /** An item per action whose types hold the object's type, enabled by the action for the context. */
    private List<JMenuItem> items(DBObject object, Context context) {
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        for (String pkg : s_packages) {
            for (Object url : FileUtils.getFilesInPackage(pkg, ".xml")) {
                try (InputStream in = ((URL) url).openStream()) {
                    NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item");
                    for (int i = 0; i < list.getLength(); i++) {
                        Element e = (Element) list.item(i);
                        if (Arrays.asList(e.getAttribute("type").split(",")).contains(object.getObjectType())) {
                            AbstractMenuAction action = (AbstractMenuAction) Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
                            JMenuItem item = new JMenuItem(e.getAttribute("title"));
                            item.setEnabled(action.isEnabled(context));
                            item.addActionListener(ev -> {
                                action.setDBObject(object);
                                action.launch();
                            });
                            items.add(item);
                        }
                    }
                } catch (Exception ex) {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, String.valueOf(url), ex);
                }
            }
        }
        return items;
    }

    public void menuWillShow(ContextMenu menu) {
        Object[] selection = menu.getContext().getSelection();
        if (selection.length == 1) {
            for (JMenuItem item : items(new DBObject((oracle.ide.model.Element) selection[0]), menu.getContext())) {
                menu.add(item);
            }
        }
    }

    public void menuWillHide(ContextMenu menu) {
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }

    /** The Actions button of a viewer shows the menu of the viewer's object under the button. */
    public boolean handleEvent(IdeAction action, Context context) {
        Object button = action.getValue("BUTTON");
        if (action.getCommandId() != _action.getCommandId() || !(context.getNode() instanceof IViewerNode) || !(button instanceof Component)) {
            return false;
        }
        getMenu(((IViewerNode) context.getNode()).getDBObject()).show((Component) button, 0, ((Component) button).getHeight());
        return true;
    }

    public boolean update(IdeAction action, Context context) {
        return false;
    }
}
