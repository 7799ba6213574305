// Stand-in for the host IDE's oracle.dbtools.rt.json.JSONValue.
package oracle.dbtools.rt.json;

/** An element of a JSON array. */
public class JSONValue {
    private final Object _value;

    public JSONValue(Object value) {
        _value = value;
    }

    public Object value() {
        return _value;
    }
}
