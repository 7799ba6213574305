/*
 * Tests the SQL tab: a table's DDL is shown without grants by default, with its grant and
 * formatted when the DDL_GRANTS and AUTO_READONLY_FORMAT preferences are "true", and as a failure
 * message once the table is gone. The preferences are global DBConfig values, so close() sets both
 * back to "false" after each test for the tests that follow.
 */
package oracle.dbtools.raptor.oviewer.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.oviewer.TestIde;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The SQL tab. */
class DDLViewerTest {
    @AfterEach
    void close() throws Exception {
        TestIde.closeAll();
        DBConfig.getInstance().putString("DDL_GRANTS", "false");
        DBConfig.getInstance().putString("AUTO_READONLY_FORMAT", "false");
    }

    @Test
    void showsTheDdlWithGrantsFormattedAndTellsAFailure() throws Exception {
        // The user and the grant give the DDL a GRANT statement to show once grants are turned on.
        String conn = TestIde.database("Oracle", "create table emp(id int primary key, name varchar(20))", "create user clerk password 'x'",
                "grant select on emp to clerk");
        TestIde.select(conn, "Tables", "EMP");
        DDLViewer sql = TestIde.editor(DDLViewer.class);
        TestIde.show(sql);
        String ddl = ((JTextComponent) sql.getPrintable()).getText();
        // Unformatted, the H2 script form breaks the line right after the opening parenthesis.
        assertTrue(ddl.startsWith("CREATE MEMORY TABLE \"PUBLIC\".\"EMP\"(\n"), ddl);
        assertTrue(ddl.contains("ALTER TABLE \"PUBLIC\".\"EMP\" ADD CONSTRAINT"), ddl);
        assertTrue(!ddl.contains("GRANT"), ddl);

        DBConfig.getInstance().putString("DDL_GRANTS", "true");
        DBConfig.getInstance().putString("AUTO_READONLY_FORMAT", "true");
        // The changed preferences take effect on the next Refresh.
        TestIde.click(sql, "Refresh");
        String[] lines = ((JTextComponent) sql.getPrintable()).getText().split("\n");
        // Formatted, the output is three lines: the whole table statement on the first and the
        // grant on the last.
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith("CREATE MEMORY TABLE \"PUBLIC\".\"EMP\"( \"ID\" INTEGER NOT NULL,"), lines[0]);
        assertEquals("GRANT SELECT ON \"PUBLIC\".\"EMP\" TO \"CLERK\";", lines[2]);

        TestIde.execute(conn, "drop table emp");
        TestIde.click(sql, "Refresh");
        // The failure message replaces the DDL entirely instead of being added to it.
        assertEquals("--Generation of DDL failed", ((JTextComponent) sql.getPrintable()).getText());
    }
}
