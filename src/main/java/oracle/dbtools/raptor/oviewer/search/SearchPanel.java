/*
 * Searches the data dictionary of a chosen Oracle connection for objects by name and lists each
 * match as a navigator URL. createGUI must run first: it builds the connection combo, the text
 * field and the result list, and registers dropListener. Pressing Enter in the field calls
 * doSearch when the selected connection is open. doSearch wraps the query in a
 * DelayedProgressRunnable: doWork builds and runs the SQL and returns the URLs it collects, and
 * finish replaces the contents of the result list with them. dropListener takes out result URLs
 * for objects that an object action reports removed from their parent.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.search.BaseSearchPanel;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.help.HelpSystem;
import oracle.javatools.util.Version;

/**
 * Search Panel used in the drawer Search for sub Panel Extension   
 */
@SuppressWarnings("serial")
public class SearchPanel extends BaseSearchPanel {
	private DBConnectionComboBox _dbSelector;
    private JTextField _search;
    private JList _results;
    private Logger logger = Logger.getLogger(SearchPanel.class.getName());
    /**
     * The same model that createGUI gives to _results; finish fills it through
     * _results.getModel(), and dropListener removes entries from it.
     */
    private DefaultListModel _model;
    
	
	public SearchPanel() {
	    super(new GridBagLayout());
	   HelpSystem.getHelpSystem().registerTopic(this,"f1_finddbobject_html"); 
	}
	 /**
     * @return Selected URL or null if none selected
     */
    public URL getSelectedURL(){
		//Ensure we return only selected items
		if(_results.getSelectedIndex()>-1){
			return (URL)((DefaultListModel)_results.getModel()).getElementAt(_results.getSelectedIndex());
		}else{
			return null;
		}
	}
	protected boolean isAddSchema() {
		return false;
	}

	/**
	 * Called by createGUI on the result list; this version adds nothing to it.
	 */
	protected void attachOnClick(JList list) {
	}

