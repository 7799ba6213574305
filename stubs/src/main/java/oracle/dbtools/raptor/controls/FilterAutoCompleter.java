// Stand-in for the host IDE's oracle.dbtools.raptor.controls.FilterAutoCompleter.
package oracle.dbtools.raptor.controls;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/** Offers, under a text field, the entries of its pull-down list that start with what was typed. */
public abstract class FilterAutoCompleter {
    private final JTextComponent _field;
    private final JPopupMenu _popup = new JPopupMenu();

    public FilterAutoCompleter(JTextComponent field) {
        _field = field;
        field.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_ESCAPE) {
                    offer();
                } else {
                    _popup.setVisible(false);
                }
            }
        });
    }

    protected abstract Object[] getPullDownList();

    private void offer() {
        _popup.setVisible(false);
        _popup.removeAll();
        String typed = _field.getText();
        for (Object o : getPullDownList()) {
            final String s = String.valueOf(o);
            if (!typed.isEmpty() && s.startsWith(typed) && !s.equals(typed)) {
                JMenuItem item = new JMenuItem(s);
                item.addActionListener(e -> _field.setText(s));
                _popup.add(item);
            }
        }
        if (_popup.getComponentCount() > 0 && _field.isShowing()) {
            _popup.show(_field, 0, _field.getHeight());
            _field.requestFocusInWindow();
        }
    }
}
