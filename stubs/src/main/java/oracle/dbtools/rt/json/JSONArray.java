// Stand-in for the host IDE's oracle.dbtools.rt.json.JSONArray.
package oracle.dbtools.rt.json;

import java.util.ArrayList;
import java.util.List;

public class JSONArray implements JSONNode {
    private final List<JSONValue> _values = new ArrayList<JSONValue>();

    public List<JSONValue> values() {
        return _values;
    }
}
