// Stand-in for the host IDE's oracle.ide.view.ViewListener.
package oracle.ide.view;

public interface ViewListener {
    void viewActivated(ViewEvent event);

    void viewDeactivated(ViewEvent event);

    void viewClosed(ViewEvent event);
}
