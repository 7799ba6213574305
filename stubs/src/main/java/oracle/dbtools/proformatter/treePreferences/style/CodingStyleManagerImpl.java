// Stand-in for the host IDE's oracle.dbtools.proformatter.treePreferences.style.CodingStyleManagerImpl.
package oracle.dbtools.proformatter.treePreferences.style;

public class CodingStyleManagerImpl extends CodingStyleManager {
    private final SQLOptions _options = new SQLOptions();

    public SQLOptions getCodingStyleSQLOptions() {
        return _options;
    }
}
