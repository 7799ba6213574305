/*
 * Swing panel for an extended database search: pick an Oracle connection, enter a name, choose a
 * type and usage, press lookup, and get a list of navigator URLs. Picking a connection reads the
 * database major version and rebuilds the type and usage combos, offering identifier types and
 * usages from version 11 up and an ALL SOURCE entry otherwise. The lookup button checks that the
 * connection is open, then doSearch turns the field values into Query calls inside a progress
 * runnable and refills the shared results model when it finishes. A listener registered with
 * ObjectActionController removes the URL of a dropped object from the same model, and
 * getSelectedURL hands the selected entry to callers.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.MessageDialog;

/* 
 * Panel for search
 */
public class SearchPanel extends JPanel {
	private DBConnectionComboBox	_dbSelector;

	/**
	 * "ALL" is also in objTypes, so choosing ALL with identifiers enabled runs the objects,
	 * columns and identifiers subqueries.
	 */
	static final String[]			identifierTypes	= new String[] { "ALL", "ASSOC ARRAY", "BFILE DATATYPE", "BLOB DATATYPE", "BOOLEAN DATATYPE",
			"CHARACTER DATATYPE", "CLOB DATATYPE", "CONSTANT", "DATE DATATYPE", "EXCEPTION", "FORMAL IN", "FUNCTION", "INDEX TABLE",
			"INTERVAL DATATYPE", "NESTED TABLE", "NUMBER DATATYPE", "OBJECT", "OPAQUE", "PACKAGE", "PROCEDURE", "RECORD", "REFCURSOR",
			"SUBTYPE", "TIME DATATYPE", "TIMESTAMP DATATYPE", "UROWID", "VARIABLE", "VARRAY"					};

	/**
	 * Offered only when identifiers are disabled; selecting it with a non-empty name runs the
	 * all_source text search.
	 */
	static final String				allSource		= "ALL SOURCE";

	/**
	 * COLUMN is routed to the column subquery instead of the all_objects one.
	 */
	static final String[]			objTypes		= new String[] { "ALL", "VIEW", "SYNONYM", "INDEX", "TYPE", "TABLE", "PACKAGE", "PACKAGE BODY",
			"INDEX PARTITION", "TABLE PARTITION", "LIBRARY", "SEQUENCE", "TYPE BODY", "FUNCTION", "PROCEDURE", "TRIGGER", "COLUMN"			};

	/**
	 * "ALL" here adds no usage filter and does not by itself start an identifier search.
	 */
	static final String[]			identifierUsages	= new String[] { "ALL", "ASSIGNMENT", "CALL", "DECLARATION", "DEFINITION", "REFERENCE"	};

	// swing components
	JLabel							lblConnection = new JLabel( Messages.getString( "SearchPanel.0" ) );
	JLabel							lblName = new JLabel();
	JLabel							lblType = new JLabel();
	JLabel							lblUsage = new JLabel();
	JTextField						fldName = new JTextField();
	JComboBox						cmbType	= new JComboBox();
	JComboBox						cmbUsage = new JComboBox();

	JButton							lookupButton = new JButton( Messages.getString( "SearchPanel.1" ),
			RaptorImagesArb.getIcon( 57 ) );

	private JList					_results;
	private Logger					logger			= Logger.getLogger( SearchPanel.class.getName() );
	private DefaultListModel		_model;

	public SearchPanel() {
		super( new GridBagLayout() );
		this.createGUI();
		// set the help key
		HelpSystem.getHelpSystem().registerTopic( this, "f1_extendedsearch_html" );
	}

	/**
	 * Returns null when nothing is selected (index -1).
	 */
	public URL getSelectedURL() {
		if (_results.getSelectedIndex() > -1) {
			return (URL) ((DefaultListModel) _results.getModel()).getElementAt( _results.getSelectedIndex() );
		}
		return null;
	}

	// check for identifiers available 
	private boolean	includeIds	= true;

