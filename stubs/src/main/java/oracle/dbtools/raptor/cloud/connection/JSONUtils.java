// Stand-in for the host IDE's oracle.dbtools.raptor.cloud.connection.JSONUtils.
package oracle.dbtools.raptor.cloud.connection;

import oracle.dbtools.rt.json.JSONObject;

public class JSONUtils {
    public static Object getValue(JSONObject object, String name) {
        return object == null ? null : object.properties().get(name);
    }
}
