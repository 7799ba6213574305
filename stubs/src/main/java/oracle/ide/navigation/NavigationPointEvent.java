// Stand-in for the host IDE's oracle.ide.navigation.NavigationPointEvent.
package oracle.ide.navigation;

import java.util.EventObject;

public class NavigationPointEvent extends EventObject {
    public NavigationPointEvent(Object source) {
        super(source);
    }
}
