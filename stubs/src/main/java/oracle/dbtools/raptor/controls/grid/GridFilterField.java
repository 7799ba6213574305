// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.GridFilterField.
package oracle.dbtools.raptor.controls.grid;

import javax.swing.JTextField;

public class GridFilterField extends JTextField {
    public void reset() {
        setText("");
    }
}
