// Stand-in for the host IDE's oracle.dbtools.raptor.editors.WorksheetEditorPluginRegistry.
package oracle.dbtools.raptor.editors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plug-ins for SQL worksheets; this host has no worksheet, so they are only kept. */
public class WorksheetEditorPluginRegistry {
    private static final List<WorksheetEditorPluginsFactory> s_factories = new CopyOnWriteArrayList<WorksheetEditorPluginsFactory>();

    public static void registerFactory(WorksheetEditorPluginsFactory factory) {
        s_factories.add(factory);
    }
}
