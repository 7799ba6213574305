// Stand-in for the host IDE's oracle.bali.ewt.shuttle.ReorderableListPicker.
package oracle.bali.ewt.shuttle;

import javax.swing.JList;

public class ReorderableListPicker extends ListPicker {
    public ReorderableListPicker(JList list) {
        super(list);
    }
}
