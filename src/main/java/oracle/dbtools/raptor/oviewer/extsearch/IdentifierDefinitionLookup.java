/*
 * Finds the PL/SQL identifier at an editor offset and goes to its definition, either through an
 * editor command or through a browse click. parseIdentifierAtOffset finds the identifier token,
 * looks up its definition through IdentifiersDb, and stores the result in the shared fields id,
 * def and action. handleEvent and performDeclarationClick then run that stored Action. TABLE
 * queries the connection for a table or view, LOCAL selects the declaration in the editor, and
 * PLSQL searches functions, procedures or source. init registers the command, the context menu
 * item and the key bindings with one static instance, and goTo needs registerViewerOpener to have
 * been called first.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import java.awt.Point;
import java.net.URL;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.insight.IdentifiersDb;
import oracle.dbtools.raptor.controls.ViewerOpener;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.AbstractBrowseClickPlugin;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;

public class IdentifierDefinitionLookup extends AbstractBrowseClickPlugin
    implements Controller {
	private Logger logger = Logger.getLogger(this.getClass().getName());
	/**
	 * Command id shared by the action built in init and by the checks in handleEvent and update.
	 */
	public static final int DEF_LOOKUP_ID = 
	  Ide.findOrCreateCmdID("oracle.dbtools.raptor.oviewer.extsearch.IdentifierDefinitionLookup.DEF_LOOKUP_ID");

	/**
	 * Key binding definitions loaded by init through the instance's class loader.
	 */
	private static final String ACCELERATOR_FILE = "oracle/dbtools/raptor/oviewer/extsearch/accelerators.xml";
 
	// Looks up the definition of the identifier at the caret in a PL/SQL editor
	public boolean handleEvent(IdeAction ideAction, Context context) {		  
		 if (ideAction.getCommandId() == DEF_LOOKUP_ID) {	
		          Node curNode = context.getNode();
				  View view = context.getView();				
	    if (curNode instanceof PlSqlNode) {
	    	PlSqlNode node = (PlSqlNode) curNode;
	      BasicEditorPane textPane = (BasicEditorPane)view.getGUI();
	      String connName;
	      // The node's own connection name is preferred; otherwise the name is taken from the
	      // node's URL.
	      if(node.getConnectionName() != null) {
	    	  connName = node.getConnectionName();
	      } else {
	    	  connName = DBURLFormatHelper.getConnectionName(node.getURL());
	      }
	      int x = textPane.getCaretPosition();
	      logger.info(Messages.getString("IdentifierDefinitionLookup.0")+x);

			// If no identifier or definition is found, action stays null and nothing happens, yet
			// handleEvent still returns true because the command was handled.
			parseIdentifierAtOffset(x, node.parser, connName, textPane);
			if(action != null)
				action.eval(node);
	      
	    } else {
	      if ( view instanceof FindableEditor) {
	      }
	    }
	    return true;
	  }
	  return false;
	}

	public boolean update(IdeAction ideAction, Context context) {
	  // The command is enabled only while the current node has a parse result.
	  if (ideAction.getCommandId() == DEF_LOOKUP_ID) {
	    ideAction.setEnabled(isAvailable(context));
	    return true;
	  }
	  return false;
	}

	private boolean isAvailable(Context context) {
		Node curNode = context.getNode();
		if ( curNode instanceof PlSqlNode){
			PlSqlNode n = (PlSqlNode)curNode;
			// Both the parser and its output must exist, because the lookup walks the token list
			// and the parse tree.
			return n.parser != null && n.parser.output != null ;
		}
		return false;
	}
	

	  /**
	   * Controller instance created by init with a null context; it works only through handleEvent
	   * and update, which use the context they are passed.
	   */
	  private static IdentifierDefinitionLookup instance = null;

	  private static ViewerOpener viewerOpener;

	public static void registerViewerOpener(ViewerOpener opener) {
		viewerOpener = opener;
	}

	// opens the object of the URL in the viewer; wait reports through waitOnOpen
	public static void goTo(URL url, boolean wait) {
		// Both paths pass zero for the two offset arguments.
		if (wait) {
			viewerOpener.waitOnOpen(url, 0, 0);
		} else {
			viewerOpener.open(url, 0, 0);
		}
	}

	public static void init(){
		
		if(instance == null)
			instance = new IdentifierDefinitionLookup(null);
		
		IdeAction action =
		    IdeAction.get(IdentifierDefinitionLookup.DEF_LOOKUP_ID, null, Messages.getString("IdentifierDefinitionLookup.1"), null,
		                  null, null, null, null, true);
		    
		action.addController(instance);
		    
		// enable the menu item in the Editor context menu
		    JMenuItem mi = Ide.getMenubar().createMenuItem(action);   
		    // The same menu item is reused; the listener adds it to the editor context menu only
		    // for PL/SQL nodes.
		    CtxMenuListener l = new CtxMenuListener(mi);
		    EditorManager.getEditorManager().getContextMenu().addContextMenuListener(l);
		    Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(instance.getClass().getClassLoader(), ACCELERATOR_FILE);
	}
	
	

	  private static final class CtxMenuListener implements ContextMenuListener {
	    private JMenuItem mi;

	    CtxMenuListener(JMenuItem mi) {
	      this.mi = mi;
	    }

	    public void menuWillHide(ContextMenu contextMenu) {
	    }

	    public boolean handleDefaultAction(Context context) {
	      return false;
	    }

	    public void menuWillShow(ContextMenu contextMenu) {
	      // A menu without a context gets no item.
	      Context context = contextMenu == null ? null : contextMenu.getContext();
	      if (context == null) {
	        return;
	      }
	      if (isMenuAvailable(context)) {
	        contextMenu.add(mi);
	      }
	    }
	  }

	  private static boolean isMenuAvailable(Context context) {
	    if (context.getNode() instanceof PlSqlNode) {
	      return true;
	    }
	    return false;
	  }
	  
	 /**
	  * A navigation step prepared by parseIdentifierAtOffset and run later by handleEvent or
	  * performDeclarationClick.
	  */
	 abstract static class Action {
		
		abstract void eval(PlSqlNode node);
		static class TABLE extends Action {
			
			BackgroundParser parser;
			ParseNode id;
			String connName;

			TABLE(BackgroundParser parser, ParseNode id, String connName){
				this.parser = parser;
				this.id = id;
				this.connName = connName;
				
			}
			
			void eval(PlSqlNode node){
				
				String schema = null;
				// An identifier of exactly three tokens is read as schema, dot, table; for example
				// from=5 and to=8 give the schema from token 5 and the table from token 7.
				if (id.from+3 == id.to){
					schema = parser.src.get(id.from).content;
				}
				// The table name is always the last token of the identifier, since to is
				// exclusive.
				IdentifierDefinitionLookup.goToTable(connName,parser.src.get(id.to-1).content,schema);
			}
		}
		static class LOCAL extends Action {
			
			BackgroundParser parser;
			ParseNode def;
			BasicEditorPane panel;

			LOCAL(BackgroundParser parser, ParseNode def, BasicEditorPane panel){
				this.parser = parser;
				this.def = def;
				this.panel=panel;
				
			}
			
			void eval(PlSqlNode node){
				NumberRange nRange;
				// Selects only the first token of the definition node in the editor.
				nRange =new NumberRange(parser.src.get(def.from).begin,
	                   parser.src.get(def.from).end);
				if(nRange != null)
				{
					panel.setSelectionStart(nRange.start);
					panel.setSelectionEnd(nRange.end);
				}
			}
		}
		
		static class PLSQL extends Action {
			
			BackgroundParser parser;
			ParseNode id;
			String connName;				
		
			PLSQL(BackgroundParser parser, ParseNode id, String connName){
				this.parser = parser;
				this.id = id;
				this.connName = connName;
				
			}
			
			void eval(PlSqlNode node){
				String schema = null;
				String proc =  parser.src.get(id.from).content;
				// If a dot follows the first token, the name is qualified: tokens "hr", ".",
				// "raise" give schema hr and procedure raise. The size check keeps the token after
				// the dot within the list.
				if (id.from+2 < parser.src.size() && ".".equals(parser.src.get(id.from+1).content)) {
					schema  = parser.src.get(id.from).content;
					proc = parser.src.get(id.from+2).content;
				}
				IdentifierDefinitionLookup.goToPlSql(connName, schema, proc, node);
			}			
		}		
	}

	
	protected void parseIdentifierAtOffset(int x, BackgroundParser parser, String connName, BasicEditorPane panel) {
		
		// Cleared first, so a failed lookup cannot leave an earlier action in place.
		action = null;

    logger.info(Messages.getString("IdentifierDefinitionLookup.2")+x);
    
		// Stored in the field, because getIdentifierAtOffset later uses id to build the highlight
		// range.
		id = getIdentifierEntry(x, parser);
		if(id == null ) return;
		
		logger.info(Messages.getString("IdentifierDefinitionLookup.3")+id.from+","+id.to+")");
		def = getIdentifierDefinition(id, parser);
		// A definition that contains the identifier and includes a FROM table reference means the
		// identifier names a table or view in that clause, so it is looked up in the database.
		if(def != null && def.from <= id.from && id.to <= def.to && 
				def.contains(IdentifiersDb.instance.from_table_reference_or_subquery))
		{
			action = new Action.TABLE(parser, id, connName);
			return;
		}		
		else if(def != null) {
			logger.info(Messages.getString("IdentifierDefinitionLookup.4")+def.from+","+def.to+")");
			action = new Action.LOCAL(parser, def, panel);
			return;
		}
		
		// With no local definition, the identifier is treated as a stored program only if it or
		// its parent node is a procedure call; otherwise action stays null.
		ParseNode p = parser.output.parent(id.from, id.to);
		if(id.contains(IdentifiersDb.instance.procedure_call) ||
				p.contains(IdentifiersDb.instance.procedure_call)) {
			action = new Action.PLSQL(parser, id, connName);
		}
	}
	
	private static void goToTable(String connName, String table, String schema) {

			// At most two results, from probing the same name as a table and as a view; schema is
			// null when the name is not qualified.
			Query probe=new Query(connName) {
			/**
			 * Caps the number of fetched results.
			 */
			@Override
			public int limit() {
				return 2;
			}
			};
			probe.prepareObject(table, "TABLE", schema);
			probe.prepareObject(table, "VIEW", schema);
			
			URLListRenderer.goTo(probe.fetch());			
	}

	
	private static void goToPlSql(String connName, String schema, String name, PlSqlNode node) {
    Query probe=new Query(connName) {
        /**
         * Caps the number of fetched results.
         */
        @Override
        public int limit() {
            return 10;
        }
            };
            // For an unqualified name, all functions and procedures are searched. Unless the
            // current node is itself a procedure or function, source is also searched using the
            // node's NAME property together with the name.
            if(schema == null){
            	probe.prepareAllObjects(name,"FUNCTION");
            	probe.prepareAllObjects(name,"PROCEDURE");
            	String type = ((DatabaseObject)node.getNodeInstance().getDescriptor()).getType();
            	if(!"PROCEDURE".equals(type) && !"FUNCTION".equals(type)){
            		probe.prepareAllSource((String)node.getProperty("NAME"),name);
            	}
            }else
            	probe.prepareAllSource(schema,name);

            // The fetched results are passed to URLListRenderer.goTo.
            URLListRenderer.goTo(probe.fetch());          

		
	}

	
	  public ParseNode getIdentifierEntry(int x,BackgroundParser parser){
	    int pos=-1;
	    if (parser==null || parser.src==null || parser.output==null ) return null; 
	    boolean found=false;
	    // The first non-whitespace token whose span covers x decides the result: an identifier
	    // gives its index, and anything else gives null. Bounds are inclusive, so with begin 10
	    // and end 14 a caret at 14 still matches.
	    for (int i=0; i<parser.src.size(); i++) {
	      LexerToken token= parser.src.get(i);
	      if (token.begin<=x && x<=token.end) {
	        if (token.type!=Token.WS) {
	          if (token.type == Token.IDENTIFIER) {
	            pos=i;
	            found=true;
	          } else { 
	            return null;
	          }
	          break;
	        }         
	      }
	    }
	    
		    if (found) {

          // The leaf is widened to its parent when the parent is an expanded name, or is a name
          // with no aggregate child.
          ParseNode node = parser.output.leafAtPos(pos);
            ParseNode parent = parser.output.parent(node.from, node.to);
              boolean hasAggr = false;
              // Get aggregated
              for (ParseNode child : parent.children()) {
                  if (child.contains(IdentifiersDb.instance.aggr)) {
                    hasAggr=true;
              }
            }
            if (parent.contains(IdentifiersDb.instance.expanded_n) || (parent.contains(IdentifiersDb.instance.name) && !hasAggr)) {
		        return parent;
		      } else {
		        return node;
		      }
		    	
		    }
		    return null;
		  }
	  
		  public ParseNode getIdentifierDefinition(ParseNode id, BackgroundParser parser){
			    // The identifier index is rebuilt from the whole parse output on every lookup.
			    Map id_def_idx = IdentifiersDb.instance.collectIdentifiers(parser.output);
			    return IdentifiersDb.getIdentifierDefinition(id, parser.src, id_def_idx);
			  }

	  /**
	   * id, def and action hold the result of the last parseIdentifierAtOffset call and are read
	   * by the click and command handlers.
	   */
	  ParseNode id;
	  ParseNode def;
	  Action action;
	  /**
	   * Editor context supplied by the plugin factory; it is null for the instance built by init.
	   */
	  Context ctx;
	  
	  public IdentifierDefinitionLookup(Context ctx) {
		  super();
		  this.ctx = ctx;
	  }
	  
	  @Override
	  protected NumberRange getIdentifierAtOffset(int resOffset) {
		  
		  Node curNode = ctx.getNode();
			if ( curNode instanceof PlSqlNode){
				PlSqlNode n = (PlSqlNode)curNode;	   
		      String connName;
		      if(n.getConnectionName() != null) {
		    	  connName = n.getConnectionName();
		      } else {
		    	  connName = DBURLFormatHelper.getConnectionName(n.getURL());
		      }			
			BasicEditorPane textPane = (BasicEditorPane)ctx.getView().getGUI();
			
			parseIdentifierAtOffset(resOffset, n.parser, connName, textPane);
			if(action != null)
				return new NumberRange(n.parser.src.get(id.from).begin,
				                   n.parser.src.get(id.to-1).end);
		}		  
			return null;
	  }
	  
	  protected void performDeclarationClick(Point clickPoint) {
		  // Runs the action left by the most recent getIdentifierAtOffset call, so it depends on
		  // that call having been made first for the clicked position.
		  if(action != null){
			  PlSqlNode n = (PlSqlNode)ctx.getNode();
			  action.eval(n);
		  }
		
	  }
}
