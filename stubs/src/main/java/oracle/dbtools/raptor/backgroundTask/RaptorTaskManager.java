// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.RaptorTaskManager.
package oracle.dbtools.raptor.backgroundTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Runs tasks one after another on a background thread. */
public class RaptorTaskManager {
    private static final RaptorTaskManager s_instance = new RaptorTaskManager();
    private final ExecutorService _executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RaptorTask");
        t.setDaemon(true);
        return t;
    });

    public static RaptorTaskManager getInstance() {
        return s_instance;
    }

    public void addTask(RaptorTask<?> task) {
        _executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, task.getName(), e);
            }
        });
    }
}
