// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.ResultSetTableModel.
package oracle.dbtools.raptor.controls.grid;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.controls.display.DrillObject;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;

/**
 * The rows of a display query. A row naming an object (OWNER, OBJECT_NAME, OBJECT_TYPE) leads to
 * it, with its LINE as the row's text.
 */
public class ResultSetTableModel extends oracle.dbtools.raptor.models.ResultSetTableModel {
    private final String _connName;

    public ResultSetTableModel() {
        this(new ArrayList<String>(), new ArrayList<Object[]>(), null);
    }

    public ResultSetTableModel(List<String> columns, List<Object[]> rows, String connName) {
        _columns.addAll(columns);
        _rows.addAll(rows);
        _connName = connName;
    }

    public List<DrillObject> getDrillUrls() {
        List<DrillObject> list = new ArrayList<DrillObject>();
        int owner = _columns.indexOf("OWNER");
        int name = _columns.indexOf("OBJECT_NAME");
        int type = _columns.indexOf("OBJECT_TYPE");
        int line = _columns.indexOf("LINE");
        if (owner < 0 || name < 0 || type < 0 || _connName == null) {
            return list;
        }
        for (Object[] r : _rows) {
            URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", _connName, null, String.valueOf(r[owner]),
                    String.valueOf(r[type])), String.valueOf(r[name]));
            list.add(new DrillObject(url, line < 0 || r[line] == null ? null : String.valueOf(r[line])));
        }
        return list;
    }
}
