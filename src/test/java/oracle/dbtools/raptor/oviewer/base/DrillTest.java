package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.xmleditor.holders.XMLBasedEditor1;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Drill from a grid row to its object. */
class DrillTest {
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    /**
     * Builds a click at the row's first cell and calls every grid mouse listener directly. A popup
     * click goes to mousePressed with button 3, and a plain click goes to mouseClicked with button
     * 1.
     */
    private static void mouse(JTable grid, int row, int clicks, boolean popup) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = grid.getCellRect(row, 0, true);
            for (MouseListener l : grid.getMouseListeners()) {
                // The point is one pixel inside the cell's top left corner, so it falls in that
                // row.
                MouseEvent e = new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, clicks, popup,
                        popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
                if (popup) {
                    l.mousePressed(e);
                } else {
                    l.mouseClicked(e);
                }
            }
        });
        TestIde.flush();
    }

    /**
     * getLineOfOffset counts from 0, so a caret on the third line gives 2 + 1 = 3.
     */
    private static int caretLine(String name) throws Exception {
        CodeEditor code = TestIde.codeEditor(name);
        return code.getFocusedEditorPane().getLineOfOffset(code.getFocusedEditorPane().getCaretPosition()) + 1;
    }

    @Test
    void goesFromADependencyRowToItsCodeAtTheLine() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int)");
        // RAISE updates emp on its third line and has a parameter p_emp. TOUCH never names emp.
        TestIde.source(conn, "PROCEDURE", "RAISE", "procedure raise(p_emp int) is\nbegin\n  update emp set id = id + 1;\nend;");
        TestIde.source(conn, "PROCEDURE", "TOUCH", "procedure touch is\nbegin\n  null;\nend;");
        TestIde.select(conn, "Tables", "EMP");
        XMLBasedEditor1 dependencies = TestIde.editor(XMLBasedEditor1.class);
        TestIde.show(dependencies);
        // The grid is reached through the editor's printable DisplayPanel.
        JTable grid = (JTable) ((DisplayPanel) dependencies.getPrintable()).getMainUI().getUI();
        assertEquals("RAISE", grid.getValueAt(0, 1));
        // Column 1 holds the name and column 3 the line of the use, which is 3 for the update.
        assertEquals(3, ((Number) grid.getValueAt(0, 3)).intValue());
        assertEquals(1, grid.getRowCount()); // P_EMP does not name EMP

        // The popup click selects row 0, and then the drill command runs with an empty Context.
        mouse(grid, 0, 1, true);
        SwingUtilities.invokeAndWait(() -> IdeAction.get(Ide.findOrCreateCmdID("TABLE_DRILL_TO")).performAction(new Context()));
        TestIde.flush();
        assertEquals("RAISE", TestIde.editor(CodeEditor.class).getContext().getNode().getShortLabel());
        assertEquals(3, caretLine("RAISE"));

        // The code editor is closed so that the double click has to open it again.
        SwingUtilities.invokeAndWait(() -> EditorManager.getEditorManager().closeEditors(Arrays.asList(TestIde.editor(CodeEditor.class))));
        mouse(grid, 0, 2, false);
        assertEquals("RAISE", TestIde.editor(CodeEditor.class).getContext().getNode().getShortLabel());
        assertEquals(3, caretLine("RAISE"));

        TestIde.select(conn, "Procedures", "TOUCH");
        assertEquals(1, caretLine("TOUCH"));
    }
}
