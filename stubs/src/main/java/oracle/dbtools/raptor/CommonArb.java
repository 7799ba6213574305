// Stand-in for the host IDE's oracle.dbtools.raptor.CommonArb.
package oracle.dbtools.raptor;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CommonArb extends MessagesBase {
    private static final CommonArb INSTANCE = new CommonArb();

    private CommonArb() {
        super("oracle.dbtools.raptor.CommonArb", CommonArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
