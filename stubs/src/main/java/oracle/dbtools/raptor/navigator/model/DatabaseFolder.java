// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.DatabaseFolder.
package oracle.dbtools.raptor.navigator.model;

/** The folder of one object type; types sort by weight, then by name. */
public class DatabaseFolder extends DatabaseContainer {
    private final double _weight;

    public DatabaseFolder(String type, String label, double weight) {
        super(type, label);
        _weight = weight;
    }

    public double getWeight() {
        return _weight;
    }

    public boolean isSingleClickOpen() {
        return false;
    }
}
