// Stand-in for the host IDE's oracle.javatools.db.SchemaObject.
package oracle.javatools.db;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A database object as a model that tells its listeners when it changed. */
public class SchemaObject {
    private final String _name;
    private final List<Object> _listeners = new CopyOnWriteArrayList<Object>();

    public SchemaObject(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void addObjectListener(DBObjectListener l) {
        _listeners.add(l);
    }

    public void addObjectListener(SchemaObjectListener l) {
        _listeners.add(l);
    }

    public void removeObjectListener(DBObjectListener l) {
        _listeners.remove(l);
    }

    public void removeObjectListener(SchemaObjectListener l) {
        _listeners.remove(l);
    }

}
