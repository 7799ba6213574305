/*
 * Loads the XML-defined object viewer tabs and indexes them by connection type and object type, so
 * editors and the describe popup can fetch their display models. initialize registers
 * accelerators, grid drill-down hooks, print support, the describe context menu and a navigation
 * point. When the main window opens, it starts a background thread that runs loadXMLEditors. That
 * load reads common queries, then XML files from the registered packages, an optional file named
 * by a system property, and the registered editor URLs, passing each through the inner parser,
 * which stores models and calls addTab. Readers reach the index through getEditorsAddins, which
 * first waits for a running loader thread to finish.
 */
package oracle.dbtools.raptor.oviewer.base;

import com.sleepycat.je.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.oviewer.extsearch.IdentifierDefinitionLookup;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.display.AbstractDisplayModelParser;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.dbtools.util.Resource;
import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.print.PrintManager;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ViewerAddin implements Addin {
	private Logger logger = Logger.getLogger(ViewerAddin.class.getName());

	private static final String CLASS = "class";
	
    /**
     * Static list shared by all instances. registerEditors fills it, both for outside callers and
     * at the start of loadXMLEditors, and loadXMLEditors reads it last.
     */
    private static List<URL> _registeredEditors = new ArrayList<URL>();
    /**
     * Names of packages whose xml files are parsed for editors. initialize adds the base xml
     * package.
     */
    private static List<String> _registeredPackages = new ArrayList<String>();
    
    /**
     * Maps a 'connType#objType' key to the editor addins for XMLBasedEditor tabs in registration
     * order. getModel indexes into these lists.
     */
    private Map<String, List<ViewerEditorAddin>> _editorsAddins = new HashMap<String, List<ViewerEditorAddin>>();
    /**
     * Same keys, mapped to the parsed models that named no editor class. Each list's size also
     * selects the generated holder class name.
     */
    private Map<String, List<DisplayModel>> _editors = new HashMap<String, List<DisplayModel>>();
    
	/**
	 * Guards s_loader, which is non-null only from thread creation until the thread clears it
	 * after loadXMLEditors returns.
	 */
	private static Object __LOCK__ = new Object();
	private static Thread s_loader;
	public static final String LOCAL_ACCELERATORS_FILE = "oracle/dbtools/raptor/oviewer/base/accelerators.xml";
	private Transaction _txn;

    /**
     * Parser callback for each display definition. It tags the model with its key under 'class',
     * stores models that have no class of their own, and resolves the editor class before adding a
     * tab.
     */
    private final class XMLParser extends AbstractDisplayModelParser {
        @Override
        protected void registerEditor(String connectionType, String objectType, DisplayModel model, String className) {
            
            String key = getKey(connectionType,objectType);
            if (key == null){
                return;
            }
            model.getExtAttributes().put(CLASS, key);
            if (_editors.get(key)==null) {
                _editors.put(key, new ArrayList<DisplayModel>());
            }
            // Only models without an explicit editor class are listed, so the list size counts the
            // generated holder classes used for this key.
            if (className == null){
                _editors.get(key).add(model);
            }
            
            Class<? extends Editor> editorClass = null;
			try {
	            if (className == null){
	            	// The model was just appended, so size minus one is its position. For example,
	            	// the third such model for a key gets the holder class suffixed 2.
	            	int index = _editors.get(key).size() - 1;
	                className = "oracle.dbtools.raptor.oviewer.xmleditor.holders.XMLBasedEditor"+ index;
	            }
				// Only ClassNotFoundException is caught. In that case the error is logged and no
				// tab is added, although the model is already stored.
				editorClass = getClass().getClassLoader().loadClass(className).asSubclass(Editor.class);
			} catch (ClassNotFoundException e) {
				logger.severe(Messages.getString("ViewerAddin.51")+e.getMessage());
				return;
			}
            addTab(model.getName(), connectionType, objectType, editorClass, model);
        }
    }

	/**
	 * Packages added after loadXMLEditors has iterated this list are not parsed.
	 */
	public static synchronized void registerPackage(String path) {
		_registeredPackages.add(path);
	}
	
	/**
	 * Returns the live list itself, not a copy.
	 */
	public static synchronized List<String> getRegisteredPackages(){
		return _registeredPackages;
	}
	
    /**
     * Accepts a URL string or, when the string does not parse as a URL, a file path. For example,
     * 'file:/x/e.xml' is kept as given, while '/x/e.xml' becomes a file URL. The warning branch
     * runs only if URLFactory returns null.
     */
    public static synchronized void registerEditors(String path) {
        File file = null;
        URL url = null;
        
        try {
			url = new URL(path);
		} catch (MalformedURLException e) {
		}
        
        if (url == null){
        	file = new File(path);//not a URL, treat it as a file path
    		url = URLFactory.newFileURL(file);
        }
    	if (url != null){
			_registeredEditors.add(url);
    	}else{
    		Logger.getLogger(ViewerAddin.class.getName()).warning(Messages.getString("ViewerAddin.3")+URLFileSystem.getSystemDisplayName(url));
    	}
    }
    
    public static synchronized List<URL> getRegisteredEditors() {
        return _registeredEditors;
    }
    
    
    /**
     * The context menu listener added below is the PopupDescribe singleton. If this is its first
     * creation, it registers its own accelerators and action at that point.
     */
    public void initialize() {
    	
        /*
         * register path to keyboard definition config file
         */
        Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getClass().getClassLoader(), LOCAL_ACCELERATORS_FILE);

    	// NavSelectionListener is initialized before its instance is handed to the result grid as
    	// the drill-down handler.
    	NavSelectionListener.initialize();

    	//allow dbViewer to drill down when double click on a cell that contains a dbobject name
		ResultSetTable.setDrillDown(NavSelectionListener.getInstance());
		//allow go to database object from the result set grid
		ResultSetTable.addGridContextMenu(DrillToBaseObject.getInstance());
    	
        registerPackage("oracle.dbtools.raptor.oviewer.base.xml");
        /*
         * Load the editors in a background thread once the main window is open.
         */
        Ide.addIdeListener(new IdeListener() {

            @Override
            public void addinsLoaded(IdeEvent ideEvent) {
            }

            @Override
            public void mainWindowClosing(IdeEvent ideEvent) {
            }

            @Override
            public void mainWindowOpened(IdeEvent ideEvent) {
            	// The thread clears s_loader under the same lock, so that clearing cannot
            	// interleave with the assignment made here.
            	synchronized (__LOCK__) {
            		Runnable r = new Runnable() {
            			public void run() {
            				loadXMLEditors();
            				synchronized (__LOCK__) {
            					s_loader = null;
							}
            			}
            		};
            		s_loader = new Thread(r,"EditorLoader");
            		s_loader.start();
				}
            }
        });
        
        //PrintSupport
        PrintManager mgr = PrintManager.getPrintManager();
        mgr.registerDocumentPrintFactory(ViewerEditor.class,ViewerPrintFactory.class );
        //Add the describe option to the editor context menu
        EditorManager manager = EditorManager.getEditorManager();
        ContextMenu menu = manager.getContextMenu();
        menu.addContextMenuListener(PopupDescribe.getInstance());
        
        XMLBasedObjectAction.registerPackage("oracle.dbtools.raptor.oviewer.navActions");
        
        IdentifierDefinitionLookup.init();
        
        NavigationManager navigationManager = NavigationManager.getNavigationManager();
        if (navigationManager != null) {
            navigationManager.registerEditorNavigationPoint(ViewerNavigationPoint.class, XMLBasedEditor.class);
        }
        
    	
    }
    
    /**
     * Add a tab for the node type. 
     */
    public void addTab(String name, String connType, String objType, Class<? extends Editor> editor, DisplayModel model) {
        
        // Each call creates a new addin. The model, when given, is what getModel and getModels
        // later return for it.
        ViewerEditorAddin _editorAddin = new ViewerEditorAddin(name, connType, objType, editor);
        if (model != null) {
            _editorAddin.setModel(model);
        }
        //only for XMLBasedEditor
        if (XMLBasedEditor.class.isAssignableFrom(editor)) {
        	registerEditor(_editorAddin, getKey(connType, objType));
        }

        // Registration with the editor manager happens only while the IDE is running. Otherwise
        // the addin is only indexed.
        if (Ide.isRunning() && EditorManager.getEditorManager() != null) {
            EditorManager.getEditorManager().registerDynamic(_editorAddin);
        }
    }

    /**
     * A null connection type means Oracle. For example, (null, 'TABLE') gives 'Oracle#TABLE'.
     */
    private static String getKey(String connType, String objType) {
    	if (connType == null){
    		connType = "Oracle";
    	}
        return connType + "#" + objType;
    }

    
    private void registerEditor(ViewerEditorAddin _editorAddin, String key) {

        List<ViewerEditorAddin> editors = _editorsAddins.get(key);
        if (editors==null) {
            editors = new ArrayList<ViewerEditorAddin>();
            _editorsAddins.put(key, editors);
        }
        editors.add(_editorAddin);
        
    }
    
    /**
     * idx is a position in registration order for the object's key. An unknown key or an
     * out-of-range index gives null.
     */
    public DisplayModel getModel(DBObject dbObject, int idx) {
    	String key   = dbObject.getKey();
    	
        DisplayModel model = null;
        List<ViewerEditorAddin> editorsAddins = getEditorsAddins(key);

        if (editorsAddins!=null && editorsAddins.size() > idx) {
        	model = editorsAddins.get(idx).getModel();
        }
        return model;
        
    }
    
    
    /**
     * If loading has not started, s_loader is null and no wait happens. If the join is
     * interrupted, the map is read as it stands.
     */
    private List<ViewerEditorAddin> getEditorsAddins(String key) {
    	
    	//wait for the background loader to finish, outside the lock that the loader takes when done
    	Thread loader;
    	synchronized (__LOCK__) {
    		loader = s_loader;
		}
		if (loader != null) {
			try {
				loader.join();
			} catch (InterruptedException e) {
			}
		}
    	
        return _editorsAddins.get(key);
    }
    
    public Map<String, List<DisplayModel>> getXMLEditors() {
        return _editors;
    }
    
    /**
     * Loading runs in this order: extension EDITOR paths are registered, common queries are
     * parsed, then package xml files, the raptor.user.editors file, and finally every registered
     * editor URL, including those added at the start. A failure in one source is logged and
     * loading moves on to the next.
     */
    public void loadXMLEditors() {
    	long t = System.currentTimeMillis();

        List<String> allEditorsPaths = DBConfig.getInstance().getExtensions("EDITOR");    	
    	if (allEditorsPaths!=null){
        	for (String path :allEditorsPaths) {
        		registerEditors(path);
        	}	
    	}

    	/*
    	 *  Load Common query definitions
    	 */
    	loadCommonQueries();
    	
        /*
         * Editors from the registered packages. Find all xml files in each package.
         */
        XMLParser parser = new XMLParser();
        Iterator<String> packages = getRegisteredPackages().iterator();
        while(packages.hasNext()){
            String pkg = packages.next();
        
	        List<URL> files = FileUtils.getFilesInPackage(pkg, "xml", false);
	        for (URL url : files){
	            InputStream is;
				try {
					is = url.openStream();
					parser.processXML(is, url);
				} catch (Exception e) {
					logger.info(Messages.getString("ViewerAddin.11")+URLFileSystem.getSystemDisplayName(url));
				}
	            
            }
        }
        

        if (System.getProperty("raptor.user.editors")!=null) {
            try {
                InputStream is = new FileInputStream(System.getProperty("raptor.user.editors"));
                parser.processXML(is);
            } catch (Exception e) {
                java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.WARNING, Messages.getString("ViewerAddin.14")+e.getMessage());
            }
        }

        /*
         * Editors from the users 
         */

        for (URL next : getRegisteredEditors()) {
            try {
                InputStream is = next.openStream();
                parser.processXML(is, next);
            } catch (Exception e) {
            	java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.WARNING, Messages.getString("ViewerAddin.15")+e.getMessage());
            }
        }
        
        
    	// The elapsed time in milliseconds is printed to standard output.
    	t = System.currentTimeMillis() - t;
    	System.out.print("\n\n LOAD TIME : " + t);
    }
    
    /**
     * Reads commonQueries.xml next to this class and registers each 'queries', 'query' or
     * 'display' child of the root element through Query or DisplayModel. Other element names are
     * ignored.
     */
    private void loadCommonQueries() {
        DOMParser toparse = new DOMParser();
        toparse.setPreserveWhitespace(false);
        try {
        	toparse.parse(Resource.getResourceAsStream(this.getClass(), "commonQueries.xml"));
		} catch (XMLParseException e) {
			java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (SAXException e) {
			java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (IOException e) {
			java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}        
        
        NodeList nodes = toparse.getDocument().getChildNodes().item(0).getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("queries")) {
            	Query.getQueries(nodes.item(i), _txn);
            } else if (nodes.item(i).getNodeName().equals("query")) {
            	Query.getQuery(nodes.item(i), null, _txn);
            } else if (nodes.item(i).getNodeName().equals("display")) {
            	DisplayModel.getDisplayModel(nodes.item(i), null, _txn);
            }
        }        
    }
    
    /**
     * Takes the text after the last '.' of the class's string form, for example 'TableNode' from
     * 'class a.b.TableNode', and maps it to object types. It uses only the first type, under the
     * Oracle key. Returns null for classes that are not Nodes, and otherwise a list that may be
     * empty.
     */
    public List<DisplayModel> getModels(Class<? extends Node> clNode) {
        if (!Node.class.isAssignableFrom(clNode)) {
            return null;
        }

        String nodeName = clNode.toString().substring(clNode.toString().lastIndexOf('.')+1);
        String[] objTypes = AbstractDisplayModelParser.getTypesForNode(nodeName);
        String key = getKey("Oracle", objTypes[0]);
        
    	List<DisplayModel> ret = new ArrayList<DisplayModel>();
        List<ViewerEditorAddin> editors = getEditorsAddins(key);
        if (editors!=null) {
        	for (ViewerEditorAddin editor : editors) {
        		ret.add(editor.getModel());
        	}
        }
    	return ret;
    }
    
    /**
     * The key comes from the object's connection type and object type. An unknown key gives an
     * empty list, which showPopup treats as having no viewer tabs.
     */
    public List<DisplayModel> getModels(DBObject dbo) {
    	
    	List<ViewerEditorAddin> editors = getEditorsAddins(getKey(dbo.getConnectionType(), dbo.getObjectType()));
    	List<DisplayModel> ret = new ArrayList<DisplayModel>();
    	if (editors!=null) {
    		for (ViewerEditorAddin editor : editors) {
    			ret.add(editor.getModel());
    		}
    	}
    	return ret;
    }
}
