// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.DatabaseItem.
package oracle.dbtools.raptor.navigator.model;

public interface DatabaseItem {
    String getType();
}
