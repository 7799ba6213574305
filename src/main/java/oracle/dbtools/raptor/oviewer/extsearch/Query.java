/*
 * Builds one SQL statement from subqueries over the Oracle dictionary views all_objects,
 * all_tab_columns, all_identifiers and all_source, runs it, and turns each result row into a
 * navigator URL. Each prepare method appends its subquery, joined to earlier ones with "union
 * all", and adds its bind values to the shared binds list in the same order as its ? placeholders,
 * because fetch binds them by position. Every subquery returns the same eight columns (name, line,
 * col, usage, type, owner, object_type, object_name), which is what lets them be unioned.
 * fetch(String) wraps the whole union in a row limit and ordering and converts every row; fetch()
 * runs the text as built and converts only the first row. State accumulates across calls, so each
 * search needs a new instance.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.util.Util;
import oracle.ide.Ide;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;

/* 
 * Build and execute a query to find objects and positions.
 */
public class Query {
	private static final Logger		logger										= Logger.getLogger( Query.class.getName() );
	private String					connectionName;
	private StringBuffer			query										= new StringBuffer();  													// the assembled query text
	/**
	 * Bind values are appended in placeholder order across all subqueries; fetch sets them as
	 * parameters 1..n, so a value added out of order shifts every later bind.
	 */
	private List					binds										= new ArrayList();												// list of variable binds used by the query
 
	// initialise
	public Query(String name) {
		this.connectionName = name;
	}

	/**
	 * Row cap of 500, used inside each subquery, on the outer query in fetch(String), and as the
	 * row count that triggers the warning dialog.
	 */
	public int limit() {
		return 500;
	}

	/**
	 * Wraps a query in an outer rownum filter, e.g. limit("select x from t", 500) gives "select *
	 * from (select x from t) where rownum <= 500".
	 */
	private static String limit(String q, int l) {
		return "select * from (" + q + ") where rownum <= " + l;
	}

	private String limit(String q) {
		return limit( q, limit() );
	}

	// subquery for all objects
	private final String				QUERY_ALL_OBJECTS							= "select null name, -1 LINE, -1 COL, null USAGE, object_type TYPE, OWNER, object_type OBJECT_TYPE, OBJECT_NAME \n"
																						+ " from sys.all_objects where rownum <= "
																						+ limit();
	/**
	 * Each criterion starts with " and " so it can follow the "where rownum <= n" clause of a
	 * subquery directly.
	 */
	private final static String			OBJ_LIKE_CRITERIA							= " and object_name like ? ";
	private final static String			OBJ_CRITERIA								= " and object_name = ? ";
	private final static String			OBJECT_TYPE_CRITERIA						= " and object_type = ? ";
	private final static String			OWNER_CRITERIA								= " and owner = ? ";

	public void prepareAllObjects(String objectName, String objType) {
		if (query.length() > 0)
			query.append( "\n union all \n" );
		String sql = QUERY_ALL_OBJECTS;
		// indexOf('.') > 0 treats "SCOTT.EMP%" as owner SCOTT and name pattern EMP%; a leading dot
		// as in ".EMP" is not split. The owner bind is added before the name bind because
		// OWNER_CRITERIA is appended first.
		if (objectName != null && !"".equals( objectName ) && objectName.indexOf( '.' ) > 0) {
			String owner = objectName.substring( 0, objectName.indexOf( '.' ) );
			objectName = objectName.substring( objectName.indexOf( '.' ) + 1 );
			sql += OWNER_CRITERIA;
			binds.add( owner.toUpperCase() );
		}

		if (objectName != null && !"".equals( objectName )) {
			sql += OBJ_LIKE_CRITERIA;
			binds.add( objectName.toUpperCase() );
		}

		// null, empty or "ALL" adds no type filter; any other value is compared exactly after
		// uppercasing.
		if (!(objType == null || "ALL".equals( objType ) || "".equals( objType ))) {
			sql += OBJECT_TYPE_CRITERIA;
			binds.add( objType.toUpperCase() );
		}
		query.append( sql );
	}

	// add a restriction to a single object in the query
	public void prepareObject(String objectName, String objType, String owner) {
		// Matches the name exactly (=) rather than with like; criteria are appended as name, type,
		// owner, matching the order of the binds.
		if (query.length() > 0)
			query.append( "\n union all \n" );
		String sql = QUERY_ALL_OBJECTS;
		if (objectName != null && !"".equals( objectName )) {
			sql += OBJ_CRITERIA;
			binds.add( objectName.toUpperCase() );
		}
		if (!(objType == null || "ALL".equals( objType ) || "".equals( objType ))) {
			sql += OBJECT_TYPE_CRITERIA;
			binds.add( objType.toUpperCase() );
		}
		if (!(owner == null || "".equals( owner ))) {
			sql += OWNER_CRITERIA;
			binds.add( owner.toUpperCase() );
		}
		query.append( sql );
	}

