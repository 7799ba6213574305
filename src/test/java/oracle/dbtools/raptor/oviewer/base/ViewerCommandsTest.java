/*
 * Drives the test IDE through printing the active viewer, back and forward navigation, and
 * disconnecting, each against a database that TestIde.database builds from SQL statements and
 * names by the returned connection string. Each test selects objects through the navigator with
 * TestIde.select, which opens viewer tabs, then acts through the IDE's shared managers and checks
 * the open editors. AUTOPIN lives in the shared DBConfig, so the after-each hook resets it to
 * false along with closing every editor; tests that switch it on rely on that reset.
 */
package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.print.PrintManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Print a viewer, back and forward, a closed connection closes its viewers. */
class ViewerCommandsTest {
    /**
     * Runs after every test, failed ones included, so one test's open viewers or pinning setting
     * do not carry into the next.
     */
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
        // The tests assume AUTOPIN starts as false, which this restores after any test that set it
        // to true.
        DBConfig.getInstance().putString("AUTOPIN", "false");
    }

    @Test
    void printsTheActiveViewerToPostScript() throws Exception {
        // 300 rows make the printed table run past one page; the page split below needs a second
        // page marker, since substring would throw if indexOf found none.
        String conn = TestIde.database("Oracle", "create table emp(id int, name varchar(20))",
                "insert into emp select x, 'ROW' || x from system_range(1, 300)");
        TestIde.select(conn, "Tables", "EMP");
        TestIde.show(TestIde.editor(oracle.dbtools.raptor.oviewer.table.DataEditor.class));
        // The data tab's printable is cast to JTable, so the test relies on that tab printing its
        // table component.
        javax.swing.JTable t = (javax.swing.JTable) TestIde.editor(oracle.dbtools.raptor.oviewer.table.DataEditor.class).getPrintable();
        SwingUtilities.invokeAndWait(() -> t.setSize(t.getPreferredSize())); // laid out as in a shown window
        // The print directory is set to a fresh temporary directory before printing, and print
        // returns the file it wrote there.
        System.setProperty("ide.print.dir", Files.createTempDirectory("print").toString());
        File out = PrintManager.getPrintManager().print(Context.newIdeContext());
        // ISO-8859-1 maps each byte to one char, so string indexes match byte offsets and no byte
        // is altered.
        String ps = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
        assertTrue(ps.startsWith("%!PS"));
        // the first page shows the first rows: its glyphs, written as <hex> strings, spell them in order
        StringBuilder page = new StringBuilder();
        // Only the text between the page 1 and page 2 markers is searched, so rows printed on
        // later pages cannot satisfy the check.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<([0-9a-f]+)>")
                .matcher(ps.substring(ps.indexOf("%%Page: 1 "), ps.indexOf("%%Page: 2 ")));
        while (m.find()) {
            // Each hex run is parsed as a BigInteger and turned back into bytes, for example
            // <3152> gives bytes 0x31 0x52, read as "1R".
            page.append(new String(new java.math.BigInteger(m.group(1), 16).toByteArray(), "ISO-8859-1"));
        }
        // Rows 1 and 2 print id then name with nothing between their glyph strings, hence the
        // joined text; the failure message shows the whole decoded page.
        assertTrue(page.toString().contains("1ROW12ROW2"), page.toString());
    }

    @Test
    void goesBackAndForwardBetweenViewedObjects() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int)", "create table dept(id int)");
        TestIde.select(conn, "Tables", "EMP");
        TestIde.select(conn, "Tables", "DEPT");
        // Captured while DEPT is shown, so the last check can prove that back and forward reuse
        // this node rather than make another.
        ViewerNode viewer = TestIde.editor(XMLBasedEditor.class).getViewerNode();
        // Navigation runs on the event thread, and flush is called before each check so any work
        // it left pending is done.
        SwingUtilities.invokeAndWait(() -> NavigationManager.getNavigationManager().goBack());
        TestIde.flush();
        assertEquals("EMP", TestIde.editor(XMLBasedEditor.class).getViewerNode().getDBObject().getObjectName());
        SwingUtilities.invokeAndWait(() -> NavigationManager.getNavigationManager().goForward());
        TestIde.flush();
        assertEquals("DEPT", TestIde.editor(XMLBasedEditor.class).getViewerNode().getDBObject().getObjectName());
        assertEquals(viewer, TestIde.editor(XMLBasedEditor.class).getViewerNode());

        // back to an object whose viewer is still open keeps that viewer's object as it is
        TestIde.closeAll();
        DBConfig.getInstance().putString("AUTOPIN", "true");
        TestIde.select(conn, "Tables", "EMP");
        ViewerNode emp = TestIde.editor(XMLBasedEditor.class).getViewerNode();
        DBObject shown = emp.getDBObject();
        TestIde.select(conn, "Tables", "DEPT");
        SwingUtilities.invokeAndWait(() -> NavigationManager.getNavigationManager().goBack());
        TestIde.flush();
        // Going back to the still-open EMP viewer must not swap in a fresh DBObject, hence
        // assertSame.
        assertSame(shown, emp.getDBObject());
    }

    @Test
    void disconnectingClosesTheViewersOfTheConnection() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int)");
        DBConfig.getInstance().putString("AUTOPIN", "true"); // each open makes a new viewer node
        TestIde.select(conn, "Tables", "EMP");
        // Scans the visible tree rows for the one whose text equals the connection name and
        // selects it, so the Disconnect menu item acts on that connection.
        NavigatorWindow nav = DatabaseNavigatorManager.getInstance().getNavigatorWindow();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < nav.getTree().getRowCount(); row++) {
                if (nav.getTree().getPathForRow(row).getLastPathComponent().toString().equals(conn)) {
                    nav.getTree().setSelectionRow(row);
                }
            }
        });
        // Disconnecting must close every editor of the connection; with one connection open, no
        // editors are left.
        TestIde.clickNavigatorMenu("Disconnect");
        assertEquals(0, TestIde.editors().size());
        // Selecting again reconnects and opens a viewer whose label is the bare object name.
        TestIde.select(conn, "Tables", "EMP");
        assertEquals("EMP", TestIde.editor(XMLBasedEditor.class).getViewerNode().getShortLabel()); // not EMP@conn
    }
}
