// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.DatabaseNavigatorResources.
package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DatabaseNavigatorResources extends MessagesBase {
    private static final DatabaseNavigatorResources INSTANCE = new DatabaseNavigatorResources();

    private DatabaseNavigatorResources() {
        super("oracle.dbtools.raptor.navigator.DatabaseNavigatorResources", DatabaseNavigatorResources.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
