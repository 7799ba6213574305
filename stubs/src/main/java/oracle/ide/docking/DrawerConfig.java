// Stand-in for the host IDE's oracle.ide.docking.DrawerConfig.
package oracle.ide.docking;

public class DrawerConfig {
    private final String _name;

    public DrawerConfig(String name) {
        _name = name;
    }
}
