// Stand-in for the host IDE's oracle.ide.resource.IdeArb.
package oracle.ide.resource;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class IdeArb extends MessagesBase {
    private static final IdeArb INSTANCE = new IdeArb();

    private IdeArb() {
        super("oracle.ide.resource.IdeArb", IdeArb.class.getClassLoader());
    }

    public static String getString(int key) {
        return INSTANCE.getStringImpl(String.valueOf(key));
    }

    public static Icon getIcon(int key) {
        return INSTANCE.getIconImpl(String.valueOf(key));
    }
}
