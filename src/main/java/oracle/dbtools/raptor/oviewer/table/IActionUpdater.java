/*
 * Single callback that asks a component to refresh its action state; GridDataEditor implements it.
 */
package oracle.dbtools.raptor.oviewer.table;

public interface IActionUpdater {
    void updateActions();
}
