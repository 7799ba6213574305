// Stand-in for the host IDE's oracle.dbtools.raptor.controls.grid.RaptorEditableGridTaskWrapper.
package oracle.dbtools.raptor.controls.grid;

import java.util.List;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;

public class RaptorEditableGridTaskWrapper {
    public RaptorEditableGridTaskWrapper(String sql, IRaptorTaskRunMode mode, boolean cancellable, List listeners, Object a, Object b, Object c) {
    }
}
