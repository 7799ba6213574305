/*
 * Loads JSON from a cloud connection by URI and shows it in one of three styles, chosen by a
 * string. TABLE makes each object in the response's items array one table row, with one column per
 * property. VTABLE turns every property of those objects into its own Name/Value row. CODE joins
 * each item's ddl value into a read-only code editor. The constructor builds the display component
 * through buildUI; the setters only store values, so refresh must be called to load with them.
 * Table parsing streams JSON events into Row and Column helpers, and double-clicking a cell opens
 * its full text in a dialog.
 */
package oracle.dbtools.raptor.oviewer.jsoneditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.common.util.Pair;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.cloud.connection.CConnection;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.JSONHandler;
import oracle.dbtools.raptor.cloud.connection.JSONNodeHandler;
import oracle.dbtools.raptor.cloud.connection.JSONUtils;
import oracle.dbtools.raptor.oviewer.cloud.BasicCloudEditor;
import oracle.dbtools.raptor.oviewer.cloud.CloudEditorUtils;
import oracle.dbtools.raptor.phighlight.HighlightEditorPlugin;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.rt.json.JSONArray;
import oracle.dbtools.rt.json.JSONEvent;
import oracle.dbtools.rt.json.JSONNode;
import oracle.dbtools.rt.json.JSONObject;
import oracle.dbtools.rt.json.JSONValue;
import oracle.dbtools.util.Logger;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.ui.table.GenericTable;

public class JSONComponent
{
  private String           _uriString;
  private String           _conName;
  private String           _style;
  /**
   * The displayed component: the shared GenericTable for the table styles or the editor pane for
   * CODE; it stays null for any other style.
   */
  private JComponent       _comp;
  /**
   * Created lazily around _comp by getScrollableUI and never replaced afterwards.
   */
  protected JScrollPane    _sp;
  /**
   * Created once and reused across refreshes; only its model is swapped.
   */
  private GenericTable     _table;
  /**
   * Replaced with a fresh read-only model on every buildTable call, so old columns and rows are
   * dropped.
   */
  private DefaultTableModel _model;

  /**
   * One table row, with its columns kept in the order the properties were read.
   */
  class Row {
    List<Column> _cols;
    
    public Row(List<Column> cols){
      _cols = cols;
    }
    
    public int getColCount(){
      return _cols.size();
    }

    /**
     * Returns the column values in list order, which is the positional form that
     * DefaultTableModel.addRow takes.
     */
    public Object[] getData(){
      Object[] objs = new Object[_cols.size()];
      for(int i=0; i < _cols.size(); i++) {
        objs[i] = _cols.get(i)._value;
      }
      return objs;
    }
  }
  
  /**
   * One cell: its header name, a sequence number and the parsed value. The value is null when the
   * JSON value is nested or is not a boolean, number or string.
   */
  class Column {
    String _name;
    int _seq;
    Object _value;
    
    public Column(String n, int i, Object v){
      _name = n;
      _seq = i;
      _value = v;
    }
  }

  /**
   * Reads one object whose START_OBJECT was already consumed and stops after its END_OBJECT. Each
   * property becomes a column named by the upper-cased property name; for example,
   * {"id":7,"tags":[1]} gives ID=7 and TAGS=null. If the events run out first, the columns read so
   * far are returned.
   */
  private Row getRowFromArray(Iterator<JSONEvent> events) {
    ArrayList<Column> cols = new ArrayList<Column>();
    JSONEvent jsonEvent = null;
    Object value = null;
    int count = 0;
        
    while (events.hasNext()) {
      jsonEvent = events.next();
      switch (jsonEvent.type()){
        case PROPERTY_NAME:
          Pair<String, Object> pair = getJSONValue(events, jsonEvent);
          String n = pair.first();
          cols.add(new Column(n.toUpperCase(), count, pair.second()));
          break;
        case END_OBJECT:
          return new Row(cols);
      }
      
    }
    return new Row(cols);
  }

