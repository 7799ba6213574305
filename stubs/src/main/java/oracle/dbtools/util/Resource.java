// Stand-in for the host IDE's oracle.dbtools.util.Resource.
package oracle.dbtools.util;

import java.io.InputStream;

public class Resource {
    public static InputStream getResourceAsStream(Class<?> c, String name) {
        return c.getResourceAsStream(name);
    }
}
