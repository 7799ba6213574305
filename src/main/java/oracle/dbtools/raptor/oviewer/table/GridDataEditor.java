/*
 * Shows a database object's rows in an editable result-set grid and routes the IDE's actions, key
 * bindings, dirty marking and saving through that grid. The constructor builds the grid, takes its
 * controller and filter field, and registers this editor as the view. It also keeps the grid's key
 * bindings in step with the IDE keystroke settings. open builds a DBObject from the viewer node
 * and reloads only when forced or when the qualified name differs from the loaded one. It quotes
 * the schema and table names while holding the connection lock, sets a SELECT * query on the grid
 * and starts a modal fetch task. Row inserts, deletes and updateActions add this editor to, or
 * remove it from, the node's dirty components, and save hands the pending changes to the grid.
 */
package oracle.dbtools.raptor.oviewer.table;

import java.awt.Component;
import java.io.IOException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.grid.EditableGridController;
import oracle.dbtools.raptor.controls.grid.EditableResultSetTable;
import oracle.dbtools.raptor.controls.grid.EditableResultSetTableModel;
import oracle.dbtools.raptor.controls.grid.GridFilterField;
import oracle.dbtools.raptor.controls.grid.RaptorEditableGridTaskWrapper;
import oracle.dbtools.raptor.controls.grid.RaptorGridCopyAdapter;
import oracle.dbtools.raptor.controls.grid.contextmenu.GridSorter;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.base.ViewerEditor;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.help.HelpInfo;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.javatools.db.Database;

