/*
 * Shows a cloud object's remote "items" collection as a table. refreshDetails finds the viewer
 * node in the context and queries the object's remote URI through its named cloud connection. It
 * parses each JSON item into a Row of Columns and fills a fresh DefaultTableModel whose column
 * names come from the first row. open, getGUI, updateContent and observer updates all go through
 * refreshDetails. Only open and updateContent(true) force a reload; the other paths reload only
 * when the shown object has changed.
 */
package oracle.dbtools.raptor.oviewer.cloud;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.common.util.Pair;
import oracle.dbtools.raptor.cloud.connection.CConnection;
import oracle.dbtools.raptor.cloud.connection.CConnectionException;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.JSONHandler;
import oracle.dbtools.raptor.cloud.navigator.CloudObject;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.oviewer.base.ViewerEditor;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.rt.json.JSONEvent;
import oracle.dbtools.util.Logger;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.ui.table.GenericTable;

public class BasicCloudEditor extends ViewerEditor  {

    private JPanel _gui = null;
    /**
     * Created on the first refresh and reused afterwards; only its model is replaced.
     */
    GenericTable _table;
    /**
     * The cloud object last loaded, compared by identity to decide whether a non-forced refresh
     * must reload.
     */
    private CloudObject _current;
    private DefaultTableModel _model;

    /**
     * One JSON item as an ordered list of columns; getData returns the values in that order for
     * DefaultTableModel.addRow.
     */
    class Row {
        List<Column> _cols;
        public Row(List<Column> r){
            this._cols = r;
        }
        public int getColCount() {
            return _cols.size();
        }
        public Object[] getData() {
            Object[] data = new Object[_cols.size()];
            for (int i = 0; i < _cols.size(); i++){
                data[i] = _cols.get(i)._value;
            }
            return data;
        }
    }

    class Column {
        String _name;
        Object _value;
        int _seq;
        public Column(String name, int rowNum, Object value){
            this._name = name;
            this._seq = rowNum;
            this._value = value;
        }
    }

    @Override
    public void update(Object subject, UpdateMessage message) {
        // Any update from an observed subject triggers a non-forced refresh, which reloads only if
        // the shown object has changed.
        refreshDetails(false);
    }

    /**
     * Reads the properties of one JSON object into a row, up to the closing brace.
     */
    private Row getRowFromArray(Iterator<JSONEvent> r) {
        // Called just after an item's START_OBJECT has been consumed. For example,
        // {"name":"a","size":3} yields columns name="a" and size=3, and a nested value yields a
        // null value.
        List<Column> cols = new ArrayList<BasicCloudEditor.Column>();
        Pair<String, Object> p = null;
        int i = 0;
        while (r.hasNext()) {
            JSONEvent e = r.next();
            switch (e.type()) {
            case PROPERTY_NAME:
                p = getJSONValue(r, e);
                cols.add(new Column(p.first(), i, p.second()));
                break;
            case END_OBJECT:
                return new Row(cols);
            default:
                Logger.warn(BasicCloudEditor.class, "json:Expected a property but got: " + e.type());
            }
        }
        // If the stream ends before the closing brace, the columns read so far are returned.
        return new Row(cols);
    }
    
    /**
     * Consumes the value event after the property name: scalars become Boolean, number or String,
     * and a nested object or array is skipped whole so the iterator lands after it. JSON null and
     * other events give a null value.
     */
    private Pair<String, Object> getJSONValue(Iterator<JSONEvent> r, JSONEvent e) {
        Object value = null;
        String name = e.propertyName();
        e = r.next();
        switch (e.type()) {
        case BOOLEAN_VALUE:
            value = Boolean.valueOf(e.booleanValue());
            break;
        case NUMERIC_VALUE:
            value = e.numberValue();
            break;
        case STRING_VALUE:
            value = e.stringValue();
            break;
        case START_OBJECT:
        case START_ARRAY:
            CloudEditorUtils.skipNested(r);
            break;
        default:
            break;
        }
        return Pair.pair(name, value);
    }

