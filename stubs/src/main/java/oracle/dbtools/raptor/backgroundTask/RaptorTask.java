// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.RaptorTask.
package oracle.dbtools.raptor.backgroundTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/** A unit of background work; the manager runs it and tells its descriptor's listeners the outcome. */
public abstract class RaptorTask<T> {
    private final String _name;
    private final IRaptorTaskRunMode _mode;
    private final RaptorTaskDescriptor _descriptor = new RaptorTaskDescriptor();
    private final FutureTask<T> _future = new FutureTask<T>(this::call);
    private volatile boolean _cancelled;
    private boolean _cancellable;

    public RaptorTask(String name, boolean inBackground, IRaptorTaskRunMode mode) {
        _name = name;
        _mode = mode;
    }

    protected abstract T doWork() throws TaskException;

    public String getName() {
        return _name;
    }

    public ISchedulingRule getSchedulingRule() {
        return null;
    }

    public RaptorTaskDescriptor getDescriptor() {
        return _descriptor;
    }

    public void setCancellable(boolean cancellable) {
        _cancellable = cancellable;
    }

    public boolean cancel() {
        _cancelled = true;
        return true;
    }

    protected void setMessage(String message) {
        _descriptor.setMessage(message);
    }

    /** Stops the work with a CancellationException cause once cancel was asked for. */
    protected void checkCanProceed() throws ExecutionException {
        if (_cancelled) {
            throw new ExecutionException(new CancellationException(_name));
        }
    }

    public T getResult() throws InterruptedException, ExecutionException {
        return _future.get();
    }

    protected void succeeded(T result) {
    }

    private T call() throws Exception {
        _descriptor.setStatus(IRaptorTaskStatus.RUNNING);
        try {
            T result = doWork();
            if (_cancelled) {
                _descriptor.setStatus(IRaptorTaskStatus.CANCELLED);
                throw new CancellationException(_name);
            }
            _descriptor.setStatus(IRaptorTaskStatus.FINISHED);
            return result;
        } catch (TaskException | RuntimeException e) {
            if (_descriptor.getStatus() == IRaptorTaskStatus.RUNNING) {
                _descriptor.setStatus(IRaptorTaskStatus.FAILED);
            }
            throw e;
        }
    }

    void run() {
        _future.run();
        Throwable failure = null;
        T result = null;
        try {
            result = _future.get();
        } catch (ExecutionException e) {
            failure = e.getCause();
        } catch (InterruptedException | CancellationException e) {
            failure = e;
        }
        RaptorTaskEvent event = new RaptorTaskEvent(_descriptor, failure);
        IRaptorTaskStatus status = _descriptor.getStatus();
        if (status == IRaptorTaskStatus.FINISHED) {
            succeeded(result);
        }
        for (RaptorTaskAdapter l : _descriptor.getListeners()) {
            if (status == IRaptorTaskStatus.FINISHED) {
                l.taskFinished(event);
            } else if (status == IRaptorTaskStatus.CANCELLED) {
                l.taskCancelled(event);
            } else {
                l.taskFailed(event);
            }
        }
    }
}
