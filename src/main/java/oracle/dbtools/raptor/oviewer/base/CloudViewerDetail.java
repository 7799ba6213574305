/*
 * A mutable holder pairing a style string with a URI string; the constructor sets both, and
 * setters can replace either.
 */
package oracle.dbtools.raptor.oviewer.base;

public class CloudViewerDetail {
    private String _style;
    private String _uri;
    public CloudViewerDetail(String style, String uri){
        _style = style;
        _uri = uri;
    }
    public String getStyle() {
        return _style;
    }

    public void setStyle(String style) {
        this._style = style;
    }

    public String getUriString() {
        return _uri;
    }

    public void setUriString(String _uri) {
        this._uri = _uri;
    }
}
