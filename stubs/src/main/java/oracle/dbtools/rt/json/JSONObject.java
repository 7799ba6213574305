// Stand-in for the host IDE's oracle.dbtools.rt.json.JSONObject.
package oracle.dbtools.rt.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject implements JSONNode {
    private final Map<String, Object> _properties = new LinkedHashMap<String, Object>();

    public Map<String, Object> properties() {
        return _properties;
    }
}