  /**
   * The transposed form of getRowFromArray: each property of the object becomes its own two-column
   * row, with Name holding the property name and Value its value. For example, {"a":1,"b":true}
   * yields rows (a,1) and (b,true). It stops at the object's END_OBJECT.
   */
  private List<Row> getVerticalRowsFromArray(Iterator<JSONEvent> events) {
    List<Row> rows = new ArrayList<Row>();
    JSONEvent jsonEvent = null;
    Object value = null;
    int count = 0;
        
    while (events.hasNext()) {
      ArrayList<Column> cols = new ArrayList<Column>();
      jsonEvent = events.next();
      switch (jsonEvent.type()){
        case PROPERTY_NAME:
          Pair<String, Object> pair = getJSONValue(events, jsonEvent);
          cols.add(new Column("Name", count, pair.first()));
          cols.add(new Column("Value", count, pair.second()));
          count++;
          rows.add(new Row(cols));
          break;
        case END_OBJECT:
          return rows;
      }
      
    }
    return rows;
  }

  /**
   * Takes a PROPERTY_NAME event, consumes exactly the value event after it and returns the name
   * paired with that value. A nested object or array is read to its end by skipNested, so the
   * caller's iterator resumes after it; its value stays null. A value event must follow, because
   * events.next() is called unconditionally.
   */
  private Pair<String, Object> getJSONValue(Iterator<JSONEvent> events, JSONEvent jsonEvent) {
    Object value = null;
    String pname = jsonEvent.propertyName();
    jsonEvent = events.next();
    switch (jsonEvent.type()) {
      case BOOLEAN_VALUE:
        value = jsonEvent.booleanValue();
        break;
      case NUMERIC_VALUE:
        value = jsonEvent.numberValue();
        break;
      case STRING_VALUE:
        value = jsonEvent.stringValue();
        break;
      case START_OBJECT:
      case START_ARRAY:
        CloudEditorUtils.skipNested(events);
        break;
    }
    return Pair.pair(pname, value);
  }

  /**
   * Builds the component immediately; for TABLE and VTABLE this already runs the query once
   * through buildTable.
   */
  public JSONComponent(String uriString, String conName, String style)
  {
    _uriString = uriString;
    _conName = conName;
    _style = style;
    buildUI();
  }

  public String getUriString()
  {
    return _uriString;
  }

  public void setUriString(String uriString)
  {
    _uriString = uriString;
  }

  public String getConName()
  {
    return _conName;
  }

  public void setConName(String conName)
  {
    _conName = conName;
  }

  public String getStyle()
  {
    return _style;
  }

  public void setStyle(String style)
  {
    _style = style;
  }

  public Component getComp()
  {
    return _comp;
  }
  
  /**
   * buildUI returns early once _comp exists, so this only builds on first use.
   */
  public JComponent getUI(){
    buildUI();
    return _comp;
  } 
  
  /**
   * The pane wraps whatever _comp is at the first call. That stays valid for tables because
   * buildTable always returns the same _table instance.
   */
  public JComponent getScrollableUI() {
    if (_sp == null) {
      _sp = new JScrollPane(_comp);
    }
    return _sp;
  }

  /**
   * Reloads data for the current style and URI. The style must be non-null, and any value other
   * than TABLE, VTABLE or CODE does nothing.
   */
  public void refresh()
  {
    if (_style.equals("TABLE") || _style.equals("VTABLE")) {
      _comp = buildTable();
    } else if (_style.equals("CODE")) {
      ((BasicEditorPane)_comp).setEditable(true);
      // The pane is editable only while its text is replaced. It is locked again after the try, so
      // a failed query also leaves it read-only.
      try {
        // If no connection has this name, the query is skipped and the previous text stays.
        CConnection con = CConnections.getInstance().getConnection(_conName, false);
        if (con != null) {
	      String strvalue = con.executeQuery(new URI(_uriString), new JSONNodeHandler<String>() {
	        @Override
	        protected String build(JSONNode node) throws IOException {
	          // Expects the response object to hold an items array of objects. Each element's ddl
	          // value is appended and followed by a newline, so two items give "ddl1\nddl2\n".
	          JSONArray ja = (JSONArray)JSONUtils.getValue((JSONObject)node, "items");
	          StringBuilder sb = new StringBuilder();
	          
	          for(JSONValue jv : ja.values()) {
	            sb.append(JSONUtils.getValue((JSONObject)jv.value(), "ddl"));
	            sb.append("\n");
	          }
	          return sb.toString();
	        } });
          ((BasicEditorPane)_comp).setText(strvalue);
        }
      }
      catch(Exception e) {
        // Failures are reported through the IDE exception handler instead of being thrown to the
        // caller.
        ExceptionHandler.handleException(e);
      }
      ((BasicEditorPane)_comp).setEditable(false);
    }
  }

