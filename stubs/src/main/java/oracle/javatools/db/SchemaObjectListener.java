// Stand-in for the host IDE's oracle.javatools.db.SchemaObjectListener.
package oracle.javatools.db;

public interface SchemaObjectListener {
    void schemaObjectUpdated(DBObjectChange change);
}
