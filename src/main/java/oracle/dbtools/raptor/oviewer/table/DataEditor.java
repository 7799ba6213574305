/*
 * Shows the rows of one table or view from a database connection in an editable grid, with a
 * toolbar for refresh, insert, delete, commit, rollback, sort and a WHERE-clause filter. open()
 * loads data through _getTableData, which builds a SELECT over the quoted schema and object names
 * and decides whether edits are allowed. Edits are posted by save() and committed by commit(), and
 * one of three DML_* flags, set from two preferences, decides whether posting and committing
 * happen per row or when the user asks. The viewer node's dirty set tracks pending work and drives
 * the enablement computed in update(IdeAction, Context). Filters that run without a SQL error are
 * kept as a history of up to 50 entries, stored in an XML file whose name is derived from the
 * table's query.
 */
package oracle.dbtools.raptor.oviewer.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.controls.FilterAutoCompleter;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.OBResourcesArb;
import oracle.dbtools.raptor.oviewer.base.ViewerEditor;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.NamedSwingWorker;
import oracle.dbtools.raptor.utils.SQLExceptionListener;
import oracle.dbtools.raptor.utils.SQLExceptionListenerRegistry;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.marshal.xml.Object2DomException;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.resource.IdeArb;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.db.Database;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

public class DataEditor extends ViewerEditor implements Controller, ViewerNode.DirtyComponent, IDBEditor, IActionUpdater, SQLExceptionListener {
	private Logger logger = Logger.getLogger(DataEditor.class.getName());
	/**
	 * Used with MessageFormat in _getTableData, where {0} and {1} receive the already-quoted
	 * schema and object names.
	 */
	private static final String QUERY_NAME = "SELECT * FROM {0}";  //$NON-NLS-1$
	private static final String QUERY_SCHEMA_AND_NAME = "SELECT * FROM {0}.{1}";  //$NON-NLS-1$
	private Component _rowHeader;
	private EditableResultSetTable _tblData = new EditableResultSetTable(this);
	private Component view = null;
	protected CopyableResultSetTableAdapter _adapter;
	static final int INSERT_ROW_CMD_ID = Ide.findOrCreateCmdID("raptor.dataeditor.insert");
	static final int DELETE_ROW_CMD_ID = Ide.findOrCreateCmdID("raptor.dataeditor.delete");
	static final int COMMIT_CHANGES_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.commit");
	static final int ROLLBACK_CHANGES_CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.rollback");
	static final int SORT_CMD_ID = Ide.findOrCreateCmdID("raptor.dataeditor.sort");
	static final int REFRESH_CMD_ID = Ide.findOrCreateCmdID("raptor.dataeditor.refresh");
	static final int FILTER_DATA_CMD_ID = Ide.findOrCreateCmdID("raptor.dataeditor.filter.data");

	private boolean _opened; // whether table data has been fetched yet
	private String _tableName; // used to see if we need to refresh data
	private String _schemaName; // used to see if we need to refresh data
	private JButton sortButton;
	private JLabel filterLabel;
	private JComboBox filter;
	private static final String DEFAULT_FILTER_TEXT = Translate.translate(Messages.getString("DataEditor.0"));
	private SortColumnPicker sortPanel = new SortColumnPicker();
	private DBObject _dbObject;
	/**
	 * Background writer of the filter history, replaced on each persistFilters call; volatile
	 * because the worker runs off the event thread.
	 */
	private volatile NamedSwingWorker _worker;
	private static final String NAMESPACE_URI = XMLUtil.toNamespaceURI("Table-filters"); //$NON-NLS-1$
	private static final String ROOT_TAG = "Filters"; //$NON-NLS-1$
	/**
	 * Static, so all editors share these cached fonts; they are filled the first time
	 * synchSortPanel runs with a sort button.
	 */
	private static Font fontPlain, fontBold;
	/**
	 * Commit mode flags, exactly one of which is true after setCommitProps: defer both posting and
	 * commit, post on row change but commit on request, or post and commit on row change.
	 */
	protected boolean DML_DEFER_COMMIT_DEFER = true;
	protected boolean DML_IMMIDIATE_COMMIT_DEFER = false;
	protected boolean DML_IMMIDIATE_COMMIT_IMMIDIATE = false;
	protected DBConfig dbConfig = null;
	/**
	 * False from a successful post of DML until commit, rollback or reload; updateVisibleActions
	 * pushes it into the table before actions are refreshed.
	 */
	private boolean _commited = true;
	/**
	 * Reset to true before each refresh and cleared by handleSQLError when a query with a filter
	 * fails, so only filters that ran are added to the history.
	 */
	private boolean isValidFilter = true;
	private OVPreferenceChangeListener _preferenceListener = new OVPreferenceChangeListener();

