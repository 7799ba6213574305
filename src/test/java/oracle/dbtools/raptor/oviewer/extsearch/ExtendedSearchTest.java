/*
 * Drives the Extended Search panel opened from the View menu: a lookup on a disconnected
 * connection must end in an error dialog, and a lookup over all source must list matching lines of
 * a procedure and open a hit at its position. The procedure text is GoToDefinitionTest.RAISE, so
 * the positions checked here follow that string.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.logging.LogRecord;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controller.MenuManager;
import oracle.ide.docking.DockStation;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Extended Search: a lookup without an open connection, then one that lists source lines and opens a hit at its line. */
class ExtendedSearchTest {
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    @Test
    void looksUpSourceLinesAndOpensAHitAtItsLine() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int, sal int)");
        TestIde.source(conn, "PROCEDURE", "RAISE_SAL", GoToDefinitionTest.RAISE);
        // The records of shown dialogs, read after the lookup; the last one holds the latest
        // message.
        List<LogRecord> seen = TestIde.dialogs();
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : MenuManager.getJMenu("View").getMenuComponents()) {
                // The menu item is clicked only when the selected dock component is not already a
                // search panel.
                if ("Extended Search".equals(((JMenuItem) c).getText()) && !(DockStation.getDockStation().getGUI().getSelectedComponent() instanceof SearchPanel)) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        SearchPanel panel = (SearchPanel) DockStation.getDockStation().getGUI().getSelectedComponent();
        // The results list is the view of the panel's last child, a scroll pane.
        JList results = (JList) ((JScrollPane) panel.getComponent(panel.getComponentCount() - 1)).getViewport().getView();
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) panel.getComponent(1)).setSelectedItem(conn);
            panel.fldName.setText("v_total");
            panel.cmbType.setSelectedItem("ALL SOURCE");
            // Disconnecting just before the click makes the lookup find the chosen connection
            // closed.
            Connections.getInstance().disconnect(conn);
            panel.lookupButton.doClick();
        });
        assertEquals("No Connection: Choose a connection that is open.", seen.get(seen.size() - 1).getMessage());

        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) panel.getComponent(1)).setSelectedItem(conn);
            panel.cmbType.setSelectedItem("ALL SOURCE");
            panel.lookupButton.doClick();
        });
        // The list fills after the click returns, so the test polls up to 100 times at 50 ms,
        // about five seconds, until three hits are in.
        for (int i = 0; i < 100 && results.getModel().getSize() < 3; i++) {
            Thread.sleep(50);
            TestIde.flush();
        }
        assertEquals(3, results.getModel().getSize());
        SwingUtilities.invokeAndWait(() -> {
            JLabel hit = (JLabel) results.getCellRenderer().getListCellRendererComponent(results, results.getModel().getElementAt(1), 1, false, false);
            assertEquals("<html><font bgcolor=#dddddd>select sum(sal) into </font><font bgcolor=#bbffbb>V_TOTAL</font><font bgcolor=#dddddd> from emp where id = p_id;</font>"
                    + " in PROCEDURE <b>PUBLIC.RAISE_SAL</b> line 4, col 24</html>", hit.getText());
            Rectangle cell = results.getCellBounds(1, 1);
            results.dispatchEvent(new MouseEvent(results, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
        });
        TestIde.flush();
        BasicEditorPane pane = (BasicEditorPane) TestIde.codeEditor("RAISE_SAL").getGUI();
        // Clicking the hit opens RAISE_SAL with the caret on that occurrence, at the offset of
        // "v_total from" in the source.
        assertEquals(GoToDefinitionTest.RAISE.indexOf("v_total from"), pane.getCaretPosition());
    }
}
