// Stand-in for the host IDE's oracle.bali.ewt.shuttle.ListPicker.
package oracle.bali.ewt.shuttle;

import javax.swing.JList;

/** One side of a shuttle: a list to pick items from. */
public class ListPicker {
    private final JList _list;

    public ListPicker(JList list) {
        _list = list;
    }

    public JList getList() {
        return _list;
    }
}
