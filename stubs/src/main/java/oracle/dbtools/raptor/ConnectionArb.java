// Stand-in for the host IDE's oracle.dbtools.raptor.ConnectionArb.
package oracle.dbtools.raptor;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ConnectionArb extends MessagesBase {
    private static final ConnectionArb INSTANCE = new ConnectionArb();

    private ConnectionArb() {
        super("oracle.dbtools.raptor.ConnectionArb", ConnectionArb.class.getClassLoader());
    }

    public static String getString(int key) {
        return INSTANCE.getStringImpl(String.valueOf(key));
    }

    public static Icon getIcon(int key) {
        return INSTANCE.getIconImpl(String.valueOf(key));
    }
}
