// Stand-in for the host IDE's oracle.ide.view.ActiveViewEvent.
package oracle.ide.view;

import java.util.EventObject;

public class ActiveViewEvent extends EventObject {
    private final View _oldView;
    private final View _newView;

    public ActiveViewEvent(Object source, View oldView, View newView) {
        super(source);
        _oldView = oldView;
        _newView = newView;
    }

    public View getOldView() {
        return _oldView;
    }

    public View getNewView() {
        return _newView;
    }
}