	/**
	* Builds the search panel components.
	*/
	public void createGUI() {
		     
        _dbSelector = new DBConnectionComboBox(){
            //Restrict selection to DB Type connectors
            @Override
            public void addConnection(String connName) {
                // Only Oracle connections reach the superclass, so the combo lists nothing else.
                if (Connections.getInstance().isOracle(connName))
                    super.addConnection(connName);
            }
        };
        
        _dbSelector.getAccessibleContext().setAccessibleName(Messages.getString("SearchPanel.1")); //$NON-NLS-1$
        
        _model = new DefaultListModel();
        _results = new JList(_model);
        attachOnClick(_results);
		_results.getAccessibleContext().setAccessibleName(Messages.getString("SearchPanel.2")); //$NON-NLS-1$
		
        _search = new JTextField();
        _search.getAccessibleContext().setAccessibleName(Messages.getString("SearchPanel.3")); //$NON-NLS-1$

        ObjectActionController.addListener(dropListener);

        _search.addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent e) {
                // on ENTER key perform search 
                if (e.getKeyCode() == KeyEvent.VK_ENTER){
                    _dbSelector.getCurrentConnection();
                    // make sure you are connected first
                    if(Connections.getInstance().isConnectionOpen(_dbSelector.getCurrentConnectionName())){
                        doSearch();
                    }
                }
             }
        });
        
        _results.setCellRenderer(new URLListRenderer());
        
        add(_dbSelector.getJComboBox(),new GridBagConstraints(0, 0, 0, 1, 0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));
        add(_search,new GridBagConstraints(0, 1, 0, 1, 0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));
        add(new JScrollPane(_results),new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 0, 0), 0, 0));
        
        
	}
	
	private void doSearch(){
		// Separate from _results: this list only receives progress messages while the query runs,
		// and the real results land in _results in finish.
		final DefaultListModel model = new DefaultListModel();
        final JList list=new JList(model);
		IDelayedProgressRunnable runnable= new IDelayedProgressRunnable() {
			// Set by cancel() and read inside the row loop, which stops as soon as it is true.
			private volatile boolean _isCanceled = false;
			@Override
			public void cancel() {
				_isCanceled = true;
			}
			@Override
			public Object doWork() {
				String selectedConnection = _dbSelector.getCurrentConnectionName();
				ArrayList<URL> slis = new ArrayList<URL>();
		        HashMap map = new HashMap();
		        map.put("OWNER", "SYS");
		        map.put("OBJECT_NAME", "DBA_OBJECTS");
		        // Counts whether SYS.DBA_OBJECTS is visible to the user. The string "0" means it
		        // is not, so the query falls back to sys.all_objects.
		        String hasDba = DBUtil.getInstance().executeOracleReturnOneCol(selectedConnection, "select count(1) from sys.all_objects where owner = :OWNER and object_name = :OBJECT_NAME", map);
		        String query =  " select object_name,owner,object_type from ";
		        if (hasDba.equals("0")){
		            query = query + " sys.all_objects";
		        } else {
		            query = query + " sys.dba_objects";
		        }
		        // Clears the probe binds so that only the search binds set below are sent with the
		        // main query.
		        map.clear();
				try {
	                Version v10 = new Version("10.0");
	                // Regex mode needs a version check against 10.0 and text of the form /.../ or
	                // /.../i, meaning it starts with '/', has a later '/', and either ends in '/'
	                // or has '/' as its second-to-last character. getText(offset, length) can
	                // throw BadLocationException, which is caught below.
	                if (DBUtil.checkVersion(selectedConnection, null, v10) && _search.getText().startsWith("/") && _search.getText().lastIndexOf("/") > 0 && (_search.getText().endsWith("/") || _search.getText(_search.getText().length()-2,1).startsWith("/"))){
	                    // 10g+ regular expression support
	                    String regex = null;
	                    // Example: "/^SCOTT\..*EMP/i" ends in i, so it matches case-insensitively
	                    // with regex "^SCOTT\..*EMP", taken from index 1 up to length-2. "/EMP/"
	                    // gives "EMP", taken up to length-1.
	                    if (_search.getText().endsWith("i")){
	                        // The pattern is tested against OWNER.OBJECT_NAME as one string, so it
	                        // can constrain both parts.
	                        query = query + " where REGEXP_LIKE(owner || '.'|| object_name,:NAME,'i') ";
	                        regex = _search.getText().substring(1,_search.getText().length()-2);
	                    } else {
	                        query = query + " where REGEXP_LIKE(owner || '.'|| object_name,:NAME) ";            
	                        regex = _search.getText().substring(1,_search.getText().length()-1);
	                    }
                        map.put("NAME",regex);
	                    logger.info(Messages.getString("SearchPanel.0") + regex);
	                } else {
		                // A dot after the first character splits the text into owner and name, for
		                // example "scott.emp" binds OWNER=SCOTT and NAME=EMP. A leading dot goes
		                // to the name-only branch. With split limit -1, "SCOTT." gives an empty
		                // name, and "A.B.C" uses only A and B.
		                if (_search.getText().indexOf(".") > 0){
		                    query = query + " where owner like :OWNER";
		                    query = query + " and object_name like :NAME";
		                    String[] splitter = _search.getText().split("\\.", -1);
		                    map.put("OWNER",scrubBind(splitter[0]));
		                    map.put("NAME", scrubBind(splitter[1]));
		                } else {
		                    query = query + " where object_name like :NAME";
		                    map.put("NAME",scrubBind( _search.getText()));
		                }
		                // With this setting on, "emp" becomes "EMP%" after scrubbing; only NAME
		                // gets the wildcard, and only outside regex mode.
		                if (DBConfig.getInstance().getBoolean("SEARCH_AUTO_WILDCARD")){
		                    map.put("NAME", map.get("NAME") + "%");
		                }
	                }
				} catch (NumberFormatException ex) {
					Logger logger = Logger.getLogger(this.getClass().getName());
					logger.log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
				} catch (BadLocationException ex) {
					Logger logger = Logger.getLogger(this.getClass().getName());
					logger.log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
				}
		        query = query + " order by owner,object_name";
		        
		        // Queries on the same connection object are serialized by this lock.
		        synchronized ( _dbSelector.getCurrentConnection()) { // serialize access to the connection
		        	ResultSet rs = DBUtil.getInstance().executeQuery(selectedConnection, query, map);
		            try {
		                // rs.next() runs before the flag is checked. Rows collected before a
		                // cancel stay in slis and are still returned.
		                while(rs.next() && !_isCanceled){
		                    String urlObject =rs.getString("OBJECT_NAME" );
		                    String owner = rs.getString("OWNER");
		                    String objectType = rs.getString("OBJECT_TYPE");
		                    // Builds a sqldev.nav URL for the connection, owner and object type,
		                    // then adds the object name. Rows whose URL comes back null are
		                    // skipped.
		                    URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav",selectedConnection , null, owner, objectType), urlObject);			
		                    if (url != null){
		                    	slis.add(url);
		                    	// Uses the result set's row number, so a message is posted at rows
		                    	// 10, 20, 30 and so on, counting skipped rows too. Each message is
		                    	// added on the Swing event thread through invokeLater.
		                    	if (rs.getRow()%10 == 0){
		                    		final int rownNum = rs.getRow();
		                    		SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
					                    	model.addElement(Messages.getString("SearchPanel.37")+rownNum+Messages.getString("SearchPanel.38"));
					                    	list.setSelectedIndex(model.getSize() - 1);
										}
									});
		                    		
		                    	}
		                    }
		                    
		                 } 
		            } catch (SQLException ex) {
		                  ExceptionHandler.handleException(ex);
		            } finally{
		                  //Clean our cursors
		                  if(rs!=null){
		                      try {
		                          // The statement is closed, then the result set, and any error
		                          // during cleanup is ignored.
		                          rs.getStatement().close();
		                          rs.close();
		                      }catch(Exception ex){
		                          //NOOP
		                      }
		                  }
		            }
		        }
		        return slis;
			}

			@Override
			public void finish(Object res) {
				// Clears the shared result model and refills it in query order, owner then object
				// name.
				DefaultListModel model = (DefaultListModel)_results.getModel();	
		        model.clear();
				ArrayList<URL> slis = (ArrayList<URL>)res;
				for (URL uRL : slis) {
					model.addElement(uRL);
				}
		        
			}

			@Override
			public void preWork() {
				// NOOP
				
			}
		};
		
		final DelayedProgressRunnable run = new DelayedProgressRunnable(
              Messages.getString("SearchPanel.39"), //$NON-NLS-1$
              null, 
              500, 
              runnable, 
              list);  
        // Makes the run cancellable; cancel() on the runnable sets _isCanceled, which stops the
        // row loop.
        run.setCancellable(true);
        run.start();
	}

