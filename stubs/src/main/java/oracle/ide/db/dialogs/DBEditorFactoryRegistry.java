// Stand-in for the host IDE's oracle.ide.db.dialogs.DBEditorFactoryRegistry.
package oracle.ide.db.dialogs;

import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

/** The host's object edit dialogs are not part of this stand-in: there is no factory. */
public class DBEditorFactoryRegistry {
    public static Object getEditFactory(SchemaObject object, Database db) {
        return null;
    }
}
