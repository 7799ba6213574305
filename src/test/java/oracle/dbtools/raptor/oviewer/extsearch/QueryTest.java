/*
 * Checks the hits Query returns for each kind of search and the text URLListRenderer shows for
 * them. Each hit URL is turned into catalog, base type and name so results compare as strings.
 * Both tests share one database that db() makes on first call; each test calls db() first, so the
 * field is set when it is read later in that test.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JList;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.TestIde;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Util;

import org.junit.jupiter.api.Test;

/** The SQL that Query builds for each form of search, and the renderer's reading of its hits. */
class QueryTest {
    /**
     * Set once by db() and shared by both tests.
     */
    static String conn;

    static String db() throws Exception {
        if (conn == null) {
            conn = TestIde.database("Oracle", "create table emp(id int, emp_name varchar(20))", "create view emp_v as select id from emp");
            TestIde.source(conn, "PACKAGE", "PK", "package pk is\n  procedure run;\n  x_run number;\nend;");
            try (Statement s = Connections.getInstance().getConnection(conn, false).createStatement()) {
                s.execute("insert into sys.all_identifiers values('PUBLIC', 'X_RUN', 'VARIABLE', 'PK', 'PACKAGE', 'DECLARATION', 3, 3)");
            }
        }
        return conn;
    }

    static List<String> hits(List<URL> urls) {
        List<String> list = new ArrayList<String>();
        for (URL u : urls) {
            // For source and identifier hits the catalog carries position, kind, type and matched
            // text, so the expected strings embed them.
            list.add(DBURLFormatHelper.getCatalog(u) + " " + DBURLFormatHelper.getBaseType(u) + " " + DBURLFormatHelper.getName(u));
        }
        return list;
    }

    @Test
    void findsObjectsColumnsSourceAndIdentifiers() throws Exception {
        Query q = new Query(db());
        q.prepareAllObjects("public.EMP%", "ALL");
        q.prepareAllColumns("EMP%");
        // Compared as sets, so order is ignored: public.EMP% matches the table and the view, and
        // EMP% over columns finds EMP_NAME as EMP.EMP_NAME.
        assertEquals(new TreeSet<String>(List.of("null TABLE EMP", "null VIEW EMP_V", "null TABLE EMP.EMP_NAME")), new TreeSet<String>(hits(q.fetch("EMP%"))));

        q = new Query(conn);
        q.prepareAllSource("RUN");
        q.prepareAllIdentifiers("X%", "VARIABLE", "DECLARATION");
        assertEquals(List.of(Util.pair(2, 13) + ",null,PACKAGE,  procedure run;\n\uffffRUN PACKAGE PK", Util.pair(3, 5) + ",null,PACKAGE,  x_run number;\n\uffffRUN PACKAGE PK",
                Util.pair(3, 3) + ",DECLARATION,VARIABLE,X_RUN\uffffRUN PACKAGE PK"), hits(q.fetch("RUN")));

        q = new Query(conn);
        // Two exact-object searches; fetch() with no term gives the one hit, the table.
        q.prepareObject("emp", "TABLE", "public");
        q.prepareObject("emp", "VIEW", "public");
        assertEquals(List.of("null TABLE EMP"), hits(List.of(q.fetch())));

        q = new Query(conn);
        q.prepareAllObjects("RUN", "PROCEDURE");
        q.prepareAllSource("pk", "run");
        // With no term nothing follows the line text, and only the source line in pk matches, not
        // a procedure named RUN.
        assertEquals(List.of(Util.pair(2, 13) + ",null,PACKAGE,  procedure run;\n PACKAGE PK"), hits(List.of(q.fetch())));
    }

    @Test
    void rendersAUsageWithoutWildcardsAndAColumnByItsTable() throws Exception {
        Query q = new Query(db());
        // With the leading %, the renderer highlights only RUN in X_RUN, with X_ as the plain
        // prefix and an empty suffix.
        q.prepareAllIdentifiers("%RUN", "ALL", "ALL");
        q.prepareAllColumns("EMP_NAME");
        List<URL> urls = q.fetch("%RUN");
        URLListRenderer r = new URLListRenderer();
        List<String> texts = new ArrayList<String>();
        for (URL u : urls) {
            texts.add(((JLabel) r.getListCellRendererComponent(new JList<Object>(), u, 0, false, false)).getText());
        }
        // The column hit renders first, as owner, table and column in bold.
        assertEquals(List.of("<html><b>PUBLIC.EMP.EMP_NAME</b></html>", "<html><font bgcolor=#dddddd>X_</font><font bgcolor=#bbffbb>RUN</font><font bgcolor=#dddddd></font>"
                + " VARIABLE DECLARATION of <b>PUBLIC.PK</b> line 3, col 3</html>"), texts);
    }
}
