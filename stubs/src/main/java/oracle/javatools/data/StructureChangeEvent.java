// Stand-in for the host IDE's oracle.javatools.data.StructureChangeEvent.
package oracle.javatools.data;

public class StructureChangeEvent {
    private final ChangeInfo[] _details;

    public StructureChangeEvent(ChangeInfo[] details) {
        _details = details;
    }

    public ChangeInfo[] getChangeDetails() {
        return _details;
    }
}
