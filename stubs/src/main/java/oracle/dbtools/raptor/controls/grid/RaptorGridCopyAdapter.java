// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.RaptorGridCopyAdapter.
package oracle.dbtools.raptor.controls.grid;

public class RaptorGridCopyAdapter {
}
