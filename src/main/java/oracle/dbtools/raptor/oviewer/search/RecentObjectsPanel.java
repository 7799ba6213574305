/*
 * Keeps a list of database object URLs with the newest first. Entries come from one Observer that
 * is attached to each ViewerNode as it opens. When a node reports a relation change on an Oracle
 * connection and its URL uses the sqldev.nav or sqldev.worksheet protocol, that URL goes in at
 * index 0 unless it is already listed. Entries are dropped when an object action reports an object
 * removed from its parent, or when a connection is modified, removed or renamed. Each removal also
 * clears the URL's cached icon in URLListRenderer.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;

/**
 * Recent objects panel used in the search drawer.
 */
@SuppressWarnings("serial")
public class RecentObjectsPanel extends JPanel implements ConnectionListener {
    /**
     * Holds only URL elements; getSelectedURL and every removal loop cast elements to URL.
     */
    private DefaultListModel _model;
    private JList _list;
    
	public RecentObjectsPanel() {
	    super(new GridBagLayout());
	    init();
        // Runs after init so that _model exists before any connection event can reach
        // processConnectionModification.
        Connections.getInstance().addConnectionListener(this);
	}
	
	public URL getSelectedURL(){
		//Ensure we return only selected items
		if(_list.getSelectedIndex()>-1){
			// The selected index is -1 when nothing is selected, so callers get null in that case.
			return (URL)((DefaultListModel)_list.getModel()).getElementAt(_list.getSelectedIndex());
		}else{
			return null;
		}
	}
	
	private void init(){
		_model = new DefaultListModel();
		_list = new JList(_model);
        _list.setCellRenderer(new URLListRenderer());
        add(new JScrollPane(_list),new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 0, 0), 0, 0));
        
        HelpSystem.getHelpSystem().registerTopic(this, "f1_finddbrecent_html");
        
        //Add newly related Oracle objects to the top of the list
        Observer obs = new Observer(){
           public void update(Object sender, UpdateMessage updateMessage){
              // Other message IDs are ignored.
              if(updateMessage.getMessageID() == ViewerNode.RELATION_NODE_CHANGED_MESSAGE_ID){
                ViewerNode _n = (ViewerNode)sender;
                String connection = _n.getDBObject().getConnectionName();
                if(Connections.getInstance().isOracle(connection)){
                	URL _curr = _n.getDBObject().getNode().getURL();
                	if(_curr.getProtocol().equals("sqldev.nav") || _curr.getProtocol().equals("sqldev.worksheet")){
                		boolean _found = false;
	                	// Checks for duplicates by comparing every entry with URL.equals; the loop
	                	// keeps going after a match.
	                	for (int i = 0; i < _model.getSize(); i++) {
							if(((URL)_model.get(i)).equals(_curr)){
								_found = true;
							}
						}
	                	if(!_found){
		                	//Add to model
		                	System.out.println(_curr);
		                	// Inserting at 0 keeps the newest first, and selecting it highlights
		                	// the entry just added.
		                	_model.add(0,_curr);
		                	_list.setSelectedIndex(0);
	                	}
                	}
                }
              }
           }
        };
        
        
        // Listen for new ViewerNodes
        Node.addNodeListenerForType(ViewerNode.class, new NodeListener(){
           
			@Override
			public void nodeWillOpen(NodeEvent sender) {
				// Attaches the shared observer to each ViewerNode as it opens, so its later
				// relation changes reach the list.
				sender.getNode().attach(obs);
			}
        });
        
        
        
        //Listen for objects removed from their parent
        ObjectActionController.addListener(new IObjectActionListener(){
			@Override
			public void notify(String command, ObjectAction objectAction,
					Map<String, Object> oasContext, List<String> oas,
					DBObject object) {
				// NOOP			
			}
			@Override
			public void reload(String command, ObjectAction objectAction,
					Map<String, Object> oasContext, List<String> oas,
					DBObject object) {
				// NOOP			
			}
			@Override
			public void reloadParent(String command, ObjectAction objectAction,
					Map<String, Object> oasContext, List<String> oas,
					DBObject object) {
				// NOOP			
			}
			@Override
            public void removedFromParent(String command, ObjectAction objectAction, Map<String,Object> oasContext, List<String> oas, DBObject object){
              	// Every list entry equal to the removed object's URL is taken out, and its
              	// renderer icon is cleared.
              	URL _del = object.getURL();
              	URL _remove = null;
    			for (Enumeration e = _model.elements() ;e.hasMoreElements() ;) {
    				URL _cur = (URL)e.nextElement();
    				if( _cur.equals(_del)){
    					_remove = _cur;
    					System.out.println(_remove);
    					_model.removeElement(_remove);
    					//Do renderer Cleanup
    					URLListRenderer.removeIcon(_remove);
    				}
    			}
                return;
            
			}
        });
        
	}

	@Override
	public void connectionAdded(ConnectionEvent evt) {
		// NOOP
	}

	@Override
	public void connectionClosed(ConnectionEvent evt) {
		// NOOP
		
	}

	@Override
	public void connectionModified(ConnectionEvent evt) {
		// Modified, removed and renamed connections all clear the list the same way, dropping
		// every entry tied to that connection name.
		processConnectionModification(evt);
	}

	@Override
	public void connectionOpened(ConnectionEvent evt) {
		// NOOP
		
	}

	@Override
	public void connectionRemoved(ConnectionEvent evt) {
		processConnectionModification(evt);
	}

	@Override
	public void connectionRenamed(ConnectionEvent evt) {
		processConnectionModification(evt);
	}
	
	private void processConnectionModification(ConnectionEvent evt){
		//Remove all items from list for this connection
		URL _remove = null;
		String connName = evt.getConnectionName();	
		// walk backwards so removals do not skip entries
		for (int i = _model.getSize() - 1; i >= 0; i--) {
			URL _cur = (URL)_model.get(i);
			// The connection name is parsed from the URL itself, so an entry matches only if its
			// URL still carries the event's connection name.
			String _currConn = DBURLFormatHelper.getConnectionName(_cur);
			if( _currConn.equals(connName)){
				_remove = _cur;
				_model.removeElement(_remove);
				//Do renderer Cleanup
				URLListRenderer.removeIcon(_remove);
			}
		}
		
	}

	
	
}
