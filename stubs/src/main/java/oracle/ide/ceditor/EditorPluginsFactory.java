// Stand-in for the host IDE's oracle.ide.ceditor.EditorPluginsFactory.
package oracle.ide.ceditor;

import java.util.List;

import oracle.ide.Context;

public interface EditorPluginsFactory {
    List createPlugins(Context context);
}
