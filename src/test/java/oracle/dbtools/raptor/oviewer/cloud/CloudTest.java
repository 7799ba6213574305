/*
 * Tests viewer tabs for a connection of type Cloud whose object list and tab contents are JSON
 * files in a temporary directory. The class-level setup writes an object list that gives each
 * object's viewers a style and a file uri, points the connection url at that list, and registers
 * the connection once for all tests. Tests select an object, show a tab so it loads, and read back
 * the Swing component inside it.
 */
package oracle.dbtools.raptor.oviewer.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.jsoneditor.JSONBasedEditor;
import oracle.dbtools.raptor.oviewer.jsoneditor.JSONComponent;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorInfo;
import oracle.ide.editor.EditorManager;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tabs of cloud objects read as JSON. */
class CloudTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void cloud() throws Exception {
        // EMP lists three viewers, Columns as TABLE, Details as VTABLE and SQL as CODE; EMP_V has
        // one viewer on bad.json, which holds an array rather than an object.
        write("objects.json", "{'items': [{'name': 'EMP', 'type': 'TABLE', 'uri': 'emp', 'viewers': {'Columns': {'style': 'TABLE', 'uri': 'columns.json'},"
                + " 'Details': {'style': 'VTABLE', 'uri': 'details.json'}, 'SQL': {'style': 'CODE', 'uri': 'ddl.json'}}},"
                + " {'name': 'EMP_V', 'type': 'VIEW', 'viewers': {'Text': {'style': 'TABLE', 'uri': 'bad.json'}}}]}");
        write("columns.json", "{'items': [{'name': 'ID', 'type': 'NUMBER'}, {'name': 'ENAME', 'type': 'VARCHAR2'}]}");
        write("details.json", "{'items': [{'owner': 'HR', 'rows': 14, 'logging': true}]}");
        write("ddl.json", "{'items': [{'ddl': 'create table emp(id number)'}, {'ddl': 'create index emp_i on emp(id)'}]}");
        write("bad.json", "['not', 'an object']");
        Properties p = new Properties();
        // A file URI of objects.json, so the connection reads its object list from disk.
        p.setProperty("url", dir.resolve("objects.json").toUri().toString());
        p.setProperty("type", "Cloud");
        // The IDE is started before the connection is added, and flush lets the new connection
        // settle before the first select.
        TestIde.start();
        Connections.getInstance().addConnection("cloud", p);
        TestIde.flush();
    }

    @AfterEach
    void closeViewers() throws Exception {
        TestIde.closeAll();
    }

    private static void write(String file, String json) throws Exception {
        // Single quotes become double quotes so JSON can be written inline in Java strings; a
        // value therefore cannot hold a literal single quote.
        Files.writeString(dir.resolve(file), json.replace('\'', '"'));
    }

    /** The component that a tab shows, once the tab was shown. */
    private static Component shown(Editor e) throws Exception {
        // Activates the tab on the event thread so it loads; the shown component is the view of
        // the scroll pane that is the first child of the printable panel.
        SwingUtilities.invokeAndWait(() -> EditorManager.getEditorManager().activateEditor(new EditorInfo(e)));
        return ((JScrollPane) ((JPanel) ((JSONBasedEditor) e).getPrintable()).getComponent(0)).getViewport().getView();
    }

    @Test
    void opensTheTabsOfACloudObjectInOrderAndRefreshes() throws Exception {
        TestIde.select("cloud", "TABLE", "EMP");
        List<Editor> tabs = TestIde.editors();
        // EMP gets three tabs in the order its viewers are listed, SQL last.
        assertEquals(3, tabs.size());
        assertEquals("SQL", ((BasicCloudEditorAddin) tabs.get(2).getEditorAddin()).getTabName());
        JTable columns = (JTable) shown(tabs.get(0));
        // The TABLE style heads column 0 NAME for the name key, and row 1 is the second item,
        // ENAME.
        assertEquals("NAME", columns.getColumnName(0));
        assertEquals("ENAME", columns.getValueAt(1, 0));
        JTable details = (JTable) shown(tabs.get(1));
        // VTABLE lays the single item out one row per key, three rows for owner, rows and logging
        // in that order, so row 1 pairs rows with 14.
        assertEquals(3, details.getRowCount());
        assertEquals("rows", details.getValueAt(1, 0));
        assertEquals("14", details.getValueAt(1, 1).toString());
        BasicEditorPane ddl = (BasicEditorPane) shown(tabs.get(2));
        // CODE style joins each item's ddl value, each followed by a newline, in a pane that
        // cannot be edited.
        assertEquals("create table emp(id number)\ncreate index emp_i on emp(id)\n", ddl.getText());
        assertFalse(ddl.isEditable());

        // After columns.json is cut to one item, clicking the tab's Refresh button reloads it into
        // the same JTable, which then has one row.
        write("columns.json", "{'items': [{'name': 'ID'}]}");
        shown(tabs.get(0));
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : ((JSONBasedEditor) tabs.get(0)).getToolbar().getComponents()) {
                if ("Refresh".equals(c.getName())) {
                    ((AbstractButton) c).doClick();
                }
            }
        });
        assertEquals(1, columns.getRowCount());
    }

    @Test
    void skipsTheNestedObjectsAndArraysOfADocumentAndItsItems() throws Exception {
        // A document with a links array and count beside items, and items holding a nested object
        // or array; only ID and ENAME become rows.
        write("emp", "{'links': [{'rel': 'self'}], 'items': [{'name': 'ID', 'keys': {'pk': true}, 'type': 'NUMBER'},"
                + " {'name': 'ENAME', 'refs': [{'table': 'DEPT'}], 'type': 'VARCHAR2'}], 'count': 2}");
        // JSONComponent is built directly from uri emp, connection cloud and style TABLE, without
        // opening a tab.
        JTable table = (JTable) new JSONComponent("emp", "cloud", "TABLE").getComp();
        assertEquals(2, table.getRowCount());
        assertEquals("VARCHAR2", table.getValueAt(1, 2));

        TestIde.select("cloud", "TABLE", "EMP");
        // A BasicCloudEditor given the first tab's context and opened by hand fills its _table
        // with the same rows as the component above.
        BasicCloudEditor older = new BasicCloudEditor();
        older.setContext(TestIde.editors().get(0).getContext());
        older.open();
        assertEquals(2, older._table.getRowCount());
        assertEquals("VARCHAR2", older._table.getValueAt(1, 2));
    }

    @Test
    void weighsByObjectTypeAndLogsADocumentThatIsNotAnObject() throws Exception {
        List<LogRecord> logged = new ArrayList<LogRecord>();
        Logger log = Logger.getLogger(BasicCloudEditor.class.getName());
        // Collects every record BasicCloudEditor's logger publishes while the two objects are
        // selected.
        Handler h = new Handler() {
            public void publish(LogRecord r) {
                logged.add(r);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        log.addHandler(h);
        TestIde.select("cloud", "TABLE", "EMP");
        TestIde.select("cloud", "VIEW", "EMP_V");
        // Removed right after the selects so records from later work do not reach the list.
        log.removeHandler(h);
        List<Editor> tabs = TestIde.editors();
        // EMP_V's single Text tab replaced EMP's three.
        assertEquals(1, tabs.size());
        assertEquals("Text", ((BasicCloudEditorAddin) tabs.get(0).getEditorAddin()).getTabName());
        // bad.json is an array, so the table stays empty and the first record logged says the
        // document is not a JSON object.
        assertEquals(0, ((JTable) shown(tabs.get(0))).getRowCount());
        assertTrue(logged.get(0).getMessage().contains("not a JSON object"));
    }
}
