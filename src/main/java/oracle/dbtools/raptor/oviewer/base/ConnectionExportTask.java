/*
 * Generates an HTML documentation site for one database connection, run as a background query
 * task. doWork creates the output directory, copies the bundled HTML, script and style resources
 * into it, then calls createNodeTypes. createNodeTypes writes nodeTypes.html with one link per
 * selected folder type; for each type, createNodeValues writes <type>/index.html listing that
 * folder's objects, and createNodeDetails writes a detail page for each object. The folder list
 * comes from setFilter and must be set before doWork runs. The static IDE encoding is shared by
 * the static writer helpers and the charset meta tag, so every written page declares the encoding
 * it was written in.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseContainer;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.OBResourcesArb;
import oracle.dbtools.raptor.plsql.PLSQLDependencies;
import oracle.dbtools.raptor.plsql.PLSQLDetails;
import oracle.dbtools.raptor.plsql.PLSQLGrants;
import oracle.dbtools.raptor.plsql.PLSQLReferences;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class ConnectionExportTask extends DatabaseQueryTask<File> {
    /**
     * Root of the generated site; doWork does nothing but show a dialog when this is null.
     */
    private File _outputDir;
    protected DBObject _selectedObject;
    /**
     * Assigned in createNodeTypes and read later by createNodeDetails for the schema name, so
     * details can only be built after createNodeTypes has set it.
     */
    private ObjectFactory _factory = null;

    protected static final String NODE_TYPES_HTML = "/nodeTypes.html";
    /**
     * Folder types chosen through setFilter; their order fixes the link order in nodeTypes.html
     * and which type index.html opens first.
     */
    private List<DBFolderInstance> m_nodeTypeFilter;
    
    /**
     * When true, a folder type gets a link even if it has no objects.
     */
    private boolean m_generateEmptyTypes;
    /**
     * Static, so constructing any task sets the encoding for all instances and for the static
     * helpers getFileWriter and writeStyleSheetTag.
     */
    private static String m_ideEncoding=null;

    public ConnectionExportTask(String taskName, File outputDir, DBObject selectedObject) {
        // The flags passed here configure how the base query task runs; the run mode lets the task
        // run modally or in the background.
        super(taskName, IRaptorTaskRunMode.MODAL_OPTIONAL, true, true, false);
        _outputDir = outputDir;
        _selectedObject = selectedObject;
        m_ideEncoding=IdeUtil.getIdeEncoding();
        // Falls back to UTF-8 when the IDE reports no encoding, so writers and the charset meta
        // tag always get a name.
        if (m_ideEncoding==null) {
            m_ideEncoding="UTF-8";
        } 
    }
    
    public String getConnectionName() {
        return _selectedObject.getConnectionName();
    }

    /** copies the html resources and generates the documentation pages
     * 
     * @return the output directory, or null if a resource could not be copied
     */
    @Override
    public File doWork() {
        if (_outputDir != null) {
            // mkdirs creates any missing parent directories too; its result is not checked, and a
            // failure shows up later when files cannot be opened.
            _outputDir.mkdirs();
            boolean result = true;
            try {
                // get a list of html template files (from jar) and write them to output directory
                List<URL> list = (List<URL>) FileUtils.getFilesInPackage("oracle.dbtools.raptor.oviewer.base.htmlExportResources", "");
                for (URL url : list) {
                    // Directory entries end with "/" and are not copied.
                    if (!url.getFile().endsWith("/")) {
                        // The output name is the text after the last "/", so a resource URL ending
                        // in "/htmlExportResources/dbdoc.css" is copied as "dbdoc.css".
                        boolean copied = copyResourceFile(_outputDir, url, url.getFile().substring(url.getFile().lastIndexOf("/") + 1));
                        if (!copied) {
                            result = false;
                        	Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, getDescriptor().getMessage());
                        }
                    }
                }
                
                // Pages are still generated even when a resource failed to copy; the copy result
                // is checked only afterwards.
                createNodeTypes(_outputDir);
                // Any failed copy makes the whole task return null, even though the node pages
                // were written.
                if (!result) {
                	Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, getDescriptor().getMessage());
                	return null;
                }
            } catch (IOException e) {
                // On an IOException or ExecutionException the output directory is still returned
                // below; only the progress message and the log record the problem.
                setProgressbarMsg(e.getMessage());
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } catch (ExecutionException e) {
            	Throwable cause = e.getCause();
            	// A CancellationException cause shows the cancelled message and is not logged as a
            	// warning.
            	if (cause instanceof CancellationException) {
            		setProgressbarMsg(Messages.getString("ConnectionExportTask.4")); //$NON-NLS-1$
            	} else {
            		setProgressbarMsg(e.getMessage());
            		Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            	}
			}
        }
        if (_outputDir==null) {
        	// Shown only when no output directory was given.
        	MessageDialog.information(Ide.getMainWindow(), Messages.getString("ConnectionExportTask.5"), Messages.getString("ConnectionExportTask.6"), "f1_dbdoc_html"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return _outputDir;
    }

    protected void setProgressbarMsg(String msg) {
        getDescriptor().setMessage(msg);
    }

    protected void createNodeTypes(File outputDir) throws IOException, ExecutionException {
    	// Builds the top-level type list and, through createNodeValues, every page below it; if no
    	// object factory exists for the connection, nothing is written.
    	String connection = _selectedObject.getConnectionName();
        Connection conn = _selectedObject.getConnection();
        setProgressbarMsg(OBResourcesArb.getString("DBDOC_GENERATE_OBJ_TYPE"));
        _factory = ObjectFactory.getFactory(connection, conn);
        // Checked after creating the factory so a cancel request stops the task before any file is
        // written.
        checkCanProceed();
        if (_factory!=null) {
	        Writer writer = null;
	        // Links are collected here and written only in the finally block, so the page is
	        // closed with the links gathered so far even when a folder fails or the task is
	        // cancelled.
	        StringBuilder links = new StringBuilder();
	        try {
	            writer = getFileWriter(outputDir.getAbsolutePath() + NODE_TYPES_HTML);
	            if (writer == null) {
	                return;
	            }
	            writer.write("<html>" + getLineTerminator()); //$NON-NLS-1$
	            // The page sits at the site root, so scripts and styles are referenced with "./".
	            writeStyleSheetTag(writer,"./"); //$NON-NLS-1$
	            writer.write("<body id=\"top_left\">" + getLineTerminator()); //$NON-NLS-1$
	            
	            writer.write("<h2>" + _factory.getSchema() + "</h2>" + getLineTerminator()); //$NON-NLS-1$ //$NON-NLS-2$
	            boolean first = true;
	            // create node type files and links
	            for (DBFolderInstance folder : m_nodeTypeFilter) {
	                String name = getFolderTypeName(folder);
	                
	                String node="";
	                // Each type gets a subdirectory named by its lower-cased type, e.g. "TABLE"
	                // becomes "table", which is also the id passed to the $n script call in the
	                // link.
	                File nodeTypeDir = new File(outputDir.getAbsolutePath() + "/" + folder.getType().toLowerCase()); //$NON-NLS-1$
	                // mkdir is enough because the output directory was already created in doWork.
	                nodeTypeDir.mkdir();
	                // create 2nd frame
	                boolean hasChildren = createNodeValues(folder, nodeTypeDir);
	                if (hasChildren) {
    	                // Only the first type that gets a link is marked with class "current", so
    	                // it appears selected when the frame first loads.
    	                if (first) {
    	                    node = "<a href=\"javascript:$n('" + folder.getType().toLowerCase() + "')\" id=\"" + folder.getType().toLowerCase() + "\" class=\"current\">" + name + "</a>";                      //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    	                    first = false;
    	                } else {
    	                    node = "<a href=\"javascript:$n('" + folder.getType().toLowerCase() + "')\" id=\"" + folder.getType().toLowerCase() + "\">" + name + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	                }
    	                links.append(node + getLineTerminator());
	                }
	                // Integer division: with 3 types each step adds 33, reaching 99, and
	                // setProgress(100) below completes the bar; with no types the loop body never
	                // runs, so there is no division by zero.
	                getDescriptor().makeProgress(100/m_nodeTypeFilter.size());
	                checkCanProceed();
	            }
	            getDescriptor().setProgress(100);
	            setProgressbarMsg(OBResourcesArb.getString("DBDOC_GENERATE_COMPLETED"));
	        } finally {
	            if (writer != null) {
	                writer.write(links.toString() + getLineTerminator() + "</body> </html>"); //$NON-NLS-1$
	                writer.close();
	            }
	        }
        }
    }
    
    // assuming the .js and css file are in the 'top' folder...
    protected static void writeStyleSheetTag(Writer w,String relpath) throws IOException {
        
        // relpath is prefixed to dbdoc.js and dbdoc.css, so pages one directory down pass "../" to
        // reach the copies at the site root.
        w.write("<head>"+getLineTerminator()); //$NON-NLS-1$
        // Declares the same encoding that getFileWriter uses, so browsers decode the bytes
        // correctly.
        w.write("<meta http-equiv=\"content-type\" content=\"text/html; charset="+m_ideEncoding+"\" />"+ getLineTerminator()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        w.write("<script src=\""+relpath+"dbdoc.js\" type=\"text/javascript\"></script>"+getLineTerminator()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        w.write("<link href=\""+relpath+"dbdoc.css\" type=\"text/css\" rel=\"stylesheet\">"+getLineTerminator()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        w.write("</head>"+getLineTerminator()); //$NON-NLS-1$
    }
    public static Writer getFileWriter(String fullFilePath) throws IOException{

    	// Returns null after showing an exception dialog on any failure, so callers must check the
    	// result before writing.
    	try {
    		FileOutputStream outFile = new FileOutputStream(fullFilePath);
    		BufferedOutputStream bufferedStream=new BufferedOutputStream(outFile);
    		// The buffered stream is closed when the returned writer is closed.
    		OutputStreamWriter sw = new OutputStreamWriter(bufferedStream,m_ideEncoding);
    		return sw;
    	}catch (Exception e) {
    		ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
    		return null;
    	}
	}
    // write the index page listing the objects of a folder and their detail pages
    private boolean createNodeValues(DBFolderInstance folder, File outputDir) throws IOException, ExecutionException {
        
        Writer writer = null;
        boolean hasChildren=false;
        try {
            // One index page per type directory, referenced from nodeTypes.html through the type
            // name.
            writer = getFileWriter(outputDir.getAbsolutePath() + "/index.html"); //$NON-NLS-1$
            if (writer==null) {
                // If the file cannot be opened the type gets no link, even when empty types are
                // requested.
                return false;
            }
            writer.write("<html>" + getLineTerminator()); //$NON-NLS-1$
            
            // The page is one directory below the root, hence "../" for the shared script and
            // style sheet.
            writeStyleSheetTag(writer,"../"); // write the style sheet references //$NON-NLS-1$
            
            writer.write("<body id=\"bottom_left\">" + getLineTerminator()); //$NON-NLS-1$
            String name = getFolderTypeName(folder);
            // The search box calls the $d_Find script on each key press, searching the anchors
            // inside the "narrow" div written next.
            String titleAndSearch="<h2>"+name+""+getLineTerminator()+"<div id=\"search\"><input type=\"text\" onkeyup=\"$d_Find('narrow',this.value,'a')\"/></div></h2>";
            writer.write(titleAndSearch); //$NON-NLS-1$
            writer.write("<div id=\"narrow\">");
            try {
	            List<DBChildInstance> children = folder.listChildren();
	            // Sorts objects by their NAME property so the list is alphabetical; the cast
	            // assumes every NAME value is Comparable.
	            Collections.sort(children, new Comparator<DBChildInstance>() {
					@Override
					public int compare(DBChildInstance child1, DBChildInstance child2) {
						return ((Comparable)child1.getProperty("NAME")).compareTo(((Comparable)child2.getProperty("NAME")));
					}
				});
	            // iterate the child links 
	            for (DBChildInstance child : children) {
	                hasChildren=true;
	                String childName = (String)child.getProperty("NAME");
	                // The encoded name is used as the detail page's file name in the link below.
	                String fileName=getEncodedURLName(childName);
	                // Opens the object's detail page in the frame named ObjectDetailsFrame.
	                String link = "<a href =\"" + fileName + ".html\" target=\"ObjectDetailsFrame\">" +HTMLTabFormatter.escape(childName)+ "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	                writer.write(link + getLineTerminator());
	
	                // build and write the actual details
	                createNodeDetails(folder, child, outputDir);
	                checkCanProceed();
	            }
            } catch (SQLException e) {
                setProgressbarMsg(e.getMessage());
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
            } catch (AbortException e) {
                setProgressbarMsg(e.getMessage());
            }
        } finally {
            if (writer != null) {
                writer.write(getLineTerminator() + "</div></body> </html>"); //$NON-NLS-1$
                writer.close();
            }
        }
        // With empty types enabled, every successfully opened folder reports children so
        // createNodeTypes links it.
        if (m_generateEmptyTypes) {
            return true;
        }
        else {
            return hasChildren;
        }
    }
    public static String getEncodedURLName(String childName) throws UnsupportedEncodingException {
        // Encodes the name as UTF-8 URL text, then escapes each "%" again, e.g. "A B$" becomes
        // "A+B%24" and then "A+B%2524", so a browser that percent-decodes the href gets back the
        // once-encoded name.
        String fileName=URLEncoder.encode(childName,"UTF-8").replaceAll("%", "%25");
        return fileName;
    }
    /** get the object type name from the folder
     * 
     * @param folder
     * @return the container label, or the lower case folder type
     */
    private String getFolderTypeName(DBFolderInstance folder) {
        // The lower-cased type is used when the folder's descriptor is not a DatabaseContainer;
        // otherwise the container label replaces it.
        String result = folder.getType().toLowerCase();
        if (folder.getDescriptor() instanceof DatabaseContainer) {
            result = ((DatabaseContainer) folder.getDescriptor()).getLabel();
        }
        return result;
    }

    /** build up the object details from the selected folder node type and the specific object
     * 
     * @param folder
     * @param child
     * @param outputDir
     * @throws IOException
     * @throws ExecutionException 
     */
    private void createNodeDetails(DBFolderInstance folder, DBChildInstance child, File outputDir) throws IOException, ExecutionException {

		String connection = _selectedObject.getConnectionName();
		// No page is written when no factory exists for the connection.
		ObjectFactory factory = ObjectFactory.getFactory(connection, _selectedObject.getConnection());
		if (factory!=null) {
	        // get the model from the Editor Add In so any custom Editor provided details get added
	        ViewerAddin addin = (ViewerAddin) AddinManager.getAddinManager().getAddin(ViewerAddin.class);

	        String objName = (String) child.getProperty("NAME");
	        // Builds the navigator URL for the folder from connection, schema and folder type,
	        // then appends the object name to address this object.
	        String parent1 = DBURLFormatHelper.getURL("sqldev.nav", connection, null, _factory.getSchema(), folder.getType());
	
	        URL url = DBURLFormatHelper.getURL(parent1, objName);
	        DBObject dbObj = new DBObject(url);
	
	        // Takes the models the viewer addin supplies for this object, so details added by
	        // editor extensions also appear in the export.
	        List<DisplayModel> lm = addin.getModels(dbObj);

	        // fall back to the built-in PL/SQL models when the addin provides none
	        if (lm == null || lm.size() == 0) {
	            // Covers objects for which the addin has no models; buildPlSqlModels returns an
	            // empty list for types other than PL/SQL ones.
	            lm = buildPlSqlModels(dbObj);
	        }
	
	        // Objects without any model get no detail page, though the index still links to one.
	        if (lm != null && lm.size() > 0) {
	
	            for (DisplayModel dm : lm) {
	                // associate the connection so the connection can process the query
	                dm.setConnection(dbObj.getConnection());
	            }
	
	            // write the details out to the html page
	            setProgressbarMsg(Messages.getString("ConnectionExportTask.3") + folder.getType() + " " + objName);
	            // Writes the object's tabbed detail page into the type directory.
	            new HTMLTabFormatter(dbObj, lm, dbObj.getDictionary(), outputDir).start(); //$NON-NLS-1$
	        }
	        checkCanProceed();
		}
    }
    
    /**
     * add in additional plsql models that aren't in the editor
     * @param dbObj
     * @return the models for the object
     */
    protected List<DisplayModel> buildPlSqlModels(DBObject dbObj) {
        List<DisplayModel> models = new LinkedList<DisplayModel>();
        // Version 9 is used when the database version is missing, has no dot, or its leading part
        // is not a number.
        int version = 9; // default when the version cannot be parsed
        String dbVer = dbObj.getDBVersion();
        if (dbVer != null && dbVer.indexOf('.') > 0) {
            String verStr = dbVer.substring(0, dbVer.indexOf('.'));
            try {
                version = Integer.parseInt(verStr);
            } catch (Exception e) {
                version = 9;
            }
        }

        // add Documents for packages and subprograms
        if (dbObj.getObjectType().startsWith("PACKAGE") || dbObj.getObjectType().equals("PROCEDURE") || dbObj.getObjectType().equals("FUNCTION")) {
            // The object name stays a bind named OBJECT_NAME, while owner and type are inlined as
            // quoted literals after escapeLiteral.
            String sqlquery = "select text from all_source where name = :OBJECT_NAME\nand owner = '" + escapeLiteral(dbObj.getSchemaName()) + "' and type = '" + escapeLiteral(dbObj.getObjectType()) + "'";
            addDetail(models, dbObj, "Doc", sqlquery);
        }

        // write the details
        if (dbObj.getObjectType().startsWith("PACKAGE") || dbObj.getObjectType().equals("PROCEDURE") || dbObj.getObjectType().equals("FUNCTION") || dbObj.getObjectType().equals("TRIGGER") || dbObj.getObjectType().equals("TYPE")) {
            // The detail, grant, reference and dependency queries are chosen by the parsed major
            // version.
            String sqlquery = PLSQLDetails.query(version);
            addDetail(models, dbObj, "Details", sqlquery);

            // grants
            sqlquery = PLSQLGrants.query(version);
            addDetail(models, dbObj, "Grants", sqlquery);

            // References
            sqlquery = PLSQLReferences.query(version);
            addDetail(models, dbObj, "References", sqlquery);

            // Dependencies
            sqlquery = PLSQLDependencies.query(version);
            addDetail(models, dbObj, "Dependencies", sqlquery);

            // Code
            sqlquery = "select text from all_source where name = :OBJECT_NAME\n" + "and owner = '" + escapeLiteral(dbObj.getSchemaName()) + "' and type = '" + escapeLiteral(dbObj.getObjectType()) + "'";
            addDetail(models, dbObj, "Code", sqlquery);

        }

        return models;
    }

    // double single quotes so the value can be embedded in a SQL string literal
    private static String escapeLiteral(String value) {
        // Doubling each quote keeps the value inside the SQL string literal, e.g. O'NEIL becomes
        // O''NEIL; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /** add a tab and query to the model
     * 
     * @param models
     * @param dbObj
     * @param name
     * @param sqlquery 
     */
    private void addDetail(List<DisplayModel> models, DBObject dbObj, String name, String sqlquery) {
        DisplayModel dmodel = new DisplayModel();
        dmodel.setName(name);

        // Tab style follows the tab name: "Code" is checked first, then any name containing "doc",
        // then "Details", which gets vertical layout instead of a style.
        if (name.equalsIgnoreCase("Code")) {
            dmodel.setStyle("code");
        } else if (name.toLowerCase().contains("doc")) {
            dmodel.setStyle("doc");
        } else if (name.equalsIgnoreCase("Details")) {
            dmodel.getExtValues().put("TYPE", "vertical");
        }

        // add the query to it
        Query query = new Query();
        query.setSql(sqlquery);
        dmodel.addQuery(query);

        models.add(dmodel);

    }

    /** get the line terminator to use for a new line
     * 
     * @return the system line separator
     */
    private static String getLineTerminator() {
        // The platform separator, e.g. "\r\n" on Windows, ends every generated line.
        return System.getProperty("line.separator");
    }

    /**
     * With args, the resource is read line by line, each line is formatted with MessageFormat, and
     * the platform separator is appended; without args the bytes are copied unchanged in 4096-byte
     * blocks. The result is always true, and failures surface only as an IOException.
     */
    private boolean copyFileFromJar(URL fullFileName, File outputFile, Object[] args) throws IOException {
        FileOutputStream out = null;
        InputStream s = null;
        boolean result = true;
        // createNewFile has no effect when the file already exists; the stream below then
        // overwrites it.
        outputFile.createNewFile();
        s = fullFileName.openStream();
        out = new FileOutputStream(outputFile);

        BufferedInputStream in_bs = new BufferedInputStream(s);
        if (args != null) {
        	
            BufferedReader reader = new BufferedReader(new InputStreamReader(s));
            String s1 = null;
            byte[] crnl = null;
            crnl = getLineTerminator().getBytes();
            while ((s1 = reader.readLine()) != null) {
                // MessageFormat replaces {0} with the first argument and treats single quotes and
                // braces as syntax, so templated lines must be written in that form.
                out.write(MessageFormat.format(s1, args).getBytes());
                out.write(crnl);
            }
        } else {
            byte[] bytes = new byte[4096];
            int size = 0;
            while ((size = in_bs.read(bytes)) != -1) {
                out.write(bytes, 0, size);
            }
        }
        out.close();
        s.close();
        return result;
    }

    protected boolean copyResourceFile(File outputDir, URL fullFilename, String outputFilename) {
        String firstNodeType = null;

        try {
            // Only index.html is treated as a template, filled with the first selected type so the
            // site opens on that type; every other resource is copied byte for byte.
            if ("index.html".equals(outputFilename)) {
                // Needs setFilter to have been called; with an empty filter the template receives
                // an empty string.
                if (m_nodeTypeFilter.size()>0) {
                	firstNodeType =m_nodeTypeFilter.get(0).getType().toLowerCase(); 
                }
                else {
                    firstNodeType=""; //$NON-NLS-1$
                }
            }
            // index.html is formatted with the first node type
            Object[] args=(firstNodeType!=null)?new Object[] {firstNodeType}:null;
            return copyFileFromJar(fullFilename, new File(outputDir.getAbsolutePath() + "/" + outputFilename), args); //$NON-NLS-1$
        } catch (IOException e) {
            setProgressbarMsg(e.getMessage());
            return false;
        }
    }
    /** query to report to the query manager
     * 
     * @return the query description
     */
    public String getQuery() {
         // Description shown for this task by the query manager instead of an SQL text.
         return Messages.getString("ConnectionExportTask.2");
    }

	/**
	 * Keeps only DBFolderInstance entries, in their given order, and drops every other object.
	 */
	public void setFilter(Object[] objects) {
		List<DBFolderInstance> nodeTypeFilter = new ArrayList<DBFolderInstance>();
		for (Object object : objects) {
			if (object instanceof DBFolderInstance) {
				DBFolderInstance node = (DBFolderInstance)object;
				nodeTypeFilter.add(node);
			}
		}
		m_nodeTypeFilter=nodeTypeFilter;
		
	}
	
	/**
	 * Read by createNodeValues to decide whether types without objects still get a link.
	 */
	public void setGenerateEmptyTypes(boolean show) {
	    this.m_generateEmptyTypes=show;
	}

}
