// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils.
package oracle.dbtools.raptor.backgroundTask;

public class RaptorTaskUtils {
    public static String getErrorMessage(Throwable t) {
        return t == null ? "" : t.getCause() != null && t.getMessage() == null ? getErrorMessage(t.getCause()) : String.valueOf(t.getMessage());
    }
}
