// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.contextmenu.GridSorter.
package oracle.dbtools.raptor.controls.grid.contextmenu;

public class GridSorter {
    private static final GridSorter s_instance = new GridSorter();

    public static Object getInstance() {
        return s_instance;
    }
}
