/*
 * Adds a grid context-menu entry that drills from a result row to the database object that row
 * refers to. When the menu opens, the clicked row is mapped to its model row, and its drill URL is
 * stored on the shared action unless the URL's base type has no navigator node. When the action
 * fires, PL/SQL packages, procedures and functions open in the code editor at the row's stored
 * line; other objects go to their definition through IdentifierDefinitionLookup.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import oracle.dbtools.raptor.oviewer.extsearch.IdentifierDefinitionLookup;
import oracle.dbtools.raptor.controls.display.DrillObject;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.controls.grid.contextmenu.GridContextMenuItem;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;

public class DrillToBaseObject extends GridContextMenuItem {
    /**
     * Lazily created singleton; getInstance is not synchronized.
     */
    private static DrillToBaseObject _instance = null;
    private static String _drillCmdName = "TABLE_DRILL_TO";
    /**
     * Resolved once when the class loads and compared in handleEvent to recognise this item's
     * action.
     */
    private static int _drillCmdId = -1;

    private IdeAction _action = null;

    /**
     * Key under which the clicked row's DrillObject is stored on the action for handleEvent to
     * read.
     */
    private final static String URL = "DRILL_RO_URL";

    static{
        _drillCmdId = Ide.findOrCreateCmdID(_drillCmdName);
    }

    private DrillToBaseObject() {
        super();
        initAction();
    }

    private void initAction() {
        if (_action == null) {
            // Created only once, so every menu built by this singleton shares one action and its
            // stored value.
            _action = createAction(_drillCmdId, oracle.dbtools.raptor.oviewer.Messages.getString("RSTableDrillToBaseObject.2"), null);
        }
    }

    public static DrillToBaseObject getInstance() {
        if (_instance == null) {
            _instance = new DrillToBaseObject();
        }
        return _instance;
    }

	protected boolean canShow(ContextMenu menu) {
		// _table is the grid set on the base item; without one the entry is hidden.
		if (_table != null) {
			  return true;
		}
		return false;
	}

	protected void createAndShowMenu(final ContextMenu menu) {
        try {
            if (_table != null) {
                int viewRowIndex = _table.rowAtPoint(((MouseEvent) menu.getContext().getEvent()).getPoint());
                // Converts the view row to the model row so the lookup stays correct when the grid
                // is sorted or filtered.
                final int row = _table.convertRowIndexToModel(viewRowIndex);
                if (_table.getModel() instanceof ResultSetTableModel) {
		            List<DrillObject> urls = ((ResultSetTableModel) _table.getModel()).getDrillUrls();
		            // Rows beyond the list of drill URLs get no entry.
		            if (urls.size() > row) {
		            	 //at this point only want real objects, any object that is not in navigator like JAVA or LOBs skip
		            	 if (!(DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("JAVA") || 
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("LOB") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("INDEX PARTITION") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("TABLE PARTITION") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("CLUSTER") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("CONSUMER GROUP") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("CONTEXT") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("DIRECTORY") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("EDITION") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("EVALUATION CONTEXT") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("XML SCHEMA") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("WINDOW GROUP") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("WINDOW") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("JOB") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("JOB CLASS") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("LIBRARY") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("OPERATOR") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("PROGRAM") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("RULE") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("RULE SET") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("SCHEDULE") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("INDEXTYPE") ||
		                		DBURLFormatHelper.getBaseType(urls.get(row).getUrl()).contains("TABLE SUBPARTITION"))){	            
			                JMenuItem menuItem = menu.createMenuItem(_action);
		
			                // The menu text is a message pattern filled with the object name taken
			                // from the drill URL.
			                menuItem.setText(MessageFormat.format(oracle.dbtools.raptor.oviewer.Messages.getString("RSTableDrillToBaseObject.3"), 
			                							DBURLFormatHelper.getName(urls.get(row).getUrl())));
			                // Overwrites the URL kept from any earlier menu, so handleEvent acts
			                // on the row most recently right-clicked.
			                _action.putValue(URL, urls.get(row));
			                menu.add(menuItem);
                    }
		            }
	           }
	        }
        } catch (Exception e) {
        	// Any failure while building the menu is logged and the entry is not added.
        	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

	public boolean handleEvent(IdeAction action, Context context) {

		if (action.getCommandId() == _drillCmdId) {
			DrillObject drill = (DrillObject)action.getValue(URL);
			URL url = drill.getUrl();
			// contains("PACKAGE") also matches package bodies, while procedures and functions need
			// an exact match.
			if (DBURLFormatHelper.getBaseType(url).contains("PACKAGE") || DBURLFormatHelper.getBaseType(url).equals("PROCEDURE") || DBURLFormatHelper.getBaseType(url).equals("FUNCTION")){
				try {
					// The drill row is parsed as a line number and opened at one past it; a
					// missing or non-numeric row skips to the definition lookup below.
					int line  = Integer.parseInt(drill.getRow());
					NavSelectionListener.getInstance().open(url,line+1, 0);
					return true;
					//if this fails then go to the navigator
				} catch (Exception e1) {}
			}
			IdentifierDefinitionLookup.goTo(url,false);			
			return true;
		} 
		return false;
	} 

	/**
	 * The action is always enabled.
	 */
	public boolean update(IdeAction action, Context context) {
		return true;
	}

}
