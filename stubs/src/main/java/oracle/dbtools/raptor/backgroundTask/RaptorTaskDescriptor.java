// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.RaptorTaskDescriptor.
package oracle.dbtools.raptor.backgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The state of a task that its listeners and progress read. */
public class RaptorTaskDescriptor {
    private final List<RaptorTaskAdapter> _listeners = new CopyOnWriteArrayList<RaptorTaskAdapter>();
    private volatile IRaptorTaskStatus _status = IRaptorTaskStatus.RUNNABLE;
    private volatile String _message;
    private volatile int _progress;

    public void addListener(RaptorTaskAdapter l) {
        _listeners.add(l);
    }

    List<RaptorTaskAdapter> getListeners() {
        return _listeners;
    }

    public IRaptorTaskStatus getStatus() {
        return _status;
    }

    void setStatus(IRaptorTaskStatus status) {
        _status = status;
    }

    public String getMessage() {
        return _message;
    }

    public void setMessage(String message) {
        _message = message;
    }

    public void setProgress(int progress) {
        _progress = progress;
    }

    public void makeProgress(int step) {
        _progress += step;
    }
}
