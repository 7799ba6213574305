// Stand-in for the host IDE's oracle.ide.print.DocumentPrintFactory.
package oracle.ide.print;

import java.awt.print.Pageable;

import oracle.ide.Context;

public abstract class DocumentPrintFactory {
    protected Pageable _pageable;
    protected PrintManager _printManager = PrintManager.getPrintManager();

    public abstract void create(Context context);
}
