// Stand-in for the host IDE's oracle.javatools.data.ChangeInfo.
package oracle.javatools.data;

public class ChangeInfo {
    private final String _name;

    public ChangeInfo(String propertyLocalName) {
        _name = propertyLocalName;
    }

    public String getPropertyLocalName() {
        return _name;
    }
}
