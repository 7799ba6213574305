// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.DisplayPanel.
package oracle.dbtools.raptor.controls.display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controls.Toolbar;

/**
 * Runs a display's query with the object's binds and shows its rows: a grid, or text for style
 * "code". A panel made not deferred runs it at once; a deferred one waits for refresh.
 */
public class DisplayPanel extends JPanel {
    private final DisplayModel _model;
    private final DisplayAdapter _main;
    private Map _binds;

    public DisplayPanel(DisplayModel model, Map binds, boolean deferred, Toolbar toolbar) {
        super(new BorderLayout());
        _model = model;
        _binds = binds;
        _main = "code".equalsIgnoreCase(model.getStyle()) ? new DisplayCodeEditor() : new DisplayResultTable();
        add(_main.getUI() instanceof javax.swing.JTable ? new javax.swing.JScrollPane(_main.getUI()) : _main.getUI(), BorderLayout.CENTER);
        if (!deferred) {
            refresh(true);
        }
    }

    public IDisplay getMainUI() {
        return _main;
    }

    public void setMainPanelBinds(Map binds) {
        _binds = binds;
    }

    public void refresh(boolean force) {
        refresh(force, false);
    }

    public void refresh(boolean force, boolean background) {
        List<String> columns = new ArrayList<String>();
        List<Object[]> rows = new ArrayList<Object[]>();
        Connection c = _model.getConnection();
        try {
            if (c == null) {
                c = Connections.getInstance().getConnection(_model.getConnName(), false);
            }
            Query q = _model.getQuery(c);
            if (c != null && q != null) {
                try (PreparedStatement ps = DBUtil.prepare(c, q.getSql(), _binds); ResultSet rs = ps.executeQuery()) {
                    ResultSetMetaData md = rs.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        columns.add(md.getColumnLabel(i));
                    }
                    while (rs.next()) {
                        Object[] row = new Object[columns.size()];
                        for (int i = 0; i < row.length; i++) {
                            row[i] = rs.getObject(i + 1);
                        }
                        rows.add(row);
                    }
                }
            }
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, _model.getName(), e);
        }
        String connName = c == null ? _model.getConnName() : Connections.getInstance().getConnectionName(c);
        _main.setRows(columns, rows, connName);
    }

    public void clear() {
        _main.setRows(new ArrayList<String>(), new ArrayList<Object[]>(), null);
    }

    public void close() {
    }

    public Component getFocusedComponent() {
        Component f = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return f != null && SwingUtilities.isDescendingFrom(f, this) ? f : null;
    }
}
