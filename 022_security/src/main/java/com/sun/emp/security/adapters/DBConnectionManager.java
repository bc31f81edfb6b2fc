package com.sun.emp.security.adapters;

import com.sun.emp.security.KeyfileIOException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.emp.security.utilities.SecurityPasswordKey;

import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is a Singleton that provides access to one or more named connection pools. Client methods can have as many
 * as they want. Every client increases the count.
 */
public class DBConnectionManager {

    /**
     * creates a Singleton Database connection manager.
     */
    public static synchronized DBConnectionManager getInstance() throws RBACSecurityException {
        // Every call, including the first, adds one client, so each getInstance must be paired
        // with one release. Only the release that brings the count back to zero closes the pools.
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, DBConnectionManager.class.getSimpleName(), "getInstance");
        }

        if (instance == null) {
            try {
                // The key object must exist before the constructor runs, because createPools reads
                // the keyfile through this static field.
                m_secPassKey = new SecurityPasswordKey();
                // If construction throws, instance stays null and the next call retries from
                // scratch with a new key object.
                instance = new DBConnectionManager();
            } catch (KeyfileIOException e) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, DBConnectionManager.class.getSimpleName(), "Constructor", e);
                }
                // KeyfileIOException is caught ahead of the general handler so that callers still
                // see that type. Any other failure becomes a plain RBACSecurityException.
                throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, DBConnectionManager.class.getSimpleName(), "Constructor", e);
                }
                throw new RBACSecurityException("DBConnectionManager::getInstance():" + e);
            }
        }

        // Counted only after a successful construction, so a failed first call leaves the count
        // unchanged.
        clients++;
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(8L, DBConnectionManager.class.getSimpleName(), "getInstance", "clients==" + clients);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, DBConnectionManager.class.getSimpleName(), "getInstance");
        }

        return instance;
    }

    /**
     * Allows instantiation of connection pool.
     * 
     * @exception RBACSecurityException
     *                   if the configuration file could not be loaded
     */
    private DBConnectionManager() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "Constructor");
        }

        // Same order as in getInstance: keyfile problems keep their type, and everything else is
        // wrapped with the init failure text.
        try {
            init();
        } catch (KeyfileIOException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, DBConnectionManager.class.getSimpleName(), "Constructor", e);
            }
            throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
        } catch (Exception e) {
            throw new RBACSecurityException("DBConnectionManager():Constructor had problem in call to init():" + e);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "Constructor");
        }

    }

    /**
     * Return the username for this connection.
     * 
     * @return the CC or repository username
     */
    public String getUserName() {
        return m_user;
    }

    /**
     * Return the admin user name.
     * 
     * @return the CC or repository admin username
     */
    public String getAdminName() {
        return m_admin;
    }

    /**
     * Return the schema name.
     * 
     * @return the CC or repository schema name
     */
    public String getSchemaName() {
        return m_schema;
    }

    /**
     * Return the database brand name.
     * 
     * @return the CC or repository brand name
     */
    public String getBrandName() {
        return m_brand;
    }

    /**
     * Return a connection to the pool specified by name.
     *
     * @param name
     *           the pool name
     * @param con
     *           the connection to return
     */

    public void freeConnection(String name, Connection con) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "freeConnection");
        }
        // With an unknown pool name, the connection is neither closed nor returned anywhere.
        DBConnectionPool pool = (DBConnectionPool) pools.get(name);
        if (pool != null) {
            pool.freeConnection(con);
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "freeConnection");
        }
    }

    /**
     * Return a connection to the caller in the pool specified by poolName.
     *
     * @param name
     *
     * @return the conection
     */
    public Connection getConnection(String name) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "getConnection");
        }
        Connection con = null;
        // Null when the name is unknown, or when the pool has no free connection and cannot open
        // another.
        DBConnectionPool pool = (DBConnectionPool) pools.get(name);
        if (pool != null) {
            con = pool.getConnection();
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "getConnection");
        }

        return con;
    }

    /**
     * Return a connection to the caller in the pool specified by poolName. The caller will be blocked for wait amount
     * of time.
     *
     * @param name
     * @param wait
     *           milliseconds
     * @return the connection
     */
    public Connection getConnection(String name, long wait) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "getConnection");
        }
        // Blocks for up to wait milliseconds inside the pool. Returns null at once for an unknown
        // name.
        DBConnectionPool pool = (DBConnectionPool) pools.get(name);
        Connection con = null;
        if (pool != null) {
            con = pool.getConnection(wait);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "getConnection");
        }
        return con;
    }

    /**
     * Close all connections and deregister all drivers.
     */
    public synchronized void release() {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "release");
        }
        // Wait until called by the last client
        synchronized (DBConnectionManager.class) {
            if (--clients != 0) {
                // The count was raised once per getInstance, so earlier callers only lower it and
                // return without touching the pools.
                return;
            }
        }
        // Pool release closes only idle connections, so connections still checked out stay open.
        Enumeration allPools = pools.elements();
        while (allPools.hasMoreElements()) {
            DBConnectionPool pool = (DBConnectionPool) allPools.nextElement();
            pool.release();
        }
        Enumeration allDrivers = drivers.elements();
        while (allDrivers.hasMoreElements()) {
            Driver driver = (Driver) allDrivers.nextElement();
            try {
                // Deregistration failures are ignored so that the remaining drivers are still
                // removed.
                DriverManager.deregisterDriver(driver);
            } catch (SQLException ignore) {

            }
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "release");
        }
    }

    /**
     * Create the end user and admin connection pools using the passwords stored in the Security Keyfile
     */
    private void createPools(Properties props) throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "createPools");
        }
        String brand = props.getProperty("com.sun.emp.security.adapterBrand");
        String adminUserType = "SUPER_ADMIN";
        String adminPoolType = "ADMIN";
        String userPoolType = "END_USER";
        m_brand = brand;
        m_url = props.getProperty("com.sun.emp.security.adapterURL");
        m_user = props.getProperty("com.sun.emp.security.adapterUser");

        String keyFileName = props.getProperty("com.sun.emp.security.adapterKeyFile");
        // "0" means no limit, because the pool treats maxConn 0 as unbounded.
        String maxconn = props.getProperty("com.sun.emp.security.adapterMaxConn", "0");
        m_schema = props.getProperty("com.sun.emp.security.adapterSchema");
        m_admin = props.getProperty("com.sun.emp.security.adapterAdmin");

        try {
            m_maxConns = Integer.valueOf(maxconn);
        } catch (NumberFormatException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(3L, this, "createPools():Invalid maxconn value " + maxconn, e);
            }
            // A non-numeric value such as "ten" falls back to 0, which also leaves the pools
            // unbounded.
            m_maxConns = 0;
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(10L, this, "createPools", "brand=" + brand);
            SecurityLog.trc.text(10L, this, "createPools", "url=" + m_url);
            SecurityLog.trc.text(10L, this, "createPools", "user=" + m_user);
            SecurityLog.trc.text(10L, this, "createPools", "maxconn=" + maxconn);
        }

        // Make sure keyfile exists and is readable
        if (m_secPassKey.keyFileExists(keyFileName) && m_secPassKey.keyFileReadable(keyFileName)) {
            // Both pools share the URL and the limit and are keyed "END_USER" and "ADMIN"; callers
            // of getConnection must use these names. No connection is opened here; the first
            // getConnection opens one.
            String userPassword = null;
            String adminPassword = null;
            try {
                // Loading and decrypting come before any pool is created, so a failure here leaves
                // the pool table empty. Every exception from these calls is rethrown as a plain
                // RBACSecurityException.
                m_secPassKey.loadObjectsFromFile(keyFileName);
                userPassword = m_secPassKey.getDecryptedUserPassword();
                adminPassword = m_secPassKey.getDecryptedAdminPassword();
            } catch (InvalidKeyException e) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, DBConnectionManager.class.getSimpleName(), "createPools", e);
                }
                throw new RBACSecurityException("DBConnectionManager::createPools:" + e);
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, "RBACSecurityException", "createPools", e);
                }
                throw new RBACSecurityException("DBConnectionManager::createPools:" + e);
            }

            // Create a connection pool for End Users
            pools.put(userPoolType, new DBConnectionPool(userPoolType, m_url, m_user, userPassword, m_maxConns));

            // Now create the connection pool for admin commands
            pools.put(adminPoolType, new DBConnectionPool(adminPoolType, m_url, m_admin, adminPassword, m_maxConns));

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "createPools");
            }
        } else {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.text(8L, this, "createPools", "Can not READ keyfile=" + keyFileName);
            }
            // Reached when the keyfile is missing or unreadable. init and the constructor both
            // pass this type through unchanged.
            throw new KeyfileIOException("Can not read keyfile:" + keyFileName);
        }

    }

    /**
     * Create a named connection pool to the configured URL with the given username and password.
     * 
     * @param name
     * @param username
     * @param password
     */
    public void addPool(String name, String username, String password) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "addPool");
        }
        // Uses the URL and limit from the last createPools, since both are static. An existing
        // name is replaced, and the old pool's idle connections are not closed.
        DBConnectionPool pool = new DBConnectionPool(name, m_url, username, password, m_maxConns);
        pools.put(name, pool);
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "addPool");
        }
    }

    /**
     * Drivers are registered before the pools are built, so they are present when a pool first
     * opens a connection.
     */
    private void init() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "init");
        }

        // Load the security configuration properties
        SecurityConfiguration config = SecurityConfiguration.load();
        loadDrivers(config);
        try {
            createPools(config);
        } catch (KeyfileIOException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, DBConnectionManager.class.getSimpleName(), "init", e);
            }
            throw new KeyfileIOException("init:" + e);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, DBConnectionManager.class.getSimpleName(), "init", e);
            }
            throw new RBACSecurityException("init:Exception in call to createPools:" + e);

        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "init");
        }

    }

    /**
     * Load the drivers named in the configuration object.
     */

    private void loadDrivers(Properties config) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "loadDrivers");
        }

        String driverClasses = config.getProperty("com.sun.emp.security.adapterDriver");

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(10L, this, "loadDrivers", "driverClasses=" + driverClasses);
        }

        // Driver class names are separated by whitespace. A missing property makes StringTokenizer
        // throw NullPointerException, which the constructor rethrows as RBACSecurityException.
        StringTokenizer st = new StringTokenizer(driverClasses);

        while (st.hasMoreElements()) {
            String driverClassName = st.nextToken().trim();
            try {
                // A name that cannot be loaded, instantiated or cast to Driver is logged and skipped,
                // and is not added to drivers.
                Driver driver = (Driver) Class.forName(driverClassName).newInstance();
                DriverManager.registerDriver(driver);
                drivers.addElement(driver);
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, this, "loadDrivers:" + driverClassName, e);
                }
            }
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "loadDrivers");
        }

    }

    /**
     * Log a message in the error log.
     */
    private void log(String msg) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "log");
        }
        log.println(new Date() + ": " + msg);
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "log");
        }
    }

    /**
     * Log a message to the error log as well as the print stack.
     * 
     * @param e
     * @param msg
     */
    private void log(Throwable e, String msg) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "log");
        }
        log.println(new Date() + ": " + msg);
        e.printStackTrace(log);
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "log");
        }
    }

    /** inner class which manages a collection of connections (Connection Pool). */
    class DBConnectionPool {
        /**
         * Connections handed out and not yet freed. Together with maxConn, it decides whether a
         * new connection may be opened.
         */
        private int checkedOut;
        private Vector freeConnections = new Vector();
        /**
         * 0 means no limit on connections.
         */
        private int maxConn;
        private String name;
        private String password;
        private String URL;
        private String user;

        /**
         * Creates new connection pool.
         * 
         * @param name
         *           The pool name
         * @param URL
         *           The datasource URL
         * @param user
         * @param password
         * @param maxConn
         *           The maximum number of connections
         */
        public DBConnectionPool(String name, String URL, String user, String password, int maxConn) {

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(5L, this, "Constructor");
            }

            this.name = name;
            this.URL = URL;
            this.user = user;
            this.password = password;
            this.maxConn = maxConn;
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "Constructor");
            }

        }

        /**
         * Checks in a connection to the pool. Notify the client that the connection was freed up.
         * 
         * @param con
         */
        public synchronized void freeConnection(Connection con) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(5L, this, "freeConnection");
            }
            // Put the connection at the end of the Vector
            freeConnections.addElement(con);
            // The connection is not checked against this pool, so freeing a foreign or repeated
            // connection still lowers the count.
            checkedOut--;
            // Wakes threads blocked in getConnection(long) so that they retry.
            notifyAll();
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "freeConnection");
            }
        }

        /**
         * Checks the free connection validity and returns a new connection to the caller, or returns null if no free
         * connection is available and maxConn connections have already been created.
         * 
         * @return java.sql.Connection
         */
        public synchronized Connection getConnection() {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(5L, this, "getConnection");
            }

            Connection con = null;
            if (freeConnections.size() > 0) {
                // Pick the first Connection in the Vector
                // to get round-robin usage
                con = (Connection) freeConnections.firstElement();
                freeConnections.removeElementAt(0);
                try {
                    // A closed or failing connection is dropped rather than put back, so each
                    // retry shortens the free list and the recursion ends.
                    if (con.isClosed()) {
                        // Try again recursively
                        return getConnection();
                    }
                } catch (SQLException e) {
                    // Try again recursively
                    return getConnection();
                }
            } else if (maxConn == 0 || checkedOut < maxConn) {
                // Example: with maxConn 2, two checked out and none free, this returns null
                // without calling the driver.
                con = newConnection();
            }
            // newConnection returns null on SQLException, and a null result leaves the count
            // unchanged.
            if (con != null) {
                checkedOut++;
            }

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "getConnection");
            }
            return con;
        }

        /**
         * Checkout a connection from the connection pool. If the client cannot get a connection from the pool then
         * block until someone frees up connection. If timout milliseconds pass with out a connection come available
         * then this method times out and returns null.
         * 
         * @param timeout
         * @return connection
         */
        public synchronized Connection getConnection(long timeout) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(5L, this, "getConnection()" + "::timeout=" + timeout);
            }

            // Elapsed time is measured from this start. Example with timeout 500: woken at 300
            // while another thread takes the freed connection, it waits again and returns null
            // once 500 ms have passed. With timeout 0 it waits until notified, then returns null
            // if still empty.
            long startTime = new Date().getTime();
            Connection con;
            while ((con = getConnection()) == null) {
                // wait releases the monitor so freeConnection can run. An interrupt restores the
                // thread's interrupt flag and returns null.
                long left = timeout - (new Date().getTime() - startTime);
                try {
                    // timeout (milliseconds)
                    wait(timeout > 0 ? Math.max(left, 1) : timeout);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
                if ((new Date().getTime() - startTime) >= timeout) {
                    // Timed out
                    return null;
                }

            }

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "getConnection");
            }
            return con;
        }

        /**
         * Close all connection in the free connection pool and empty the pool of connections.
         */
        public synchronized void release() {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(5L, this, "release");
            }

            // Only idle connections are closed, and close errors are ignored. checkedOut is not
            // reset, and connections in use stay open.
            Enumeration allConnections = freeConnections.elements();
            while (allConnections.hasMoreElements()) {
                Connection con = (Connection) allConnections.nextElement();
                try {
                    con.close();
                } catch (SQLException e) {
                }
            }
            freeConnections.removeAllElements();

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "release");
            }
        }

        /**
         * Return a new connection to the caller.
         * 
         * @return java.sql.Connection
         */
        private Connection newConnection() {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(5L, this, "newConnection");
            }

            Connection con = null;

            try {
                // A null user opens the connection with the URL alone, and the password is not
                // used.
                if (user == null) {
                    con = DriverManager.getConnection(URL);
                } else {
                    con = DriverManager.getConnection(URL, user, password);
                }
            } catch (SQLException e) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, this, "newConnection", e);
                }
                // Failure is reported as null, which getConnection treats as no connection
                // available.
                return null;
            }

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "newConnection");
            }
            return con;
        }
    }

    /**
     * The Singleton instance that gives access to the named connection pools
     */
    private static DBConnectionManager instance;

    /**
     * Number of clients holding the instance; pools are released when it drops to zero
     */
    private static int clients;

    /**
     * URL of the database used by every connection pool
     */
    private static String m_url = null;

    /**
     * Used in DBConnectionPool
     */
    private static int m_maxConns = 0;

    /**
     * Loads the keyfile and decrypts the database passwords
     */
    public static SecurityPasswordKey m_secPassKey = null;
    /**
     * Collection of database drivers
     */
    private Vector drivers = new Vector();

    /**
     * Error log access
     */
    private PrintWriter log;

    /**
     * The database Connection Pool Structure
     */
    private Hashtable pools = new Hashtable();

    /**
     * database branding
     */
    private String m_brand = null;
    /**
     * database schema
     */
    private String m_schema = null;

    /**
     * database administration user
     */
    private String m_admin = null;

    /**
     * database end user
     */
    private String m_user = null;
}
