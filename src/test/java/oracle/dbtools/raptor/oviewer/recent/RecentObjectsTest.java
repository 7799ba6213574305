/*
 * Tests the Recent Objects view: objects opened from the navigator are listed, a single click
 * reopens one, and dropping or renaming an object or removing its connection changes the list.
 * open() creates an "Oracle"-typed database with two tables and a package PKG given by two source
 * rows, opens the view and stores its JList in list, which names() and the click read, so open()
 * must run first in each test. Entries are URLs, and names() keeps only those of the test's own
 * connection, in list order.
 */
package oracle.dbtools.raptor.oviewer.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Recent Objects. */
class RecentObjectsTest {
    /**
     * Set by open(); holds the view's first JList.
     */
    private JList<?> list;

    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    /**
     * objects is read in pairs of folder and object name, so ("Tables", "EMP") selects EMP under
     * Tables; an odd count throws ArrayIndexOutOfBoundsException at objects[i + 1].
     */
    private String open(String... objects) throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int)", "create table dept(id int)");
        // PKG exists only as two source lines in sys.all_source, owner PUBLIC, which is how a
        // package to open is given here.
        TestIde.execute(conn, "insert into sys.all_source values ('PUBLIC', 'PKG', 'PACKAGE', 1, 'package pkg is'), ('PUBLIC', 'PKG', 'PACKAGE', 2, 'end;')");
        Container window = TestIde.viewWindow("RecentObjects");
        list = TestIde.find(window, JList.class).get(0);
        for (int i = 0; i < objects.length; i += 2) {
            TestIde.select(conn, objects[i], objects[i + 1]);
        }
        return conn;
    }

    private List<String> names(String conn) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            URL url = (URL) list.getModel().getElementAt(i);
            // Entries of other connections are skipped, so lists left from other tests do not
            // change the result.
            if (conn.equals(DBURLFormatHelper.getConnectionName(url))) {
                names.add(DBURLFormatHelper.getName(url));
            }
        }
        return names;
    }

    @Test
    void listsOpenedObjectsNewestFirstReopensThemAndForgetsDroppedOnes() throws Exception {
        String conn = open("Tables", "EMP", "Tables", "DEPT", "Packages", "PKG", "Tables", "DEPT");
        // Opening EMP, DEPT, PKG, DEPT gives PKG, DEPT, EMP: the second DEPT adds no entry and
        // does not move DEPT to the front.
        assertEquals(Arrays.asList("PKG", "DEPT", "EMP"), names(conn));

        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = list.getCellBounds(names(conn).indexOf("EMP"), names(conn).indexOf("EMP"));
            for (MouseListener l : list.getMouseListeners()) {
                // The click goes straight to the list's mouse listeners, one pixel inside EMP's
                // cell, with a click count of 1, so a single click is enough to reopen it.
                l.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
            }
        });
        TestIde.flush();
        assertEquals("EMP", TestIde.editor(XMLBasedEditor.class).getViewerNode().getDBObject().getObjectName());

        TestIde.select(conn, "Tables", "DEPT");
        TestIde.clickNavigatorMenu("Drop...");
        // Dropping DEPT removes only its entry and keeps the others in order.
        assertEquals(Arrays.asList("PKG", "EMP"), names(conn));
    }

    @Test
    void aRenamedObjectIsReplacedAndARemovedConnectionForgotten() throws Exception {
        String conn = open("Tables", "EMP", "Tables", "DEPT");
        // The inner call gives the URL of PUBLIC's tables on conn, and the outer one appends EMP
        // to it.
        URL emp = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", conn, null, "PUBLIC", "TABLE"), "EMP");
        SwingUtilities.invokeAndWait(() -> ObjectActionController.fireReloadParent(new ObjectAction("RENAME", true),
                Arrays.asList("staff"), new DBObject(emp)));
        // Before the rename the list is DEPT, EMP; the new name "staff" replaces EMP in place and
        // shows upper case as STAFF.
        assertEquals(Arrays.asList("DEPT", "STAFF"), names(conn));
        SwingUtilities.invokeAndWait(() -> ObjectActionController.fireReloadParent(new ObjectAction("RENAME", true),
                Collections.<String>emptyList(), new DBObject(emp)));
        // A rename with no new name leaves the list as it was.
        assertEquals(Arrays.asList("DEPT", "STAFF"), names(conn));

        SwingUtilities.invokeAndWait(() -> Connections.getInstance().removeConnection(conn));
        // Removing the connection empties its part of the list.
        assertEquals(Collections.emptyList(), names(conn));
    }
}
