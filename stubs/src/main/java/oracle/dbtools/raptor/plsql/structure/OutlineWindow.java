// Stand-in for the host IDE's oracle.dbtools.raptor.plsql.structure.OutlineWindow.
package oracle.dbtools.raptor.plsql.structure;

import oracle.ide.ceditor.CodeEditor;

/** The outline of the code being edited; this host shows none. */
public class OutlineWindow {
    private static final OutlineWindow s_instance = new OutlineWindow();

    public static OutlineWindow getInstance() {
        return s_instance;
    }

    public void refresh(CodeEditor editor) {
    }
}
