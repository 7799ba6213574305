// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent.
package oracle.dbtools.raptor.backgroundTask;

public class RaptorTaskEvent {
    private final RaptorTaskDescriptor _descriptor;
    private final Throwable _throwable;

    public RaptorTaskEvent(RaptorTaskDescriptor descriptor, Throwable throwable) {
        _descriptor = descriptor;
        _throwable = throwable;
    }

    public RaptorTaskDescriptor getTaskDescriptor() {
        return _descriptor;
    }

    public Throwable getThrowable() {
        return _throwable;
    }
}
