// Stand-in for the host IDE's oracle.ide.editor.OpenEditorOptions.
package oracle.ide.editor;

import oracle.ide.Context;

public class OpenEditorOptions {
    private final Context _context;
    private final Class<?> _editorClass;
    private int _flags;

    public OpenEditorOptions(Context context) {
        this(context, null);
    }

    public OpenEditorOptions(Context context, Class<?> editorClass) {
        _context = context;
        _editorClass = editorClass;
    }

    public Context getContext() {
        return _context;
    }

    public Class<?> getEditorClass() {
        return _editorClass;
    }

    /**
     * The flags are kept but nothing in this stub reads them, whereas the host IDE uses them to
     * shape how the editor is opened.
     */
    public void setFlags(int flags) {
        _flags = flags;
    }
}
