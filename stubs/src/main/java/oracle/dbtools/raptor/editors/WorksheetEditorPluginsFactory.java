// Stand-in for the host IDE's oracle.dbtools.raptor.editors.WorksheetEditorPluginsFactory.
package oracle.dbtools.raptor.editors;

import java.util.List;

import oracle.ide.Context;
import oracle.javatools.editor.plugins.EditorPlugin;

public interface WorksheetEditorPluginsFactory {
    List<? extends EditorPlugin> createWorksheetPlugins(Context context);
}
