// Stand-in for the host IDE's oracle.dbtools.raptor.data.DataImportArb.
package oracle.dbtools.raptor.data;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DataImportArb extends MessagesBase {
    private static final DataImportArb INSTANCE = new DataImportArb();

    private DataImportArb() {
        super("oracle.dbtools.raptor.data.DataImportArb", DataImportArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
