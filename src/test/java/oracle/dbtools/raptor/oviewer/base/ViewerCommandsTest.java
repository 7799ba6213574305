package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.ide.Context;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.print.PrintManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J15 print a viewer, J16 back and forward, J17 a closed connection closes its viewers. */
class ViewerCommandsTest {
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    @Test
    void printsTheActiveViewerToPostScript() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int, name varchar(20))");
        TestIde.select(conn, "Tables", "EMP");
        System.setProperty("ide.print.dir", Files.createTempDirectory("print").toString());
        File out = PrintManager.getPrintManager().print(Context.newIdeContext());
        assertTrue(new String(Files.readAllBytes(out.toPath()), "ISO-8859-1").startsWith("%!PS"));
    }

    @Test
    void goesBackAndForwardBetweenViewedObjects() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int)", "create table dept(id int)");
        TestIde.select(conn, "Tables", "EMP");
        TestIde.select(conn, "Tables", "DEPT");
        ViewerNode viewer = TestIde.editor(XMLBasedEditor.class).getViewerNode();
        SwingUtilities.invokeAndWait(() -> NavigationManager.getNavigationManager().goBack());
        TestIde.flush();
        assertEquals("EMP", TestIde.editor(XMLBasedEditor.class).getViewerNode().getDBObject().getObjectName());
        SwingUtilities.invokeAndWait(() -> NavigationManager.getNavigationManager().goForward());
        TestIde.flush();
        assertEquals("DEPT", TestIde.editor(XMLBasedEditor.class).getViewerNode().getDBObject().getObjectName());
        assertEquals(viewer, TestIde.editor(XMLBasedEditor.class).getViewerNode());
    }

    @Test
    void disconnectingClosesTheViewersOfTheConnection() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int)");
        TestIde.select(conn, "Tables", "EMP");
        NavigatorWindow nav = DatabaseNavigatorManager.getInstance().getNavigatorWindow();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < nav.getTree().getRowCount(); row++) {
                if (nav.getTree().getPathForRow(row).getLastPathComponent().toString().equals(conn)) {
                    nav.getTree().setSelectionRow(row);
                }
            }
        });
        TestIde.clickNavigatorMenu("Disconnect");
        assertEquals(0, TestIde.editors().size());
    }
}
