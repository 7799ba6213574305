// Stand-in for the host IDE's oracle.javatools.db.DBObjectChange.
package oracle.javatools.db;

public class DBObjectChange {
    private final SchemaObject _object;

    public DBObjectChange(SchemaObject object) {
        _object = object;
    }

    public SchemaObject getObject() {
        return _object;
    }
}
