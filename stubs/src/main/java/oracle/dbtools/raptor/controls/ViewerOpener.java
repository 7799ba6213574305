// Stand-in for the host IDE's oracle.dbtools.raptor.controls.ViewerOpener.
package oracle.dbtools.raptor.controls;

import java.net.URL;

/** Opens database objects, by URL, in the viewer or code editor. */
public interface ViewerOpener {
    void open(URL url, int line, int col);

    boolean waitOnOpen(URL url, int line, int col);
}
