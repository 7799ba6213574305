// Stand-in for the host IDE's oracle.bali.ewt.shuttle.Shuttle.
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Two lists with buttons that move the selected items from one to the other, where they are selected. */
public class Shuttle extends JPanel {
    private final JPanel _lists = new JPanel(new GridLayout(1, 2, 40, 0));
    private final JPanel _from = new JPanel(new BorderLayout());
    private final JPanel _to = new JPanel(new BorderLayout());
    private final JPanel _buttons = new JPanel(new GridLayout(2, 1));
    private ListPicker _fromPicker;
    private ListPicker _toPicker;

    public Shuttle() {
        super(new BorderLayout());
        JButton right = new JButton(">");
        right.addActionListener(e -> move(_fromPicker, _toPicker));
        JButton left = new JButton("<");
        left.addActionListener(e -> move(_toPicker, _fromPicker));
        _buttons.add(right);
        _buttons.add(left);
        _lists.add(_from);
        _lists.add(_to);
        add(_lists, BorderLayout.CENTER);
        add(_buttons, BorderLayout.EAST);
    }

    private static void move(ListPicker from, ListPicker to) {
        if (from == null || to == null) {
            return;
        }
        DefaultListModel src = (DefaultListModel) from.getList().getModel();
        DefaultListModel dst = (DefaultListModel) to.getList().getModel();
        for (Object o : from.getList().getSelectedValuesList()) {
            src.removeElement(o);
            dst.addElement(o);
            to.getList().setSelectedIndex(dst.size() - 1);
        }
    }

    public void setFromPicker(ListPicker picker) {
        _fromPicker = picker;
        _from.add(new JScrollPane(picker.getList()), BorderLayout.CENTER);
    }

    public void setToPicker(ListPicker picker) {
        _toPicker = picker;
        _to.add(new JScrollPane(picker.getList()), BorderLayout.CENTER);
    }

    public void add(Component header, Object constraint) {
        if ("FromHeader".equals(constraint)) {
            _from.add(header, BorderLayout.NORTH);
        } else if ("ToHeader".equals(constraint)) {
            _to.add(header, BorderLayout.NORTH);
        } else {
            super.add(header, constraint);
        }
    }
}