  /**
   * Created once and attached once, so reusing _table across refreshes does not stack double-click
   * handlers.
   */
  MouseListener dblClick;

  /**
   * Rebuilds the table contents from the URI's JSON response and returns the shared table. Any
   * exception is logged as a warning, and the table is still returned with whatever was loaded,
   * which may be no columns at all.
   */
  private JComponent buildTable()
  {
    try {
      _model = new DefaultTableModel() {

	    private static final long serialVersionUID = 1L;

	    @Override
	    public boolean isCellEditable(int row, int column) {
          // Cells are read-only; full values are viewed through the double-click popup instead.
          return false;
        }
      };
      if (_table == null) {
        _table = new GenericTable(_model);
      } else {
        _table.setModel(_model);
      } 

      if (dblClick == null) {
	    dblClick = new MouseAdapter() {
		        @Override
		        public void mouseClicked(MouseEvent evt) {			        
			        // Only a left-button double-click opens the popup.
			        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
			          popupCurrentCell(evt.getPoint());
			        }
		        }
	    };
      
        _table.addMouseListener(dblClick);
      }

      CConnection con = CConnections.getInstance().getConnection(_conName, false);
      if (con != null) {
        // Streams the response. The outer loop walks the top-level object, consumes other
        // properties' values through getJSONValue and descends into the items array.
        List<Row> rows = con.executeQuery(new URI(_uriString), new JSONHandler<List<Row>>() {
          @Override
          protected List<Row> build(Iterator<JSONEvent> events) throws IOException {
            JSONEvent jsonEvent = null;
            boolean first = true;
            List<Row> rowsres = new ArrayList<Row>();
            nextEvent:
            while (events.hasNext()) {
              jsonEvent = events.next();
              switch (jsonEvent.type()){
                case PROPERTY_NAME:
                  // the items array is read here, any other value by getJSONValue
                  Pair<String, Object> pair = "items".equals(jsonEvent.propertyName()) ? null : getJSONValue(events, jsonEvent);
                  // The && short-circuits, so this extra next() only happens for items. If the
                  // value is an array, each object element becomes one row (TABLE) or several
                  // Name/Value rows (VTABLE). Non-object elements, and an items value that is not
                  // an array, add no rows.
                  if(pair == null && events.next().type() == JSONEvent.Type.START_ARRAY) {
                    while (events.hasNext()) {
                      jsonEvent = events.next();
                      switch (jsonEvent.type()) {
                        case PROPERTY_NAME:
                          pair = getJSONValue(events, jsonEvent);
                          break;
                        case START_OBJECT:
                          if (_style.equals("VTABLE")) {
                            List<Row> vrows = getVerticalRowsFromArray(events);
                            Iterator<Row> it = vrows.iterator();
                            while(it.hasNext()){
                              Row r = it.next();
                              rowsres.add(r);
                            }
                          }
                          else {
                            rowsres.add(getRowFromArray(events));
                          }
                          break;
                        case END_ARRAY:
                          // The labelled continue returns to the top-level loop after the array
                          // ends, so properties that follow items are still read.
                          continue nextEvent;
                      }
                    }
                  }
                  break;
                case START_OBJECT:
                  // Only the document's opening object is expected at this level, because nested
                  // values are consumed elsewhere. A second one aborts parsing with an
                  // IOException.
                  if (first) {
                    first = false;
                  }
                  else {
                    throw new IOException(new IllegalStateException("Invalid JSON document"));
                  }
                  break;
                case END_OBJECT:
                  // The end of the top-level object finishes parsing; nothing after it is read.
                  return rowsres;
              }
              
            }
            return rowsres;
          }
        });
        // Headers come from the first row only, and later rows are added by position, not by name.
        // For example, items [{"a":1,"b":2},{"b":3}] give headers A and B, and a second row whose
        // first cell is 3.
        if(rows.size() > 0) {
          Row r = rows.get(0);
          Iterator<Column> it = r._cols.iterator();
          while(it.hasNext()){
            Column col = it.next();
            _model.addColumn(col._name);
          }
          Iterator<Row> it2 = rows.iterator();
          while(it2.hasNext()){
            r = it2.next();
            _model.addRow(r.getData());
          }
          _model.fireTableDataChanged();
        }
      } 
    }
    catch(Exception e) {
      Logger.warn(BasicCloudEditor.class, e.getMessage());
    }
      