	/**
	 * Column rows carry -1 as LINE, so fetch treats them as object-wide hits and builds
	 * OBJECT_NAME.COLUMN_NAME from them.
	 */
	private final String				QUERY_ALL_COLUMNS							= "select c.column_name name, -1 LINE, -1 COL, null USAGE, o.object_type TYPE, c.OWNER, o.object_type OBJECT_TYPE, c.table_NAME OBJECT_NAME \n"
																						+ " from sys.all_tab_columns c, all_objects o \n"
																						+ " where c.table_name=o.object_name and c.owner = o.owner and rownum <= "
																						+ limit();
	private final static String			COL_LIKE_CRITERIA							= " and c.column_name like ? ";

	// add a restriction to all columns in the query
	public void prepareAllColumns(String colName) {
		if (query.length() > 0)
			query.append( "\n union all \n" );
		String sql = QUERY_ALL_COLUMNS;
		if (colName != null && !"".equals( colName )) {
			sql += COL_LIKE_CRITERIA;
			// Bound without uppercasing; SearchPanel uppercases the text before calling.
			binds.add( colName );
		}
		query.append( sql );
	}

	// subquery for all identifiers
	private final String				QUERY_ALL_IDENTIFIERS						= "select name, LINE, COL, USAGE, TYPE, OWNER, OBJECT_TYPE, OBJECT_NAME \n"
																						+ " from sys.all_identifiers where rownum <= "
																						+ limit();
	private final static String			NAME_LIKE_CRITERIA							= " and name like ? ";
	private final static String			USAGE_CRITERIA								= " and usage = ? ";
	private final static String			TYPE_CRITERIA								= " and type = ? ";

	// add a restriction to all identifiers in the query
	boolean								prepareAllIdCalled							= false;

	public void prepareAllIdentifiers(String nameLike, String type, String usage) {
		// Only the first call on a Query appends the identifiers subquery; SearchPanel can call
		// this twice, once for a type match and once for a usage match, and the flag keeps the
		// subquery from appearing twice.
		if (prepareAllIdCalled)
			return;
		prepareAllIdCalled = true;
		if (query.length() > 0)
			query.append( "\n union all \n" );
		String sql = QUERY_ALL_IDENTIFIERS;

		if (nameLike != null && !"".equals( nameLike )) {
			sql += NAME_LIKE_CRITERIA;
			binds.add( nameLike );
		}

		if (!(type == null || "ALL".equals( type ) || "".equals( type ))) {
			sql += TYPE_CRITERIA;
			// Type and usage are bound as given, not uppercased.
			binds.add( type );
		}
		if (!(usage == null || "ALL".equals( usage ) || "".equals( usage ))) {
			sql += USAGE_CRITERIA;
			binds.add( usage );
		}
		query.append( sql );
	}

	// subquery for all source lines containing a text
	private final String				QUERY_ALL_SOURCE							= "select text name, LINE, instr(upper(text),upper(?)) COL, null USAGE, TYPE, OWNER, type OBJECT_TYPE, name OBJECT_NAME \n"
																						+ " from sys.all_source where rownum <= "
																						+ limit()
																						+ " \n"
																						+ " and upper(text) like upper(?) and name not like 'BIN$%' \n"
																						+ " and (instr(text,'--')<=0 or instr(text,'--')>instr(upper(text),upper(?))) \n"
																						+ " and (instr(text,'/*')<=0 or instr(text,'/*')>instr(upper(text),upper(?)))";

	public void prepareAllSource(String text) {
		if (query.length() > 0)
			query.append( "\n union all \n" );
		query.append( QUERY_ALL_SOURCE );
		binds.add( text );
		binds.add( "%" + text + "%" );
		binds.add( text );
		binds.add( text );
	}

	private final static String	NAME_CRITERIA	= " and name = ? ";

	// search a text in the source of a named package
	public void prepareAllSource(String name, String text) {
		if (query.length() > 0)
			query.append( "\n union all \n" );
		// Wraps the source subquery in an inline view restricted to package specs and bodies with
		// one name; the name criterion follows the four text placeholders, so its bind is added
		// last.
		query.append( "select * from (" + QUERY_ALL_SOURCE );
		query.append( "\n and type like 'PACKAGE%'" );
		query.append( NAME_CRITERIA );
		// The NAME column holds the source text here, so this keeps matches at column 1 or
		// preceded by a space.
		query.append( "\n) where col = 1 or substr(name/*text*/,col-1,1)=' '" );
		query.append( "\n order by type, line" );
		binds.add( text );
		binds.add( "%" + text + "%" );
		binds.add( text );
		binds.add( text );
		binds.add( name.toUpperCase() );
	}

