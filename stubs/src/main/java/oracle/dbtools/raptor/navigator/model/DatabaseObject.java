// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.DatabaseObject.
package oracle.dbtools.raptor.navigator.model;

public class DatabaseObject implements DatabaseItem {
    private final String _type;

    public DatabaseObject(String type) {
        _type = type;
    }

    public String getType() {
        return _type;
    }
}
