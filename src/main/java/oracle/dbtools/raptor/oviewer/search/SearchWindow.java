/*
 * Supplies the concrete object search window: its view id, tab and title text, icon and help
 * topics, with an OviewerSearchPanel as its content. The base class calls createGUI once and
 * registers the getGUIHelpID topic on the panel.
 */
package oracle.dbtools.raptor.oviewer.search;

import javax.swing.Icon;

import oracle.dbtools.raptor.controls.search.BaseSearchPanel;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.help.HelpInfo;
import oracle.javatools.icons.OracleIcons;

public class SearchWindow extends BaseSearchWindow {
    /**
     * Joined to VIEW_TYPE in the constructor, giving the window name
     * "SEARCH_VIEW_TYPE.oracle-dbtools-raptor-nav-search-Window".
     */
    static final String VIEW_ID = "oracle-dbtools-raptor-nav-search-Window";
    private Controller _controller;

    public SearchWindow() {
        super(NavSearchAddin.VIEW_TYPE + '.' + VIEW_ID);
    }

    /**
     * Lazily creates a controller whose update and handleEvent both return false, so it reports no
     * action as handled.
     */
    public Controller getController() {
        if (_controller == null)
            _controller = new SController();
        return _controller;
    }

	@Override
    protected BaseSearchPanel createGUI() {
	    SearchPanel oviewerSearchPanel = new OviewerSearchPanel();
	    // The panel's own createGUI builds its components before the panel is handed to the base
	    // class.
	    oviewerSearchPanel.createGUI();
	    return oviewerSearchPanel;
	}
    
	@Override
    protected String getGUIHelpID() {
	    return "f1_finddbobject_html";
	}

	@Override
	public String getTabName() {
		return Messages.getString("SearchWindow.3");
	}

	@Override
	public Icon getTabIcon() {
		return OracleIcons.getIcon("find.png");
	}

	@Override
	public String getTitleName() {
		return  Messages.getString("SearchWindow.4");	}

	@Override
    public HelpInfo getHelpInfo() {
	   // This topic is different from the panel's getGUIHelpID; it belongs to the window itself.
	   return new HelpInfo("f1_finddbsearch_html");
    }    
    
    class SController implements Controller {

        SController() {}

        public boolean update(IdeAction ideaction, Context context) {
            return false;
        }

        public boolean handleEvent(IdeAction ideaction, Context context) {
            return false;
        }
    }
}
