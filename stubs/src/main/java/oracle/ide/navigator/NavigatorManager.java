// Stand-in for the host IDE's oracle.ide.navigator.NavigatorManager.
package oracle.ide.navigator;

public class NavigatorManager {
    private NavigatorWindow _window;

    public NavigatorWindow getNavigatorWindow() {
        return _window;
    }

    public void setNavigatorWindow(NavigatorWindow window) {
        _window = window;
    }
}
