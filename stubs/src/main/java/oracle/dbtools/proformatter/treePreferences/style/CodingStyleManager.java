// Stand-in for the host IDE's oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager.
package oracle.dbtools.proformatter.treePreferences.style;

/** The SQL formatter's style. */
public abstract class CodingStyleManager {
    private static CodingStyleManager s_instance;

    public static CodingStyleManager getCodingStyleManager() {
        return s_instance;
    }

    public static void setCodingStyleManager(CodingStyleManager manager) {
        s_instance = manager;
    }

    public abstract SQLOptions getCodingStyleSQLOptions();

    /** Formats SQL text: one statement per line. */
    public static class SQLOptions {
        public String format(String sql) {
            return sql.replaceAll("\\s+", " ").replaceAll(";\\s*", ";\n").trim();
        }
    }
}
