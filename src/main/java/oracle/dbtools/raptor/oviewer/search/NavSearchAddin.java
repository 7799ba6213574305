/*
 * Adds a View menu entry that shows the object search window, and registers itself with the dock
 * station as the factory for the SEARCH_VIEW_TYPE view type. One SearchWindow is created lazily
 * and shared by the menu action, the factory and install. In standalone mode, install docks that
 * window beside the database navigator, or beside the default explorer when there is no navigator.
 * It then hides the window until the user opens it from the menu.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockUtil;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.NavigatorManager;
import oracle.javatools.icons.OracleIcons;

public class NavSearchAddin implements DockableFactory, Addin {
    /**
     * Command id of the View menu action; SController.handleEvent compares against it to recognise
     * the action.
     */
    private int _viewActionId;
    static final String VIEW_TYPE = "SEARCH_VIEW_TYPE"; //$NON-NLS-1$
    private SearchWindow _searchWindow;
    
    public NavSearchAddin() {
        super();
    }
    
    public void initialize() {   
        // Actions are created before the factory is registered, so the menu entry exists even if
        // registration throws. A registration failure is only logged, with the top stack frame as
        // the message.
        createActions();
        try {
            DockStation.getDockStation().registerDockableFactory(VIEW_TYPE, this);
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e);
        }
    }
   
    private void createActions() {
        _viewActionId = Ide.findOrCreateCmdID("ViewSearch"); //$NON-NLS-1$
        // The label carries a mnemonic: it is stripped for the display text, and its key code is
        // passed separately.
        String s = Messages.getString("NavSearchAddin.1"); //$NON-NLS-1$
        IdeAction action = 
            IdeAction.get(_viewActionId, 
                          null, 
                          StringUtils.stripMnemonic(s), 
                          IdeMainWindow.ACTION_CATEGORY_VIEW, 
                          new Integer(StringUtils.getMnemonicKeyCode(s)), 
                          OracleIcons.getIcon("find.png"), null, true); //$NON-NLS-1$
        action.addController(new SController());
        Menubar menubar = Ide.getMenubar();
        // Weighting one step past the Connections navigator item places the entry just after it,
        // in the navigator section of the View menu.
        menubar.add(menubar.createMenuItem(action,
            MenuConstants.increment(MenuConstants.WEIGHT_VIEW_CONNECTION_NAVIGATOR)),
            MenuManager.getJMenu("View"),
            MenuConstants.SECTION_VIEW_NAVIGATOR);
    }

    private class SController implements Controller {

        public SController() {}

        public boolean update(IdeAction ideaction, Context context) {
            return false;
        }

        public boolean handleEvent(IdeAction ideaction, Context context) {
            // Only the View Search command is handled; any other command returns false, meaning
            // not handled here.
            if (ideaction.getCommandId() == _viewActionId) {
               DockUtil.showDockableWindow(getSearchWindow());
               return true;
            } else {
                return false;
            }
        }
    }

    public Dockable getDockable(ViewId viewId) {
         // Whatever ViewId is requested, the same shared window instance is returned.
         return getSearchWindow();
    }

    public void install() {
    	// Outside standalone mode nothing is docked here, and the window appears only through the
    	// menu action.
    	if (RaptorExtensionConstants.isStandAlone()) {
	        DockingParam param = new DockingParam();
	        NavigatorManager navigatorManager = DatabaseNavigatorManager.getInstance();    
	        // When the navigator window exists it is the anchor. Otherwise the explorer's default
	        // dockable is used, and that anchor stays null when there is no explorer manager.
	        if (navigatorManager.getNavigatorWindow() != null) {
	            param.setPosition(navigatorManager.getNavigatorWindow(),
	                              3,
	                              0);
	        } else {
	            ExplorerManager explorerManager = ExplorerManager.getExplorerManager();
	            Dockable explorer = null;
	            if (explorerManager != null) {
	                ViewId explorerVid = explorerManager.getDefaultViewId();
	                explorer = DockStation.getDockStation().findDockable(explorerVid);
	            }
	            param.setPosition(explorer,
	                              4,
	                              0);
	        }
	        // getSearchWindow is called here, so _searchWindow is non-null on the next line.
	        DockStation.getDockStation().dock(getSearchWindow(), param);     
	        // The window is docked but hidden; the View menu action later shows it through
	        // DockUtil.
	        _searchWindow.setDockableVisible(false);
    	}
    }

    private SearchWindow getSearchWindow() {
        if (_searchWindow == null) {
            _searchWindow = new SearchWindow();
        }
        return _searchWindow;
    }
}
