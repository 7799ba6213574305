// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.TaskException.
package oracle.dbtools.raptor.backgroundTask;

public class TaskException extends Exception {
    public TaskException(Throwable cause) {
        super(cause);
    }
}