	// do the actual fetch
	public ArrayList<URL> fetch(String name) {
		long t1 = System.currentTimeMillis();
		ArrayList<URL> urls = new ArrayList<URL>();
		PreparedStatement p = null;
		ResultSet r = null;
		try {
			// The outer select caps the union at limit() rows and sorts each name's declarations
			// and definitions ahead of its other usages.
			p = DBUtil.getConnectionResolver().getConnection( connectionName ).prepareStatement( "select * from ( \n" + query.toString() + "\n ) where rownum <= " + limit() + 
			"order by name, CASE WHEN USAGE = 'DECLARATION' OR "+
      "USAGE = 'DEFINITION' THEN 0 ELSE 1 END, usage, type, owner, object_name, line, col" );
			for (int a = 1; a <= binds.size(); a++)
				p.setObject( a, binds.get( a - 1 ) );
			r = p.executeQuery();
			while (r.next()) {
				// Once the row number reaches limit() an information dialog, assembled from
				// Query.0 to Query.3 and the cap, is shown before that row is still converted.
				if (r.getRow() >= limit()) {
					MessageDialog.information( Ide.getMainWindow(), Messages.getString( "Query.0" ) + limit() + Messages.getString( "Query.1" ) +
							Messages.getString( "Query.2" ), Messages.getString( "Query.3" ), null );
				}
				URL ret = null;
				// Identifier and source rows carry a real line number; object and column rows
				// carry -1 and take the else branch.
				int line = r.getInt( "LINE" );
				if (line >= 0) { // always the case for selects from sys.all_source
					int col = r.getInt( "COL" );
					String usage = r.getString( "USAGE" );
					String type = r.getString( "TYPE" );
					String nm = r.getString( "NAME" );
					// if col <= 0 then the col is determined by the position of the search string in the name
					if (col <= 0)
						col = nm.toUpperCase().indexOf( name.toUpperCase() ) + 1;  
					String data = Util.pair( line, col ) + "," + usage + "," + type + "," + nm  + '\uffff' + name;
					String url = DBURLFormatHelper.getURL( "sqldev.nav", connectionName, data, r.getString( "OWNER" ),
							r.getString( "OBJECT_TYPE" ) );
					ret = DBURLFormatHelper.getURL( url, r.getString( "OBJECT_NAME" ) );
				} else { // no position information, object wide search
					String objName = r.getString( "OBJECT_NAME" );
					String nm = r.getString( "NAME" );
					// all_objects rows have a null NAME and give just the object name; column rows
					// give e.g. EMP.SAL.
					if (nm != null)
						objName += "." + nm;
					String url = DBURLFormatHelper.getURL( "sqldev.nav", connectionName, null, r.getString( "OWNER" ),
							r.getString( "OBJECT_TYPE" ) );
					ret = DBURLFormatHelper.getURL( url, objName );
				}
				if (ret != null) {
					urls.add( ret );
				}
			}
		} catch (DBException e) {
			// On a database error the query text and message are logged, and the URLs built so far
			// are still returned.
			logger.severe( query.toString() );
			logger.severe( e.getMessage() );
		} catch (SQLException e) {
			logger.severe( query.toString() );
			logger.severe( e.getMessage() );
		} finally {
			// Result set and statement are closed in finally; errors while closing are ignored.
			if (r != null)
				try {
					r.close();
				} catch (SQLException e) {
				}
			if (p != null)
				try {
					p.close();
				} catch (SQLException e) {
				}
		}
		long t2 = System.currentTimeMillis();
		return urls;
	}

	// do the actual fetch
	public URL fetch() {
		// Binds and runs the query text unchanged and converts only the first row; its data string
		// has no search-name suffix. A SQLException returns null and is logged only when its code
		// is not 17011; a DBException is logged and also ends in null.
		long t1 = System.currentTimeMillis();
		PreparedStatement p = null;
		ResultSet r = null;
		try {
			p = DBUtil.getConnectionResolver().getConnection( connectionName ).prepareStatement( query.toString() );
			for (int a = 1; a <= binds.size(); a++)
				p.setObject( a, binds.get( a - 1 ) );
			r = p.executeQuery();
			r.next();
			int line = r.getInt( "LINE" );
			if (line >= 0) { // always the case for selects from sys.all_source
				int col = r.getInt( "COL" );
				String usage = r.getString( "USAGE" );
				String type = r.getString( "TYPE" );
				String nm = r.getString( "NAME" );
				String data = Util.pair( line, col ) + "," + usage + "," + type + "," + nm;
				String url1 = DBURLFormatHelper.getURL( "sqldev.nav", connectionName, data, r.getString( "OWNER" ),
						r.getString( "OBJECT_TYPE" ) );
				return DBURLFormatHelper.getURL( url1, r.getString( "OBJECT_NAME" ) );
			} else { // no position information
				String name = r.getString( "OBJECT_NAME" );
				String nm = r.getString( "NAME" );
				if (nm != null)
					name += "." + nm;
				String url1 = DBURLFormatHelper.getURL( "sqldev.nav", connectionName, null, r.getString( "OWNER" ), r.getString( "OBJECT_TYPE" ) );
				return DBURLFormatHelper.getURL( url1, name );
			}
		} catch (SQLException e) {
			if (e.getErrorCode() != 17011) {
				logger.severe( query.toString() );
				logger.severe( e.getMessage() );
			}
			return null;
		} catch (DBException e) {
			logger.severe( query.toString() );
			logger.severe( e.getMessage() );
		} finally {
			if (r != null)
				try {
					r.close();
				} catch (SQLException e) {
				}
			if (p != null)
				try {
					p.close();
				} catch (SQLException e) {
				}
			long t2 = System.currentTimeMillis();
		}
		return null;
	}

}
