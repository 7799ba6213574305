// Stand-in for the host IDE's oracle.dbtools.raptor.editors.IStatusMessageProvider.
package oracle.dbtools.raptor.editors;

public interface IStatusMessageProvider {
    String getStatusMessage();
}
