/*
 * Panel for choosing ordered sort columns. A shuttle moves column entries from an available list
 * to a reorderable selected list, and two radio buttons plus a checkbox edit the direction and
 * null placement of the entry selected on the right. init loads column names as ascending,
 * nulls-last entries and attaches the selection and data listeners that keep those controls in
 * step. getOrderBy turns the selected list into the body of an ORDER BY clause, and setOrderBy
 * parses such text back into the two lists. start and end remember the selection range, so the
 * selection can be restored after the selected list changes.
 */
package oracle.dbtools.raptor.oviewer.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.util.ResourceUtils;

public class SortColumnPicker  extends JPanel implements ListSelectionListener, ListDataListener, Cloneable{
    private JList lstFrom = new JList();
    private JList lstTo = new JList();
    private ListPicker pckFrom = new ListPicker( lstFrom );
    /**
     * The selected list uses a reorderable picker because the order of its entries is the order of
     * the sort keys in getOrderBy.
     */
    private ListPicker pckTo = new ReorderableListPicker( lstTo );
    private Shuttle shtColumns = new Shuttle();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblFrom = new JLabel();
    private JLabel lblTo = new JLabel();
    private DBObjectRenderer renderer = new DBObjectRenderer();
    /**
     * Both models hold SortCol entries, and mdlTo's order is the sort-key order.
     */
    protected DefaultListModel mdlFrom = new DefaultListModel();
    protected DefaultListModel mdlTo = new DefaultListModel();
    
    private JRadioButton _rdbAscending = new JRadioButton();
    private JRadioButton _rdbDescending = new JRadioButton();
    private JCheckBox _cbxNullFirst = new JCheckBox();
    private ButtonGroup _bgOrder = new ButtonGroup();
    /**
     * Last selection range in lstTo; valueChanged uses it to reselect an entry when the selection
     * is lost, for example after the selected entry is moved out.
     */
    private int start;
    private int end;
    
    /**
     * When false, getOrderBy writes no NULLS clause and updateSortProperties never enables the
     * nulls checkbox.
     */
    private boolean supportsOrderingNulls = true;

