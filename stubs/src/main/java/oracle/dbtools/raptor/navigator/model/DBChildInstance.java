// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.DBChildInstance.
package oracle.dbtools.raptor.navigator.model;

import java.util.Map;

/** One object of a type folder, with its dictionary row as properties. */
public class DBChildInstance {
    private final Map<String, Object> _properties;

    public DBChildInstance(Map<String, Object> properties) {
        _properties = properties;
    }

    public Object getProperty(String name) {
        return _properties.get(name);
    }

    public Map<String, Object> getProperties() {
        return _properties;
    }

    public DatabaseItem getDescriptor() {
        return new DatabaseObject((String) _properties.get("TYPE"));
    }
}
