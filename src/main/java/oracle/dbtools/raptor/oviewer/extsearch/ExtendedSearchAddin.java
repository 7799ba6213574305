/*
 * Adds an extended search window that can be docked, a View menu item that shows or hides it, and
 * an identifier lookup plugin for code editors. initialize creates the menu action, with
 * SController handling it. It then registers this class as the dock factory for VIEW_TYPE and
 * registers an editor plugin factory that builds an IdentifierDefinitionLookup for each editor
 * context it is given. The SearchWindow is created lazily and reused, so the factory, the toggle
 * and install all work on one window.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.EditorPluginsFactory;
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
import oracle.ide.layout.ViewId;

public class ExtendedSearchAddin implements DockableFactory,Addin {

	/**
	 * Key under which the dock station asks this factory for its window; getDockable ignores the
	 * ViewId and returns the shared window.
	 */
	static final String VIEW_TYPE = "EXTENDED_SEARCH_VIEW_TYPE";
	private int _viewActionId;
	private SearchWindow _searchWindow;
	
	/**
	 * Creates the window on first use and returns that same instance on every later call.
	 */
	private SearchWindow getSearchWindow(){
		
		if(_searchWindow == null){
			_searchWindow = new SearchWindow();			
		}	
		return _searchWindow;
	}

	@Override
	public void initialize() {
		createActions();
		try{
		// A failed registration is only logged, so the editor plugin below is still registered.
		DockStation.getDockStation().registerDockableFactory(VIEW_TYPE, this);
		}catch(Exception e){
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}

		CodeEditor.registerFactory(new EditorPluginsFactory() {
		    @Override
		    public List createPlugins(Context context) {
		        List list = new ArrayList();
		        list.add(new IdentifierDefinitionLookup(context));
		        return list;
		    }
		});

	}
	
	private void createActions(){
		
		_viewActionId = Ide.findOrCreateCmdID("IdentifierLookup");

		String resString ; 
		// The label depends on whether the product runs standalone; its mnemonic is stripped from
		// the text and passed separately as a key code.
		if(RaptorExtensionConstants.isStandAlone())
			resString = Messages.getString("ExtendedSearchAddin.2");
		else resString = Messages.getString("ExtendedSearchAddin.3"); 

			
	    IdeAction action = IdeAction.get(
	    		_viewActionId,
	      null, 
	      StringUtils.stripMnemonic(resString),
	      IdeMainWindow.ACTION_CATEGORY_VIEW, 
	      new Integer(StringUtils.getMnemonicKeyCode(resString)),
	      RaptorImagesArb.getInstance(),
	      57, 
	      null, 
	      true);
		
		action.addController(new SController());
		Menubar menubar = Ide.getMenubar();
		// The weight puts the item just after the component palette entry in the View menu.
		menubar.add(menubar.createMenuItem(action,MenuConstants.WEIGHT_VIEW_COMPONENT_PALETTE+0.001f),MenuManager.getJMenu("View"));

	}
	
	private class SController implements Controller{

		@Override
		public boolean update(IdeAction action, Context context) {			
			// Returning false means this controller leaves the action's state alone.
			return false;
		}

		@Override
		public boolean handleEvent(IdeAction action, Context context) {
			
			if(action.getCommandId()== _viewActionId){
				//toggle the search window
				DockUtil.smartToggleDockableWindow(getSearchWindow(), context);
				return true;
			}		
			return false;
		}		
	}

	@Override
	public Dockable getDockable(ViewId viewId) {
		return getSearchWindow();
	}

	@Override
	public void install() {
		// Only the standalone product docks the window at install; otherwise it appears only
		// through the View toggle.
		if(RaptorExtensionConstants.isStandAlone()){
		DockingParam param = new DockingParam();
		param.setPosition(1);
		DockStation.getDockStation().dock(getSearchWindow(), param);
		}
	}	

}