    public SortColumnPicker() {
        // A failure while building the layout is logged as a warning rather than thrown, so the
        // panel may come up only partly built.
        try {
            jbInit();
        } catch ( Exception e ) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e);
        }
        start = 0;
        end = 0;
    }
    protected void jbInit()
                    throws Exception {
        setLayout( gridBagLayout1 );
        shtColumns.setFromPicker( pckFrom );
        shtColumns.setToPicker( pckTo );
        shtColumns.add( lblFrom, "FromHeader" );
        shtColumns.add( lblTo, "ToHeader" );

        ResourceUtils.resLabel( lblFrom, lstFrom,
                                CommonArb.getString( "UNIQUE_LIST_AVAILABLE" ) );
        ResourceUtils.resLabel( lblTo, lstTo,
                                CommonArb.getString( "UNIQUE_LIST_SELECTED" ) );
        lstFrom.setCellRenderer( renderer );
        lstTo.setCellRenderer( renderer );
        _rdbAscending.setText( CreateDialogArb.getString( "DATAED_ASCENDING" ) );
        _rdbDescending.setText( CreateDialogArb.getString( "DATAED_DESCENDING" ) );
        _cbxNullFirst.setText( CreateDialogArb.getString( "DATAED_NULLSFIRST" ) );
        _bgOrder.add( _rdbAscending );
        _bgOrder.add( _rdbDescending );
        // Each radio button writes the direction into the entry selected in lstTo, and the list is
        // repainted because an entry's label shows its direction.
        _rdbAscending.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent event ){
                    if ( lstTo.getSelectedIndex() != -1 ) {
                        ( (SortCol) mdlTo.get( lstTo.getSelectedIndex() ) ).setAscending( true );
                        lstTo.repaint();
                    }
                }
            } );
        _rdbDescending.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent event ){
                    if ( lstTo.getSelectedIndex() != -1 ) {
                        ( (SortCol) mdlTo.get( lstTo.getSelectedIndex() ) ).setAscending( false );
                        lstTo.repaint();
                    }
                }
            } );
        // No repaint is needed here, because an entry's label does not show null ordering.
        _cbxNullFirst.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent event ){
                    if ( lstTo.getSelectedIndex() != -1 ) {
                        ( (SortCol) mdlTo.get( lstTo.getSelectedIndex() ) ).setNullFirst( _cbxNullFirst.isSelected() );
                    }
                }
            } );
        // The shuttle fills rows 0 to 3 of column 0 and takes all extra space; the order controls
        // stack in column 1, rows 1 to 3.
        add( shtColumns, new GridBagConstraints( 0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ),
                                                 0, 0 ) );
        add( _rdbAscending, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets( 20, 0, 0, 0 ), 0, 0 ) );
        add( _rdbDescending, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        add( _cbxNullFirst, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                    new Insets( 10, 0, 0, 0 ), 0, 0 ) );
    }
    /**
     * Clears both lists, wraps each name in an ascending, nulls-last SortCol and selects the first
     * available entry. The order controls stay disabled until an entry on the right is selected,
     * and this panel then starts listening to mdlTo and lstTo.
     */
    public void init( List<String> list ) {
        mdlFrom.removeAllElements();
        mdlTo.removeAllElements();
        for ( int i = 0; i < list.size(); i++ ) {
            mdlFrom.addElement( new SortCol( list.get( i ) ) );
        }
        lstFrom.setModel( mdlFrom );
        lstTo.setModel( mdlTo );
        lstFrom.setSelectedIndex( 0 );
        shtColumns.setEnabled( true );
        lstFrom.setEnabled( true );
        lstTo.setEnabled( true );
        lstTo.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        shtColumns.validate();
        _rdbAscending.setEnabled( false );
        _rdbDescending.setEnabled( false );
        _cbxNullFirst.setEnabled( false );
        mdlTo.addListDataListener( this );
        lstTo.addListSelectionListener( this );
    }
    /**
     * Selects the entries just added, so the order controls show them: moving one column into a
     * list of two gives index0 = index1 = 2, and index 2 is selected.
     */
    public void intervalAdded( ListDataEvent event ) {
        start = event.getIndex0();
        end = event.getIndex1();
        lstTo.getSelectionModel().setSelectionInterval( start, end );
    }
    /**
     * Removals are handled by valueChanged when the selection disappears.
     */
    public void intervalRemoved( ListDataEvent event ) {}
    public void contentsChanged( ListDataEvent event ) {
    }
    /**
     * When the selection is lost but entries remain, the stored range is reselected and clamped to
     * the last index. For example, with 3 entries and index 2 removed, size 2 <= end 2 gives start
     * = end = 1. Setting that interval fires this method again, this time with a selection.
     */
    public void valueChanged( ListSelectionEvent event ) {
        if ( ( lstTo.getSelectedIndex() == -1 ) && ( mdlTo.size() > 0 ) ) {
            ListSelectionModel model = lstTo.getSelectionModel();
            if ( mdlTo.size() <= end ) {
                start = end = mdlTo.size() - 1;
            }
            model.setSelectionInterval( start, end );
        } else {
            start = end = lstTo.getSelectedIndex();
        }

        updateSortProperties();
    }

    public void updateSortProperties() {
        int selectedIndex = lstTo.getSelectedIndex();
        // With no selection, both radio buttons and the checkbox are cleared and disabled;
        // otherwise they show the selected entry's settings.
        if ( selectedIndex == -1 ) {
            _rdbAscending.setEnabled( false );
            _rdbAscending.setSelected( false );
            _rdbDescending.setEnabled( false );
            _rdbDescending.setSelected( false );
            _cbxNullFirst.setEnabled( false );
            _cbxNullFirst.setSelected( false );
        } else if ( selectedIndex < mdlTo.getSize() ) {
            SortCol entry =
                (
                SortCol ) mdlTo.getElementAt( selectedIndex );
            _rdbAscending.setEnabled( true );
            _rdbAscending.setSelected( entry.getAscending() );
            _rdbDescending.setEnabled( true );
            _rdbDescending.setSelected( !entry.getAscending() );
            if (isSupportsOrderingNulls()) {
                _cbxNullFirst.setEnabled( true );
                _cbxNullFirst.setSelected( entry.getNullFirst() );
            }
        }
    }

    /**
     * Returns null for an empty selection. Otherwise each name is wrapped in double quotes and
     * followed by ASC or DESC, plus NULLS FIRST or NULLS LAST when supported, else a single space.
     * For example, ID ascending nulls last followed by NAME descending nulls first gives "ID" ASC
     * NULLS LAST,"NAME" DESC NULLS FIRST.
     */
    public String getOrderBy() {
        if ( mdlTo.size() == 0 ) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            for ( int i = 0; i < mdlTo.size(); i++ ) {
                if ( i > 0 ) {
                    sb.append( "," );
                }
                SortCol col = (SortCol) mdlTo.get( i );
                sb.append( "\"" + col.getValue() + "\"" );
                if ( col.getAscending() ) {
                    sb.append( " ASC" );
                } else {
                    sb.append( " DESC" );
                }
                if (isSupportsOrderingNulls()) {
                    if ( col.getNullFirst() ) {
                        sb.append( " NULLS FIRST" );
                    } else {
                        sb.append( " NULLS LAST" );
                    }
                } else {
                    sb.append( " " );
                }
            }
            return sb.toString();
        }
    }
    /**
     * Returns copies, so a caller's edits to the returned entries do not change the panel.
     */
    public List<SortCol> getFromList() {
        List list = new ArrayList();
        for ( int i = 0; i < mdlFrom.size(); i++ ) {
            list.add( new SortCol( (SortCol) mdlFrom.get( i ) ) );
        }
        return list;
    }
    public List<SortCol> getToList() {
        List list = new ArrayList();
        for ( int i = 0; i < mdlTo.size(); i++ ) {
            list.add( new SortCol( (SortCol) mdlTo.get( i ) ) );
        }
        return list;
    }
    /**
     * Adds the given entries themselves, not copies, so later changes to them show in the lists.
     */
    public void setFromList( List<SortCol> list ) {
        mdlFrom.removeAllElements();
        for ( SortCol e : list ) {
            mdlFrom.addElement( e );
        }
    }
    public void setToList( List<SortCol> list ) {
        mdlTo.removeAllElements();
        for ( SortCol e : list ) {
            mdlTo.addElement( e );
        }
    }

    /**
     * One column in either list, with its direction and null placement. The String constructor
     * sets ascending and nulls last, while the no-argument one leaves the name null and both flags
     * false. equals compares all three fields, which setOrderBy relies on.
     */
    private static class SortCol {
        private boolean _ascending;
        private boolean _nullFirst;
        private String _value;
        public SortCol( String value ) {
            _value = value;
            _ascending = true;
            _nullFirst = false;
        }
        public SortCol() {
        }
        public SortCol( SortCol col ) {
            _value = col._value;
            _ascending = col._ascending;
            _nullFirst = col._nullFirst;
        }
        /**
         * The label is the name plus the localized ASC or DESC word; a null name gives an empty
         * label.
         */
        public String toString() {
            if ( _value == null ) {
                return "";
            }
            String val = new String( _value );
            if ( _ascending ) {
                return val + " " + CreateDialogArb.getString( "DATAED_ASC" );
            } else {
                return val + " " + CreateDialogArb.getString( "DATAED_DESC" );
            }
        }
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // 1231 and 1237 are the values Boolean.hashCode returns, which keeps hashCode
            // consistent with the three fields that equals compares.
            result = prime * result + ( _ascending ? 1231 : 1237 );
            result = prime * result + ( _nullFirst ? 1231 : 1237 );
            result = prime * result + ( ( _value == null ) ? 0 : _value.hashCode() );
            return result;
        }
        @Override
        public boolean equals( Object obj ) {
            if ( this == obj ) {
                return true;
            }
            if ( getClass() != obj.getClass() ) {
                return false;
            }
            SortCol other = (SortCol) obj;
            if ( _ascending != other._ascending ) {
                return false;
            }
            if ( _nullFirst != other._nullFirst ) {
                return false;
            }
            if ( _value == null ) {
                if ( other._value != null ) {
                    return false;
                }
            } else if ( !_value.equals( other._value ) ) {
                return false;
            }
            return true;
        }
        public boolean getAscending() {
            return _ascending;
        }
        public boolean getNullFirst() {
            return _nullFirst;
        }
        public void setAscending( boolean val ) {
            _ascending = val;
        }
        public void setNullFirst( boolean val ) {
            _nullFirst = val;
        }
        public String getValue() {
            return _value;
        }
        public void setValue( String val ) {
            _value = val;
        }
    }
    boolean isSupportsOrderingNulls() {
        return supportsOrderingNulls;
    }
    void setSupportsOrderingNulls( boolean supportsOrderingNulls ) {
        this.supportsOrderingNulls = supportsOrderingNulls;
    }
    /**
     * Splits the text on commas and then each part on spaces. The first piece gives the name
     * without quotes, the second gives the direction, and a fourth piece, when present, gives the
     * null placement. For example, "NAME" DESC NULLS FIRST yields NAME, descending, nulls first.
     */
    public void setOrderBy( String orderBy ) {
        final List<SortCol> toList = new ArrayList<SortCol>();
        final List<SortCol> fromList = getFromList();

        StringTokenizer st = new StringTokenizer( orderBy, "," );
        while ( st.hasMoreTokens() ) {
            String token = st.nextToken();
            // split at the spaces outside the quotes, so a quoted name with a space stays whole
            String[] orderBits = token.trim().split( " +(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)" );
            SortCol col = new SortCol( orderBits[0].replaceAll( "\"", "" ) );
            // The removal happens before the direction is set, while the new entry is still
            // ascending and nulls last and therefore equals the default entry that init placed in
            // the available list. Setting the direction first would stop it matching.
            fromList.remove( col );
            // Anything other than ASC, ignoring case, makes the column descending.
            col.setAscending( orderBits[1].equalsIgnoreCase( "ASC" ) );
            if ( orderBits.length == 4 ) {
                col.setNullFirst( orderBits[3].equalsIgnoreCase( "FIRST" ) );
            }
            toList.add( col );
        }
        
        // Both working lists are copies or new lists, and the models are replaced together later
        // on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
                
                public void run() {
                    setFromList( fromList);
                    setToList(toList);
                }} );

    }
}
