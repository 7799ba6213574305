/*
 * Sets up a dockable sidebar window whose GUI is a DrawerWindow that it creates around itself.
 * getGUI builds the drawer window on the first call through getDrawerWindow, takes its component,
 * and expands the first drawer view. getDrawerWindow creates the window only once and adds the
 * window's own controller as a delegate. getController returns an SController, which returns false
 * for every action. Tab and title names both come from the "SideBarDrawers.2" message.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.awt.Component;
import java.util.logging.Logger;

import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DrawerWindow;
import oracle.ide.docking.DrawerWindowConfig;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.view.View;

/**
 * Sidebar view holding the search drawers.
 * 
 */
public class SideBarDrawers extends DockableWindow {
	
     static final String VIEW_ID = "oracle-dbtools-raptor-nav-sidebar-drawers-Window";
     private Logger logger = Logger.getLogger(SideBarDrawers.class.getName());
    
    private Component _gui; 
    private DrawerWindow _drawers;
    /**
     * Returned by getController in place of the superclass controller.
     */
    private SController _controller = new SController();
    
     public SideBarDrawers() {
        super(SideBarDockableFactory.VIEW_TYPE + "." + VIEW_ID);
    }
    
    @Override
	public Controller getController() {
		return _controller;
	}
  
    @Override
    public Component getGUI() {
    	if(_gui == null){
    		_gui = getDrawerWindow().getGUI();
            // Needs at least one drawer view to be registered by the first GUI request; with an
            // empty list, get(0) throws.
            getDrawerWindow().expand((View) getDrawerWindow().drawerViews().get(0));
    	}
        return _gui;
    }
    

    public int getDefaultVisibility(final Layout layout) {
        return 3;
    }

	public String getTabName() {
		// Tab and title show the same text.
		return getTitleName();
	}
	
	 public String getTitleName() {
		 return Messages.getString("SideBarDrawers.2");
	 }

    public String getIdImpl() {
        return SideBarDockableFactory.VIEW_TYPE + "." + VIEW_ID;
    }
    
    /**
     * Returns drawer window object
     * 
     * @return DrawerWindow object
     */
    public DrawerWindow getDrawerWindow() {
        if (_drawers == null) {
            _drawers = createDrawers();
            // Adds the drawer window's own controller as a delegate, right after creation and only
            // once.
            _drawers.addDelegateControllers(new Controller[] { _drawers.getController() });
        }
        return _drawers;
    }
    
    /**
     * Creates drawer window object
     * @return _drawers
     */
    private DrawerWindow createDrawers() {
        DrawerWindowConfig drawerConfig = new DrawerWindowConfig();
        drawerConfig.icon(getTabIcon());
        drawerConfig.tabName(getTabName());
        drawerConfig.titleName(getTitleName());
        drawerConfig.type(getType());
        // Uses this window as the drawer window's main view and gives it this window's id, icon,
        // names and type.
        DrawerWindow ret = new DrawerWindow(getId(), this, drawerConfig) {
            public HelpInfo getHelpInfo() {
                return new HelpInfo("f1_finddbobject_html");
            }            
        };
        return ret;
    }
    

    public HelpInfo getHelpInfo() {
        return new HelpInfo("f1_finddbobject_html");
    }
    
    /**
     * Controller that handles no actions.
     *
     */
    class SController implements Controller {
        /**
         * Returns false for every action and context; update does the same.
         */
        public boolean handleEvent(IdeAction action, Context context) {
            return false;
        }

        public boolean update(IdeAction action, Context context) {
            return false;
        }
    }
   
}
