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
 * Reference-counted singleton. Each getInstance call adds a client, and only the release call that
 * brings the count back to zero closes the pools and deregisters the drivers.
 */
public class DBConnectionManager {
    static private DBConnectionManager  instance;   // single instance
    static private int                  clients;    // holds number of clients

    private static String               m_url           = null;
    private static String               m_root          = null;
    private static int                  m_maxConns      = 0;
    public  static SecurityPasswordKey  m_secPassKey    = null;
    
    // the following show what was used to create the connections
    private String                      m_brand         = null;
    private String                      m_schema        = null;
    private String                      m_admin         = null;
    private String                      m_user          = null;
    private String                      m_adapterType   = null;

    private Vector                      drivers         = new Vector();
    private PrintWriter                 log;
    private Hashtable                   pools           = new Hashtable();

    /**
     * Returns a single DBConnectionManager instance
     *
     * @return      The singular DBConnectionManager instance
     */
    static synchronized public DBConnectionManager getInstance() throws 
									RBACSecurityException {

    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, "DBConnectionManager", "getInstance");

	// A failed construction leaves instance null and clients unchanged, so the next call tries
	// again.
	if (instance == null) {
	    try {
			// The key must exist before the constructor runs, because init reaches createPools,
			// which reads the keyfile through m_secPassKey.
			m_secPassKey = new SecurityPasswordKey();
			instance = new DBConnectionManager();
	    } 
    	catch (KeyfileIOException e) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, "DBConnectionManager", "Constructor", e);
			throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
	    }
		catch (Exception e) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, "DBConnectionManager", "Constructor", e);
			throw new RBACSecurityException("DBConnectionManager::getInstance():" + e);
		}
	}

	// This is counted on every call, including the first, so each caller owes exactly one
	// release().
	clients++;
    if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8, "DBConnectionManager", "getInstance", "clients==" + clients);
    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, "DBConnectionManager", "getInstance");

	return instance;
    }

    /**
     * A private constructor since this is a Singleton
     */
    private DBConnectionManager() throws RBACSecurityException {

	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "Constructor");

	try {
	    init();
	} 
    catch (KeyfileIOException e) {
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, "DBConnectionManager", "Constructor", e);
		throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
	}
	catch (Exception e) {
	    throw new RBACSecurityException(
			"DBConnectionManager():Constructor had problem in call to init():" + e);
	}
	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "Constructor");
    }
  
    /**
     * Returns a connection to the named pool. 
     *
     * @param name   The pool name
     * @param con    The Connection
     */
    public void freeConnection(String name, Connection con) {
	
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "freeConnection");

	// An unknown pool name is ignored, so the connection is neither pooled nor closed.
	DBConnectionPool pool = (DBConnectionPool) pools.get(name);
	if (pool != null) pool.freeConnection(con);

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "freeConnection");
    }

    /**
     * Returns a context to the named pool. 
     *
     * @param name   The pool name
     * @param ctx    The DirContext
     */
    public void freeContext(String name, DirContext ctx) {
	
	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "freeContext");

	DBConnectionPool pool = (DBConnectionPool) pools.get(name);
	if (pool != null) pool.freeContext(ctx);

	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "freeContext");
    }

    /**
     * Returns a Connection from the named pool. 
     *
     * @param name   The pool name
     *
     * @return A valid Connection, or null on error
     */
    public Connection getConnection(String name) {

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getConnection");

	Connection con = null;
	// Null here means either an unknown pool name or a pool that is full or could not connect.
	DBConnectionPool pool = (DBConnectionPool) pools.get(name);
	if (pool != null) con = pool.getConnection();

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getConnection");

	return con;
    }

    /**
     * Returns a DirContext from the named pool. 
     *
     * @param name   The pool name
     *
     * @return A valid DirContext, or null on error
     */
    public DirContext getContext(String name) {

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getContext");

	DirContext ctx = null;
	DBConnectionPool pool = (DBConnectionPool) pools.get(name);
	if (pool != null) ctx = pool.getContext();

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getContext");

	return ctx;
    }

    /**
     * Returns a Connection from the named pool. 
     *
     * @param name     The pool name
     * @param time     The number of milliseconds to wait for a Connection
     *
     * @return A valid Connection, or null on error
     */
    public Connection getConnection(String name, long time) {

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getConnection");
 
	DBConnectionPool pool = (DBConnectionPool) pools.get(name);
	Connection con = null;
	if (pool != null) con = pool.getConnection(time);

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getConnection");

	return con;
    }

    /**
     * Returns a DirContext from the named pool. 
     *
     * @param name     The pool name
     * @param time     The number of milliseconds to wait
     *
     * @return A valid DirContext, or null on error
     */
    public DirContext getContext(String name, long time) {

	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getContext");

	DBConnectionPool pool = (DBConnectionPool) pools.get(name);
	DirContext ctx = null;
	if (pool != null) ctx = pool.getContext(time);

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getContext");

	return ctx;
    }

    /**
     * Closes all open connections and deregisters the drivers
     * once the last client has released.
     */
    synchronized public void release() {

	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "release");

	// Wait until called by the last client
	synchronized (DBConnectionManager.class) {
	if (--clients != 0) return;

	Enumeration allPools = pools.elements();
	while (allPools.hasMoreElements()) {
	    DBConnectionPool pool = (DBConnectionPool) allPools.nextElement();
	    pool.release();
	}
	Enumeration allDrivers = drivers.elements();
	while (allDrivers.hasMoreElements()) {
	    Driver driver = (Driver) allDrivers.nextElement();
	    try {
		// A failed deregistration is ignored so the remaining drivers are still deregistered.
		DriverManager.deregisterDriver(driver);
	    }
	    catch (SQLException e) {
	    }
	}
	instance = null;
	}

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "release");
    }

    /**
     * Creates the END_USER and ADMIN pools from the adapter properties,
     * using the passwords decrypted from the keyfile.
     *
     * @param props The adapter properties
     */
    private void createPools(Properties props) throws RBACSecurityException {

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createPools");

	String      userString          = "END_USER";   //default
        String      adminString         = "ADMIN";      //default
        String      adminPoolString     = "SUPER_ADMIN";//default
	String      key;
	String      maxConn;

	m_brand         = props.getProperty("com.sun.emp.security.adapterBrand");
	m_url           = props.getProperty("com.sun.emp.security.adapterURL");
	m_root          = props.getProperty("com.sun.emp.security.adapterRoot");
	m_user          = props.getProperty("com.sun.emp.security.adapterUser");
	m_adapterType   = props.getProperty("com.sun.emp.security.adapterType");
	key             = props.getProperty("com.sun.emp.security.adapterKeyFile");
	// A missing value defaults to "0", which the pools treat as no limit.
	maxConn         = props.getProperty("com.sun.emp.security.adapterMaxConn", "0");
	m_schema        = props.getProperty("com.sun.emp.security.adapterSchema");
	m_admin         = props.getProperty("com.sun.emp.security.adapterAdmin");

	try {
        // A non-numeric value is logged and falls back to 0, which also means no limit.
        m_maxConns = Integer.valueOf(maxConn);
	}
	catch (NumberFormatException e)
	{
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(3, this, "createPools():Invalid maxconn value " + maxConn, e);
		m_maxConns = 0;
	}

 	if (SecurityLog.trc.isLogging) 
	{
		SecurityLog.trc.text(10, this, "createPools", "type=" + m_adapterType);
		SecurityLog.trc.text(10, this, "createPools", "brand=" + m_brand);
		SecurityLog.trc.text(10, this, "createPools", "url=" + m_url);
		SecurityLog.trc.text(10, this, "createPools", "root=" + m_root);
		SecurityLog.trc.text(10, this, "createPools", "user=" + m_user);
		SecurityLog.trc.text(10, this, "createPools", "maxconn=" + maxConn);
	}
       
	// check for existence of the keyfile and read permissions
	if (m_secPassKey.keyFileExists(key) == false ||
	    m_secPassKey.keyFileReadable(key) == false) {
		if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "createPools", "Can not READ keyfile=" + key);
		throw new KeyfileIOException("Can not read keyfile:" + key);
	}

	String decryptedUserPassword    = null;
 	String decryptedAdminPassword   = null;
	/* decrypt the password in the keyfile */
	try {
	    // The file must be loaded before either decrypted password can be read.
	    m_secPassKey.loadObjectsFromFile(key);
	    decryptedUserPassword = m_secPassKey.getDecryptedUserPassword();
   	    decryptedAdminPassword = m_secPassKey.getDecryptedAdminPassword();
	}
	catch (InvalidKeyException e) {
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, "DBConnectionManager", "createPools", e);
		throw new RBACSecurityException("DBConnectionManager::createPools:" + e);
    }
	catch (Exception e) {
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, "RBACSecurityException", "createPools", e);
		throw new RBACSecurityException("DBConnectionManager::createPools:" + e);
	}

        // Both pools share the URL, root and limit, and differ only in name and credentials. The
        // names "END_USER" and "ADMIN" are the keys callers pass to getConnection and getContext.
        DBConnectionPool pool1 = new DBConnectionPool(userString, m_url, m_root, m_user, decryptedUserPassword, m_maxConns);
        DBConnectionPool pool2 = new DBConnectionPool(adminString, m_url, m_root, m_admin, decryptedAdminPassword, m_maxConns);

        // put replaces any pool already stored under the same name without releasing it.
        pools.put(userString, pool1);
        pools.put(adminString, pool2);

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createPools");
    }

    /**
     *  Adds a pool with the given name and credentials.
     */
    public void addPool(String userString, String u, String p)
    {
 		if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "addPool");

	    // This uses the static URL, root and limit set by createPools. Before init has run, they
	    // are still null and 0.
	    DBConnectionPool pool1 = new DBConnectionPool(userString, m_url, m_root, u, p, m_maxConns);
	    pools.put(userString, pool1);

 		if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addPool");
    }

    /**
     * Loads the security configuration, registers the drivers
     * and initializes the pools.
     */
    public void init() throws RBACSecurityException {

	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "init");

	Properties props;
	
	// Load up the properties file
	props = SecurityConfiguration.load();

	// Register any requested JDBC drivers
	loadDrivers(props);

	// Create the pools
	try {
		createPools(props);
	} 
	catch (KeyfileIOException e) {
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, "DBConnectionManager", "init", e);
		throw new KeyfileIOException("init:" + e);
	}
	catch (Exception e) {
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, "DBConnectionManager", "init", e);
		throw new RBACSecurityException("init:Exception in call to createPools:" + e);
	}

 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "init");
    }

    /**
     * Loads and registers the JDBC drivers named in the properties.
     * Does not create the pools.
     *
     * @param props The adapter properties
     */
    private void loadDrivers(Properties props)
    {
 	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "loadDrivers");

	String jdbcDrivers = props.getProperty("com.sun.emp.security.adapterDriver");
 	if (SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "loadDrivers", "driverClasses=" + jdbcDrivers);

	if(null==jdbcDrivers) 
	{
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "loadDrivers");
		return;
	}
	// The default delimiters are whitespace, so "a.B c.D" yields two driver class names.
	StringTokenizer st = new StringTokenizer(jdbcDrivers);

	while (st.hasMoreElements()) {
	    String jdbcDriver = ((String)st.nextToken()).trim();
	    try {
		// A class that is missing, cannot be instantiated or is not a Driver is traced and skipped,
		// and the remaining names are still tried.
		Driver driver = (Driver) 
		    Class.forName(jdbcDriver).newInstance();
		DriverManager.registerDriver(driver);
		drivers.addElement(driver);
	    } 
	    catch (Exception e) {
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "loadDrivers:" + jdbcDriver, e);
	    }
	}
 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "loadDrivers");
    }

    /**
     * Writes a message to the log file.
     */
    private void log(String msg) {
 	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "log");
	log.println(new Date() + ": " + msg);
 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "log");
    }
    
    /**
     * Writes a message with an attached Throwable to the log file.
     */
    private void log(Throwable e, String msg) {
 	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "log");
	log.println(new Date() + ": " + msg);
	e.printStackTrace(log);
 	if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "log");
    }
    
    /**
     * The DBConnectionPool class represents a pool of JDBC connections
     * and LDAP contexts.
     */
    class DBConnectionPool {
        private String name;        // The name of this pool
        private String URL;         // The URL of the datasource
        private String root;     // The root of the DIT
	private String user;        // The username
	private String password;    // The user's password
	private int maxConn;        // The max checked out connections or contexts, 0 for no limit
	private Vector freeConnections  = new Vector(); // Connection list for JDBC
	private Vector freeContexts     = new Vector(); // Context list for LDAP
	private int checkedOutConns;                    // The number of currently checked out connections
	private int checkedOutContexts;                 // The number of currently checked out contexts
        
        /**
	 * Creates new connection pool.
	 *
	 * @param name      The pool name
	 * @param URL	    The datasource URL
	 * @param root      The root of the DIT
	 * @param user      The database user, or null
	 * @param password  The database user password, or null
	 * @param maxConn   The maximum checked out connections, 0 for no limit
	 */
	public DBConnectionPool(String name, String URL, String root, String user, String password, int maxConn) {

   	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "Constructor");

	    this.name           = name;
	    this.URL            = URL;
	    this.root           = root;
	    this.user           = user;
	    this.password       = password;
	    this.maxConn        = maxConn;

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "Constructor");
	}

	/**
	 * Checks in a Connection.  Notifies all waiting.
	 */
	public synchronized void freeConnection(Connection con) {

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "freeConnection");

	    // Put the connection at the end of the Vector
	    freeConnections.addElement(con);
	    // The count drops on every call, so only connections checked out from this pool may be
	    // returned here.
	    checkedOutConns--;

	    // This wakes threads blocked in the timed getConnection or getContext so they can retry.
	    notifyAll();

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "freeConnection");
	}

	/**
	 * Checks in a Context.  Notifies all waiting.
	 */
	public synchronized void freeContext(DirContext ctx) {

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "freeContext");

	    // Put the context at the end of the Vector
	    freeContexts.addElement(ctx);
	    checkedOutContexts--;

	    notifyAll();

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "freeContext");
	}

	/**
	 * Checks out a Connection from this pool. If none are
	 * available, and the pool is not full, a new Connection is created.  If
	 * the pool is full, null is returned.
	 *
	 * @return The Connection
	 */
	public synchronized Connection getConnection() {
 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getConnection");

	    Connection con = null;
	    if (freeConnections.size() > 0) {
		// Pick the first Vector element
		con = (Connection) freeConnections.firstElement();
		freeConnections.removeElementAt(0);
		// If the Connection is closed, try again (recursively)
		try {
		    if (con.isClosed()) {
			return getConnection();
		    }
		} catch (SQLException e) {
		    // A connection whose isClosed check fails is treated like a closed one: it is dropped,
		    // not put back.
		    return getConnection();
		}
	    } else if ((maxConn == 0) || (checkedOutConns < maxConn)) {
		con = newConnection();
	    }
	    // newConnection returns null on SQLException, so a failed connect leaves the count
	    // unchanged.
	    if (con != null) {
		checkedOutConns++;
	    }

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getConnection");

	    return con;
	}

	/**
	 * Checks out a Connection from this pool, waiting up to the
	 * timeout for one to become available.
	 *
	 * @param timeout    The timeout value in milliseconds
	 *
	 * @return The Connection, or null if the timeout expired
	 */
	public synchronized Connection getConnection(long timeout) {
	
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getConnection()::timeout="+timeout);

	    long startTime = (new Date()).getTime();
	    Connection con;
	    // The nested synchronized call is allowed because the monitor is reentrant, and wait
	    // releases it so freeConnection can run. With timeout 0, wait blocks until a notify, and
	    // the elapsed check then returns null without retrying.
	    while ((con = getConnection()) == null) {
		long left = timeout - ((new Date()).getTime() - startTime);
		try {
		    wait(timeout > 0 ? Math.max(left, 1) : timeout);
		} catch (InterruptedException e) {
		    Thread.currentThread().interrupt();
		    return null;
		}
		if ((new Date()).getTime() - startTime >= timeout) {
		    // Timeout has expired
		    return null;
		}
	    }

	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getConnection");
	    return con;
	}

	/**
	 * Checks out a Context from this pool. If none are
	 * available, and the pool is not full, a new Context is created.  If
	 * the pool is full, null is returned.
	 *
	 * @return The Context
	 */
	public synchronized DirContext getContext() {
 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getContext");

	    DirContext ctx = null;
	    // Unlike connections, free contexts are handed out without any check that they are still
	    // usable.
	    if (freeContexts.size() > 0) {
		// Pick the first Vector element
		ctx = (DirContext) freeContexts.firstElement();
		freeContexts.removeElementAt(0);
	    } else if ((maxConn == 0) || (checkedOutContexts < maxConn)) {
		ctx = newContext();
	    }
	    if (ctx != null) {
		checkedOutContexts++;
	    }

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getContext");

	    return ctx;
	}

	/**
	 * Checks out a Context from this pool, waiting up to the
	 * timeout for one to become available.
	 *
	 * @param timeout    The timeout value in milliseconds
	 *
	 * @return The Context, or null if the timeout expired
	 */
	public synchronized DirContext getContext(long timeout) {

	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getContext()::timeout="+timeout);

	    long startTime = (new Date()).getTime();
	    DirContext ctx;
	    while ((ctx = getContext()) == null) {
		long left = timeout - ((new Date()).getTime() - startTime);
		try {
		    wait(timeout > 0 ? Math.max(left, 1) : timeout);
		} catch (InterruptedException e) {
		    Thread.currentThread().interrupt();
		    return null;
		}
		// The elapsed time is measured from the first attempt, not from the latest wakeup.
		if ((new Date()).getTime() - startTime >= timeout) {
		    // Timeout has expired
		    return null;
		}
	    }

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getContext");

	    return ctx;
	}

	/**
	 * Closes all the free Connections and Contexts. 
	 */
	public synchronized void release() {

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "release");

	    // Only free items are closed. Checked-out ones and both counters are left as they are.
	    Enumeration allConnections = freeConnections.elements();
	    while (allConnections.hasMoreElements()) {
		Connection con = (Connection) allConnections.nextElement();
		try {
		    con.close();
		} 
		catch (SQLException e) {
		}
	    }
	    freeConnections.removeAllElements();
	    
	    Enumeration allContexts = freeContexts.elements();
	    while (allContexts.hasMoreElements()) {
		DirContext ctx = (DirContext) allContexts.nextElement();
		try {
		    // Any close failure is ignored so the rest still get closed.
		    ctx.close();
		} 
		catch (Exception e) {
		}
	    }
	    freeContexts.removeAllElements();

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "release");
	}
        
	/**
	 * Creates a new Connection.
	 *
	 */
	private Connection newConnection() {

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "newConnection");

	    Connection con = null;
	    try {
		// With no user, no user or password is passed to the driver, only the URL.
		if (user == null) {
		    con = DriverManager.getConnection(URL);
		} else {
		    con = DriverManager.getConnection(URL, user, password);
		}
	    } catch (SQLException e) {
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "newConnection", e);
		return null;
	    }

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "newConnection");

	    return con;
	}

	/**
	 * Creates a new Context.
	 *
	 */
	private DirContext newContext() {

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "newContext");		

	    DirContext ctx = null;
	    Hashtable env = new Hashtable();
	    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	    env.put(Context.PROVIDER_URL, URL);
	    // The bind name is built from the pool's user and root. For example, user "admin" with
	    // root "dc=example,dc=com" gives "uid=admin,ou=People,dc=example,dc=com".
	    env.put(Context.SECURITY_PRINCIPAL, "uid=" + user + ",ou=People," + root);
	    env.put(Context.SECURITY_CREDENTIALS, password);
	    env.put(Context.SECURITY_AUTHENTICATION, "simple");
        try
        {
       		ctx = new InitialDirContext(env);
        }
	    catch (Exception e)
        {
		// Any failure yields null, so getContext does not count a context that was never created.
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "newContext", e);
		return (null);
        }

 	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "newContext");

	    return ctx;
	}
    }
}
