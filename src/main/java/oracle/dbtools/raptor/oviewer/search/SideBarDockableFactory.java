/*
 * Builds and hands out the IDE's search sidebar: one DrawerWindow holding a SearchWindow drawer
 * and a RecentObjects drawer. getDockable() creates all three on its first call and reuses them
 * after that. install docks the drawer window only in standalone mode. getDockable(ViewId) and
 * lookupView map view ids to these instances. drawerWindow must be called after _searchWindow is
 * set, because it passes that window, its icon and its names to the DrawerWindow.
 */
package oracle.dbtools.raptor.oviewer.search;

import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.ide.docking.BaseDockableFactory;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.docking.DrawerConfig;
import oracle.ide.docking.DrawerWindow;
import oracle.ide.docking.DrawerWindowConfig;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

/**
 * Dockable factory for the search sidebar drawers.
 *
 */
public class SideBarDockableFactory implements BaseDockableFactory {

    /**
     * Prefix shared by the ids of this factory's drawer window, RecentObjects and SideBarDrawers.
     */
    static final String VIEW_TYPE = "oracle-dbtools-raptor-nav-search-TYPE";  
    
    static final String VIEW_ID = "oracle-dbtools-raptor-nav-sidebar-drawers-Window";
    
    private DrawerWindow _drawerWindow;
    private SearchWindow _searchWindow;
    private RecentObjects _recentObjects;


	public Dockable getDockable(ViewId viewId) {
        // Only the drawer window's own id matches, and building the dockable here creates the
        // windows if they don't exist yet; any other id gives null.
        if (viewId.getId().equals(getDockable().getId())) {
            return getDockable();
        }
        
        return null;
    }


    /* (non-Javadoc)
     * @see oracle.ide.docking.BaseDockableFactory#install()
     */
    public void install() {
        // Outside standalone mode, install docks nothing.
        if(RaptorExtensionConstants.isStandAlone()) {
            getDockable();
            DockingParam p = new DockingParam() ;
            p.setPosition(1);
            DockStation.getDockStation().dock(getDockable(), p);

        }

    }
    
    private DockableWindow getDockable(){        
        if (_drawerWindow == null){
            _searchWindow = new SearchWindow();
            _recentObjects = new RecentObjects();
            // Must follow the creation of _searchWindow, since the drawer window and its config
            // read from it.
            drawerWindow();
            _drawerWindow.addDrawer(_searchWindow, new DrawerConfig(_searchWindow.getTabName()));
            _drawerWindow.addDrawer(_recentObjects, new DrawerConfig(_recentObjects.getTabName()));
        }
        
        return _drawerWindow;
    }
    
    public View lookupView(ViewId viewID) {
        // Ids are matched by name. Before getDockable() has run, both fields are null, so null is
        // returned even for a matching name.
        if ("oracle-dbtools-raptor-nav-search-Window".equals(viewID.getName())){
            return _searchWindow;
        } else if("oracle-dbtools-raptor-nav-recent-Window".equals(viewID.getName())){
        	return _recentObjects;
        }
        return null;
    }
    
    public DrawerWindow drawerWindow() {
        if (_drawerWindow == null) {
          // The search window is the drawer window's main view, and its id is VIEW_TYPE, a dot,
          // and VIEW_ID.
          _drawerWindow = new DrawerWindow(VIEW_TYPE+"."+VIEW_ID, _searchWindow, drawerWindowConfig()) {
              public HelpInfo getHelpInfo() {
                        return new HelpInfo("f1_finddbobject_html");
                    } 
            };
        }
        
        return _drawerWindow;
    }
    
    private DrawerWindowConfig drawerWindowConfig() {
        DrawerWindowConfig drawerWindowConfig = new DrawerWindowConfig();
        drawerWindowConfig.icon(_searchWindow.getTabIcon());
        drawerWindowConfig.tabName(_searchWindow.getTabName());
        drawerWindowConfig.titleName(_searchWindow.getTitleName());
        return drawerWindowConfig;
    }

}
