/*
 * Docks a recent-objects view in the IDE and passes the object the user picked in it to IDE
 * actions. getGUI lazily builds one RecentObjectsPanel and registers its help topic. getContext
 * reads that panel's selected URL and, when one is set, wraps it in a DBObject under the
 * "ObjectAction.DBOBJECT" context property. The constructor and getIdImpl build the same id from
 * the factory's VIEW_TYPE, a dot, and VIEW_ID.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.awt.Component;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.layout.Layout;

/**
 * Defines the RecentObjects Main Ide View
 * 
 */
public class RecentObjects extends DockableWindow {
	
     static final String VIEW_ID = "oracle-dbtools-raptor-nav-recent-Window";
     private Logger logger = Logger.getLogger(RecentObjects.class.getName());
    
    /**
     * Created only in getGUI and then reused, so every call sees the same panel.
     */
    private RecentObjectsPanel _gui; 
    
    
     public RecentObjects() {
        super(SideBarDockableFactory.VIEW_TYPE + "." + VIEW_ID);
    }
    
    @Override
	public Controller getController() {
		return super.getController();
	}
    
    @Override
    public Context getContext(final EventObject object) {
        Context context = super.getContext(object);
        logger.info(Messages.getString("RecentObjects.0")); //$NON-NLS-1$
        
        // Needs getGUI to have created the panel before any context is requested. With no list
        // selection, the context goes back without the DBObject property.
        if(_gui.getSelectedURL() != null ){
        	context.setProperty("ObjectAction.DBOBJECT", new DBObject(_gui.getSelectedURL()));
        } 
        return context;
    }

    @Override
    public Icon getTabIcon() {
        return RaptorImagesArb.getIcon(40);
    }


    @Override
    public Component getGUI() {
    	if(_gui == null){
           _gui = new RecentObjectsPanel();
          }
        // Runs on every call, not only when the panel is first created.
        HelpSystem.getHelpSystem().registerTopic(_gui, "f1_finddbrecent_html");
        return _gui;
    }
    

    public int getDefaultVisibility(final Layout layout) {
        return 3;
    }

	public String getTabName() {
		return Messages.getString("RecentObjects.1"); //$NON-NLS-1$
	}
	
	 public String getTitleName() {
		return getTabName();
	 }

    public String getIdImpl() {
        return SideBarDockableFactory.VIEW_TYPE + "." + VIEW_ID;
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("f1_finddbrecent_html");
    }

   
}