	/**
	 * Rebuilt on every connection change: object types always, then either the identifier types or
	 * the single ALL SOURCE entry, depending on includeIds.
	 */
	private void initCmbType() {
		cmbType.removeAllItems();
		cmbType.setEditable( true );
		for (String type : objTypes)
			cmbType.addItem( type );
		// depending on identifiers with the selected database either source or identifiers get displayed
		if (includeIds) {
			for (String type : identifierTypes)
				cmbType.addItem( type );
		} else
			cmbType.addItem( allSource );
	}

	/**
	 * Left empty when identifiers are disabled, so the selected usage becomes null and no
	 * usage-driven identifier search runs.
	 */
	private void initCmbUsage() {
		cmbUsage.removeAllItems();
		cmbUsage.setEditable( true );
		if (includeIds) {
			for (String usage : identifierUsages)
				cmbUsage.addItem( usage );
		}
	}

	private URLListRenderer	ulr	= new URLListRenderer();

	private void createGUI() {
		_dbSelector = new DBConnectionComboBox();
		// get the current connection with help of the combo box
		_dbSelector.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final String name = _dbSelector.getCurrentConnectionName();
				try {
					// for selected connection get the database major number and make cmbs aware of available identifiers
					Database db = Connections.getInstance().getDatabase( name );
					// With no Database for the name, includeIds and both combos keep their
					// previous state.
					if (db != null) {
						Connection conn = db.getConnection();
						// Identifier types and usages are offered only for databases with major
						// version 11 or higher.
						includeIds = conn.getMetaData().getDatabaseMajorVersion() >= 11;
						initCmbType();
						initCmbUsage();
					}
				} catch (DBException e1) {
					logger.severe( e1.getMessage() );
				} catch (SQLException e1) {
					logger.severe( e1.getMessage() );
				}

			}
		} );
		_model = new DefaultListModel();
		_results = new JList( _model );
		// remove non oracle connections from the list of available ones
		for (String nm : _dbSelector.getConnNames()) {
			if (!Connections.getInstance().isOracle( nm )) {
				_dbSelector.removeConnection( nm );
			}
		}
		// resource bundle labels
		ResourceUtils.resLabel( lblName, fldName, Messages.getString( "SearchPanel.2" ) );
		ResourceUtils.resLabel( lblType, cmbType, Messages.getString( "SearchPanel.3" ) );
		ResourceUtils.resLabel( lblUsage, cmbUsage, Messages.getString( "SearchPanel.4" ) );
		// init available types and usage combos
		initCmbType();
		initCmbUsage();

		ObjectActionController.addListener( dropListener );

		lookupButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no current connection or a closed one an error dialog is shown instead of
				// searching.
				if (_dbSelector.getCurrentConnection() == null
						|| !Connections.getInstance().isConnectionOpen( _dbSelector.getCurrentConnectionName() )) {
					MessageDialog.error( Ide.getMainWindow(), Messages.getString( "SearchPanel.5" ), Messages.getString( "SearchPanel.6" ),
							null );
				} else
					doSearch();
			}
		} );

		_results.setCellRenderer( ulr );

		// all the components get added
		add( lblConnection, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 38, 0 ) );

		// Labels sit in grid column 0 and inputs in column 1; the results scroll pane in row 5
		// spans both columns and takes all spare space through its 1.0 weights.
		add( _dbSelector.getJComboBox(), new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 0, 0 ) );

		fldName.setText( "" );
		add( lblName, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 38, 0 ) );
		add( lblType, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 46, 0 ) );
		add( lblUsage, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 46, 0 ) );

		add( fldName, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 151, 0 ) );
		add( cmbType, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 89, 0 ) );
		add( cmbUsage, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 89, 0 ) );

		add( lookupButton, new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets( 1, 1, 0, 0 ), 89, 0 ) );

		add( new JScrollPane( _results ), new GridBagConstraints( 0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets( 1, 1, 0, 0 ), 0, 0 ) );
	}

	private void doSearch() {
		// This model and list only go to the progress runner; results land in the panel's own
		// _results model in finish.
		final DefaultListModel model = new DefaultListModel();
		final JList list = new JList( model );
		ulr.cleanCache(); // cleaning the cache from the UrlListRenderer on a new search
		IDelayedProgressRunnable progressWork = new IDelayedProgressRunnable() {
			private boolean _isCanceled	= false;

			@SuppressWarnings("unchecked")
			public void cancel() {
				_isCanceled = true;

			}

			public Object doWork() {
				String currentConnectionName = _dbSelector.getCurrentConnectionName();
				Query q = new Query( currentConnectionName );
				// Example: type TABLE and usage CALL with identifiers enabled append the objects
				// subquery for TABLE and then, through the usage loop, an identifier subquery
				// filtered by type TABLE and usage CALL.
				String name = fldName.getText().toUpperCase();
				String type = (String) cmbType.getSelectedItem();
				if (type != null)
					type = type.toUpperCase();
				String usage = (String) cmbUsage.getSelectedItem();
				if (usage != null)
					usage = usage.toUpperCase();
					for (String ty : objTypes) {
						if (ty.equals( type ) && !"COLUMN".equals( ty )) {
							q.prepareAllObjects( name, type );
							break;
						}
					}
					if ("COLUMN".equals( type ) || "ALL".equals( type ))
						q.prepareAllColumns( name );
					// The source search needs a non-empty name because the pattern would otherwise
					// be %%, matching every line.
					if (allSource.equals( type ) && name.length() > 0) 
						q.prepareAllSource( name );
				// The two loops can both call prepareAllIdentifiers; only the first call adds SQL
				// because Query guards it with a flag.
				for (String ty : identifierTypes) {
					if (ty.equals( type ) && includeIds) {
						q.prepareAllIdentifiers( name, type, usage );
						break;
					}
				}
				for (String ty : identifierUsages) {
					if (ty.equals( usage ) && !"ALL".equals( ty ) && includeIds) {
						q.prepareAllIdentifiers( name, type, usage );
						break;
					}
				}

				return q.fetch( name );
			}

			public void finish(Object result) {
				// A cancelled search discards its results; otherwise the panel model is cleared
				// and refilled in fetch order.
				if (_isCanceled)
					return;
				DefaultListModel m = (DefaultListModel) _results.getModel();
				m.clear();
				for (URL o : ((ArrayList<URL>) result))
					m.addElement( o );
			}

			public void preWork() {
			}
		};
		// Runs progressWork with a cancellable progress dialog titled by SearchPanel.7.
		DelayedProgressRunnable _dialogRunner = new DelayedProgressRunnable( Messages.getString( "SearchPanel.7" ),/*icon*/null, 500, progressWork,
				list );
		_dialogRunner.setCancellable( true );
		_dialogRunner.start();
	}

	/*
	 * remove urls for elements dropped
	 */
	IObjectActionListener	dropListener	= new IObjectActionListener() {

													public void removedFromParent(String connectionName, ObjectAction action,
															Map<String, Object> params, List<String> errors, DBObject obj) {
														// Every list entry equal to the dropped object's URL
														// is removed from the panel model.
														URL url = obj.getURL();
														Enumeration<URL> elements = _model.elements();
														while (elements.hasMoreElements()) {
															URL el = elements.nextElement();
															if (el.equals( url )) {
																_model.removeElement( el );
															}
														}
													}

													// The other callbacks leave the results list
													// unchanged.
													public void reloadParent(String connectionName, ObjectAction action, Map<String, Object> params,
															List<String> errors, DBObject obj) {
													}

													public void reload(String connectionName, ObjectAction action, Map<String, Object> params,
															List<String> errors, DBObject obj) {
													}

													public void notify(String connectionName, ObjectAction action, Map<String, Object> params,
															List<String> errors, DBObject obj) {
													}
												};

	/**
	 * Prints 1 and does not create or use the panel.
	 */
	public static void main(String[] args) throws Exception {
		int i=1;
		System.out.println(i);
	}
}
