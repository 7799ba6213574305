// Stand-in for the host IDE's oracle.dbtools.raptor.cloud.connection.CConnectionException.
package oracle.dbtools.raptor.cloud.connection;

public class CConnectionException extends Exception {
    public CConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
