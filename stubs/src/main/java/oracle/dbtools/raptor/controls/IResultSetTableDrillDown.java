// Stand-in for the host IDE's oracle.dbtools.raptor.controls.IResultSetTableDrillDown.
package oracle.dbtools.raptor.controls;

import oracle.ide.model.Element;

public interface IResultSetTableDrillDown {
    void performDrill(Element element, String row);
}
