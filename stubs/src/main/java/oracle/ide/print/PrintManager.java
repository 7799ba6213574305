// Stand-in for the host IDE's oracle.ide.print.PrintManager.
package oracle.ide.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import oracle.ide.Context;
import oracle.ide.view.View;

/**
 * Prints the active view through the print factory registered for its class: to a PostScript file
 * in the folder of the setting ide.print.dir (the temporary folder by default).
 */
public class PrintManager {
    private static final PrintManager s_instance = new PrintManager();
    private final Map<Class<?>, Class<? extends DocumentPrintFactory>> _factories = new LinkedHashMap<Class<?>, Class<? extends DocumentPrintFactory>>();
    private Pageable _pageable;

    public static PrintManager getPrintManager() {
        return s_instance;
    }

    public void registerDocumentPrintFactory(Class<?> viewClass, Class<? extends DocumentPrintFactory> factory) {
        _factories.put(viewClass, factory);
    }

    /** A pageable of the table, text or component: as many pages as its printable asks for. */
    public Pageable createPageableForObject(Context context, Object printable) {
        Printable p;
        if (printable instanceof JTable) {
            p = ((JTable) printable).getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
        } else if (printable instanceof JTextComponent) {
            p = ((JTextComponent) printable).getPrintable(null, null);
        } else {
            final Component c = (Component) printable;
            p = (g, pf, page) -> {
                if (page > 0) {
                    return Printable.NO_SUCH_PAGE;
                }
                g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
                c.printAll(g);
                return Printable.PAGE_EXISTS;
            };
        }
        PageFormat format = new PageFormat();
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        int pages = 0;
        try {
            while (p.print(g, format, pages) == Printable.PAGE_EXISTS) {
                pages++;
            }
        } catch (PrinterException e) {
            throw new IllegalStateException(e);
        }
        if (printable instanceof JTable) { // a table's printable serves one pass: the count used it up
            p = ((JTable) printable).getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
        }
        Book book = new Book();
        book.append(p, format, Math.max(1, pages));
        return book;
    }

    public void setPageable(Pageable pageable) {
        _pageable = pageable;
    }

    /** Prints the context's view to a new PostScript file and gives the file, or null when no factory prints it. */
    public File print(Context context) throws IOException, PrinterException, ReflectiveOperationException {
        View view = context.getView();
        Class<? extends DocumentPrintFactory> type = null;
        for (Map.Entry<Class<?>, Class<? extends DocumentPrintFactory>> e : _factories.entrySet()) {
            if (e.getKey().isInstance(view)) {
                type = e.getValue();
            }
        }
        if (type == null) {
            return null;
        }
        _pageable = null;
        type.getDeclaredConstructor().newInstance().create(context);
        File dir = new File(System.getProperty("ide.print.dir", System.getProperty("java.io.tmpdir")));
        File file = new File(dir, view.getTabName().replaceAll("\\W", "_") + "-" + System.currentTimeMillis() + ".ps");
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript");
        try (OutputStream out = new FileOutputStream(file)) {
            StreamPrintService service = factories[0].getPrintService(out);
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(service);
            job.setPageable(_pageable);
            job.print();
        }
        return file;
    }
}
