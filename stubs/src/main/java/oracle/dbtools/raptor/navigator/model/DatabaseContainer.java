// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.DatabaseContainer.
package oracle.dbtools.raptor.navigator.model;

public class DatabaseContainer implements DatabaseItem {
    private final String _type;
    private final String _label;

    public DatabaseContainer(String type, String label) {
        _type = type;
        _label = label;
    }

    public String getType() {
        return _type;
    }

    public String getLabel() {
        return _label;
    }
}
