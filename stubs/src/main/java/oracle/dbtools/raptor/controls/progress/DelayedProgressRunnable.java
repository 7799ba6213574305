// Stand-in for the host IDE's oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable.
package oracle.dbtools.raptor.controls.progress;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/** Runs the work on a background thread and hands its result to finish on the Swing thread. */
public class DelayedProgressRunnable {
    private final String _title;
    private final IDelayedProgressRunnable _work;
    private boolean _cancellable;

    public DelayedProgressRunnable(String title, Icon icon, int delay, IDelayedProgressRunnable work, JList progressList) {
        _title = title;
        _work = work;
    }

    public void setCancellable(boolean cancellable) {
        _cancellable = cancellable;
    }

    public void start() {
        _work.preWork();
        Thread t = new Thread(() -> {
            final Object result = _work.doWork();
            SwingUtilities.invokeLater(() -> _work.finish(result));
        }, _title);
        t.setDaemon(true);
        t.start();
    }
}
