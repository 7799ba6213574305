// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.IRaptorTaskStatus.
package oracle.dbtools.raptor.backgroundTask;

public enum IRaptorTaskStatus {
    RUNNABLE, RUNNING, FINISHED, FAILED, CANCELLED
}
