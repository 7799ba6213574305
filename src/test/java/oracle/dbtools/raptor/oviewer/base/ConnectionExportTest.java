/*
 * Generates the HTML documentation site of an H2 database in Oracle mode and checks the files it
 * writes. The first test clicks the connection's context menu entry, then runs the export task
 * directly with a SEQUENCE filter to test the empty-types switch. The second test builds the
 * PL/SQL models of a package and runs each model's query. The shared data uses table names that
 * need URL encoding and HTML escaping, plus package code that contains a <.
 */
package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.navigator.NavigatorWindow;

import org.junit.jupiter.api.Test;

/** The HTML documentation of a connection. */
class ConnectionExportTest {
    /**
     * The path is relative to the output folder, and the file is read as UTF-8.
     */
    private static String read(File dir, String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
    }

    private static Connection connection(String conn) throws Exception {
        return Connections.getInstance().getConnection(conn, false);
    }

    /**
     * "A B$" needs URL encoding, "<I>" needs HTML escaping, and the package line's < checks
     * escaping in code pages.
     */
    private static String oracleDb() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int primary key, name varchar(20))", "insert into emp values(7, 'KING')",
                "create table \"A B$\"(x int)", "create table \"<I>\"(x int)");
        // Stores the package under owner PUBLIC, the schema whose PACKAGE folder the second test
        // addresses.
        connection(conn).createStatement().execute("insert into sys.all_source values('PUBLIC', 'PKG', 'PACKAGE', 1, 'package pkg is x < 1; end;')");
        return conn;
    }

    @Test
    void generatesTheSiteOfAConnectionFromItsContextMenu() throws Exception {
        String conn = oracleDb();
        File dir = Files.createTempDirectory("dbdoc").toFile();
        // Sets the private static folder choice by reflection, so the export writes to the temp
        // folder without asking for one.
        Field chosen = ConnectionExportPanel.class.getDeclaredField("s_selectedURL");
        chosen.setAccessible(true);
        chosen.set(null, dir.toURI().toURL());
        // No child is labelled "", so the selection stays on the connection node itself.
        TestIde.select(conn, "", "");
        NavigatorWindow nav = DatabaseNavigatorManager.getInstance().getNavigatorWindow();
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        // Matching items are collected inside the Swing call so their count can be checked
        // afterwards. get(0) throws here if the entry is missing.
        SwingUtilities.invokeAndWait(() -> {
            nav.getContextMenu().show(nav.getContext());
            for (Component c : nav.getContextMenu().getPopup().getComponents()) {
                if ("Generate DB Doc...".equals(((JMenuItem) c).getText())) {
                    items.add((JMenuItem) c);
                }
            }
            items.get(0).doClick();
        });
        // flush waits for queued background tasks and events, so the files exist before they are
        // read.
        TestIde.flush();
        assertEquals(1, items.size());
        assertTrue(items.get(0).isEnabled());
        assertTrue(read(dir, "index.html").contains("src=\"table/index.html\""));
        assertTrue(read(dir, "dbdoc.js").contains("function $d_Find(div, text, tag)"));
        assertTrue(new File(dir, "dbdoc.css").exists());
        assertTrue(read(dir, "nodeTypes.html").contains("javascript:$n('package')"));
        // "A B$" encodes once to A+B%24 and again to A+B%2524, which is the link written in the
        // index.
        assertTrue(read(dir, "table/index.html").contains("<a href =\"A+B%2524.html\""));
        assertTrue(read(dir, "table/index.html").contains("target=\"ObjectDetailsFrame\">&lt;I&gt;</a>"));
        // Resolving the link as a URI decodes it once, giving A+B%24.html, the name
        // HTMLTabFormatter writes.
        assertTrue(new File(new File(dir, "table").toURI().resolve("A+B%2524.html")).exists());
        // CHARACTER VARYING is the type name H2 reports for varchar(20).
        assertTrue(read(dir, "table/EMP.html").contains("<td>NAME</td><td>CHARACTER VARYING</td><td>20</td>"));
        // The stored line has no newline, so the text branch adds one, and its < appears as &lt;.
        assertTrue(read(dir, "package/PKG.html").contains("<pre>package pkg is x &lt; 1; end;\n</pre>"));

        // Runs the task on this thread with a filter of one SEQUENCE folder. No sequence was
        // created, so that type is empty.
        ConnectionExportTask task = new ConnectionExportTask("empty", dir, new DBObject(nav.getContext().getSelection()[0]));
        Connection c = connection(conn);
        task.setFilter(new Object[] { new DBFolderInstance(ObjectFactory.getFactory(conn, c).createSchemaInstance("PUBLIC"), "SEQUENCE") });
        task.setGenerateEmptyTypes(false);
        task.doWork();
        // With empty types off, the empty type gets no entry. The second run over the same folder
        // adds it.
        assertFalse(read(dir, "nodeTypes.html").contains("sequence"));
        task.setGenerateEmptyTypes(true);
        task.doWork();
        assertTrue(read(dir, "nodeTypes.html").contains("javascript:$n('sequence')"));
    }

    @Test
    void plSqlObjectsGetTheirModelsAndTheQueriesRun() throws Exception {
        String conn = oracleDb();
        // Builds the navigator URL of PUBLIC's PACKAGE folder and then of PKG in it, without
        // touching the tree.
        String folder = DBURLFormatHelper.getURL("sqldev.nav", conn, null, "PUBLIC", "PACKAGE");
        DBObject pkg = new DBObject(DBURLFormatHelper.getURL(folder, "PKG"));
        // The output folder is null because only buildPlSqlModels is called.
        ConnectionExportTask task = new ConnectionExportTask("models", null, pkg);
        List<String> names = new ArrayList<String>();
        Connection c = connection(conn);
        for (DisplayModel m : task.buildPlSqlModels(pkg)) {
            names.add(m.getName() + ":" + m.getStyle());
            // Each query is prepared with the object's dictionary as binds and then executed, so
            // SQL that H2 rejects fails the test.
            try (PreparedStatement ps = DBUtil.prepare(c, m.getQuery(c).getSql(), pkg.getDictionary())) {
                ps.executeQuery().close();
            }
        }
        // Names and styles are compared as a list, so both order and count matter. Grid models
        // have a null style.
        assertEquals(List.of("Doc:doc", "Details:null", "Grants:null", "References:null", "Dependencies:null", "Code:code"), names);
        // A table gets no PL/SQL models.
        assertTrue(task.buildPlSqlModels(new DBObject(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", conn, null, "PUBLIC", "TABLE"), "EMP"))).isEmpty());
    }
}
