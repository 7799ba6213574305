/*
 * Exercises opening database objects into viewer tabs from the navigator by single click, double
 * click and the context menu, and pinning a viewer so later selections open new tabs beside it.
 * The after-each hook closes all editors and restores AUTOPIN and OPEN_ON_SINGLE_CLICK in the
 * shared DBConfig, since tests change both. Editor counts are tabs per object type: four for a
 * table and three for a view, as the first test shows.
 */
package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.table.DDLViewer;
import oracle.dbtools.raptor.oviewer.table.DataEditor;
import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.navigator.NavigatorWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Open an object in the viewer, pin a viewer. */
class ViewerTest {
    @AfterEach
    void closeViewers() throws Exception {
        TestIde.closeAll();
        DBConfig.getInstance().putString("AUTOPIN", "false");
        // Single-click opening is restored because the double-click test turns it off, and
        // TestIde.select opens nothing while it is off.
        DBConfig.getInstance().putString("OPEN_ON_SINGLE_CLICK", "true");
    }

    @Test
    void opensTheTabsOfTheObjectTypeAndRaisesAnOpenObject() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int primary key, name varchar(20))", "create view emp_v as select name from emp",
                "create table dept(id int)");
        TestIde.select(conn, "Tables", "EMP");
        List<Editor> tabs = TestIde.editors();
        // A table opens four tabs: index 0 is the XML-based columns view, index 2 data and index 3
        // DDL.
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(0) instanceof XMLBasedEditor && tabs.get(2) instanceof DataEditor && tabs.get(3) instanceof DDLViewer);
        // Digs the JTable out of the first tab's display panel; its first column lists column
        // names in table order, ID then NAME.
        JTable columns = (JTable) ((DisplayPanel) ((XMLBasedEditor) tabs.get(0)).getPrintable()).getMainUI().getUI();
        assertEquals("ID", columns.getValueAt(0, 0));
        assertEquals("NAME", columns.getValueAt(1, 0));

        TestIde.select(conn, "Tables", "EMP");
        // Selecting the same object again reuses the open tabs, so the list is equal rather than
        // grown.
        assertEquals(tabs, TestIde.editors());

        TestIde.select(conn, "Tables", "DEPT");
        // The last label in the status bar names the object just selected.
        List<JLabel> cells = TestIde.find(Ide.getStatusBar(), JLabel.class);
        assertEquals("DEPT", cells.get(cells.size() - 1).getText());

        TestIde.select(conn, "Views", "EMP_V");
        // The unpinned viewer drops the table's four tabs for the view's three, so the first
        // editor is a new one.
        assertEquals(3, TestIde.editors().size());
        assertNotSame(tabs.get(0), TestIde.editors().get(0));
        assertEquals("EMP_V", ((XMLBasedEditor) TestIde.editors().get(0)).getViewerNode().getShortLabel());
    }

    @Test
    void opensOnDoubleClickAndFromTheContextMenu() throws Exception {
        // With single-click opening off, selecting a row opens nothing, as the zero count
        // confirms.
        DBConfig.getInstance().putString("OPEN_ON_SINGLE_CLICK", "false");
        String conn = TestIde.database("Oracle", "create table dept(id int)");
        TestIde.select(conn, "Tables", "DEPT");
        assertEquals(0, TestIde.editors().size());

        NavigatorWindow nav = DatabaseNavigatorManager.getInstance().getNavigatorWindow();
        SwingUtilities.invokeAndWait(() -> {
            Rectangle row = nav.getTree().getPathBounds(nav.getTree().getSelectionPath());
            // A MOUSE_CLICKED event with click count 2, two pixels inside the selected row's
            // bounds, is dispatched on the event thread to act as a double click.
            nav.getTree().dispatchEvent(new MouseEvent(nav.getTree(), MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2, row.y + 2, 2, false, MouseEvent.BUTTON1));
        });
        TestIde.flush();
        assertEquals(4, TestIde.editors().size());

        // Closing the tabs first shows that the Open context menu item alone reopens all four.
        closeViewers();
        TestIde.clickNavigatorMenu("Open");
        assertEquals(4, TestIde.editors().size());
    }

    @Test
    void aPinnedViewerKeepsItsObject() throws Exception {
        // Both connections hold an EMP table, so their viewers differ only by the @connection
        // suffix of the label.
        String one = TestIde.database("Oracle", "create table emp(id int)", "create table bonus(id int)", "create view emp_v as select id from emp");
        String two = TestIde.database("Oracle", "create table emp(id int)");
        TestIde.select(one, "Tables", "EMP");
        TestIde.select(one, "Views", "EMP_V");
        TestIde.select(one, "Tables", "EMP");
        ViewerEditor first = (ViewerEditor) TestIde.editors().get(0);
        // Clicks the toolbar button named Pin; the loop casts every toolbar component to
        // AbstractButton.
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : first.getToolbar().getComponents()) {
                if ("Pin".equals(((AbstractButton) c).getName())) {
                    ((AbstractButton) c).doClick();
                }
            }
        });
        assertTrue(first.getViewerNode().getPinned());

        TestIde.select(two, "Tables", "EMP");
        // The pinned viewer keeps its four tabs, so EMP on the second connection opens four more,
        // at indexes 4 to 7.
        assertEquals(8, TestIde.editors().size());
        ViewerNode second = ((ViewerEditor) TestIde.editors().get(4)).getViewerNode();
        assertNotSame(first.getViewerNode(), second);
        // Two open viewers of EMP each get @ and their connection name in the label.
        assertEquals("EMP@" + one, first.getViewerNode().getShortLabel());
        assertEquals("EMP@" + two, second.getShortLabel());

        TestIde.select(one, "Tables", "BONUS");
        // The unpinned second viewer takes the next object: the same node now shows BONUS under
        // its bare name.
        assertSame(second, ((ViewerEditor) TestIde.editors().get(4)).getViewerNode());
        assertEquals("BONUS", second.getShortLabel());

        // With AUTOPIN on, the shown object's viewer becomes pinned, so the next object opens four
        // more tabs instead of replacing any, giving 12.
        DBConfig.getInstance().putString("AUTOPIN", "true");
        TestIde.select(two, "Tables", "EMP");
        assertTrue(second.getPinned());
        TestIde.select(one, "Tables", "BONUS");
        assertEquals(12, TestIde.editors().size());
    }
}
