// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode.
package oracle.dbtools.raptor.backgroundTask;

public enum IRaptorTaskRunMode {
    TASKVIEWER, MODAL, MODAL_OPTIONAL
}
