// Stand-in for the host IDE's oracle.dbtools.raptor.dialogs.CreateDialogArb.
package oracle.dbtools.raptor.dialogs;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CreateDialogArb extends MessagesBase {
    private static final CreateDialogArb INSTANCE = new CreateDialogArb();

    private CreateDialogArb() {
        super("oracle.dbtools.raptor.dialogs.CreateDialogArb", CreateDialogArb.class.getClassLoader());
    }

    public static String getString(int key) {
        return INSTANCE.getStringImpl(String.valueOf(key));
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
