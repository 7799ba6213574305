// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.utils.DeferUIOperationTask.
package oracle.dbtools.raptor.backgroundTask.utils;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.TaskException;

/** Waits its turn among the background tasks, then runs invokeLater on the Swing thread. */
public abstract class DeferUIOperationTask extends RaptorTask<Object> {
    public DeferUIOperationTask(String name) {
        super(name, true, IRaptorTaskRunMode.TASKVIEWER);
    }

    protected Object doWork() throws TaskException {
        return null;
    }

    public abstract String getConnectionName();

    protected abstract void invokeLater();

    protected void succeeded(Object result) {
        SwingUtilities.invokeLater(this::invokeLater);
    }
}