/**
 * A quoted value keeps its case and loses the quotes, for example "\"MyTab\"" becomes MyTab.
 * Anything else is uppercased, for example "emp" becomes EMP. A lone quote, or a value with only
 * an opening quote, is uppercased with the quote kept.
 */
private String scrubBind(String val){
    if (val.length() > 1){
        if (val.charAt(0) == '"'){
            if (val.charAt(val.length() - 1) == '"'){
                return val.substring(1, val.length()-1);
            }
        }
    }
    
    return val.toUpperCase();
}

/**
 * Registered in createGUI; of its callbacks, only removedFromParent acts.
 */
IObjectActionListener dropListener = new IObjectActionListener() {

	@Override
	public void notify(String command, ObjectAction objectAction,
			Map<String, Object> oasContext, List<String> oas, DBObject object) {
		// NOOP	
	}

	@Override
	public void reload(String command, ObjectAction objectAction,
			Map<String, Object> oasContext, List<String> oas, DBObject object) {
		// NOOP	
	}

	@Override
	public void reloadParent(String command, ObjectAction objectAction,
			Map<String, Object> oasContext, List<String> oas, DBObject object) {
		// NOOP	
	}

	@Override
	public void removedFromParent(String command, ObjectAction objectAction,
			Map<String, Object> oasContext, List<String> oas, DBObject object) {
          	// Every result entry equal to the removed object's URL is dropped from _model.
          	URL _del = object.getURL();
          	URL _remove = null;
			for (Enumeration e = _model.elements() ;e.hasMoreElements() ;) {
				URL _cur = (URL)e.nextElement();
				if( _cur.equals(_del)){
					_remove = _cur;
					_model.removeElement(_remove);
				}
			}
	}
};

}
