// Stand-in for the host IDE's oracle.dbtools.rt.json.JSONEvent.
package oracle.dbtools.rt.json;

import java.math.BigDecimal;

/** One event of a streamed JSON document. */
public class JSONEvent {
    public enum Type {
        START_OBJECT, END_OBJECT, START_ARRAY, END_ARRAY, PROPERTY_NAME, STRING_VALUE, NUMERIC_VALUE, BOOLEAN_VALUE, NULL_VALUE
    }

    private final Type _type;
    private final Object _value;

    public JSONEvent(Type type, Object value) {
        _type = type;
        _value = value;
    }

    public Type type() {
        return _type;
    }

    public String propertyName() {
        return (String) _value;
    }

    public String stringValue() {
        return (String) _value;
    }

    public BigDecimal numberValue() {
        return (BigDecimal) _value;
    }

    public boolean booleanValue() {
        return (Boolean) _value;
    }
}
