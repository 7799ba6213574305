// Stand-in for the host IDE's oracle.ide.docking.DrawerWindowConfig.
package oracle.ide.docking;

import javax.swing.Icon;

public class DrawerWindowConfig {
    private Icon _icon;
    private String _tabName;
    private String _titleName;
    private String _type;

    public void icon(Icon icon) {
        _icon = icon;
    }

    public void tabName(String name) {
        _tabName = name;
    }

    public void titleName(String name) {
        _titleName = name;
    }

    public void type(String type) {
        _type = type;
    }
}
