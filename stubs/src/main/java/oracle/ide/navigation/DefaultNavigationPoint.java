// Stand-in for the host IDE's oracle.ide.navigation.DefaultNavigationPoint.
package oracle.ide.navigation;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.editor.EditorInfo;

/** A place the user was: the context of an editor, kept for Back and Forward. */
public abstract class DefaultNavigationPoint {
    private Context _context;
    protected Class<?> viewClass;
    protected String viewID;
    protected URL nodeURL;

    public void setContext(Context context) {
        _context = context;
        if (context != null) {
            if (context.getView() != null) {
                viewClass = context.getView().getClass();
                viewID = context.getView().getId();
            }
            nodeURL = context.getNode() != null ? context.getNode().getURL() : null;
        }
    }

    public Context getContext() {
        return _context;
    }

    public String getShortLabel() {
        return _context != null && _context.getNode() != null ? _context.getNode().getShortLabel() : "";
    }

    public String getLongLabel() {
        return getShortLabel();
    }

    protected abstract int renavigate() throws Exception;

    protected void fireDescriptionChanged(NavigationPointEvent event) {
    }

    protected EditorInfo findEditorInfo(String id, URL url) {
        return null;
    }
}
