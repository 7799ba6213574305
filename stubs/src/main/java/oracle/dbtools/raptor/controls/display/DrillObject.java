// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.DrillObject.
package oracle.dbtools.raptor.controls.display;

import java.net.URL;

/** Where a grid row leads: the URL of its object and the row's own text. */
public class DrillObject {
    private final URL _url;
    private final String _row;

    public DrillObject(URL url, String row) {
        _url = url;
        _row = row;
    }

    public URL getUrl() {
        return _url;
    }

    public String getRow() {
        return _row;
    }
}
