/*
 * Tests the viewers that open for a table and a procedure of a connection typed "H2", each reading
 * its grid through the JTable behind the viewer. Each test builds its own database through TestIde
 * and drives the IDE by selecting navigator nodes. close() runs TestIde.closeAll() after every
 * test, so the editor count asserted in one test does not include editors opened by another.
 */
package oracle.dbtools.raptor.oviewer.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import javax.swing.JTable;

import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.oviewer.table.DataViewer;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.editor.Editor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The tabs of a connection that is not of type "Oracle". */
class JdbcViewersTest {
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
    }

    /**
     * The editor must be a TableBasedViewer whose printable component is a JTable; any other
     * editor fails here with a ClassCastException.
     */
    private static JTable table(Editor e) {
        return (JTable) ((oracle.dbtools.raptor.oviewer.base.TableBasedViewer) e).getPrintable();
    }

    /**
     * getColumnIndex matches the column identifier and throws IllegalArgumentException when no
     * column has it, so a missing column fails the test here instead of giving -1.
     */
    private static int column(JTable t, String name) {
        return t.getColumnModel().getColumnIndex(name);
    }

    @Test
    void showsColumnsIndexesDataAndArguments() throws Exception {
        // The alias binds the static method Math.cbrt as an H2 function, which is what later
        // appears as CUBE under Procedures.
        String conn = TestIde.database("H2", "create table emp(id int primary key, name varchar(20))", "create index emp_name on emp(name)",
                "insert into emp values (1, 'KING')", "create alias cube for 'java.lang.Math.cbrt'");
        TestIde.select(conn, "Tables", "EMP");
        // Three editors open for the table; the column, index and data viewers among them are read
        // below.
        assertEquals(3, TestIde.editors().size());
        JTable columns = table(TestIde.editor(TableColumns.class));
        // Columns come in table order: ID in row 0, NAME in row 1.
        assertEquals("NAME", columns.getValueAt(1, column(columns, "COLUMN_NAME")));
        assertTrue(columns.getColumnCount() > 0 && columns.getColumnModel().getColumnIndex("TYPE_NAME") >= 0);
        // findColumn gives -1 when no column has that name, so the test expects the grid to leave
        // out the table name column.
        assertEquals(-1, ((javax.swing.table.AbstractTableModel) columns.getModel()).findColumn("TABLE_NAME"));
        TestIde.show(TestIde.editor(TableIndexes.class));
        JTable indexes = table(TestIde.editor(TableIndexes.class));
        // The primary key adds an index whose name H2 generates, so EMP_NAME may be in either of
        // the first two rows, and startsWith accepts a name that only begins with it.
        assertTrue(String.valueOf(indexes.getValueAt(0, column(indexes, "INDEX_NAME"))).startsWith("EMP_NAME")
                || String.valueOf(indexes.getValueAt(1, column(indexes, "INDEX_NAME"))).startsWith("EMP_NAME"));

        DataViewer data = TestIde.editor(DataViewer.class);
        TestIde.show(data);
        assertEquals(1, table(data).getRowCount());
        TestIde.execute(conn, "insert into emp values (2, 'JONES')");
        // The inserted row is expected to show only after Refresh, taking the count from 1 to 2.
        TestIde.click(data, "Refresh");
        assertEquals(2, table(data).getRowCount());

        TestIde.select(conn, "Procedures", "CUBE");
        JTable args = table(TestIde.editor(ProcedureArgs.class));
        assertTrue(args.getRowCount() > 0);
        // As with TABLE_NAME on the columns tab, the procedure name column is expected to be left
        // out of the argument grid.
        assertEquals(-1, ((javax.swing.table.AbstractTableModel) args.getModel()).findColumn("PROCEDURE_NAME"));
    }

    @Test
    void showsOnlyTheTableOfTheUsersOwnSchema() throws Exception {
        // Both schemas hold an EMP with one column, so a column count of 1 rather than 2 shows
        // that only one table was read, and the only index is on PUBLIC.EMP, so 0 index rows shows
        // it was SA.EMP.
        String db = TestIde.database("H2", "create schema sa", "create table sa.emp(id int)", "create table public.emp(name varchar(20))",
                "create index emp_name on public.emp(name)");
        Properties p = new Properties();
        // db is used as the H2 in-memory database name, so this connection sees the tables created
        // above, and SCHEMA=SA makes SA its default schema.
        p.setProperty("url", "jdbc:h2:mem:" + db + ";SCHEMA=SA");
        p.setProperty("user", "sa");
        p.setProperty("type", "H2");
        Connections.getInstance().addConnection(db + "sa", p);
        Connections.getInstance().getDatabase(db + "sa");
        TestIde.select(db + "sa", "Tables", "EMP");
        assertEquals(1, table(TestIde.editor(TableColumns.class)).getRowCount());
        TestIde.show(TestIde.editor(TableIndexes.class));
        assertEquals(0, table(TestIde.editor(TableIndexes.class)).getRowCount());
    }
}
