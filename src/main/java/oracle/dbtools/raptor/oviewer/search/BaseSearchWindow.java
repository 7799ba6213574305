/*
 * Provides a dockable window whose content is a search panel that a subclass builds lazily. Each
 * context request from the IDE is passed to that panel so it can fill in its fields.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.awt.Component;
import java.util.EventObject;
import java.util.logging.Logger;

import oracle.dbtools.raptor.controls.search.BaseSearchPanel;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.Context;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpSystem;
import oracle.ide.layout.Layout;

public abstract class BaseSearchWindow extends DockableWindow  {
	// logger
	protected static final Logger LOGGER = Logger.getLogger(BaseSearchWindow.class.getName());
	// gui
	private BaseSearchPanel _gui;

    public BaseSearchWindow(String s) {
         super(s);
    }

	/**
	 * Called from getGUI only while _gui is still null, so the panel is built once and reused.
	 */
	protected abstract BaseSearchPanel createGUI();

	protected abstract String getGUIHelpID();

	@Override
	public final Component getGUI() {
	    // The panel is created once and reused, but the help topic below is registered again on
	    // every call.
	    if (_gui == null) {
	        _gui = createGUI();
	    }
	    // register the help topic
	    HelpSystem.getHelpSystem().registerTopic(_gui, getGUIHelpID());	
	    return _gui;
	}
	
	@Override
    public final int getDefaultVisibility(Layout paramLayout) {
	    return 0;
	}

	@Override
    public final Context getContext(EventObject eventobject) {
		Context context = super.getContext(eventobject);	
	    
		// Pass the context to the search panel so it can fill in
		// the schema, search, object etc.
		LOGGER.info(Messages.getString("SearchWindow.6")); //$NON-NLS-1$
		// Relies on _gui already having been built by getGUI before the IDE asks this window for a
		// context.
		_gui.updateContext(context);	
	    return context;
	}
	
}
