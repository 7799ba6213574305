// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.model.AbortException.
package oracle.dbtools.raptor.navigator.model;

public class AbortException extends Exception {
    public AbortException(String message) {
        super(message);
    }
}
