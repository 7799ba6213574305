/*
 * Tests the Find Database Object window: text typed into its field and sent with Enter lists
 * matching objects, shown here as SCHEMA.NAME, a single click opens one, and dropping an object
 * removes it from the results. The search text may be a name, a quoted name that keeps its case,
 * owner.name, owner with a trailing dot, or a regular expression between slashes with an optional
 * i flag. open() creates the database and opens the window once, and every test then shares both
 * through the static fields.
 */
package oracle.dbtools.raptor.oviewer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.ide.layout.ViewId;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Find Database Object. */
class FindObjectTest {
    /**
     * Static and null until the first open(), so all test methods search the same database and
     * window.
     */
    private static String conn;
    private static Container panel;

    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    /**
     * The null check and synchronized make the database and window be created at most once.
     */
    private static synchronized void open() throws Exception {
        if (conn == null) {
            conn = TestIde.database("Oracle", "create table emp(id int)", "create table dept(id int)", "create view emp_v as select * from emp",
                    "create table \"emp\"(id int)");
            panel = TestIde.viewWindow("ViewSearch");
        }
    }

    private static List<String> search(String text) throws Exception {
        open();
        JList<?> results = TestIde.find(panel, JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            ((javax.swing.DefaultListModel<?>) results.getModel()).clear();
            TestIde.find(panel, JComboBox.class).get(0).setSelectedItem(conn);
            JTextField field = TestIde.find(panel, JTextField.class).get(0);
            field.setText(text);
            for (KeyListener l : field.getKeyListeners()) {
                // Enter is delivered as a key release straight to the field's listeners, which is
                // what starts the search.
                l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
        });
        TestIde.await(() -> results.getModel().getSize() > 0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < results.getModel().getSize(); i++) {
            URL url = (URL) results.getModel().getElementAt(i);
            // A result reads, for example, PUBLIC.EMP.
            names.add(DBURLFormatHelper.getSchema(url) + "." + DBURLFormatHelper.getName(url));
        }
        return names;
    }

    @Test
    void findsAnObjectOpensItAndForgetsItOnceDropped() throws Exception {
        // Plain "emp" finds EMP and EMP_V but neither DEPT nor the lower case emp table.
        assertEquals(Arrays.asList("PUBLIC.EMP", "PUBLIC.EMP_V"), search("emp"));
        JList<?> results = TestIde.find(panel, JList.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            java.awt.Rectangle r = results.getCellBounds(0, 0);
            for (java.awt.event.MouseListener l : results.getMouseListeners()) {
                l.mouseClicked(new MouseEvent(results, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
            }
        });
        TestIde.flush();
        assertEquals("EMP", TestIde.editor(XMLBasedEditor.class).getViewerNode().getDBObject().getObjectName());

        TestIde.select(conn, "Views", "EMP_V");
        TestIde.clickNavigatorMenu("Drop...");
        // Dropping EMP_V takes the two results down to one.
        assertEquals(1, results.getModel().getSize());
    }

    @Test
    void readsNamesOwnersAndRegularExpressions() throws Exception {
        // In quotes only the lower case emp table matches.
        assertEquals(Arrays.asList("PUBLIC.emp"), search("\"emp\""));
        // owner.name in lower case still finds PUBLIC.DEPT, and only it.
        assertEquals(Arrays.asList("PUBLIC.DEPT"), search("public.dept"));
        // An owner with nothing after the dot lists all four objects of PUBLIC; emp sorts last,
        // after the upper case names.
        assertEquals(Arrays.asList("PUBLIC.DEPT", "PUBLIC.EMP", "PUBLIC.EMP_V", "PUBLIC.emp"), search("public."));
        // The expression is tested against the whole SCHEMA.NAME: [DE][EM]P matches DEP(T), EMP
        // and EMP(_V), while emp fails because matching is case sensitive without a flag.
        assertEquals(Arrays.asList("PUBLIC.DEPT", "PUBLIC.EMP", "PUBLIC.EMP_V"), search("/^PUBLIC\\.[DE][EM]P/"));
        // With the i flag, \.e.p matches .EMP, .EMP_V and .emp, but not .DEPT, whose dot is
        // followed by D.
        assertEquals(Arrays.asList("PUBLIC.EMP", "PUBLIC.EMP_V", "PUBLIC.emp"), search("/\\.e.p/i"));
    }

    @Test
    void theSideBarFactoryLooksUpItsViewsById() {
        SideBarDockableFactory factory = new SideBarDockableFactory();
        // getDockable is called for the side bar's own view before the two lookups below.
        factory.getDockable(new ViewId(SideBarDockableFactory.VIEW_TYPE + "." + SideBarDockableFactory.VIEW_ID));
        assertTrue(factory.lookupView(new ViewId(NavSearchAddin.VIEW_TYPE + "." + SearchWindow.VIEW_ID)) instanceof SearchWindow);
        assertTrue(factory.lookupView(new ViewId(SideBarDockableFactory.VIEW_TYPE + "." + RecentObjects.VIEW_ID)) instanceof RecentObjects);
    }
}
