// Stand-in for the host IDE's oracle.javatools.db.DBException.
package oracle.javatools.db;

public class DBException extends Exception {
    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