    /**
     * Reloads the table from the remote "items" collection of the viewed cloud object.
     */
    private void refreshDetails(boolean force) {
        try {
            // Uses the context's node, or the first selected item when the context has no node.
            Node n = _context.getNode();
            if(n == null){
                n = (Node)_context.getSelection()[0];
            }
            // Reloads when forced, when nothing is loaded yet, or when the node's element is a
            // different object from _current.
            if (force || _current == null || 
                    _current != (((CloudObject)((IViewerNode)n).getDBObject().getElement()))) {
                CloudObject co = null;
                if(n instanceof IViewerNode){
                    IViewerNode in = (IViewerNode)n;
                    co = (CloudObject) (in.getDBObject().getElement());
                    _current = co;
                }
                // Each reload gets a new model, because addColumn and addRow on the old one would
                // append to the previous columns and rows.
                if(_table == null){
                    _table = new GenericTable();
                    _model = new DefaultTableModel();
                    _table.setModel(_model);
                }
                else{
                    _model = new DefaultTableModel();
                    _table.setModel(_model);
                }
                
                
                String conName = co.getConnectionName();
                // Without a connection, the table keeps the new, empty model.
                CConnection con = CConnections.getInstance().getConnection(conName, false);
                if(con != null){    
                    List<Row> rows = con.executeQuery(co.getRemoteURI().toString(), new JSONHandler<List<Row>>() {
                        @Override
                        protected List<Row> build(Iterator<JSONEvent> r) throws IOException {
                            // Expects a single top-level object such as
                            // {"count":2,"items":[{...},{...}]}; properties other than "items" are
                            // read and discarded.
                            List<Row> rows = new ArrayList<Row>();
                            boolean topLevelObject = true;
                            main:
                            while (r.hasNext()) {
                                JSONEvent e = r.next();
                                switch (e.type()) {
                                case START_OBJECT:
                                    if(topLevelObject){
                                        topLevelObject = false;
                                        break;
                                    }
                                    else{
                                        // Nested objects under other properties are skipped by
                                        // getJSONValue, so this point is reached only by a second
                                        // top-level object, as in a document like [{...}].
                                        throw new IOException(new IllegalStateException("Invalid JSON document"));
                                    }
                                case PROPERTY_NAME:
                                    // the items array is read here, any other value by getJSONValue
                                    Pair<String, Object> p = "items".equals(e.propertyName()) ? null : getJSONValue(r, e);
                                    // r.next() runs only for "items". If its value is not an
                                    // array, as with "items":null, that event is consumed and
                                    // ignored.
                                    if(p == null && r.next().type() == JSONEvent.Type.START_ARRAY){
                                        itemsArray:
                                        while(r.hasNext()){
                                            JSONEvent ie = r.next();
                                            switch(ie.type()){
                                            case START_OBJECT:
                                                rows.add(getRowFromArray(r));
                                                break;
                                            case PROPERTY_NAME:
                                                // A property name directly inside the array is read
                                                // and discarded.
                                                p = getJSONValue(r, ie);
                                                break;
                                            case END_ARRAY:
                                                break itemsArray;
                                            default:
                                                Logger.warn(BasicCloudEditor.class, "json:Expected a property but got: " + ie.type());
                                            }
                                        }
                                    }
                                    break;
                                case END_OBJECT:
                                    // The closing brace of the top-level object ends parsing.
                                    break main;
                                default:
                                    Logger.warn(BasicCloudEditor.class, "json:Expected a property but got: " + e.type());
                                }
                            }
                            return rows;
                        }
                    });
                    // Column names come from the first row only, and values are placed by
                    // position. DefaultTableModel pads or trims each row to the column count, and
                    // an empty result leaves the table with no columns.
                    if(rows.size() > 0){
                        for(Column c : rows.get(0)._cols){
                            _model.addColumn(c._name);
                        }
                        for(Row r : rows){
                            _model.addRow(r.getData());
                        }
                        _model.fireTableDataChanged();
                    }
                }
            }
        } catch (CConnectionException e) {
            // _current is already set at this point, so a connection failure is retried only by a
            // forced refresh.
            ExceptionHandler.handleException(e);
        }
    }
    
    @Override
    public void open(){
        // Opening always forces a reload, even for the same object.
        refreshDetails(true);
    }

    @Override
    public Component getGUI() {
        // The panel is built once, and later calls only refresh.
        if (_gui == null) {
            _gui = new JPanel();
            _gui.setLayout(new BorderLayout());
            _gui.add(_table, BorderLayout.CENTER);
        }
        refreshDetails(false);
        return _gui;
    }

    

    @Override
    protected JComponent createViewerUI() {
        // The table panel from getGUI is this editor's whole UI, so no viewer UI is built here.
        return null;
    }

    @Override
    protected void updateContent(boolean update) {
        // The update flag becomes the force flag of refreshDetails.
        refreshDetails(update);
        
    }

    @Override
    protected void cleanUp() {
    }

    @Override
    public Object getPrintable() {
        return null;
    }

}
