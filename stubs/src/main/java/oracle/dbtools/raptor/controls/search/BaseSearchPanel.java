// Stand-in for the host IDE's oracle.dbtools.raptor.controls.search.BaseSearchPanel.
package oracle.dbtools.raptor.controls.search;

import java.awt.LayoutManager;
import java.net.URL;

import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.ViewerOpener;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;

/** A panel listing database objects by URL; the selected one is the context's object. */
public abstract class BaseSearchPanel extends JPanel {
    private static ViewerOpener s_opener;

    public BaseSearchPanel(LayoutManager layout) {
        super(layout);
    }

    public static void registerViewerOpener(ViewerOpener opener) {
        s_opener = opener;
    }

    public static void goTo(URL url) {
        if (url != null && s_opener != null) {
            s_opener.open(url, 0, 0);
        }
    }

    public abstract URL getSelectedURL();

    public void updateContext(Context context) {
        URL url = getSelectedURL();
        if (url != null) {
            DBObject object = new DBObject(url);
            context.setNode(object.getNode());
            if (object.getElement() != null) {
                context.setSelection(new oracle.ide.model.Element[] { object.getElement() });
            }
            context.setProperty("ObjectAction.DBOBJECT", object);
        }
    }
}
