/*
 * Tests Popup Describe in a code editor, which takes the name around the caret and shows a dialog
 * or opens the object. Dialogs are read from the records that TestIde.dialogs collects from the
 * headless loggers. The first test checks the table dialog, the unpinned viewer and a procedure
 * opening in a code editor. The second covers names with a schema and a database link, the message
 * for a missing object, the message for a caret on no name, and an editor with no connection.
 */
package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.LogRecord;

import javax.swing.JTable;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.TextNode;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The describe popup in a code editor: the name around the caret and the messages. */
class PopupDescribeTest {
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    /**
     * Creates EMP with two columns and two procedures, RAISE_SAL calling LOG_IT, then opens
     * RAISE_SAL in a code editor by selecting it.
     */
    static CodeEditor raiseSal() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int, sal int)");
        TestIde.source(conn, "PROCEDURE", "RAISE_SAL", "procedure raise_sal is\nbegin\n  update emp set sal = 0 where id = 1;\n  log_it;\nend;");
        TestIde.source(conn, "PROCEDURE", "LOG_IT", "procedure log_it is\nbegin\n  null;\nend;");
        TestIde.select(conn, "Procedures", "RAISE_SAL");
        return TestIde.codeEditor("RAISE_SAL");
    }

    @Test
    void describesTheNameAtTheCaretAndAppliesToTheViewer() throws Exception {
        CodeEditor editor = raiseSal();
        // Collection starts here, so only dialogs that show from this call on are seen.
        List<LogRecord> seen = TestIde.dialogs();
        // The caret goes after the e of "emp set", inside the word, so the name around it is emp.
        TestIde.editorMenu(editor, "emp set", "Popup Describe");
        // Parameter 0 is compared with the name and parameter 1 holds the tabbed content.
        Object[] dialog = seen.get(seen.size() - 1).getParameters();
        assertEquals("EMP", dialog[0]);
        JTable columns = (JTable) ((DisplayPanel) ((CustomTabbedPane) dialog[1]).getComponentAt(0)).getMainUI().getUI();
        assertEquals(2, ((CustomTabbedPane) dialog[1]).getTabCount());
        // Row 1, column 0 is SAL, the second column of EMP.
        assertEquals("SAL", columns.getValueAt(1, 0));
        assertEquals("EMP", TestIde.viewed());

        // A procedure name opens its code in an editor instead of a dialog.
        TestIde.editorMenu(editor, "log_it", "Popup Describe");
        assertNotNull(TestIde.codeEditor("LOG_IT"));
    }

    @Test
    void joinsQualifiedAndLinkedNamesAndTellsWhatIsMissing() throws Exception {
        CodeEditor editor = raiseSal();
        List<LogRecord> seen = TestIde.dialogs();
        BasicEditorPane pane = (BasicEditorPane) editor.getGUI();
        // The new text gives both names a schema and a database link.
        SwingUtilities.invokeAndWait(() -> pane.setText("x := public.emp@far + nobody.emp@far + y;"));
        // The caret goes inside the first emp. The name is looked up with public. and @far, and
        // the viewer shows EMP.
        TestIde.editorMenu(editor, "emp@far +", "Popup Describe");
        assertEquals("EMP", TestIde.viewed());

        TestIde.editorMenu(editor, "nobody", "Popup Describe");
        // The message quotes the full name looked up, with its schema and link.
        assertEquals("Popup Describe: No object was found for: nobody.emp@far", seen.get(seen.size() - 1).getMessage());
        // The caret lands between + and the following space, next to no name.
        TestIde.editorMenu(editor, "+ y", "Popup Describe");
        assertEquals("Popup Describe: Select the name of an object, or put the cursor on it.", seen.get(seen.size() - 1).getMessage());

        SwingUtilities.invokeAndWait(() -> {
            // A code editor on a plain TextNode has no database connection behind it.
            CodeEditor plain = (CodeEditor) EditorManager.getEditorManager().openEditor(new OpenEditorOptions(Context.newIdeContext(new TextNode()), CodeEditor.class));
            BasicEditorPane text = (BasicEditorPane) plain.getGUI();
            text.setText("emp");
            // The action bound to shift F4 is run directly from the pane's maps, as pressing the
            // key would run it.
            Object command = text.getInputMap().get(KeyStroke.getKeyStroke("shift F4"));
            text.getActionMap().get(command).actionPerformed(new ActionEvent(text, 0, null));
        });
        assertEquals("Popup Describe: No connection was found for the editor.", seen.get(seen.size() - 1).getMessage());
    }
}
