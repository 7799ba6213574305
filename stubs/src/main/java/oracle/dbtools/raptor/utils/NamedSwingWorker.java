// Stand-in for the host IDE's oracle.dbtools.raptor.utils.NamedSwingWorker.
package oracle.dbtools.raptor.utils;

/** Runs construct() on a named background thread. */
public abstract class NamedSwingWorker {
    private final String _name;
    private Thread _thread;

    public NamedSwingWorker(String name) {
        _name = name;
    }

    public abstract Object construct();

    public void start() {
        _thread = new Thread(this::construct, _name);
        _thread.start();
    }

    public void join() throws InterruptedException {
        if (_thread != null) {
            _thread.join();
        }
    }
}
