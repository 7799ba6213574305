// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.IViewerNode.
package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.model.Node;

public interface IViewerNode {
    Node getBaseNode();

    DBObject getDBObject();
}
