// Stand-in for the host IDE's oracle.ide.docking.DockingParam.
package oracle.ide.docking;

public class DockingParam {
    private Dockable _near;
    private int _position;

    public void setPosition(int position) {
        _position = position;
    }

    /**
     * The orientation argument is dropped in this stub, while the host IDE uses it to place the
     * dockable beside near.
     */
    public void setPosition(Dockable near, int position, int orientation) {
        _near = near;
        _position = position;
    }
}