    // These settings are applied after every rebuild, including one whose query failed.
    _table.setColumnSelectorAvailable(false);
    _table.setColumnSelectionAllowed(false);
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS) ;

    return _table;
  }
  
  /**
   * Shows the clicked cell's value, or an empty string for null, in a read-only scrolling text
   * area. The area sits inside a dialog titled with the column name and at least 300 by 120 in
   * size.
   */
  private void popupCurrentCell(Point loc) {
    int row = _table.rowAtPoint(loc);
    int col = _table.columnAtPoint(loc);
    Object obj = _table.getValueAt(row, col);
    String name = _table.getColumnName(col);
    JTextArea jta = new JTextArea();
    jta.setText(obj == null ? "" : obj.toString() );
    jta.setEditable(false);
    JScrollPane jsp = new JScrollPane(jta);

    JPanel oppanel = new JPanel(new BorderLayout());
    oppanel.add(jsp, BorderLayout.CENTER);
    JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(_table, oppanel, null, name, 2);
    dialog.setMinimumSize(new Dimension(300,120));
    WizardLauncher.runDialog(dialog);     
  }

  /**
   * Creates _comp once for the configured style, and does nothing if it already exists.
   */
  private void buildUI()
  {
    if (_comp != null) {
      return;
    }

    if (_style.equals("TABLE") || _style.equals("VTABLE")) {
	  _comp = buildTable();
	} else if(_style.equals("CODE")) {
        // CODE style uses an IDE editor pane with a line-number gutter and highlighting, kept
        // read-only. getScrollableUI creates the scroll pane further down, after _comp is set, so
        // the gutter can become its row header.
        _comp = EditorFactory.createIdeEditorPane();
        ((BasicEditorPane)_comp).setText("");
        ((BasicEditorPane)_comp).setDocument(new BasicDocument("foo.plsql"));

        // editor line numbers
        final LineGutterPlugin sqlGutter = new LineGutterPlugin();
        final HighlightEditorPlugin highlighter = new HighlightEditorPlugin();
        ((BasicEditorPane)_comp).installPlugin(sqlGutter);
        ((BasicEditorPane)_comp).installPlugin(highlighter);
        
        ((BasicEditorPane)_comp).setText("");
        ((BasicEditorPane)_comp).setEditable(false);
        ((BasicEditorPane)_comp).setBackground(Color.WHITE);
        // add in line numbers
        ((JScrollPane)getScrollableUI()).setRowHeaderView(sqlGutter);

        // create a ctx menu
        // show line numbers
        final JPopupMenu _gridCtxMenu = new JPopupMenu( Messages.getString("DisplayCodeEditor.3"));
        JMenuItem showline = new JMenuItem(Messages.getString("DisplayCodeEditor.4"));
        _gridCtxMenu.add(showline);

        // The single menu item flips show-line-numbers in the shared EditorProperties, not a
        // setting of this pane alone.
        showline.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            EditorProperties prop = EditorProperties.getProperties();
            boolean shown = prop.getBooleanProperty("show-line-numbers");
            prop.putBooleanProperty("show-line-numbers", !shown);
          }
        });
        // listen for line # clicks
        sqlGutter.addGutterClickListener(new GutterClickListener() {

          // A click on a line number opens the context menu at the click position.
          @Override
          public void lineClicked(Gutter gutter, int line, MouseEvent e) {
            Object hack1 = gutter;
            hack1.hashCode();
            _gridCtxMenu.show(sqlGutter, e.getX(), e.getY());
          }
        });

        ((JScrollPane)getScrollableUI()).getRowHeader().addMouseListener(new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent event) {
            // A middle or right button press on the row header opens the same menu.
            int mods = event.getModifiers();
            if ((mods & InputEvent.BUTTON2_MASK) != 0 || (mods & InputEvent.BUTTON3_MASK) != 0) {
              _gridCtxMenu.show(sqlGutter, event.getX(), event.getY());
            }
          }
        });
      } // if display style = CODE 
  }
}
