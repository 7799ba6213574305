// Stand-in for the host IDE's oracle.ide.view.ViewEvent.
package oracle.ide.view;

import java.util.EventObject;

public class ViewEvent extends EventObject {
    public ViewEvent(View source) {
        super(source);
    }
}
