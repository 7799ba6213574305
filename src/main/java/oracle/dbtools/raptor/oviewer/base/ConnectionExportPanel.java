/*
 * An options panel for the connection export: a directory field with a browse button at the top, a
 * shuttle of object-type folders in the middle and a generate-empty checkbox at the bottom. The
 * first time it is shown with a non-null object, addNotify puts every type folder of that object's
 * schema on the chosen side, sorted by folder weight, except the recycle bin and public synonyms.
 * The owning action reads the chosen folders, the path text and the checkbox after the dialog
 * closes. The last browsed directory is kept in a static field, so new panels start with it filled
 * in.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.oviewer.OBResourcesArb;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;

public class ConnectionExportPanel extends JPanel {
    /**
     * fromList holds the available folders and toList the chosen ones; both need a
     * DefaultListModel, because populateShuttle and getSelectedTypes cast to it.
     */
    private JList fromList, toList;
    private ListPicker fromPicker;
    private ReorderableListPicker toPicker;
    private DBObject m_selectedObject;
    /**
     * Static, so a directory picked in one panel fills in every panel created later in the same
     * JVM.
     */
    private static URL s_selectedURL = null;
    private JTextField m_txfFilePath;
    private JCheckBox m_chkCreateEmpty;

    
    public ConnectionExportPanel( DBObject dbObject ) {
    	super();
        setLayout(new BorderLayout());
        this.add(createFileBrowser(), BorderLayout.NORTH);
    	this.add( createShuttle(), BorderLayout.CENTER );
		m_chkCreateEmpty = new JCheckBox( Messages.getString("ConnectionExportTask.checkGenerateEmpty"));
		m_chkCreateEmpty.setSelected( true );
		this.add( m_chkCreateEmpty, BorderLayout.SOUTH );
    	m_selectedObject = dbObject;
    }
    
    /**
     * Clears both lists before filling them, so repeated calls replace the contents instead of
     * appending; a null array leaves that side empty.
     */
    private  void populateShuttle( DBFolderInstance[] froms, DBFolderInstance[] tos ){
        DefaultListModel model = (DefaultListModel) fromList.getModel();
        model.removeAllElements();
        
        DefaultListModel model1 = (DefaultListModel) toList.getModel();
        model1.removeAllElements();

        if( froms != null ) {
	        for( int i = 0; i < froms.length; i++ ) {
	        	model.addElement( froms[i] );
	        }
        }
        
        if( tos != null ) {
	        for( int i = 0; i < tos.length; i++) {
	        	model1.addElement( tos[i] );
	        }
        }
    }

    public void addNotify() {
    	super.addNotify();

        if( m_selectedObject != null ) {
        	// check if we have been initialised
            if( toList.getModel().getSize() == 0 && fromList.getModel().getSize() == 0 ) {
            	// Loading happens only while both lists are empty, so re-adding the panel keeps
            	// the user's arrangement; with everything on the chosen side, all types export
            	// unless the user moves some back.
            	DBSchemaInstance schemaObj = ObjectFactory.getFactory(
            			m_selectedObject.getConnectionName(), 
            			m_selectedObject.getConnection()).createSchemaInstance( m_selectedObject.getSchemaName() );
        		Set< DBFolderInstance > folders = getSortedFolderList( schemaObj );
            	populateShuttle( new DBFolderInstance[0], folders.toArray( new DBFolderInstance[0] ) );
            }
        }
    }
    
    private Set< DBFolderInstance > getSortedFolderList( DBSchemaInstance schemaObj ) {
		// Orders folders by descriptor weight and breaks ties by type string; weights 10 and 20
		// give a diff of -10 and return -1. A TreeSet treats a 0 result as a duplicate, so of two
		// folders with equal weight and equal type only the first added is kept.
		Set< DBFolderInstance > folders = new TreeSet< DBFolderInstance >(
			    new Comparator<DBFolderInstance>() {
			        public int compare(DBFolderInstance d1, DBFolderInstance d2) {
			            if (d1 == d2) return 0;
			            DatabaseFolder fd1 = (DatabaseFolder) d1.getDescriptor();
			            DatabaseFolder fd2 = (DatabaseFolder) d2.getDescriptor();
			        	double diff = fd1.getWeight()-fd2.getWeight();
			        	if( diff == 0 ) {
				        	return d1.getType().compareTo( d2.getType() );
			        	}
			        	return diff < 0 ? -1 : 1;
			        }
			    }
		);
		List< DBFolderInstance > tmp = (List< DBFolderInstance >) schemaObj.listTypeFolders();
		for (DBFolderInstance folder: tmp) {
			// we will exclude rather than include
			String type = folder.getDescriptor().getType().toUpperCase();
			// The type was upper-cased, so the exclusion ignores case and "recyclebin" is dropped
			// as well.
			if( !type.equals("RECYCLEBIN") && !type.equals("PUBLIC_SYNONYM") ) { //$NON-NLS-1$ //$NON-NLS-2$
				folders.add( folder );
			}
		}
		return folders;
    }
    
	private JPanel createFileBrowser(){
		JPanel panel = new JPanel( new BorderLayout() );
		m_txfFilePath = new JTextField();
		// Fills the field from the static last-chosen directory; with none, the field starts empty
		// and the action skips the export unless the user types a path.
		updatePathText(m_txfFilePath);
		panel.add(m_txfFilePath, BorderLayout.CENTER);
		
		JButton btnBrowse = new JButton(Messages.getString("ConnectionExportPanel.Browse")); //$NON-NLS-1$
		btnBrowse.addActionListener(new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {
			URLFileChooser fc = new URLFileChooser();
			fc.clearChooseableURLFilters();
			fc.setSelectionScope(1);
			fc.setSelectionMode(0);
			// Opens the chooser at the typed path when there is one; a path that cannot become a
			// URL leaves the chooser's default.
			if( m_txfFilePath.getText().trim().length() > 0 ) {
				try {
					fc.setSelectedURL( new File( m_txfFilePath.getText() ).toURI().toURL() );
				} catch (MalformedURLException e1) {
					// ignore this exception
				}
			}
			int result = fc.showOpenDialog(Ide.getMainWindow(), OBResourcesArb.getString(OBResourcesArb.DBDOC_SELECT_DIR));
				if (result == JFileChooser.APPROVE_OPTION){

					// Only an approved choice updates the shared URL and the field; a typed path
					// is never written back to s_selectedURL.
					s_selectedURL  = fc.getSelectedURL();
					updatePathText(m_txfFilePath);
				}
			}
		});
		panel.add( btnBrowse, BorderLayout.EAST );
		panel.add( new JLabel(Messages.getString("ConnectionExportPanel.1")), BorderLayout.WEST);
		
		JTextPane tp = new JTextPane();
		tp.setText(Messages.getString("ConnectionExportPanel.2")); //$NON-NLS-1$
		tp.setEditable( false );
		//following lines make this JTextPane look like a label, but it will wrap and can be easily copy-n-pasted
		tp.setOpaque(false);
		tp.setRequestFocusEnabled(false);
		tp.setFocusable(false);
		panel.add(tp, BorderLayout.NORTH );
		// The label shows the IDE encoding, or UTF-8 when the IDE reports none.
		String encoding = IdeUtil.getIdeEncoding();
		if (encoding == null)
			encoding = "UTF-8"; //$NON-NLS-1$
		panel.add( new JLabel( Messages.getString("ConnectionExportPanel.3") + encoding), BorderLayout.SOUTH) ; //$NON-NLS-1$
		
		return panel;
	}
	
	private void updatePathText(JTextField txf){
		// Does nothing when no directory has been chosen, so any text already in the field stays.
		if (s_selectedURL != null && s_selectedURL.toString().length() > 0){
			// we will use a File as it may rewrite path relative to the execution path
			txf.setText( new File( s_selectedURL.getPath() ).getAbsolutePath() );
		}
	}
	
	   // for testing...
    public static void main( String[] args ) {
        // A standalone harness: it starts a minimal IDE core, removes the security manager and
        // shows the panel with a null object. addNotify then loads nothing and both lists stay
        // empty; the chosen types are printed on OK.
        SimpleIdeCore.initIde();
        System.setSecurityManager(null);
        ConnectionExportPanel pnl = new ConnectionExportPanel( null );
            JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(pnl, pnl, Messages.getString("ConnectionExportPanel.4"), 7);
            dlg.setSize( pnl.getPreferredSize().width + 30, pnl.getPreferredSize().height + 30);
            dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            if( dlg.runDialog() ) {
                Object[] selectedTypes = pnl.getSelectedTypes();
                for (Object selectedType : selectedTypes) {
                    System.out.println(selectedType);
                }
            	
            }
    }
	private Shuttle createShuttle() {
        Shuttle s = new Shuttle();

        // Shows a folder by its descriptor's type string instead of its toString; any other value
        // is rendered unchanged.
        DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				if( value instanceof DBFolderInstance ) {
					return super.getListCellRendererComponent(list,
							((DBFolderInstance)value).getDescriptor().getType(), index, isSelected,
							cellHasFocus);
				}
				else {
					return super.getListCellRendererComponent(list, value, index, isSelected,
							cellHasFocus);
				}
			}
        };

        fromList = new JList(new DefaultListModel());
        toList = new JList(new DefaultListModel());

        fromList.setCellRenderer(renderer);
        toList.setCellRenderer(renderer);

        fromPicker = new ListPicker(fromList);
        // The chosen side uses a reorderable picker, so the order the user sets is the order
        // getSelectedTypes returns.
        toPicker = new ReorderableListPicker(toList);

        s.setToPicker(toPicker);
        s.setFromPicker(fromPicker);
        

	    // create headers
	    JLabel fromCaption = new JLabel( DataImportArb.getString("SHUTTLE_AVAIL_COLUMNS"));
	    // The header labels reuse strings from the data import resources.
	    s.add(fromCaption, "FromHeader");
	    JLabel toCaption = new JLabel( DataImportArb.getString("SHUTTLE_CHOSEN_COLUMNS"));
	    s.add(toCaption, "ToHeader");
        return s;
	}
	
	public Object[] getSelectedTypes() {
		DefaultListModel dlm = (DefaultListModel)toList.getModel();
		// Returns the folder objects themselves, not their displayed type names.
		return dlm.toArray();
	}
	
	public File getSelectedOutputDir() {
		// The text is used untrimmed; an empty field gives a File with an empty path, which the
		// action treats as blank and skips.
		File destDir = new File( m_txfFilePath.getText() );
		return destDir;
	}
	
	public boolean isGenerateEmptySelected() {
		return m_chkCreateEmpty.isSelected();
	}
}
