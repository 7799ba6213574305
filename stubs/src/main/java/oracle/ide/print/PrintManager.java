// Stand-in for the host IDE's oracle.ide.print.PrintManager.
package oracle.ide.print;

import java.awt.print.Pageable;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.Context;

public class PrintManager {
    private static final PrintManager s_instance = new PrintManager();
    private final Map<Class<?>, Class<? extends DocumentPrintFactory>> _factories = new HashMap<Class<?>, Class<? extends DocumentPrintFactory>>();
    private Pageable _pageable;

    public static PrintManager getPrintManager() {
        return s_instance;
    }

    public void registerDocumentPrintFactory(Class<?> viewClass, Class<? extends DocumentPrintFactory> factory) {
        _factories.put(viewClass, factory);
    }

    public Pageable createPageableForObject(Context context, Object printable) {
        return null;
    }

    public void setPageable(Pageable pageable) {
        _pageable = pageable;
    }
}
