// Stand-in for the host IDE's oracle.ide.view.ActiveViewListener.
package oracle.ide.view;

public interface ActiveViewListener {
    void activeViewChanged(ActiveViewEvent e);
}
