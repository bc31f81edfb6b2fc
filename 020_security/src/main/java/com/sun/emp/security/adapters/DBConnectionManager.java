/*
 * Keeps one shared manager that hands out pooled JDBC connections and JNDI directory contexts by
 * pool name. The first getInstance call creates the password key holder, loads
 * SecurityConfiguration, registers the listed driver classes and builds the END_USER and ADMIN
 * pools from passwords decrypted out of the keyfile; every successful call also counts one client.
 * Callers borrow with getConnection or getContext and must hand the object back under the same
 * pool name with freeConnection or freeContext, which wakes threads waiting on that pool. Each
 * release call lowers the client count, and only the call that brings it to zero closes the idle
 * objects of every pool and deregisters the drivers. Pools open connections and contexts lazily,
 * up to a configured per-pool maximum where zero means no limit.
 */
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

import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
* Manage a DB connections class file with the specified URL, user, passwd.
* Provide db connection.
*
*/

public class DBConnectionManager
{
    /**
     * The shared manager, built on the first getInstance call and returned to every later caller.
     */
    private static DBConnectionManager   instance;       // The single instance
    /**
     * Number of successful getInstance calls not yet matched by release; raised in getInstance and
     * lowered in release, both while holding the class lock.
     */
    private static int clients;
    /**
     * Server URL read in createPools; used by both built-in pools and by addPool.
     */
    private static String m_url = null;
    /**
     * Base name read in createPools; the built-in pools use "ou=People," followed by this value as
     * their root.
     */
    private static String m_root = null;
    /**
     * Per-pool cap, applied separately to connections and to contexts; 0 means a pool opens as
     * many as are asked for.
     */
    private static int m_maxConns = 0;
    /**
     * Created in getInstance just before the constructor, because createPools reads and decrypts
     * the keyfile through it.
     */
    public static SecurityPasswordKey m_secPassKey = null;

    /**
     * Drivers that loadDrivers registered successfully, kept so the last release can deregister
     * exactly those.
     */
    private Vector drivers = new Vector();
    private PrintWriter log;
    /**
     * Maps a pool name to its DBConnectionPool; createPools fills "END_USER" and "ADMIN", addPool
     * adds more, and a put with an existing name replaces the earlier entry.
     */
    private Hashtable pools = new Hashtable();

    private String m_brand = null;
    private String m_schema = null;
    private String m_admin = null;
    private String m_user = null;
    private String m_adapterType = null;
    /**
     * Initial context factory class name, read from java.naming.factory.initial and placed in the
     * environment of every new directory context.
     */
    private String m_ctxFactory = null;

    /**
    * Returns the single instance, creating one if it's the first time.
    * @exception RBACSecurityException on errors.
    */

