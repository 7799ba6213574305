// Stand-in for the host IDE's oracle.ide.docking.DrawerWindow.
package oracle.ide.docking;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import oracle.ide.controller.Controller;
import oracle.ide.view.View;

public class DrawerWindow extends DockableWindow {
    private final List<View> _drawers = new ArrayList<View>();
    private final JTabbedPane _gui = new JTabbedPane();

    /**
     * This stub ignores owner and config, so the icon and names set on the config never reach the
     * window, unlike the host IDE's drawer window.
     */
    public DrawerWindow(String id, View owner, DrawerWindowConfig config) {
        super(id);
    }

    public void addDrawer(View view, DrawerConfig config) {
        _drawers.add(view);
        _gui.addTab(view.getTabName(), view.getGUI());
    }

    public List drawerViews() {
        return _drawers;
    }

    public void expand(View view) {
        _gui.setSelectedComponent(view.getGUI());
    }

    public void addDelegateControllers(Controller[] controllers) {
    }

    public Component getGUI() {
        return _gui;
    }
}
