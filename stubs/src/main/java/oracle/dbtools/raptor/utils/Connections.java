// Stand-in for the host IDE's oracle.dbtools.raptor.utils.Connections.
package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

/**
 * The IDE's named connections: JDBC URL, user, password and type ("Oracle", or another such as
 * "H2"). An "Oracle" connection is an H2 database in Oracle mode that gets the dictionary
 * stand-in script when it lacks it, and finds the SYS views without a schema. Changes wait for a
 * commit.
 */
public class Connections {
    public static final String DICTIONARY_SCRIPT = "classpath:/oracle/dbtools/raptor/utils/dictionary.sql";
    private static final Connections s_instance = new Connections();

    private final Map<String, Properties> _infos = new LinkedHashMap<String, Properties>();
    private final Map<String, Database> _open = new LinkedHashMap<String, Database>();
    private final Map<String, ReentrantLock> _locks = new LinkedHashMap<String, ReentrantLock>();
    private final List<ConnectionListener> _listeners = new CopyOnWriteArrayList<ConnectionListener>();

    public static Connections getInstance() {
        return s_instance;
    }

    public static String getConnectionName(String name) {
        return name;
    }

    public static String getDisplayName(String name) {
        return name;
    }

    public void addConnectionListener(ConnectionListener l) {
        _listeners.add(l);
    }

    public synchronized void addConnection(String name, Properties info) {
        _infos.put(name, info);
        fire(name, 0);
    }

    public synchronized void removeConnection(String name) {
        disconnect(name);
        _infos.remove(name);
        fire(name, 1);
    }

    public synchronized List<String> getConnNames() {
        return new ArrayList<String>(_infos.keySet());
    }

    public synchronized Properties getConnectionInfo(String name) {
        return name == null ? null : _infos.get(name);
    }

    public String getConnectionType(String name) {
        Properties p = getConnectionInfo(name);
        return p == null ? null : p.getProperty("type", "Oracle");
    }

    public boolean isOracle(String name) {
        return "Oracle".equals(getConnectionType(name));
    }

    public boolean isTimesTen(String name) {
        return "TimesTen".equals(getConnectionType(name));
    }

    public synchronized boolean isConnectionOpen(String name) {
        return name != null && _open.containsKey(name);
    }

    public synchronized Database getDatabase(String name) throws DBException {
        Database db = _open.get(name);
        if (db != null) {
            return db;
        }
        Properties p = getConnectionInfo(name);
        if (p == null || p.getProperty("url") == null) {
            throw new DBException("No connection " + name, null);
        }
        try {
            Connection c = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password", ""));
            c.setAutoCommit(false);
            if (isOracle(name)) {
                prepareOracle(c);
            }
            db = new Database(name, c);
        } catch (SQLException e) {
            throw new DBException(e.getMessage(), e);
        }
        _open.put(name, db);
        fire(name, 4);
        return db;
    }

    private static void prepareOracle(Connection c) throws SQLException {
        try (Statement s = c.createStatement()) {
            try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'SYS' AND TABLE_NAME = 'ALL_OBJECTS'")) {
                rs.next();
                if (rs.getInt(1) == 0) {
                    s.execute("RUNSCRIPT FROM '" + DICTIONARY_SCRIPT + "'");
                }
            }
            s.execute("SET SCHEMA_SEARCH_PATH \"" + c.getSchema() + "\", SYS");
        }
    }

    /** The version of the open connection's database: for "Oracle" the one its dictionary emulates. */
    public String getDBVersion(String name) {
        try {
            Connection c = getConnection(name, false);
            if (c == null) {
                return null;
            }
            if (isOracle(name)) {
                try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT VERSION FROM SYS.PRODUCT_COMPONENT_VERSION")) {
                    return rs.next() ? rs.getString(1) : null;
                }
            }
            return c.getMetaData().getDatabaseProductVersion();
        } catch (DBException | SQLException e) {
            return null;
        }
    }

    public Connection getConnection(String name) throws DBException {
        return getDatabase(name).getConnection();
    }

    /** The open connection, or with connect set, a newly opened one; else null. */
    public synchronized Connection getConnection(String name, boolean connect) throws DBException {
        if (!connect && !_open.containsKey(name)) {
            return null;
        }
        return getConnection(name);
    }

    public synchronized String getConnectionName(Database db) {
        for (Map.Entry<String, Database> e : _open.entrySet()) {
            if (e.getValue() == db) {
                return e.getKey();
            }
        }
        return null;
    }

    public synchronized String getConnectionName(Connection c) {
        for (Map.Entry<String, Database> e : _open.entrySet()) {
            if (e.getValue().getConnection() == c) {
                return e.getKey();
            }
        }
        return null;
    }

    public void disconnect(String name) {
        Database db;
        synchronized (this) {
            db = _open.remove(name);
        }
        if (db != null) {
            try {
                db.getConnection().close();
            } catch (SQLException e) {
                // already closed
            }
            fire(name, 5);
        }
    }

    public synchronized ReentrantLock getLock(String name) {
        return _locks.computeIfAbsent(String.valueOf(name), n -> new ReentrantLock());
    }

    public ReentrantLock getLock(Connection c) {
        return getLock(getConnectionName(c));
    }

    public boolean lock(String name, boolean wait) {
        try {
            return getLock(name).tryLock(wait ? 30 : 0, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    public boolean lock(Connection c, boolean wait) {
        return lock(getConnectionName(c), wait);
    }

    public void unlock(String name) {
        ReentrantLock l = getLock(name);
        if (l.isHeldByCurrentThread()) {
            l.unlock();
        }
    }

    public void unlock(Connection c) {
        unlock(getConnectionName(c));
    }

    private void fire(String name, int kind) {
        ConnectionEvent e = new ConnectionEvent(this, name);
        for (ConnectionListener l : _listeners) {
            switch (kind) {
            case 0: l.connectionAdded(e); break;
            case 1: l.connectionRemoved(e); break;
            case 4: l.connectionOpened(e); break;
            default: l.connectionClosed(e);
            }
        }
    }
}
