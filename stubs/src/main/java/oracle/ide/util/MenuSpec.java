// Stand-in for the host IDE's oracle.ide.util.MenuSpec.
package oracle.ide.util;

public class MenuSpec {
    private final String _label;

    public MenuSpec(String label, Object icon, Object accelerator) {
        _label = label;
    }

    public String getLabel() {
        return _label;
    }
}