    static synchronized public DBConnectionManager getInstance()
    throws RBACSecurityException
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, "DBConnectionManager", "getInstance");
        }
        // Construction happens only while no instance exists; the method is static synchronized,
        // so two threads cannot both build a manager.
        if (instance == null) {
            try
            {
                // If the constructor throws, instance stays null and a later call attempts the
                // whole setup again.
                m_secPassKey = new SecurityPasswordKey();
                instance = new DBConnectionManager();
            }
            catch (KeyfileIOException e)
            {
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "DBConnectionManager","Constructor", e);
                }
                // Keyfile trouble is rethrown as the same exception type, with the message
                // prefixed, so callers can tell it apart from other setup failures.
                throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
            }
            catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "DBConnectionManager","Constructor", e);
                }
            // Every other failure during setup is wrapped in an RBACSecurityException carrying the
            // original message.
            throw new RBACSecurityException("DBConnectionManager::getInstance():"
                + e);
            }
        }

        // Counting happens only after a usable instance exists, so a call that throws is never
        // counted and needs no matching release.
        clients++;
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
                "DBConnectionManager", "getInstance",
                "clients==" + clients);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, "DBConnectionManager",
                "getInstance");
        }

        return instance;
    }

    /**
    * @exception RBACSecurityException on errors.
    */

    private DBConnectionManager() throws RBACSecurityException
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor");
        }
        try
        {
            // init does all of the work: configuration, drivers and pools, in that order.
            init();
        }
        catch (KeyfileIOException e)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"DBConnectionManager"  , "Constructor", e);
            }
            // The keyfile exception type is kept, so the distinction survives the constructor and
            // reaches getInstance.
            throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
        }
        catch (Exception e)
        {
            // Other failures from init are wrapped; note that this branch writes no trace entry.
            throw new RBACSecurityException("DBConnectionManager():Constructor had problem in call to init():" + e);
        }

        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor");
        }
    }

    /**
    * Adds the connection to pool and Sets the free Connection to indicate its
    * unutilized state. Other threads can now use it.
    */

    public void freeConnection(String poolName, Connection connection)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "freeConnection");
        }
        // An unknown pool name means the object is not taken back and no count changes, so callers
        // must use the name they borrowed under.
        DBConnectionPool pool = (DBConnectionPool)pools.get(poolName);
        if (pool != null) {
            pool.freeConnection(connection);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "freeConnection");
        }
    }

    /**
    * Adds the directory context to its pool and
    * indicates its unused state. Other threads can now use it.
    */

    public void freeContext(String poolName, DirContext context)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "freeContext");
        }
        DBConnectionPool pool = (DBConnectionPool)pools.get(poolName);
        if (pool != null) {
            pool.freeContext(context);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "freeContext");
        }
    }

    /**
    * Returns an open connection from the named pool, or null if the pool
    * is unknown or no connection could be obtained.
    */

    public Connection getConnection(String poolName)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getConnection");
        }
        Connection conn = null;
        // Returns at once: null when the name is unknown, the pool has reached its cap, or a new
        // connection could not be opened.
        DBConnectionPool pool = (DBConnectionPool)pools.get(poolName);
        if (pool != null) {
            conn = pool.getConnection();
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getConnection");
        }
        return conn;
    }

    /**
    * Returns a directory context from the named pool, or null if the pool
    * is unknown or no context could be obtained.
    */

    public DirContext getContext(String poolName)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getContext");
        }
        DirContext context = null;
        DBConnectionPool pool = (DBConnectionPool)pools.get(poolName);
        if (pool != null) {
            context = pool.getContext();
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getContext");
        }
        return context;
    }

    /**
    * Returns an open connection from the named pool, waiting up to the
    * given timeout for one to become available. After the timeout, return null.
    *
    */
    public Connection getConnection(String poolName, long timeout)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getConnection");
        }
        // The timeout is in milliseconds and is passed to the pool, which blocks this thread while
        // waiting.
        DBConnectionPool pool = (DBConnectionPool)pools.get(poolName);
        Connection conn = null;
        if(pool != null) {
            conn = pool.getConnection(timeout);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getConnection");
        }
        return conn;
    }

    /**
    * Returns a directory context from the named pool, waiting up to the
    * given timeout for one to become available. After the timeout, return null.
    *
    */
    public DirContext getContext(String poolName, long timeout)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getContext");
        }
        // Same lookup as the connection variant; an unknown name returns null immediately without
        // waiting.
        DBConnectionPool pool = (DBConnectionPool)pools.get(poolName);
        DirContext context = null;
        if(pool != null) {
            context = pool.getContext(timeout);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getContext");
        }
        return context;
    }

    /**
    * Closes all pools and deregisters all drivers once the last client is done.
    * All callers to getInstance() must make a call to this method when done.
    */
    public synchronized void release()
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "release");
        }

       // Wait until called by the last client
        synchronized (DBConnectionManager.class)
        {
            // Each caller lowers the count; only the call that reaches zero goes on. For example,
            // after three getInstance calls the first two release calls return here and the third
            // closes everything.
            if (--clients != 0) {
                return;
            }
        }

        // Only idle objects in each pool are closed; objects still checked out are left alone and
        // the pools stay in the map.
        Enumeration allPools = pools.elements();
        while (allPools.hasMoreElements())
        {
            DBConnectionPool pool = (DBConnectionPool) allPools.nextElement();
            pool.release();
        }
        Enumeration allDrivers = drivers.elements();
        while (allDrivers.hasMoreElements())
        {
            Driver driver = (Driver) allDrivers.nextElement();
            try
            {
                // A failure to deregister one driver is ignored so the remaining drivers are still
                // deregistered.
                DriverManager.deregisterDriver(driver);
            }
            catch (SQLException e)
            {
            }
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "release");
        }

    }

    private void createPools(Properties props)  throws RBACSecurityException
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createPools");
        }
        DBConnectionPool pool = null;

        // These names are the keys callers pass to getConnection, getContext and the free methods.
        String endUserPool = "END_USER";
        String adminPool = "ADMIN";
        String superAdminPool = "SUPER_ADMIN";

        m_brand = props.getProperty("com.sun.emp.security.adapterBrand");
        m_url = props.getProperty("com.sun.emp.security.adapterURL");
        m_root = props.getProperty("com.sun.emp.security.adapterRoot");
        m_user = props.getProperty("com.sun.emp.security.adapterUser");
        m_adapterType = props.getProperty("com.sun.emp.security.adapterType");
        String keyFileName = props.getProperty("com.sun.emp.security.adapterKeyFile");
        // A missing maximum defaults to "0", which the pools treat as no limit.
        String t_maxConns = props.getProperty("com.sun.emp.security.adapterMaxConn", "0");
        m_schema = props.getProperty("com.sun.emp.security.adapterSchema");
        m_admin = props.getProperty("com.sun.emp.security.adapterAdmin");
        m_ctxFactory = props.getProperty("java.naming.factory.initial");


        try
        {
            // A value that is not a plain integer, such as "ten" or " 5" with a space, is traced
            // and becomes 0, so the pools run with no limit.
            m_maxConns = Integer.valueOf(t_maxConns).intValue();
         }
        catch (NumberFormatException e)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR, this,
                    "createPools():Invalid maxconn value " + t_maxConns, e);
            }
            m_maxConns = 0;
        }

        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "createPools",
                "type=" + m_adapterType);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "createPools",
                "brand=" + m_brand);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "createPools",
                "url=" + m_url);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "createPools",
                "root=" + m_root);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "createPools",
                "user=" + m_user);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "createPools",
                "maxconn=" + t_maxConns);
        }
        byte[] userPasswordKey = (byte[]) null;
        byte[] adminPasswordKey = (byte[]) null;

        // Both checks must pass before any pool is created; otherwise a KeyfileIOException is
        // thrown and the map stays empty.
        if (m_secPassKey.keyFileExists(keyFileName) && m_secPassKey.keyFileReadable(keyFileName))
        {
            try
            {
                // The file has to be loaded before the two decrypting getters are called, since
                // they work on what was loaded.
                m_secPassKey.loadObjectsFromFile(keyFileName);

                String userPassword = m_secPassKey.getDecryptedUserPassword();
                String adminPassword = m_secPassKey.getDecryptedAdminPassword();

                // Both pools share the URL, root and cap and differ only in user and password;
                // with m_root "o=example" the root becomes "ou=People,o=example". No connection is
                // opened here.
                pool = new DBConnectionPool(endUserPool, m_url, "ou=People,"
                + m_root, m_user, userPassword, m_maxConns);

                // The end-user pool is stored before the admin pool is built, so a failure on the
                // second leaves the first in the map.
                pools.put(endUserPool, pool);

                pool = new DBConnectionPool(adminPool, m_url, "ou=People,"
                + m_root, m_admin, adminPassword, m_maxConns);

                pools.put(adminPool, pool);
            }
            catch (InvalidKeyException e)
            {
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"DBConnectionManager", "createPools", e);
                }
                // A bad key is wrapped the same way as other failures; the separate branch only
                // traces it under this class name.
                throw new RBACSecurityException("DBConnectionManager::createPools:" + e);
            }
            catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"RBACSecurityException", "createPools", e);
                }
                throw new RBACSecurityException("DBConnectionManager::createPools:" + e);
            }
        }
        else
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createPools",
                    "Can not READ keyfile=" + keyFileName);
            }
            // Thrown when the keyfile is absent or unreadable, and passed up through init, the
            // constructor and getInstance as the same type.
            throw new KeyfileIOException("Can not read keyfile:" + keyFileName);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createPools");
        }
    } // CreatePools

    /**
    * Adds a pool for the given user, authenticated under the administrators root.
    */
    public void addPool(String poolName, String user, String passwd)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "addPool");
        }
        // Uses a fixed administrators base as the root instead of m_root; m_url and m_maxConns are
        // set once getInstance has succeeded, so the instance should come from there first.
        DBConnectionPool pool = new DBConnectionPool(
            poolName, m_url, "ou=Administrators,ou=TopologyManagement,o=NetscapeRoot",
            user, passwd, m_maxConns);
        pools.put(poolName, pool);
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "addPool");
        }
    }

    /**
    * Loads the security configuration, registers the drivers and creates
    * the pools.
    */

    private void init()  throws RBACSecurityException
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "init");
        }
        // The loaded configuration is passed where Properties is expected, so all settings are
        // read with getProperty.
        SecurityConfiguration config = SecurityConfiguration.load();
        // Drivers are registered before the pools exist, so DriverManager knows them before any
        // pool opens its first connection.
        loadDrivers(config);
        try
        {
            // Only createPools failures are converted here; loadDrivers traces and skips its own
            // failures.
            createPools(config);
        }
        catch (KeyfileIOException e)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "DBConnectionManager","init", e);
            }
            // The keyfile exception type is preserved on its way up to the constructor.
            throw new KeyfileIOException("init:" + e);
        }
        catch (Exception e)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"DBConnectionManager", "init", e);
            }
            throw new RBACSecurityException("init:Exception in call to createPools:" + e);
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "init");
        }
    }

    /**
    * Read the Drivers field from the properties and initializes all drivers/
    */

    private void loadDrivers(Properties props)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "loadDrivers");
        }
        // The value is a list of driver class names separated by whitespace.
        String driverClasses = props.getProperty("com.sun.emp.security.adapterDriver");

        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "loadDrivers",
                "driverClasses=" + driverClasses);
        }
        // No property means no drivers are registered; this is not treated as an error.
        if(null == driverClasses) {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "loadDrivers");
            }
            return;
        }

        // StringTokenizer splits on spaces, tabs and line breaks, so "a.B c.D" gives the two names
        // "a.B" and "c.D".
        StringTokenizer st = new StringTokenizer(driverClasses);
        while (st.hasMoreElements())
        {
            String driverClassName = st.nextToken().trim();

            try
            {
                // A class that cannot be loaded, instantiated or registered is traced and skipped,
                // and the remaining names are still tried.
                Driver driver = (Driver)
                Class.forName(driverClassName).newInstance();

                // A driver is added to the list only after registration succeeds, so release
                // deregisters only drivers that were registered.
                DriverManager.registerDriver(driver);
                drivers.addElement(driver);
            }
            catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "loadDrivers:" + driverClassName, e);
                }
            }
        }
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "loadDrivers");
        }
    }

    /**
    * Write the specified message to the log file.
    */

    private void log(String msg)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "log");
        }
        // Each entry is the current date and time, a colon, then the message, on one line.
        log.println(new java.util.Date() + ": " + msg);
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "log");
        }
    }

    private void log(Throwable e, String msg)
    {
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "log");
        }
        // Same line format as the message-only variant, followed by the full stack trace of the
        // given throwable.
        log.println(new java.util.Date() + ": " + msg);
        e.printStackTrace(log);
        if (SecurityLog.trc.isLogging)
        {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "log");
        }
    }

    /**
    * Inner class that represents a pool of JDBC connections and
    * directory contexts. Admin and End User pools are in the Hashtable pools.
    */

    class DBConnectionPool
    {
        /**
         * Connections handed out and not yet freed; compared with maxConn before a new one is
         * opened.
         */
        private int checkedOutConns;
        /**
         * Contexts handed out and not yet freed; counted apart from connections, so each kind gets
         * its own cap.
         */
        private int checkedOutContexts;
        /**
         * Idle connections, taken from the front and returned to the end, so the one freed
         * earliest is reused first.
         */
        private Vector freeConnections = new Vector();
        private Vector freeContexts = new Vector();
        /**
         * Same meaning as the manager's cap: 0 means no limit, otherwise at most this many of each
         * kind checked out at once.
         */
        private int maxConn;
        private String name;
        private String password;
        private String URL;
        /**
         * Base name appended after "uid=user," to form the directory principal.
         */
        private String root;
        private String user;

        /**
        * Creates a pool; connections are opened on demand.
        */

        public DBConnectionPool(String name, String URL, String root,
            String user, String password, int maxConn)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor");
            }
            // Only the settings are stored; nothing is opened until the first get call.
            this.name = name;
            this.URL = URL;
            this.root = root;
            this.user = user;
            this.password = password;
            this.maxConn = maxConn;
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor");
            }
        }

        /**
        * Puts a connection back into the pool and wakes any waiting threads.
        */

        public synchronized void freeConnection(Connection connection)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "freeConnection");
            }

            // Put the connection at the end of the Vector
            freeConnections.addElement(connection);
            // Lowering the count frees room under the cap, and notifyAll wakes every thread
            // blocked in a timed get on this pool so each retries.
            checkedOutConns--;
            notifyAll();

            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "freeConnection", checkedOutConns);
            }
        }

        /**
        * Puts a context back into the pool
        */

        public synchronized void freeContext(DirContext context)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "freeContext");
            }
            freeContexts.addElement(context);
            // Same bookkeeping as freeConnection, using the context list and the context count.
            checkedOutContexts--;
            notifyAll();

            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "freeContext", checkedOutContexts);
            }
        }

        /**
        * Returns a free connection from the pool, or a new one if none is
        * free and the maximum has not been reached; otherwise null.
        *
        * @return Connection
        *
        */

        public synchronized Connection getConnection()
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getConnection");
            }
            Connection connection = null;
            // Idle connections are preferred; a new one is opened only when none is idle.
            if (freeConnections.size() > 0) {
                // Pick the first Connection in the Vector
                connection = (Connection) freeConnections.firstElement();
                // The connection leaves the idle list before the check, so a dead one is simply
                // dropped.
                freeConnections.removeElementAt(0);
                try
                {
                    // For a closed connection, the nested call counts whatever it returns, and
                    // this frame returns before its own increment, so the result is counted
                    // exactly once.
                    if (connection.isClosed())
                    {
                        return getConnection(); // recursion will add to connecion total
                    }
                }
                catch (SQLException e)
                {
                    // connection no longer viable, get another
                    return getConnection();  // recursion will add to connecion total
                }
            }
            else if (maxConn == 0 ||
                checkedOutConns < maxConn)
            {
                connection = newConnection();
            }
            // A failed open gives null and is not counted, so the count only tracks objects
            // callers actually hold.
            if (connection != null)
            {
                checkedOutConns++;
            }

            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getConnection", checkedOutConns);
            }
            return connection;
        }

        /**
        * Returns a connection, waiting for one to be freed if none is
        * available. After the timeout, return null.
        *
        */
        public synchronized Connection getConnection(long timeout)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getConnection()::timeout=" + timeout);
            }
            // The start time is taken once, so the limit covers the whole call and not each wait
            // separately.
            Date then = new Date();
            Connection c;
            // Each pass retries after being woken by a free call or after wait times out.
            // An interrupt keeps the thread's interrupt flag and returns null.
            while ((c = getConnection()) == null)
            {
                // Remaining time in milliseconds; for example, a 5000 ms timeout with 1200 ms gone
                // waits up to 3800 ms. The floor of 1 keeps the wait from becoming wait(0), which
                // would wait until notified.
                long left = timeout - (new Date().getTime() - then.getTime());
                try
                {
                    // wait releases this pool's lock, letting other threads call freeConnection
                    // and wake this one.
                    wait(timeout > 0 ? Math.max(left, 1) : timeout);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return null;
                }
                Date now = new Date();
                // The deadline is checked only after a wait; if it has passed, null is returned
                // without trying the pool again, even if a connection was just freed.
                if (now.getTime() - then.getTime() >= timeout)
                {
                    // Timeout has expired
                    return null;
                }
            }
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getConnection");
            }

            return c;
        }

        /**
        * Returns a free directory context from the pool, or a new one if none
        * is free and the maximum has not been reached; otherwise null.
        */

        public synchronized DirContext getContext()
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getContext");
            }
            DirContext context = null;
            // Idle contexts are handed out as they are, with no check that they are still usable.
            if (freeContexts.size() > 0) {
                // Pick the first Context in the Vector
                context = (DirContext) freeContexts.firstElement();
                freeContexts.removeElementAt(0);
            }
            else if (maxConn == 0 ||
                checkedOutContexts < maxConn)
            {
                context = newContext();
            }

            // A failed bind gives null and is not counted against the cap.
            if (context != null)
            {
                checkedOutContexts++;
            }

            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getContext", checkedOutContexts);
            }
            return context;
        }

        /**
        * Returns a directory context, waiting for one to be freed if none is
        * available. If the timeout has expired, return null.
        */

        public synchronized DirContext getContext(long timeout)
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getContext()::timeout=" + timeout);
            }
            // The start time is taken once, so the timeout bounds the whole call.
            Date then = new Date();
            DirContext c;
            while ((c = getContext()) == null) {
                // For example, a 3000 ms timeout with 500 ms gone waits up to 2500 ms; the floor
                // of 1 avoids wait(0), which would wait until notified.
                long left = timeout - (new Date().getTime() - then.getTime());
                try
                {
                    // wait releases this pool's lock, so freeContext can run and wake this thread.
                    wait(timeout > 0 ? Math.max(left, 1) : timeout);
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
                Date now = new Date();
                // Checked only after waking; once elapsed time reaches the timeout the call
                // returns null without trying the pool again.
                if (now.getTime() - then.getTime() >= timeout)
                {
                    // Timeout has expired
                    return null;
                }
            }
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getContext");
            }
            return c;
        }

        /**
        * Closes all available connections
        */

        public synchronized void release()
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "release");
            }

            // Only idle connections are closed; checked-out ones stay open and their count is not
            // reset.
            Enumeration allConnections = freeConnections.elements();
            while (allConnections.hasMoreElements())
            {
                Connection c = (Connection) allConnections.nextElement();
                try
                {
                    // A failure to close one connection is ignored so the rest are still closed.
                    c.close();
                }
                catch (SQLException e)
                {
                }
            }
            // Emptying the list means later get calls open fresh connections.
            freeConnections.removeAllElements();
            Enumeration allContexts = freeContexts.elements();
            while (allContexts.hasMoreElements())
            {
                DirContext context = (DirContext) allContexts.nextElement();
                try
                {
                    // Any exception while closing a context is ignored so the remaining contexts
                    // are still closed.
                    context.close();
                }
                catch (Exception e)
                {
                }
            }
            // Emptying the list means later get calls bind new contexts.
            freeContexts.removeAllElements();
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "release");
            }

        }

        /**
        * Creates instance of a new JDBC connection.
        */

        private Connection newConnection()
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "newConnection", URL);
            }
            Connection con = (Connection) null;
            try
            {
                // With no user, only the URL is passed, so any credentials must come from the URL
                // or the driver.
                if (user == null)
                {
                    con = DriverManager.getConnection(URL);
                }
                else
                {
                    con = DriverManager.getConnection(URL, user, password);
                }
            }
            catch (SQLException e)
            {
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "newConnection", e);
                }
                // The failure is traced and null returned; callers treat null as no connection
                // available.
                return null;
            }
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "newConnection");
            }

            return con;
        }

        /**
        * Creates a new directory context, binding with simple
        * authentication as uid=user under the pool's root.
        */

        private DirContext newContext()
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "newContext");
            }
            DirContext con = (DirContext) null;
            Hashtable env = new Hashtable();

            // The factory name comes from the enclosing manager, which is why this pool is an
            // inner class of it.
            env.put(Context.INITIAL_CONTEXT_FACTORY, m_ctxFactory);
            env.put(Context.PROVIDER_URL, URL);
            // For user "app" and root "ou=People,o=example" the principal is
            // "uid=app,ou=People,o=example".
            env.put(Context.SECURITY_PRINCIPAL, "uid=" + user + "," + root);
            env.put(Context.SECURITY_CREDENTIALS, password);

            // Simple authentication binds with the principal and password exactly as given.
            env.put(Context.SECURITY_AUTHENTICATION, "simple");

            try
            {
                // Creating the InitialDirContext performs the bind; any failure is traced and
                // gives null, which the caller sees as no context available.
                con = new InitialDirContext(env);
            }
            catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "newContext", e);
                }
                return null;
            }
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "newContext");
            }

            return con;
        }
    }
}
