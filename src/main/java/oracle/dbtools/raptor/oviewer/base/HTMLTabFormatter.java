/*
 * Writes the documentation page of one object: one section per display model, each running the
 * model's query with the object's binds and writing the rows as an HTML table, or as preformatted
 * text for the "code" and "doc" styles. The page goes into the type folder under the name that the
 * type's index links to.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * Holds one object, its models, the binds and the type folder. start() writes the page in one pass
 * and calls writeSection once per model, in list order.
 */
public class HTMLTabFormatter {
    private DBObject _dbObject;
    private List<DisplayModel> _models;
    /**
     * The same map is handed to DBUtil.prepare for every model's query, so all sections bind the
     * same values.
     */
    private Map _binds;
    private File _outputDir;

    public HTMLTabFormatter(DBObject dbObject, List<DisplayModel> models, Map binds, File outputDir) {
        _dbObject = dbObject;
        _models = models;
        _binds = binds;
        _outputDir = outputDir;
    }

    public void start() throws IOException {
        // the index links the twice encoded name, which a browser decodes to this once encoded one
        String fileName = URLEncoder.encode(_dbObject.getObjectName(), "UTF-8") + ".html";
        Writer writer = ConnectionExportTask.getFileWriter(new File(_outputDir, fileName).getAbsolutePath());
        // When no writer is returned, the page is skipped and start returns without throwing.
        if (writer == null) {
            return;
        }
        // The finally block closes the writer even when a section throws an IOException.
        try {
            writer.write("<html>\n");
            // The "../" prefix is needed because the page sits one folder below the site root,
            // inside its type folder.
            ConnectionExportTask.writeStyleSheetTag(writer, "../");
            // Schema and name are joined before escaping, so a table named <I> shows as &lt;I&gt;
            // in the heading.
            writer.write("<body>\n<h2>" + escape(_dbObject.getSchemaName() + "." + _dbObject.getObjectName()) + "</h2>\n");
            for (DisplayModel model : _models) {
                writer.write("<h3>" + escape(model.getName()) + "</h3>\n");
                writeSection(writer, model);
            }
            writer.write("</body>\n</html>\n");
        } finally {
            writer.close();
        }
    }

    private void writeSection(Writer writer, DisplayModel model) throws IOException {
        Connection conn = model.getConnection();
        Query query = model.getQuery(conn);
        // A model with no connection or no query keeps its h3 heading but gets an empty section.
        if (conn == null || query == null) {
            return;
        }
        // A null style makes both equalsIgnoreCase calls false, so such a model is written as a
        // table.
        boolean text = "code".equalsIgnoreCase(model.getStyle()) || "doc".equalsIgnoreCase(model.getStyle());
        // try-with-resources closes both the statement and the result set, including on the early
        // return from the text branch.
        try (PreparedStatement ps = DBUtil.prepare(conn, query.getSql(), _binds); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            if (text) {
                writer.write("<pre>");
                while (rs.next()) {
                    String line = rs.getString(1);
                    // Only column 1 is read, one line per row. A newline is added unless the line
                    // already ends with one, so "end;" and "end;\n" both print as a single line. A
                    // null row adds nothing.
                    writer.write(escape(line == null ? "" : line.endsWith("\n") ? line : line + "\n"));
                }
                writer.write("</pre>\n");
                return;
            }
            writer.write("<table border=\"1\">\n<tr>");
            // Headers use column labels, so a SQL alias shows in place of the underlying column
            // name.
            for (int i = 1; i <= md.getColumnCount(); i++) {
                writer.write("<th>" + escape(md.getColumnLabel(i)) + "</th>");
            }
            writer.write("</tr>\n");
            while (rs.next()) {
                writer.write("<tr>");
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object value = rs.getObject(i);
                    // Each value prints through toString, and a null prints as an empty cell.
                    writer.write("<td>" + escape(value == null ? "" : value.toString()) + "</td>");
                }
                writer.write("</tr>\n");
            }
            writer.write("</table>\n");
        } catch (SQLException e) {
            writer.write("<p>" + escape(e.getMessage()) + "</p>\n");
        }
    }

    /**
     * The ampersand is replaced first so the entities added by the later replacements are not
     * escaped again; "a<b&c" becomes "a&lt;b&amp;c". A null gives "".
     */
    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