public class GridDataEditor extends ViewerEditor implements IDBEditor, Controller, ViewerNode.DirtyComponent,
        IActionUpdater {

    protected static Logger LOGGER = Logger.getLogger(GridDataEditor.class.getName());

    protected EditableGridController _controller = null;
    /**
     * MessageFormat pattern filled by getSql: {0} takes the schema name and {1} the table name,
     * both already passed through addDbQuotes in open.
     */
    protected static final String QUERY_SCHEMA_AND_NAME = "SELECT * FROM {0}.{1}";
    protected String _tableName;
    protected String _schemaName;
    protected JButton sortButton;
    protected GridSorter sorter = (GridSorter) GridSorter.getInstance();
    protected JLabel filterLabel;
    protected GridFilterField filter;
    protected EditableResultSetTable _grid = null;
    protected RaptorGridCopyAdapter _copyAdapter = null;
    /**
     * The object currently loaded; null means nothing is loaded, so the connection and database
     * getters return null and the next open always reloads.
     */
    protected DBObject _dbObject;
    /**
     * Passed to every fetch task that open starts, so a failed or cancelled first fetch can
     * disable the controller's actions.
     */
    protected FetchTaskListener _fetchListener =  new FetchTaskListener();
    /**
     * Kept so cleanUp can remove the same listener that the constructor added to the keystroke
     * options.
     */
    private ChangeListener _keyMapListener;
    public GridDataEditor() {
        _grid = new EditableResultSetTable(this);
        _controller = _grid.getController();
        filter = _controller.getGridFilterField();
        _controller.setView(this);
        _copyAdapter = _grid.getGridCopyAdapter();
        _tableName = null;
        _schemaName = null;
        // The listener reapplies the grid's key bindings whenever the IDE key map changes, and the
        // direct call below installs them once at construction.
        final KeyStrokeOptions kso = Ide.getSettings().getKeyStrokeOptions();
        kso.addChangeListener(_keyMapListener = new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                updateKeyMap(kso);
            }
        });
        updateKeyMap(kso);
        _grid.setView(this);
    }

    @Override
    public Component getGUI() {
        return _grid;
    }

    public void open(boolean force) {
        open(force, null, null);
    }

    /**
     * A call with force false and the same qualified name as the loaded object does nothing.
     * Otherwise _dbObject is replaced first, because the connection getters used below read it.
     */
    protected void open(boolean force, List<String> filters, List<String> sorts) {
        DBObject object = new DBObject(getViewerNode());
        boolean hasChangedObject = !object.checkQualifiedNameEquals(_dbObject);
        if (force || hasChangedObject) {
            _dbObject = object;
            boolean locked = false;
            String connectionName = getConnectionName();
            if (connectionName != null) {
                // If the lock is not granted, _dbObject is cleared so the next open compares
                // against null and loads again.
                if (!Connections.getInstance().lock(connectionName, true)) {
                    _dbObject = null; // nothing loaded: the next open loads it
                    throw new OpenAbortedException();
                } else {
                    locked = true;
                }
            }
            try {
                // The lock covers only the name quoting, and the finally block releases it even
                // when quoting throws.
                DBUtil dbUtil = DBUtil.getInstance(getConnection());
                _schemaName = dbUtil.addDbQuotes(object.getSchemaName());
                _tableName = dbUtil.addDbQuotes(object.getObjectName());
            } finally {
                if (locked) {
                    Connections.getInstance().unlock(connectionName);
                }
            }

            // Any exception while setting the query or starting the fetch is logged at SEVERE,
            // with the first stack frame as the message, and is not rethrown, so the grid keeps
            // whatever state it had reached.
            try {
                String sql = getSql();
                _grid.setQuery(getConnectionName(), sql, null, _dbObject.getDictionary(), _dbObject, filters, sorts);
                _grid.registerGridUpdater(new EditableResultSetTableModel.DataTabGridUpdater(_grid.getGridModel()));
                // Points the row header at the grid model's row header model and resizes it to its
                // preferred size, so the left margin follows the newly set query.
                _grid.getRowHeader().setModel(_grid.getGridModel().getRowHeaderModel());
                _grid.getRowHeader().setSize(_grid.getRowHeader().getPreferredSize());
                _grid.getRowHeader().repaint();
                List listeners = new ArrayList();
                listeners.add(_fetchListener);
                // The fetch runs as a MODAL task with _fetchListener as its only listener.
                _grid.open(new RaptorEditableGridTaskWrapper(sql, IRaptorTaskRunMode.MODAL , false, listeners, null, null, null));
                filter.reset();
            } catch (Exception e) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,e.getStackTrace()[0].toString(),e);
            }
        }
    }

    protected String getSql() {
        return MessageFormat.format(QUERY_SCHEMA_AND_NAME, _schemaName, _tableName);
    }

    @Override
    public void open() {
        this.open(true);
    }
    
    public boolean update(IdeAction action, Context context) {
        return _controller.update(action, context);
    }

    /**
     * The grid controller gets the first chance at each action, and the superclass handles it only
     * when the controller returns false.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        if (_controller.handleEvent(action, context)) {
            return true;
        }
        return super.handleEvent(action, context);
    }

    /**
     * Closes the grid model, detaches the view and removes the key-map listener, undoing what the
     * constructor set up.
     */
    protected void cleanUp() {
        _grid.closeModel();
        _controller.setView(null);
        Ide.getSettings().getKeyStrokeOptions().removeChangeListener(_keyMapListener);
    }

    protected JComponent createViewerUI() {
        return _grid;
    }

    public Object getPrintable() {
        return _grid;
    }

    @Override
    protected void updateContent(boolean force) {
        // Passes force through, so a refresh without force reloads only when the node now names a
        // different object.
        this.open(force);
        updateVisibleActions();
    }

    public Database getDatabase() {
        return _dbObject != null ? _dbObject.getDatabase() : null;
    }

    public Connection getConnection() {
        return _dbObject != null ? _dbObject.getConnection() : null;
    }

    public String getConnectionName() {
        return _dbObject != null ? _dbObject.getConnectionName() : null;
    }

    public Controller getController() {
        // The super controller is set again on every call, so actions the grid controller does not
        // handle chain to the viewer's own controller.
        _controller.setSuperController(super.getController());
        return _controller;
    }

    @Override
    public Component getScrollableLeftMargin() {
        // Both margins stay null until the grid has a model, that is, until a query has been set.
        return _grid.getGridModel() == null ? null : _grid.getRowHeader();
    }

    public Component getScrollableTopMargin() {
        return _grid.getGridModel() == null ? null : _grid.getTableHeader();
    }
    
    /**
     * The editor is marked dirty only when the grid reports that a row was added. Nothing here
     * clears the mark; updateActions recomputes it from the grid.
     */
    public boolean insertRow() {
        boolean addRow = _grid.addRow();
        if ( addRow) {
            markDirty(true);
        }
        return addRow;
    }

    public boolean deleteRow() {
        boolean deleteRow = _grid.deleteRow();
        if ( deleteRow ) {
            markDirty(true);
        }
        return deleteRow;
    }
    
    /**
     * true adds this editor to the viewer node's dirty components and false removes it.
     */
    private void markDirty(boolean dirty) {
        ViewerNode viewerNode = getViewerNode();
        if ( dirty) { 
            viewerNode.addDirtyComponent(this);
        } else {
            viewerNode.removeDirtyComponent(this);
        }
    }

    public void save(ViewerNode node) throws IOException {
        // The grid is saved with the arguments false and true, and a false result becomes an
        // IOException carrying the localized save-failed message.
        if (!_grid.save(false, true))
            throw new IOException(Messages.getString("DataEditor.SAVE_CHANGES_FAILED_MESSAGE"));
    }
 
    public Component getFixedTopMargin() {
        // The superclass builds _toolbar on the first call, and the controller's actions are added
        // only then, so later calls return the same toolbar without adding them again.
        if (_toolbar == null) {
            super.getFixedTopMargin();// this will create _toolbar
            _controller.addToolBarActions(_toolbar);
        }
        return _toolbar;
    }
    
    private void updateKeyMap(KeyStrokeOptions options) {
        // The bindings come from the accelerators resource, and WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        // makes them fire while focus is anywhere inside the grid.
        UIUtils.addIdeKeyBindings(_grid, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, "oracle/dbtools/raptor/oviewer/base/accelerators.xml");
    }
    
    private IdeAction createLocalAction(int actionId) {
        return IdeAction.get(actionId).newLocalAction(this);
    }
    
    @Override
    public Component getDefaultFocusComponent() {
        return _grid;
    }

    public Object getEditorAttribute(String name) {
        // Only "menu_id" is answered here; every other attribute name goes to the superclass.
        if ( name.equals("menu_id")) {
            return "Ta&ble";
        }
        return super.getEditorAttribute(name);
    }

    @Override
    public void updateActions() {
        updateVisibleActions();
        // Recomputes the dirty mark from the grid, so once the grid reports no pending changes the
        // editor leaves the node's dirty set.
        markDirty(_grid.isChanged());
    }

    /* 
     * Returns help info - show bdbtableviewer help.
     *  
     * @see oracle.ide.help.HelpSelectable#getHelpInfo()
     */
    public HelpInfo getHelpInfo() {
        return new HelpInfo("f1_bdbtableviewer_html");
    }

    public ContextMenu getContextMenu() {
        return null == _grid ? null : _grid.getContextMenu();
    }
    /**
     * On a cancelled or failed fetch it disables the controller's actions, but only when the model
     * has no grid columns, meaning nothing was fetched. A finished fetch changes nothing.
     */
    private class FetchTaskListener extends RaptorTaskAdapter {
        public void taskCancelled(RaptorTaskEvent event) {
            if (_grid.getGridModel().getGridColumns() == null)
                updateControllerActions(false);
        }
        public void taskFailed(RaptorTaskEvent event) {
            if (_grid.getGridModel().getGridColumns() == null)
                updateControllerActions(false);
        }
        public void taskFinished(RaptorTaskEvent event) {
        }
        private void updateControllerActions(final boolean enable) {
            // The controller update is posted to the Swing event thread and runs after the event
            // handler returns.
            SwingUtilities.invokeLater (new Runnable () {
                public void run() {
                    _controller.updateControllerActions(enable);
                }
            });
        }
       };
}
