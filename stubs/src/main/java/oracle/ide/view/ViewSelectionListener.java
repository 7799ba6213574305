// Stand-in for the host IDE's oracle.ide.view.ViewSelectionListener.
package oracle.ide.view;

public interface ViewSelectionListener {
    void viewSelectionChanged(ViewSelectionEvent event);
}
