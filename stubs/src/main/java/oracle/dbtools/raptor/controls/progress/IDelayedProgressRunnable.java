// Stand-in for the host IDE's oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable.
package oracle.dbtools.raptor.controls.progress;

public interface IDelayedProgressRunnable {
    void preWork();

    Object doWork();

    void finish(Object result);

    void cancel();
}
