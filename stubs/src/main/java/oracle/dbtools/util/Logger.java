// Stand-in for the host IDE's oracle.dbtools.util.Logger.
package oracle.dbtools.util;

import java.util.logging.Level;

/** Logging by the class that reports. */
public class Logger {
    private static void log(Class<?> c, Level level, Object message) {
        java.util.logging.Logger l = java.util.logging.Logger.getLogger(c.getName());
        if (message instanceof Throwable) {
            l.log(level, ((Throwable) message).getMessage(), (Throwable) message);
        } else {
            l.log(level, String.valueOf(message));
        }
    }

    public static void severe(Class<?> c, Object message) {
        log(c, Level.SEVERE, message);
    }

    public static void warn(Class<?> c, Object message) {
        log(c, Level.WARNING, message);
    }

    public static void ignore(Class<?> c, Throwable t) {
        log(c, Level.FINE, t);
    }
}
