/*
 * Tests the Code Templates command, which inserts template text from the TEMPLATES setting at a
 * code editor's caret. The command is reached from the editor's context menu and from the ctrl
 * shift T binding. The test stores a function in SYS.ALL_SOURCE of an Oracle-mode database and
 * opens its code editor by selecting it. It then checks that the command is still reported handled
 * when the context's view is a table's Data editor. After each test every editor is closed.
 */
package oracle.dbtools.raptor.oviewer.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.table.DataEditor;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Code templates in a code editor. */
class CodeTemplatesMenuTest {
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    @Test
    void insertsTheChosenTemplateAtTheCaret() throws Exception {
        String conn = TestIde.database("Oracle");
        // TestIde.source appends a newline to each stored line, which is why the expected text
        // ends with "end;\n".
        TestIde.source(conn, "FUNCTION", "ZERO", "function zero return number is\nbegin\n  return 0;\nend;");
        TestIde.select(conn, "Functions", "ZERO");
        CodeEditor editor = TestIde.codeEditor("ZERO");
        BasicEditorPane pane = (BasicEditorPane) editor.getGUI();
        // The setting is written before the menu click. The expected text below shows that NULL;,
        // the first entry's text, is what gets inserted.
        DBConfig.getInstance().putString("TEMPLATES", "nl=NULL;\nss=SELECT * FROM ");
        // The caret goes after the first character of " return 0", which is the space before
        // return on the third line, so NULL; lands just before return.
        TestIde.editorMenu(editor, " return 0", "Code Templates");
        assertEquals("function zero return number is\nbegin\n  NULL;return 0;\nend;\n", pane.getText());

        SwingUtilities.invokeAndWait(() -> {
            pane.setCaretPosition(0);
            // The action bound to ctrl shift T is looked up in the pane's own maps and run
            // directly, with the caret at 0.
            Object command = pane.getInputMap().get(KeyStroke.getKeyStroke("ctrl shift T"));
            pane.getActionMap().get(command).actionPerformed(new ActionEvent(pane, 0, null));
        });
        // The 18 characters are NULL; (5) plus "function zero" (13).
        assertEquals("NULL;function zero", pane.getText().substring(0, 18));

        // an editor without a text pane to insert into, such as the Data tab, is left alone
        String tables = TestIde.database("Oracle", "create table emp(id int)");
        TestIde.select(tables, "Tables", "EMP");
        Context data = new Context();
        // The view is the first open DataEditor, the one opened by selecting EMP.
        data.setView(TestIde.editor(DataEditor.class));
        // The result must be true even though this view has no text pane.
        assertTrue(((Controller) CodeTemplatesMenu.getInstance()).handleEvent(IdeAction.get(CodeTemplatesMenu.CODE_TEMPLATE), data));
    }
}
