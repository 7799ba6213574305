/*
 * Tests the Data tab of a three-row EMP table: filtering with a WHERE text in the toolbar combo,
 * saving filters, sorting by a header click, inserting, deleting, committing and rolling back, and
 * how the post-on-row-change and autocommit preferences act when the selection moves, plus the
 * sort column picker and localized messages. open() fills the fields; click() and filter() act on
 * the event thread and then call TestIde.flush(). stored() reads the table over its own JDBC
 * connection and, as the asserts show, sees committed data only, while names() reads the grid.
 * close() resets both preferences, which are global, after each test.
 */
package oracle.dbtools.raptor.oviewer.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.oviewer.OBResourcesArb;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.editor.Editor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Data tab. */
class DataEditorTest {
    /**
     * Set by open() and used by the helpers below.
     */
    private String conn;
    private DataEditor editor;
    private JTable grid;

    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
        DBConfig.getInstance().putString("DATAEDITOR_POSTONROWCHANGE", "false");
        DBConfig.getInstance().putString("DATAEDITOR_AUTOCOMMIT", "false");
    }

    private void open() throws Exception {
        conn = TestIde.database("Oracle", "create table emp(id int primary key, name varchar(20))",
                "insert into emp values (1, 'KING'), (2, 'JONES'), (3, 'ALLEN')");
        TestIde.select(conn, "Tables", "EMP");
        // The last DataEditor among the open editors is kept; with none, editor stays null and the
        // next line throws a NullPointerException.
        for (Editor e : TestIde.editors()) {
            if (e instanceof DataEditor) {
                editor = (DataEditor) e;
            }
        }
        grid = (JTable) editor.getDefaultFocusComponent();
    }

    private void click(String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : editor.getToolbar().getComponents()) {
                if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) {
                    // Asserting isEnabled makes a disabled button fail the test instead of being
                    // clicked; a label no button has clicks nothing.
                    assertTrue(c.isEnabled(), button);
                    ((AbstractButton) c).doClick();
                }
            }
        });
        TestIde.flush();
    }

    /**
     * The first combo box on the toolbar is taken as the filter; null when there is none.
     */
    private JComboBox<?> filter() {
        for (Component c : editor.getToolbar().getComponents()) {
            if (c instanceof JComboBox) {
                return (JComboBox<?>) c;
            }
        }
        return null;
    }

    private void filter(String where) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Component field = filter().getEditor().getEditorComponent();
            // The text is set on the combo's editor and then a typed newline is sent to the editor
            // component's key listeners.
            filter().getEditor().setItem(where);
            for (KeyListener l : field.getKeyListeners()) {
                l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
            }
        });
        TestIde.flush();
    }

    private static List<Path> saved() {
        // Every file under the IDE system directory whose path ends in SavedFilters.xml is
        // counted; an IOException is rethrown unchecked, so saved() declares no exception.
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("ide.system.dir")))) {
            return files.filter(f -> f.toString().endsWith("SavedFilters.xml")).collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Object> names() {
        List<Object> names = new ArrayList<Object>();
        for (int r = 0; r < grid.getRowCount(); r++) {
            // Column 1 is NAME, read in view order, so the grid's sorting and filtering show in
            // the list.
            names.add(grid.getValueAt(r, 1));
        }
        return names;
    }

    private List<String> stored() throws Exception {
        List<String> names = new ArrayList<String>();
        // The URL comes from the connection's properties, with user sa and an empty password.
        try (Connection c = DriverManager.getConnection(Connections.getInstance().getConnectionInfo(conn).getProperty("url"), "sa", "");
                ResultSet rs = c.createStatement().executeQuery("select name from emp order by id")) {
            while (rs.next()) {
                names.add(rs.getString(1));
            }
        }
        return names;
    }

    @Test
    void filtersSortsAndEditsTheRows() throws Exception {
        open();
        filter("ID > 1");
        // ID > 1 keeps ids 2 and 3, JONES and ALLEN.
        assertEquals(Arrays.asList("JONES", "ALLEN"), names());
        // The applied filter is kept as item 1 of the combo.
        assertEquals("ID > 1", filter().getItemAt(1));
        // The saved filter file is waited for, and then there must be exactly one.
        TestIde.await(() -> saved().size() == 1);
        assertEquals(1, saved().size());

        SwingUtilities.invokeAndWait(() -> grid.getTableHeader().dispatchEvent(new MouseEvent(grid.getTableHeader(),
                MouseEvent.MOUSE_CLICKED, 0, 0, grid.getTableHeader().getHeaderRect(1).x + 2, 2, 2, false, MouseEvent.BUTTON1)));
        TestIde.flush();
        assertEquals(Arrays.asList("ALLEN", "JONES"), names());

        // An empty filter shows all rows again, so KING can be found and deleted.
        filter("");
        click("Insert Row");
        SwingUtilities.invokeAndWait(() -> {
            // The inserted row is the selected one; it gets ID 4 and NAME BLAKE before the
            // selection moves to KING for deletion.
            grid.setValueAt(4, grid.getSelectedRow(), 0);
            grid.setValueAt("BLAKE", grid.getSelectedRow(), 1);
            int king = names().indexOf("KING");
            grid.getSelectionModel().setSelectionInterval(king, king);
        });
        click("Delete Selected Rows");
        click("Commit");
        // After the commit, ids 2, 3 and 4 remain.
        assertEquals(Arrays.asList("JONES", "ALLEN", "BLAKE"), stored());

        SwingUtilities.invokeAndWait(() -> grid.setValueAt("SMITH", 0, 1));
        click("Rollback");
        assertEquals(Arrays.asList("JONES", "ALLEN", "BLAKE"), stored());
        // Rollback leaves the database alone and takes the unposted edit out of the grid too.
        assertFalse(names().contains("SMITH"));

        // a filter applied over a pending edit: the first choice discards the edit, then the filter runs and is kept
        SwingUtilities.invokeAndWait(() -> grid.setValueAt("SMITH", 0, 1));
        filter("ID > 2");
        // ID > 2 keeps ids 3 and 4, ALLEN and BLAKE.
        assertEquals(Arrays.asList("ALLEN", "BLAKE"), names());
        assertEquals("ID > 2", filter().getItemAt(1));
    }

    @Test
    void anInvalidFilterShowsItsErrorAndIsNotKept() throws Exception {
        open();
        filter("NO_SUCH_COLUMN = 1");
        // The invalid filter is not added, so the combo still has one item, and the grid shows no
        // rows.
        assertEquals(1, filter().getItemCount());
        assertEquals(0, grid.getRowCount());
        filter("ID > 1");
        assertEquals(2, grid.getRowCount());
        // After the valid filter, the node is not left dirty by the failed one.
        assertFalse(editor.getViewerNode().isDirty());
    }

    @Test
    void postsOnRowChangeAndCommitsByThePreferences() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            grid.setValueAt("X", 0, 1);
            grid.getSelectionModel().setSelectionInterval(1, 1);
        });
        // With the preference off, moving the selection writes nothing: the database still has
        // KING.
        assertEquals("KING", stored().get(0));

        DBConfig.getInstance().putString("DATAEDITOR_POSTONROWCHANGE", "true");
        SwingUtilities.invokeAndWait(() -> {
            grid.setValueAt("Y", 1, 1);
            grid.getSelectionModel().setSelectionInterval(2, 2);
        });
        // With post on row change, Y is posted but not committed: the other connection still reads
        // JONES and the node is dirty.
        assertEquals("JONES", stored().get(1));
        assertTrue(editor.getViewerNode().isDirty());

        DBConfig.getInstance().putString("DATAEDITOR_AUTOCOMMIT", "true");
        SwingUtilities.invokeAndWait(() -> {
            grid.setValueAt("Z", 2, 1);
            grid.getSelectionModel().setSelectionInterval(0, 0);
        });
        // With autocommit also on, the move commits, and the commit carries the X and Y edits
        // still pending from before, giving X, Y, Z.
        assertEquals(Arrays.asList("X", "Y", "Z"), stored());
    }

    @Test
    void theSortPickerBuildsAndReadsItsOrderBy() throws Exception {
        SortColumnPicker picker = new SortColumnPicker();
        picker.init(Arrays.asList("A", "B", "C"));
        String orderBy = "\"C\" DESC NULLS FIRST,\"A\" ASC NULLS LAST";
        picker.setOrderBy(orderBy);
        // An empty task on the event thread returns only after every task queued there before it
        // has run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(orderBy, picker.getOrderBy());
        // The column left out of the ORDER BY stays in the from list, shown as B ASC.
        assertEquals("[B ASC]", picker.getFromList().toString());
        picker.setSupportsOrderingNulls(false);
        // Without null ordering, the NULLS clauses go and each term keeps its trailing space.
        assertEquals("\"C\" DESC ,\"A\" ASC ", picker.getOrderBy());
        picker.setToList(new ArrayList<>());
        // An empty to-list gives null, not an empty string.
        assertEquals(null, picker.getOrderBy());
        picker.init(Arrays.asList("A", "LINE NO"));
        // A column name with a space stays quoted through the round trip.
        picker.setOrderBy("\"LINE NO\" DESC ");
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("\"LINE NO\" DESC ", picker.getOrderBy());
    }

    @Test
    void messagesFollowTheLocale() {
        Locale old = Locale.getDefault();
        // The default locale is changed for the lookup and restored in finally, so later tests
        // keep the old one.
        try {
            Locale.setDefault(Locale.JAPANESE);
            // The Japanese message carries quotes in its own text; the English one does not.
            assertEquals("\"コミットに失敗しました\"", OBResourcesArb.getString(OBResourcesArb.COMMIT_UNSUCCESSFUL_MESSAGE));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("Commit failed", OBResourcesArb.getString(OBResourcesArb.COMMIT_UNSUCCESSFUL_MESSAGE));
        } finally {
            Locale.setDefault(old);
        }
    }
}
