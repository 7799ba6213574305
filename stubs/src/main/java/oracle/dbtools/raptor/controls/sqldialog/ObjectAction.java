// Stand-in for the host IDE's oracle.dbtools.raptor.controls.sqldialog.ObjectAction.
package oracle.dbtools.raptor.controls.sqldialog;

/** An action on a database object, such as a drop or a rename. */
public class ObjectAction {
    private final String _name;
    private final boolean _rename;

    public ObjectAction(String name, boolean rename) {
        _name = name;
        _rename = rename;
    }

    public String getName() {
        return _name;
    }

    public boolean isRenameAction() {
        return _rename;
    }
}
