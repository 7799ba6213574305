// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter.
package oracle.dbtools.raptor.backgroundTask;

public class RaptorTaskAdapter {
    public void taskFinished(RaptorTaskEvent event) {
    }

    public void taskFailed(RaptorTaskEvent event) {
    }

    public void taskCancelled(RaptorTaskEvent event) {
    }
}
