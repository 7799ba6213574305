/*
 * Opens a procedure in a code editor and uses the editor's Go to Definition menu at chosen text to
 * check where each kind of name leads: a local variable, a table, another procedure and a package
 * member. RAISE is package-visible because ExtendedSearchTest searches the same source.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.HashMap;

import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Go to definition in PL/SQL code opened from the navigator. */
class GoToDefinitionTest {
    static final String RAISE = "procedure raise_sal(p_id number) is\n  v_total number;\nbegin\n"
            + "  select sum(sal) into v_total from emp where id = p_id;\n  log_it(v_total);\n  pk.run;\nend;";

    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    @Test
    void findsTheDeclarationTheTableAndTheCalledProcedure() throws Exception {
        String conn = TestIde.database("Oracle", "create table emp(id int, sal int)");
        TestIde.source(conn, "PROCEDURE", "RAISE_SAL", RAISE);
        TestIde.source(conn, "PROCEDURE", "LOG_IT", "procedure log_it(p_msg varchar2) is\nbegin\n  null;\nend;");
        TestIde.source(conn, "PACKAGE", "PK", "package pk is\n  procedure run;\nend;");
        TestIde.select(conn, "Procedures", "RAISE_SAL");
        CodeEditor editor = TestIde.codeEditor("RAISE_SAL");
        BasicEditorPane pane = (BasicEditorPane) editor.getGUI();
        // The editor holds the source plus one trailing newline.
        assertEquals(RAISE + "\n", pane.getText());

        // The definition of a local is its declaration, the first v_total in RAISE, which ends up
        // selected.
        TestIde.editorMenu(editor, "v_total from", "Go to Definition");
        assertEquals(RAISE.indexOf("v_total"), pane.getSelectionStart());
        assertEquals("v_total", pane.getSelectedText());

        TestIde.editorMenu(editor, "emp where", "Go to Definition");
        // A table name opens the object viewer, which then shows EMP.
        assertEquals("EMP", TestIde.viewed());

        TestIde.editorMenu(editor, "log_it(", "Go to Definition");
        assertTrue(TestIde.codeEditor("LOG_IT") != null);

        TestIde.editorMenu(editor, "run;", "Go to Definition");
        // run resolves to its declaration in the package spec, so the caret lands right after
        // "package pk is\n  procedure ".
        assertEquals("package pk is\n  procedure ".length(), ((BasicEditorPane) TestIde.codeEditor("PK").getGUI()).getCaretPosition());
    }

    @Test
    void aHoverBeforeTheSourceIsParsedFindsNoName() {
        // A PlSqlNode with no URL and an editor pane that was never filled, so there is no parsed
        // source; the lookup at offset 0 gives null.
        Context ctx = Context.newIdeContext(new PlSqlNode(null, "c", new HashMap<String, Object>()));
        ctx.setView(new View() {
            public Component getGUI() {
                return new BasicEditorPane();
            }
        });
        assertNull(new IdentifierDefinitionLookup(ctx).getIdentifierAtOffset(0));
    }
}