	/**
	 * The constructor wires listeners only; no data is fetched until open() runs.
	 */
	public DataEditor() {
		super();
		_rowHeader = _tblData.getRowHeader();
		_opened = false;
		_tableName = null;
		_schemaName = null;
		dbConfig = DBConfig.getInstance();
		// Flags must be set before any selection change can reach the post-on-row-change listener
		// below.
		setCommitProps();
		dbConfig.addStructureChangeListener(_preferenceListener);
		// Each selection change also refreshes the editor's selection state; the next listener
		// separately updates action enablement.
		_tblData.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateSelection();
			}
			
		});
		
		_tblData.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateVisibleActions();
			}
		});
		// Column selection changes repaint both the row header and the grid so the highlighted
		// cells follow the new column.
		_tblData.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateVisibleActions();
				_tblData.getRowHeader().repaint();
				_tblData.repaint();
			}
		});
		// Must run after _tblData exists, since the copy/paste adapter wraps this table.
		registerTable(_tblData);
		// Posts pending edits when the user moves to another row, but only after the selection has
		// settled and only in the two modes that post on row change; in the default deferred mode
		// edits stay in the grid until commit.
		_tblData.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();

	            if ( !e.getValueIsAdjusting() &&           // not in a list selection gesture
	                  getChanged() && isPostOnRowChange())               // active row has been edited
	            {
	                save();     // submit the update
                            updateVisibleActions();
	            }
			}
			// True in the post-immediately modes, which setCommitProps selects when
			// DATAEDITOR_POSTONROWCHANGE is set.
			private boolean isPostOnRowChange(){
				return DML_IMMIDIATE_COMMIT_DEFER || DML_IMMIDIATE_COMMIT_IMMIDIATE;
			}
		});

		// When the table reports its result set is no longer valid, the data is reloaded with
		// refreshAfterRollback true, so cancelling the unsaved-changes prompt still rolls back.
		_tblData.setResultSetInvalidEventHandler(new ResultSetTable.ResultSetInvalidEventHandler() {
			public void resultSetInvalidated(ResultSetTableModel.ResultSetInvalidEvent event) {
				logger.log(Level.WARNING, Messages.getString("DataEditor.1"));
				refreshData(true);
			}
		});
		

		// Actions must be registered before IdeAction.find(SORT_CMD_ID) so the sort button is
		// built from the registered sort action.
		initActions();
		sortButton = new JButton(IdeAction.find(SORT_CMD_ID).newLocalAction(this));
		sortButton.setToolTipText(Translate.translate(Messages.getString("DataEditor.2")));
		filterLabel = new JLabel(CreateDialogArb.getString(527));
		// The combo box always starts with an empty entry at index 0; the filter history is kept
		// from index 1 on.
		filter = new JComboBox(new Object[] {""});
		filter.setEditable(true);
		// Suggestions come from the persisted filter file; a read failure or a missing file yields
		// an empty list rather than an error.
		new FilterAutoCompleter((JTextComponent)filter.getEditor().getEditorComponent()) {
			protected Object[] getPullDownList() {
				List l = null;
				try {
					l = getPersistedFilters();
				} catch (Exception e) {
					//eat the exception
				}
				if ( l != null ) {
					return l.toArray();
				}
				return new Object[0];
			}
		};
		

		// Pressing Enter in the filter text applies the typed clause and reloads the data.
		filter.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent keyEvent) {
				if ( keyEvent.getKeyChar() == '\n' ) {
					filterData(getFilterClause());
				}
			}
		});
		

		Dimension d = filter.getSize();
		logger.info(d.toString());
		// Double-clicking a column header sorts by that column, reloads and bolds the sort button
		// if an ORDER BY is now set.
		_tblData.getTableHeader().addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				if ( SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 ) {
					JTableHeader h = (JTableHeader)e.getSource();
					// A non-null resizing column means the click ended a column resize, so that
					// double-click is ignored.
					int dragInitColumnIdx =
					h.getResizingColumn() != null ? h.getResizingColumn().getModelIndex() : -1;
					int column = h.getColumnModel().getColumnIndexAtX(e.getX());
					// column other than the one that is in drag
					if ( column != -1 && dragInitColumnIdx == -1 && _tblData.isColSortable(column) ) {
                                            _tblData.setOrderBy(column);
                                            refreshData();
                                            synchSortPanel();

					}
				}
			}
		});
                
                // Registered here and removed in close(), so global commit and rollback actions
                // reach this editor while it is open.
                IdeAction.get(COMMIT_CHANGES_CMD_ID).addController(this);
                IdeAction.get(ROLLBACK_CHANGES_CMD_ID).addController(this);
                SQLExceptionListenerRegistry.addListener(this);
	}

        
	/**
	 * Reloads the table if needed, and when the viewer now points at a different object or
	 * connection, reloads the filter history for it.
	 */
	public void open() {
            // check if dbobject is different to prev 
            boolean refresh = false;
            isValidFilter = true;
            // Compares the quoted names against the cached ones; on the first open _dbObject is
            // still null, the comparison throws, and the catch leaves refresh false.
            DBObject editedObj = new DBObject(getViewerNode());
            if (editedObj != null) {
                editedObj.getDatabase();
                try {
                    String sN = DBUtil.getInstance().addQuotes(getConnection(), editedObj.getSchemaName());
                    String tN = DBUtil.getInstance().addQuotes(getConnection(), editedObj.getObjectName());
                    if (!sN.equals(_schemaName) || !tN.equals(_tableName) || !editedObj.getConnectionName().equals(_dbObject.getConnectionName())) {
                        refresh = true;
                    }
                } catch (Exception e) {} // most likely there was no connection and that will be handled below anyway 
            }
            // _getTableData sets up _tblData, so make sure it is called before the sort panel is synched
            _getTableData(!_opened);
            if (!_opened) {
                synchSortPanel();
                _tblData.showLogPage(false);
                _opened = true;
            } 
            if (refresh) { // new dbobject refresh the persisted filters from file. 
                synchSortPanel();
                // The stored list has no empty entry, so one is put back at index 0 to keep the
                // layout refreshData relies on when inserting at index 1.
                ArrayList l = getPersistedFilters();
                if (l != null){
                    l.add(0, "");
                    filter.setModel(new DefaultComboBoxModel(l.toArray()));
                } else {
                  filter.setModel(new DefaultComboBoxModel(new Object[] {""})); 
                }
            } 
	}

	/**
	 * Collects the database names of sortable columns only, in grid order, as the choices offered
	 * by the sort dialog.
	 */
	private void initSortPanel() {
		List l = new ArrayList();
		for (int i = 0; i < _tblData.getColumnCount(); i++ ) {
			if ( _tblData.isColSortable(i) ) {
				l.add(_tblData.getColumnDBName(i));
			}
		}
		sortPanel.init(l);
	}

	/**
	 * Does nothing unless the model is editable, since only that model exposes the current ORDER
	 * BY clause.
	 */
	private void synchSortPanel(){
		if ( _tblData.getModel() instanceof EditableResultSetTableModel ) {
			//re-init sort panel (in case columns have been added removed)
			initSortPanel();
			String orderBy = ((EditableResultSetTableModel)_tblData.getModel()).getOrderByClause();
			if ( orderBy != null && !orderBy.equals("") ) { //$NON-NLS-1$
				sortPanel.setOrderBy(orderBy);
				// Both fonts are derived from the button's current font once, so later calls
				// switch between the same two fonts.
				if ( fontBold == null ) {
					fontBold = sortButton.getFont().deriveFont(Font.BOLD);
					fontPlain = sortButton.getFont();
				}
				sortButton.setFont(fontBold);
			} else {
				if ( fontPlain == null ) {
					fontPlain = sortButton.getFont();
				}
				sortButton.setFont(fontPlain);
			}
		}
	}

	/**
	 * Undoes each registration made in the constructor before the base class closes, so no
	 * listener keeps calling into a closed editor.
	 */
	public void close() {
		_tblData.closeModel();
                SQLExceptionListenerRegistry.removeListener(this);
                IdeAction.get(COMMIT_CHANGES_CMD_ID).removeController(this);
                IdeAction.get(ROLLBACK_CHANGES_CMD_ID).removeController(this);
                dbConfig.removeStructureChangeListener(_preferenceListener);
                super.close();
	}

	/**
	 * Discard changes
	 */
	public boolean rollbackChanges() {
		// Only when the table actually discarded changes is the connection rolled back, the editor
		// marked clean and the data reloaded; a failed database rollback is logged and still
		// returns true.
		boolean revert = _tblData.discardChanges();
		if ( revert ) {
			try {
				getConnection().rollback();
				_tblData.setCommited(true);
				markDirty(false);
				refreshView();
			} catch (SQLException ex) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
			}
		}
		return revert;
	}

	/**
	 * Marks the viewer node dirty only when the table accepted the new row; insert does not post
	 * anything to the database by itself.
	 */
	public boolean insertRow() {
		boolean inserted = _tblData.insertRow();
		if ( inserted ) {
			markDirty(true);
		}
		return inserted;
	}

	public boolean deleteRow() {
		boolean deleted = _tblData.deleteRow();
		if ( deleted ) {
			markDirty(true);
		}
		return deleted;
	}

	public Controller getController() {
		return this;
	}

	public Component getScrollableLeftMargin() {
		return _rowHeader;
	}

	public Component getScrollableTopMargin() {
		return _tblData.getTableHeader();
	}

	/**
	 * Builds the view on first call only; checkPin runs on every call.
	 */
	public Component getGUI() {
		if ( view == null ) {
			_createGUI();
		}
                checkPin();
		return view;
	}

	/**
	 * Determine whether the table data is editable
	 *
	 * @return true if update, delete, insert, commit and revert functionality is supported
	 */
	public boolean isEditable() {
		// Any connection that is neither Oracle nor TimesTen yields false, which hides the editing
		// actions from the toolbar.
		Connections cons = Connections.getInstance();
		String conName = getConnectionName();
		if ( !cons.isOracle(conName) && !cons.isTimesTen(conName) ) {
			// We only support editing of Oracle and TimesTen tables
			return false;
		}
		return true;
	}

	/**
	 * Builds the toolbar once after the base class creates it; read-only tables get only refresh,
	 * sort and filter.
	 */
	public Component getFixedTopMargin() {
		if ( _toolbar == null ) {
			getViewerNode().getDBObject().getObjectType();

			super.getFixedTopMargin();
			if ( isEditable() ) {
				_toolbar.add(IdeAction.get(REFRESH_CMD_ID).newLocalAction(this));
				_toolbar.add(IdeAction.get(INSERT_ROW_CMD_ID).newLocalAction(this));
				_toolbar.add(IdeAction.get(DELETE_ROW_CMD_ID).newLocalAction(this));
				_toolbar.add(IdeAction.get(COMMIT_CHANGES_CMD_ID).newLocalAction(this));
				_toolbar.add(IdeAction.get(ROLLBACK_CHANGES_CMD_ID).newLocalAction(this));
				_toolbar.addSeparator();
				_toolbar.add(sortButton);
				_toolbar.addSeparator();
				_toolbar.add(filterLabel);
				_toolbar.add(filter);
				filter.setSize(200, 0);
			} else {
				_toolbar.add(IdeAction.get(REFRESH_CMD_ID).newLocalAction(this));
				_toolbar.addSeparator();
				_toolbar.add(sortButton);
				_toolbar.addSeparator();
				_toolbar.add(filterLabel);
				_toolbar.add(filter);
				filter.setSize(200, 0);
			}
		}
		return _toolbar;
	}

	public Component getDefaultFocusComponent() {
		return _tblData;
	}

	public Object getEditorAttribute(String attrName) {
		// The menu_id attribute is answered with a fixed menu label; all other attributes go to
		// the base class.
		if ( attrName.equals("menu_id") ) { //$NON-NLS-1$
			return "Ta&ble"; //$NON-NLS-1$
		}
		return super.getEditorAttribute(attrName);
	}

	private void refreshData(){
		refreshData(false);
	}

	/**
	 * Reloads the data with the current filter, first asking what to do with unsaved edits, then
	 * records the filter in the history if the query ran cleanly.
	 */
	private void refreshData(boolean refreshAfterRollback) {
            this.isValidFilter = true;
            // The WHERE clause is set before the prompt, so it is in place even if the user
            // chooses to save first.
            _tblData.setWhere(getFilterClause());
            if (getChanged()) {
                String content = MessageFormat.format(IdeArb.getString(97), _tableName);
                // A result of 0 discards edits, stopping if nothing was reverted; 1 posts them,
                // stopping if posting fails; any other result cancels the refresh.
                switch (MessageDialog.confirmOrCancel(Ide.getMainWindow(), content, _tableName, null)) {
                    case 0:
                        if (!rollbackChanges()) { //nothing was rolled back, stop here
                            return;
                        }
                        break;
                    case 1:
                            if ( !save() ) {
                                    return;
                            }
                            break;
                    default: //Cancel shall cancel
                        // For an invalidated result set the cancel path still rolls back, since
                        // the old rows cannot be kept.
                        if (refreshAfterRollback) {
                            rollbackChanges();
                        }
                        return;
                }
            }
                refreshView();
                // Deferred to a later event-thread turn, so isValidFilter is read as it stands
                // after the refresh above, including any handleSQLError call it caused.
                SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (isValidFilter) { // NOTE : runs on the Swing event thread. If we move this to another thread, the 
                        // check for the isValidFilter may not be accurate and the filter history may not be updated
                            String f = getFilterClause();
                            boolean exists = false;
                            for (int i=0;i<filter.getItemCount();i++) {
                                if (filter.getItemAt(i).equals(f)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                // Caps the combo at 51 items: the empty entry plus 50 filters.
                                // With 51 items the oldest, last one is dropped to 50, then the
                                // new filter brings it back to 51.
                                if (filter.getItemCount() >= 51) {
                                    filter.removeItemAt(filter.getItemCount()-1);
                                }
                                // Index 1 keeps the empty entry first and puts the newest filter
                                // at the top of the history.
                                filter.insertItemAt(f, 1);
                                filter.setSelectedItem(f);
                                persistFilters();
                            }      
                    }
                  }
                });
	}

        /**
         * Opens the sort dialog and reloads with the chosen ORDER BY while keeping the current
         * filter; choosing 0 at the prompt leaves edits unposted and continues.
         */
        private void sortData() {
            if (getChanged()) {
                    String content = MessageFormat.format(IdeArb.getString(97), _tableName);
                    switch (MessageDialog.confirmOrCancel(Ide.getMainWindow(), content, _tableName, null)) {
                    case 0:
                            break;
                    case 1:
                            if ( !save() ) {
                                    return;
                            }
                            break;
                    default:
                            return;
                    }
            }
            Object[] options = {CreateDialogArb.getString(522), CreateDialogArb.getString(523)};
            JOptionPane pane = new JOptionPane(null, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
            pane.add(sortPanel);
            // Both column lists are captured before the dialog opens so a cancel can put the panel
            // back exactly as it was.
            List toLst = sortPanel.getToList();
            List fromLst = sortPanel.getFromList();
            JDialog dialog = pane.createDialog(Ide.getMainWindow(), CreateDialogArb.getString(526));
            dialog.setSize(new Dimension(500, 400));
            dialog.setLocationRelativeTo(Ide.getMainWindow());
            dialog.setVisible(true);
            
            // The pane value is the chosen option string, so a match with the first option label
            // means the sort was accepted; closing the dialog leaves it null.
            if ( pane.getValue() != null && pane.getValue().equals(CreateDialogArb.getString(522))) {
                    logger.info(pane.getValue().toString());
                    _tblData.setOrderBy(sortPanel.getOrderBy());
                    // keep the current filter after sorting
                    _tblData.setWhere(getFilterClause());                    
                    refreshView();
                    synchSortPanel();
            } else {
                //user clicked cancel: restore the panel, otherwise the later order by clause
                //would contain the entries of both lists
                sortPanel.setToList(toLst);
                sortPanel.setFromList(fromLst);                
            }
        }

	/**
	 * Loads the table's query into the grid when forced or when the schema, object or connection
	 * differs from the cached one, and decides whether the grid is editable.
	 */
	private void _getTableData(boolean forceRefresh) {
		// Get the object info
		DBObject obj = new DBObject(getViewerNode());
		if ( obj != null ) {
			Database db = obj.getDatabase();

			try {
				String sN = DBUtil.getInstance().addQuotes(obj.getConnection(), obj.getSchemaName());
				String tN = DBUtil.getInstance().addQuotes(obj.getConnection(), obj.getObjectName());
				// forceRefresh is tested first, so on the first load the null _dbObject is never
				// reached in the connection comparison.
				if ( forceRefresh || !(sN.equals(_schemaName) && tN.equals(_tableName)) || !obj.getConnectionName().equals(_dbObject.getConnectionName())) {
					_dbObject = obj;
					_tblData.setDefaultExportName(obj.getObjectName());
					_commited = true;
					_schemaName = sN;
					_tableName = tN;
					// For schema HR and table EMP, after quoting this yields SELECT * FROM
					// "HR"."EMP" with whatever quoting addQuotes applied.
					String query = MessageFormat.format(QUERY_SCHEMA_AND_NAME, _schemaName, _tableName);
					if ( _tblData.getModel() instanceof ResultSetTableModel ) {
						((ResultSetTableModel)_tblData.getModel()).setSchemaName(sN);
					}
					boolean editable = isEditable();
					// A view can only be edited if a ROWID can be read from it; the one-row probe
					// runs with raised errors turned off and a null result makes the grid
					// read-only.
					if (obj.getObjectType().equals("VIEW")){ //$NON-NLS-1$
						// if view - maybe we can't see the rowid because the view isn't based on a table
						DBUtil dbutils = DBUtil.getInstance();
						dbutils.setRaiseError(false);
						String sql = "select rowid from " + DBUtil.enquote(sN) + "." + tN + " where rownum = 1";//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
						String connName = obj.getConnectionName();
						String result = dbutils.executeOracleReturnOneCol(connName, sql, (Map)null);
						if (result == null){
							//can't see the rowid column
							editable = false;
						}
					}
					// Editable models also take the grid's column model so the model can map view
					// columns to table columns.
					if ( editable ) {
						_tblData.setQuery(db.getConnection(), null, query, true, db, getViewerNode().getDBObject());
						((EditableResultSetTableModel)_tblData.getModel()).setColumnModel(_tblData.getColumnModel());
					} else {
						_tblData.setQuery(db.getConnection(), null, query, false, db, getViewerNode().getDBObject());
					}
				}
			} catch (Exception ex) {
				// Any failure while quoting names, probing or running the query is logged and
				// shown to the user; the cached names stay as set before the failure.
				logger.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
				ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
			}
		}
	}

	public boolean canRefreshView() {
		return true;
	}

	public void refreshView() {
		_tblData.refresh();
	}

	public boolean validSelection() {
		if ( _tblData.getSelectedRowCount() > 0 ) {
			return true;
		}
		return false;
	}

        /**
         * True while the grid holds edits not yet posted to the database.
         */
        public boolean getChanged() {
          return _tblData.getChanged();
        }
        
	/**
	 * Also true after DML has been posted but before it is committed, so posted work still counts
	 * as unsaved.
	 */
	public boolean isUnSaved() {
            return getChanged() || isUnCommited();
	}

	private void _createGUI() {
		view = _tblData;
		//init shortcut key listener
		KeyStrokeOptions opt = Ide.getSettings().getKeyStrokeOptions();

		// Reapplies the key bindings whenever keystroke settings change, so custom shortcuts keep
		// working in the grid.
		opt.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateKeyMap(Ide.getSettings().getKeyStrokeOptions());
			}
		});

		updateKeyMap(opt);
	}

	/**
	 * Used to register any new tables with the copy/paste adapter
	 *
	 * @param table - JTable to register
	 */
	protected final void registerTable(JTable table) {
		// A null table leaves no adapter, and the cut, copy and paste branches of update and
		// handleEvent dereference _adapter.
		_adapter = table != null ? new CopyableResultSetTableAdapter(table) : null;
	}

	/**
	 * @return - the CopyableJTableAdapter for the currently active JTable, or null if none exists
	 */
	public final CopyableResultSetTableAdapter getCopyableJTableAdapter() {
		return _adapter;
	}

	/**
	 * The viewer node keeps the set of dirty components; the commit and rollback actions are
	 * enabled from the node's dirty state.
	 */
	private void markDirty(boolean dirty) {
		ViewerNode node = getViewerNode();
		if ( dirty ) {
			node.addDirtyComponent(this);
		} else {
			node.removeDirtyComponent(this);
		}
	}

	/**
	 * Posts pending edits, then acts on the commit mode; returns false if the connection is
	 * closed, posting fails, or the rows were changed by another session.
	 */
	private boolean save() {
		try {
			// A closed connection and a failing isClosed check both become IOException, so one
			// handler logs them.
			try {
				Connection cn = getConnection();
				if ( cn.isClosed() ) {
					throw new IOException(OBResourcesArb.getString(OBResourcesArb.CONNECTION_CLOSED_MESSAGE));
				}
			} catch (SQLException ex) {
				// isClosed may throw a SQLException
				throw new IOException(ex.getLocalizedMessage());
			}
			// _commited is cleared before the mode checks; only the post-and-commit mode calls
			// commit(), which sets it back to true.
			if ( _tblData.save() ) {
				_commited = false;

				if(DML_IMMIDIATE_COMMIT_IMMIDIATE){
					//DML&COMMIT// immediate commit
					commit();
					return true;
				}
				if(DML_IMMIDIATE_COMMIT_DEFER){
					//DML// defer commit
					markDirty(true);
					return true;
				}
				if(DML_DEFER_COMMIT_DEFER){
					//none//user managed commit - do nothing
					return true;
				}
				return true;
			} else if ( _tblData.getUpdatedByAnotherUser() ) {
				String message = ConnectionArb.getString(94);
				message += "\n" + ConnectionArb.getString(104);
				if ( MessageDialog.confirm(Ide.getMainWindow(), message,
										   ConnectionArb.getString(104), null) ) {
					rollbackChanges();
				}
			}
		} catch (IOException ex) {

			logger.log(Level.SEVERE, OBResourcesArb.getString(OBResourcesArb.SAVE_CHANGES_FAILED_MESSAGE),
					   ex.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Used when the viewer node saves: failure to post is raised as IOException, and posted but
	 * uncommitted work is then committed.
	 */
	@SuppressWarnings("all")
	public void save(ViewerNode node) throws IOException {
		if ( !save() ) {
			throw new IOException(OBResourcesArb.getString(OBResourcesArb.SAVE_CHANGES_FAILED_MESSAGE));
		}
		if(!_commited){
			commit();
		}
	}

	protected JComponent createViewerUI() {
		return _tblData;
	}

	protected void updateContent(boolean reload) {
		open();

		updateVisibleActions();
	}

	/**
	 * Register all of the IdeActions used by the data editor
	 */
	private static void createActions() {
		// Registers each data editor action with its label and icon; these ids are looked up by
		// the toolbar, sort button and update/handleEvent.
		IdeAction.get(INSERT_ROW_CMD_ID, null, ConnectionArb.getString(100),
					  null, null, OBResourcesArb.getIcon(OBResourcesArb.NEW_ICON), null, true);
		IdeAction.get(DELETE_ROW_CMD_ID, null, ConnectionArb.getString(101),
					  null, null, OracleIcons.getIcon("delete.png"), null, true); //$NON-NLS-1$
		//COMMIT
		IdeAction.get(COMMIT_CHANGES_CMD_ID, null, ConnectionArb.getString(102),
					  null, null, OracleIcons.getIcon("commit.png"), null, true); //$NON-NLS-1$
		IdeAction.get(ROLLBACK_CHANGES_CMD_ID, null,
					  ConnectionArb.getString(103), null, null,
					  OracleIcons.getIcon("rollback.png"), null, true); //$NON-NLS-1$
		IdeAction.get(SORT_CMD_ID, null, CreateDialogArb.getString(525),
					  null, null, ConnectionArb.getIcon(90), null,
					  true);

		IdeAction.get(REFRESH_CMD_ID, null, CreateDialogArb.getString(524),
					  null, null, IdeArb.getIcon(373), null, true);

                //For the purpose of the accelerator
		IdeAction.get(FILTER_DATA_CMD_ID, Translate.translate(Messages.getString("DataEditor.3")), StringUtils.stripMnemonic(Translate.translate(Messages.getString("DataEditor.4")))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Pushes the editor's commit state into the table before the base class and toolbar recompute
	 * which actions show.
	 */
	public void updateVisibleActions(UpdateMessage message) {
		_tblData.setCommited(_commited);
		super.updateVisibleActions(message);
		updateToolbarActions(_toolbar);
		sortPanel.setSupportsOrderingNulls(supportsOrderingNulls());
	}

	/**
	 * Sets enablement for this editor's commands and recomputes its dirty state on every call,
	 * including for commands passed on to the base class.
	 */
	public boolean update(IdeAction action, Context context) {
		//Check if delegate
		if ( context.getView() != this ) {
			return false;
		}
		//Handle update
		int command = action.getCommandId();
		if ( command == INSERT_ROW_CMD_ID ) {
			// Insert and delete require a valid table with no conflict from another user; delete
			// also needs at least one selected row.
			action.setEnabled(_tblData.getValid() && !_tblData.getUpdatedByAnotherUser());
		} else if ( command == DELETE_ROW_CMD_ID ) {
			action.setEnabled(_tblData.getValid() && validSelection() &&
							  !_tblData.getUpdatedByAnotherUser());
		} else if ( command == COMMIT_CHANGES_CMD_ID ) {
			action.setEnabled(getViewerNode().isDirty() && !_tblData.getUpdatedByAnotherUser());
		} else if ( command == ROLLBACK_CHANGES_CMD_ID ) {
			action.setEnabled(getViewerNode().isDirty());
		} else if (command == SORT_CMD_ID || command == FILTER_DATA_CMD_ID) {
			action.setEnabled(true);
		} else if ( command == 17 ) {
			action.setEnabled(_adapter.canCut());
		} else if ( command == 18 ) {
			action.setEnabled(_adapter.canCopy());
		} else if ( command == 19 ) {
			action.setEnabled(_adapter.canPaste());
		} else {
			// The editor stays in the node's dirty set while the table is invalid, has edits, or
			// has posted but uncommitted work.
			markDirty(!_tblData.getValid() || isUnSaved());
			return super.update(action, context);
		}
		markDirty(!_tblData.getValid() || isUnSaved());
		return true;
	}

	/**
	 * Runs the command when this editor is the active view; returning true tells the IDE the
	 * command was handled here.
	 */
	public boolean handleEvent(IdeAction action, Context context) {
		//Check if delegate
		if ( context.getView() != this ) {
			return false;
		}
		//Handle event
		int command = action.getCommandId();
		if ( command == INSERT_ROW_CMD_ID ) {
			insertRow();
		} else if ( command == DELETE_ROW_CMD_ID ) {
			deleteRow();
		} else if ( command == COMMIT_CHANGES_CMD_ID ) {
			// Commit posts edits first and only commits, reloads and clears the dirty mark if
			// posting succeeded.
			if ( save() ) {
				commit();
				refreshView();
				markDirty(false);
			}
		} else if ( command == ROLLBACK_CHANGES_CMD_ID ) {
			rollbackChanges();
		} else if (command == SORT_CMD_ID) {
			sortData();
		} else if (command == REFRESH_CMD_ID) {
			refreshData();
		} else if (command == FILTER_DATA_CMD_ID) {
			// The filter command only moves focus to the filter box; the filter itself runs when
			// Enter is pressed.
			filter.requestFocus();
		} else if ( command == 17 ) {
			if ( _adapter.canCut() ) {
				_adapter.copyToClipboard(true);
			}
		} else if ( command == 18 ) {
			if ( _adapter.canCopy() ) {
				_adapter.copyToClipboard();
			}
		} else if ( command == 19 ) {
			_adapter.pasteToJTable();
		} else {
			return super.handleEvent(action, context);
		}
		return true;
	}

	/**
	 * A modified relation node forces a reload while visible; a changed one commits pending work
	 * before the base class handles it.
	 */
	public void update(Object object, UpdateMessage updateMessage) {
		int messageID = updateMessage.getMessageID();
		if ( messageID == ViewerNode.RELATION_NODE_MODIFIED_MESSAGE_ID ) {
			//the relation node was modified
			//refresh the table
			if ( isVisible() ) {
				_getTableData(true);
			}
		} else if ( messageID == ViewerNode.RELATION_NODE_CHANGED_MESSAGE_ID ) {
			//relation node changed
			if ( isVisible() ) {
				if(isUnSaved()){
					commit();
				}
				super.update(object, updateMessage);
			}
		} else {
			//default update
			super.update(object, updateMessage);
		}
	}

	public Object getPrintable() {
		return _tblData;
	}

	/**
	 *
	 * @return the Database associated with this data editor
	 */
	public Database getDatabase() {
		if ( _dbObject != null ) {
			return _dbObject.getDatabase();
		}
		return null;
	}

	public Connection getConnection() {
		if ( _dbObject != null ) {
			return _dbObject.getConnection();
		}
		return null;
	}

	public String getConnectionName() {
		return _dbObject != null ? _dbObject.getConnectionName() : null;
	}

	/**
	 * Clears the committed flag and closes the model's result set when the model is a result set
	 * model.
	 */
	protected void cleanUp() {
		_commited = true;
		if ( _tblData.getModel() instanceof ResultSetTableModel ) {
			((ResultSetTableModel)_tblData.getModel()).close();
		}
	}

	public void updateActions() {
		updateVisibleActions();
	}

	/**
	 * TimesTen connections do not get the option to order nulls in the sort panel; all others do.
	 */
	private boolean supportsOrderingNulls() {
		if ( Connections.getInstance().isTimesTen(getConnectionName()) ) {
			return false;
		}
		return true;
	}

	/**
	 * Writes the non-empty history entries to the filter file on a background worker, so the
	 * editor does not wait on file output.
	 */
	private void persistFilters() {
		ArrayList l = new ArrayList();
		for (int i=0;i<filter.getItemCount();i++) {
			String fStr = (String)filter.getItemAt(i);
			if (fStr != null && !fStr.equals("")) {
				l.add(fStr);
			}
		}
		// The URL is resolved before the worker starts, because it is derived from the grid's
		// current SQL.
		final URL url = _getSaveURL();
		final Object2Dom converter = Object2Dom.newInstance();
		converter.setNamespaceURI(NAMESPACE_URI);
		_worker = new NamedSwingWorker(Messages.getString("DataEditor.5")) { //$NON-NLS-1$

			public Object construct() {
				try {
					if ( url != null ) {
						converter.toDocument(l, ROOT_TAG, url);
					}
				} catch (Exception ex) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
				}
				return this;
			}
		};
		_worker.start();
	}

	/**
	 * Returns null unless the SQL Developer extension is registered and the grid has SQL; the file
	 * name is the hash of the SQL plus SavedFilters.xml.
	 */
	private URL _getSaveURL() {
		ExtensionRegistry reg = ExtensionRegistry.getOracleRegistry();
		if ( reg.findExtension("oracle.sqldeveloper") != null ) { //$NON-NLS-1$
			URL systemDir = reg.getSystemDirectory("oracle.sqldeveloper"); //$NON-NLS-1$
			final String sql = _tblData.getSql();
			if ( sql != null ) {
				String filterName;
				// Special case: where the sql ends with 'order by', trim
				// all from 'order by' forward, so the sort order does not change the file name
				if ( sql.lastIndexOf("ORDER BY") > -1 ) { //$NON-NLS-1$
					filterName = sql.substring(0, sql.lastIndexOf("ORDER BY")).trim(); //$NON-NLS-1$
				} else {
					filterName = sql;
				}
				URL url = URLFactory.newURL(systemDir, filterName.hashCode() + "SavedFilters.xml"); //$NON-NLS-1$
				return url;
			}
		}
		return null;
	}

	/**
	 * Returns null when there is no save URL, no file yet, or the file is not a readable list;
	 * other errors are logged and also give null.
	 */
	private ArrayList getPersistedFilters() {
		ArrayList l = null;
		try {
			URL url = _getSaveURL();
			if ( url != null ) {
				l = (ArrayList)Object2Dom.newInstance().toObject(url);
			}
		} catch ( FileNotFoundException ex) {
			//no persisted filters - do nothing
		} catch ( Object2DomException ex) {
			//no persisted filters - do nothing
		} catch ( Exception ex) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
		}
		return l;
	}

	/**
	 * Updates the keymaps to support non-default keystroke override
	 */
	private void updateKeyMap(KeyStrokeOptions kso) {
		// The accelerators file supplies the bindings, which apply whenever the grid or one of its
		// children has focus.
		UIUtils.addIdeKeyBindings(_tblData, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
								  "oracle/dbtools/raptor/oviewer/base/accelerators.xml");
	}

	/**
	 * Static so the constructor can register the actions before looking up the sort action.
	 */
	public static void initActions() {
		createActions();
	}
	
	/**
	 * Checks the connection, then commits the table; each failure shows a dialog instead of
	 * throwing.
	 */
	private void commit(){
		try{
      Connection cn = getConnection();
      // A closed connection lets the user close the editor: pending state is cleared and the
      // viewer node is closed without committing.
      if ( cn.isClosed() ) {
        throw new SQLException(OBResourcesArb.getString(OBResourcesArb.CONNECTION_CLOSED_MESSAGE));
      }
    } catch(SQLException ex){
    	if (MessageDialog.confirm(Ide.getMainWindow(),
          ex.getMessage() + "\n" + OBResourcesArb.getString(OBResourcesArb.CLOSE_DATAEDITOR_MESSAGE), //$NON-NLS-1$
          OBResourcesArb.getString(OBResourcesArb.COMMIT_UNSUCCESSFUL_MESSAGE), null)) {
      markDirty(false);
      _commited = true;
      updateVisibleActions();
		  try {
			  getViewerNode().close();
		  } catch (IOException e) {
			  Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		  }
  	  }
      return;
    }
    // A successful commit marks both the editor and the table committed and clears the dirty mark.
    try{
		  _tblData.commit();
		  _commited = true;
		  _tblData.setCommited(true);
		  markDirty(false);
		  updateVisibleActions();
    } catch(SQLException ex){
    	// On a commit error the user may roll back; the table is marked committed only if
    	// rollbackChanges reverted something.
    	if (MessageDialog.confirm(Ide.getMainWindow(),
        ex.getMessage() + "\n" + OBResourcesArb.getString(OBResourcesArb.ROLLBACK_CHANGES_QUESTION), //$NON-NLS-1$
        OBResourcesArb.getString(OBResourcesArb.COMMIT_UNSUCCESSFUL_MESSAGE), null)) {
	      if(rollbackChanges()){
	      	_tblData.setCommited(true);
	      }
      }
    }
	}
	
        private boolean isUnCommited(){
            return !(_tblData.isCommited());
        }

	/**
	 * Reacts only to the two data editor preferences that decide the commit mode; it is added in
	 * the constructor and removed in close().
	 */
	private class OVPreferenceChangeListener extends StructureChangeListener {
        public void structureValuesChanged(StructureChangeEvent event) {
          ChangeInfo[] changeDetails = event.getChangeDetails();
          for (ChangeInfo info : changeDetails) {
            String propertyName = info.getPropertyLocalName();
            if ("DATAEDITOR_POSTONROWCHANGE".equals(propertyName) || "DATAEDITOR_AUTOCOMMIT".equals(propertyName)) {
              setCommitProps();
            }
          }
        }
      }
	
	/**
	 * Maps the two preferences to the three flags: post on row change off gives deferred posting
	 * and commit; on with auto commit off posts per row and commits on request; on with auto
	 * commit on posts and commits per row.
	 */
	private void setCommitProps(){
		boolean postOnRowChange = dbConfig.getBoolean("DATAEDITOR_POSTONROWCHANGE");
		boolean autoCommit = dbConfig.getBoolean("DATAEDITOR_AUTOCOMMIT");
		
    if(!postOnRowChange){
    	DML_DEFER_COMMIT_DEFER = true;
			DML_IMMIDIATE_COMMIT_DEFER = false;
			DML_IMMIDIATE_COMMIT_IMMIDIATE = false;
    } else if(postOnRowChange && !autoCommit){
    	DML_DEFER_COMMIT_DEFER = false;
			DML_IMMIDIATE_COMMIT_DEFER = true;
			DML_IMMIDIATE_COMMIT_IMMIDIATE = false;
    } else if(postOnRowChange && autoCommit){
    	DML_DEFER_COMMIT_DEFER = false;
			DML_IMMIDIATE_COMMIT_DEFER = false;
			DML_IMMIDIATE_COMMIT_IMMIDIATE = true;
    } 	 
	}
	/**
	 * The same WHERE clause is set again in refreshData from the combo box, which also decides
	 * whether it enters the history.
	 */
	private void filterData(String filterStr) {
		_tblData.setWhere(filterStr);
		refreshData();
	}
        /*
         * Get the filter clause: the selected item if the combo box has focus, else the editor text
         */
        private String getFilterClause() {
        
            // With focus on the combo box itself the selected item is used; otherwise the editor
            // text, which holds typed but unselected input.
            if (filter.hasFocus()) {
                return filter.getSelectedItem().toString();
            } 
            return filter.getEditor().getItem().toString();
            
        }
	/**
	 * Claims SQL errors only while a filter is set: the filter is marked invalid and the error is
	 * shown with the grid's SQL, so it does not enter the history.
	 */
	public boolean handleSQLError(String msg, SQLException e) {
		// an error while a filter is set is treated as an invalid filter
		if (_tblData.getWhereClause() != null && !_tblData.getWhereClause().equals("")) {
			this.isValidFilter = false;
			ExceptionHandler.handleException(e, _tblData.getSql(), 0);
			return true;
		}
		this.isValidFilter = true;
		return false;
	}

}
