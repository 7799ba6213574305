// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask.
package oracle.dbtools.raptor.backgroundTask.utils;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;

/** A task that works on a connection. */
public abstract class DatabaseQueryTask<T> extends RaptorTask<T> {
    public DatabaseQueryTask(String name, IRaptorTaskRunMode mode, boolean cancellable, boolean pausable) {
        super(name, true, mode);
        setCancellable(cancellable);
    }

    public DatabaseQueryTask(String name, IRaptorTaskRunMode mode, boolean cancellable, boolean pausable, boolean inBackground) {
        this(name, mode, cancellable, pausable);
    }

    public abstract String getQuery();

    public abstract String getConnectionName();
}
