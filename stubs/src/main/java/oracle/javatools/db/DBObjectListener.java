// Stand-in for the host IDE's oracle.javatools.db.DBObjectListener.
package oracle.javatools.db;

public class DBObjectListener {
    public void objectUpdated(DBObjectChange change) {
    }
}
