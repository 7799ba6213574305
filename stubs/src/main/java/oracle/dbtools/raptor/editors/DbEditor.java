// Stand-in for the host IDE's oracle.dbtools.raptor.editors.DbEditor.
package oracle.dbtools.raptor.editors;

public interface DbEditor {
    String getConnectionName();
}
