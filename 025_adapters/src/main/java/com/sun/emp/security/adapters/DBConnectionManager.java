/*
 * Keeps named pools of JDBC connections for the security adapters, built once from the properties
 * returned by SecurityConfiguration.load. getInstance lazily creates the single manager, whose
 * constructor runs init: loadDrivers registers each configured driver class, then createPools
 * decrypts two passwords from a key file and builds the "END_USER" and "ADMIN" pools. Callers
 * borrow a connection by pool name through getConnection and hand it back with freeConnection
 * under the same name. release closes idle connections and deregisters drivers only once the
 * client count falls to zero, and a shutdown hook also calls it at VM exit. isConnectionValid
 * stands apart: it registers a driver for one trial logon and then deregisters it.
 */
package com.sun.emp.security.adapters;

import com.sun.emp.security.KeyfileIOException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RepositoryInitException;
import com.sun.emp.security.UsernamePasswordLogonException;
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

/*******************************************************************************
 * This class is responsible for managing pools of JDBC connections.
 * This class is a singleton.
 ******************************************************************************/
public class DBConnectionManager extends ConnectionManager {

  private static DBConnectionManager instance;      // singleton
  /**
   * Each successful getInstance call raises this count and each release call lowers it, so every
   * caller of getInstance is expected to call release once.
   */
  private static int clients;
  /**
   * Set by createPools and read later by addPool, so a pool added afterwards uses the same URL as
   * the configured pools.
   */
  private static String m_url = null; // mutable
  private static String m_root = null; // mutable
  /**
   * Limit handed to every pool; 0, which is also the fallback for a missing or non-numeric
   * setting, means DBConnectionPool.getConnection imposes no limit.
   */
  private static int m_maxConns = 0; // mutable
  /**
   * Holds only the drivers that loadDrivers registered successfully, so release and
   * deregisterDrivers remove exactly those from DriverManager.
   */
  private Vector drivers = new Vector();
  private PrintWriter log;
  /**
   * Maps a pool name to its DBConnectionPool: "END_USER" and "ADMIN" from createPools, plus any
   * names given to addPool.
   */
  private Hashtable pools = new Hashtable();

    private String m_brand = null;
    private String m_schema = null;
    private String m_admin = null;
    private String m_user = null;
    private String m_adapterType = null;
    private String m_ctxFactory = null;


  /**
   * Tests a set of credentials by opening and immediately closing one connection, with no pool and
   * no singleton involved. It returns true on success and otherwise throws, so callers never see
   * false.
   */
  public static boolean isConnectionValid(String username, String password,
                                          String url, String driverClass,
                                          String extra)
    throws RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5L,
                             "com.sun.emp.security.adapters.DBConnectionManager",
                             "isConnectionValid");

        Driver driver;
        try
        {
	    // The driver is loaded and registered for this call only, and deregistered after it.
	    driver = (java.sql.Driver)
					 java.lang.Class.forName(driverClass).newInstance();
	    // Registration lets the DriverManager.getConnection call below find this driver for the
	    // given url.
	    DriverManager.registerDriver(driver);
        }
        catch(Exception e)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(6L,
                            "com.sun.emp.security.adapters.DBConnectionManager",
                            "isConnectionValid", e);
            // A driver class that cannot be loaded or instantiated is reported as
            // RepositoryInitException, kept apart from a credential failure.
            throw new RepositoryInitException
                  ("DBConnectionManager::isConnectionValid():Exception " +
                   "thrown while attempting to load Driver " + driverClass + ":" +
                   e +"");
        }

        Connection c;
        try
	{
	  // Only whether the logon succeeds matters, so the connection is closed straight away.
	  c = DriverManager.getConnection(url, username, password);
            c.close();
        }
	catch (SQLException e)
	{
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
                             "com.sun.emp.security.adapters.DBConnectionManager",
                             "isConnectionValid", e);
            String err = e.toString();

            // SQLException.toString puts the class name before the message, so a known
            // rejected-logon phrase always sits past index 0. Any match becomes
            // UsernamePasswordLogonException, which carries the url and user name but not the
            // password.
            if ( ( ((err.indexOf("Login failed") > 0) ||
                    (err.indexOf("logon denied") > 0)) ||
                 ( ( (err.indexOf("The username and/or password supplied is incorrect") > 0 ) ||
                     ( (err.indexOf("The username and/or password supplied is incorrect") > 0 ) ) ||
		     ( (err.indexOf("Access denied for user") > 0 ) ) ))))
              throw new UsernamePasswordLogonException("url=" +url +
                                                            ";userName=" + username);

            // Every other SQLException is reported as a general RBACSecurityException that
            // includes the original exception text.
            throw new RBACSecurityException
                ("SQLException in  DBConnectionManager::isConnectionValid() while" +
                 " attempting to get a connection:" + e + "");

        }
	catch (Exception e)
	{
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L,
   "com.sun.emp.security.adapters.DBConnectionManager",
    "isConnectionValid" + e);
            // Exceptions other than SQLException are also wrapped, with "UNKNOWN" passed as the
            // second argument.
            throw new RBACSecurityException
                ("DBConnectionManager::isConnectionValid():Exception thrown while attempting to get connection:"
                 + e, "UNKNOWN");
	}
	finally
	{
	    try
	    {
		// driver is always assigned here, because a loading failure throws before this try. The
		// finally block runs on success and on each failure path, so the driver never stays
		// registered after the call.
		DriverManager.deregisterDriver(driver);
	    }
	    catch (SQLException e)
	    {
		// ignored
	    }
	}


    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6L,
                           "com.sun.emp.security.adapters.DBConnectionManager",
                           "isConnectionValid");
    return true;
  }

  /**
   * Synchronized on the class, so only one instance is ever built. If construction fails, instance
   * stays null and a later call tries again. KeyfileIOException is caught first and rethrown as
   * its own type, so callers can tell an unreadable key file from other failures.
   */
  static synchronized public DBConnectionManager getInstance()
    throws RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L,
                              "DBConnectionManager", "getInstance");

    if (instance == null) {
      try {
        instance = new DBConnectionManager();
      } catch (KeyfileIOException e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
                                          "DBConnectionManager", "Constructor", e);
          throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
      } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
                                          "DBConnectionManager", "Constructor", e);
          throw new RBACSecurityException
            ("DBConnectionManager::getInstance():"+e);
      }
    }
    // Reached only when an instance exists, so a failed first call does not change the count.
    clients++;
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.text(8L,
                             "DBConnectionManager", "getInstance",
                             "clients==" + clients);

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6L, "DBConnectionManager", "getInstance");
    return instance;
  }


  private DBConnectionManager() throws RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "Constructor");
    try {
      // The shutdown hook is added only after init succeeds, so a failed construction leaves no
      // hook behind.
      init();
      // release the pools when the VM shuts down
      Runtime.getRuntime().addShutdownHook(new DBConnectionManagerShutdown(this));
    } catch (KeyfileIOException e) {
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exception(7L,
                                    "DBConnectionManager", "Constructor", e);
        throw new KeyfileIOException("DBConnectionManager constuctor:" + e);
    } catch (Exception e) {
      throw new RBACSecurityException
	("DBConnectionManager():Constructor had problem in call to init():"+e);
    }

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "Constructor");
  }


  /**
   * A name with no pool is ignored, and the connection is then returned to no pool. The connection
   * should come from the pool of the same name, because that pool's checked-out count is lowered.
   */
  public void freeConnection(String name, Connection con)
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "freeConnection");
    DBConnectionPool pool = (DBConnectionPool) pools.get(name);
    if (pool != null) {
      pool.freeConnection(con);
    }
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "freeConnection");
  }

  /**
   * Returns null when no pool has this name, or when the pool has no idle connection and either is
   * at its limit or cannot open a new one.
   */
  public Connection getConnection(String name)
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getConnection");
    Connection con = null;
    DBConnectionPool pool = (DBConnectionPool) pools.get(name);
    if (pool != null) {
      con = pool.getConnection();
    }
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "getConnection");
    return con;
  }

  /**
   * Same lookup, but a found pool waits up to time milliseconds for a connection before giving
   * null.
   */
  public Connection getConnection(String name, long time)
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getConnection");
    DBConnectionPool pool = (DBConnectionPool) pools.get(name);
    Connection con = null;
    if (pool != null) {
      con = pool.getConnection(time);
    }
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "getConnection");
    return con;
  }

  /**
   * The counter is changed under the class lock because getInstance, being static synchronized,
   * raises it under that same lock. With two clients, the first release takes the count from 2 to
   * 1 and returns; the second takes it to 0 and closes everything.
   */
  public synchronized void release()
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "release");

    // Wait until called by the last client
    synchronized (DBConnectionManager.class) {
      // A count pushed below zero never equals zero again, so further calls close nothing.
      if (--clients != 0) {
        return;
      }
    }
    Enumeration allPools = pools.elements();
    while (allPools.hasMoreElements()) {
      DBConnectionPool pool = (DBConnectionPool) allPools.nextElement();
      // Each pool closes only its idle connections. Connections still checked out stay open, and
      // pools remains filled.
      pool.release();
    }
    Enumeration allDrivers = drivers.elements();
    while (allDrivers.hasMoreElements()) {
      Driver driver = (Driver) allDrivers.nextElement();
      try {
        DriverManager.deregisterDriver(driver);
      } catch (SQLException e) {
        // ignored
      }
    }
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "release");
  }

  /**
   * Reads every adapter setting, then requires the key file to exist and be readable, otherwise it
   * throws KeyfileIOException. The decrypted user password goes with adapterUser to the END_USER
   * pool, and the admin password goes with adapterAdmin to the ADMIN pool. Both pools share the
   * URL and the connection limit.
   */
  private void createPools(Properties props) throws RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "createPools");
      String name2 = "SUPER_ADMIN";
      String name = "ADMIN";
      String name3 = "END_USER";
      String pw2;
      String pw;
      m_brand = props.getProperty("com.sun.emp.security.adapterBrand");
      m_url = props.getProperty("com.sun.emp.security.adapterURL");
      m_root = props.getProperty("com.sun.emp.security.adapterRoot");
      m_user = props.getProperty("com.sun.emp.security.adapterUser");
      m_adapterType = props.getProperty("com.sun.emp.security.adapterType");
      String pwkeyfile = props.getProperty("com.sun.emp.security.adapterKeyFile");
      String maxconn = props.getProperty("com.sun.emp.security.adapterMaxConn", "0");
      m_schema = props.getProperty("com.sun.emp.security.adapterSchema");
      m_admin = props.getProperty("com.sun.emp.security.adapterAdmin");
      m_ctxFactory = props.getProperty("java.naming.factory.initial");

      try
      {
        // A value such as "ten" cannot be parsed, is traced, and becomes 0, which means no limit.
        m_maxConns = Integer.valueOf(maxconn).intValue();
      }
      catch (NumberFormatException nfe)
      {
          if (SecurityLog.trc.isLogging)
              SecurityLog.trc.exception(3L, this, "createPools():"+
                                          "Invalid maxconn value " + maxconn, nfe);
        m_maxConns = 0;
      }
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.text(10L, this, "createPools",
                               "type=" + m_adapterType);
      if (SecurityLog.trc.isLogging)
           SecurityLog.trc.text(10L, this, "createPools",
                               "brand=" + m_brand);
      if (SecurityLog.trc.isLogging)
           SecurityLog.trc.text(10L, this, "createPools",
                               "url=" + m_url);
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.text(10L, this, "createPools",
                               "root=" + m_root);
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.text(10L, this, "createPools",
                               "user=" + m_user);
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.text(10L, this, "createPools",
                               "maxconn="+maxconn);
      // loadObjectsFromFile must run before the two getDecrypted calls, which read what it loaded
      // from the key file.
      SecurityPasswordKey spwKey = SecurityPasswordKey.getInstance();
      if  (spwKey.keyFileExists(pwkeyfile) && spwKey.keyFileReadable(pwkeyfile))
      {
          try
          {
              spwKey.loadObjectsFromFile(pwkeyfile);
              pw = spwKey.getDecryptedUserPassword();
              pw2 = spwKey.getDecryptedAdminPassword();
          }
          catch (InvalidKeyException e)
          {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
                                          "DBConnectionManager", "createPools", e);
              // An InvalidKeyException and any other failure while loading or decrypting end up as
              // the same RBACSecurityException; only the trace entry differs.
              throw new RBACSecurityException
                  ("DBConnectionManager::createPools:" + e + "");
          }
          catch(Exception e)
          {
              if (SecurityLog.trc.isLogging)
                  SecurityLog.trc.exception(7L,
                                            "RBACSecurityException", "createPools", e);
              throw new RBACSecurityException
                  ("DBConnectionManager::createPools:" + e + "");
          }
      }
      else
      {
          if (SecurityLog.trc.isLogging)
              SecurityLog.trc.text(8L, this, "createPools",
                                   "Can not READ keyfile="+pwkeyfile);
          throw new KeyfileIOException("Can not read keyfile:"+pwkeyfile);
      }


      // The pool's root is "ou=People," followed by adapterRoot, so a root of "dc=example" gives
      // "ou=People,dc=example". No connection is opened yet; the pool connects on first use.
      DBConnectionPool ppp = new DBConnectionPool(name3, m_url,
                                                  "ou=People,"+m_root,
                                                  m_user,  pw, m_maxConns);
      // put replaces any pool already stored under this name.
      pools.put(name3, ppp);
      ppp =                       new DBConnectionPool(name, m_url,
						       "ou=People,"+m_root,
                                                       m_admin, pw2,
                                                       m_maxConns);
      pools.put(name , ppp);
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6L, this, "createPools");
      return ;
  }

  /**
   * Externally available DBPool add mechanism.
   * The public API to add a connection pool.
   */
  public void addPool(String name, String user, String pw)
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "addPool");
    // Uses the current m_url and m_maxConns, so it is meant to be called after init has run.
    // Reusing an existing name replaces that pool without closing its idle connections.
    DBConnectionPool ppp = new DBConnectionPool(name, m_url,
                                                "ou=Administrators,"+
                                                "ou=TopologyManagement,o=NetscapeRoot",
                                                user, pw, m_maxConns);
    pools.put(name, ppp);
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "addPool");
  }

  /**
   *   Initialization of the connection manager. Gets called from the private
   * constructor. This class is a singleton.
   */
  private void init() throws RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "init");
    // Drivers are registered before the pools are built. If createPools fails, the drivers are
    // deregistered again, so a failed init leaves none of them registered.
    Properties props = SecurityConfiguration.load();
    loadDrivers(props);
    try
    {
      createPools(props);
    }
    catch(KeyfileIOException kfie)
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exception(7L,
                                      "DBConnectionManager", "init", kfie);
      deregisterDrivers();
      throw new KeyfileIOException("init:"+kfie);
    }

    catch(Exception e)
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exception(7L,
                                      "DBConnectionManager", "init", e);
      deregisterDrivers();
      throw new RBACSecurityException
	  ("init:Exception in call to createPools:"+
	   e);
    }
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "init");
  }

  /**
   * Deregisters each recorded driver and ignores a failure, so one bad deregistration does not
   * stop the rest.
   */
  private void deregisterDrivers()
  {
    Enumeration allDrivers = drivers.elements();
    while (allDrivers.hasMoreElements()) {
      try {
        DriverManager.deregisterDriver((Driver) allDrivers.nextElement());
      } catch (SQLException e) {
        // ignored
      }
    }
  }

  private void loadDrivers(Properties props)
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "loadDrivers");
    // A whitespace-separated list of driver class names; for example, "a.B c.D" registers two
    // drivers. When the property is missing, nothing is registered.
    String driverClasses = props.getProperty("com.sun.emp.security.adapterDriver");

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.text(10L, this, "loadDrivers",
                             "driverClasses="+driverClasses);

    if ( null == driverClasses )
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "loadDrivers");
        return;
    }
    StringTokenizer st = new StringTokenizer(driverClasses);
    while (st.hasMoreElements()) {
      String driverClassName = st.nextToken().trim();
      try {
        Driver driver = (Driver)
          Class.forName(driverClassName).newInstance();
        DriverManager.registerDriver(driver);
        drivers.addElement(driver);
      } catch (Exception e) {
        // A class that fails to load is traced and skipped without being added to drivers, and the
        // remaining names are still tried.
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exception(7L,
                                      this, "loadDrivers", e);
      }
    }
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "loadDrivers");
  }

  /**
   * Logging aid.
   */
  private void log(String msg)
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "log");
    // Each message gets the current date and time as a prefix.
    log.println(new Date() + ": " + msg);
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "log");
  }

  /**
   * Logging aid.
   */
  private void log(Throwable e, String msg)
  {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "log");
    log.println(new Date() + ": " + msg);
    e.printStackTrace(log);
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "log");
  }

  /**
   *   This class is used by DBConnectionManager for its pooling of Connections.
   */
  class DBConnectionPool {
    /**
     * The number of connections handed out and not yet returned; it is compared against maxConn
     * before a new connection is opened.
     */
    private int checkedOutConns;
    /**
     * Works as a queue: returned connections go to the end and are taken from the front, so idle
     * connections are reused in turn.
     */
    private Vector freeConnections = new Vector();
    private int maxConn;
    private String name;
    private String password;
    private String URL;
      private String root;
      private String user;
    /*
     * Creates new Connection pool
     */
    public DBConnectionPool(String name, String URL1, String rs, String user1,
			    String password, int maxconn)
    {
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(5L, this, "Constructor");
      // Only the settings are stored; connections are opened later by newConnection.
      this.name = name;
	this.URL = URL1;
	this.root = rs;
	this.user = user1;
      this.password = password;
      this.maxConn = maxconn;
          if (SecurityLog.trc.isLogging)
              SecurityLog.trc.exit(6L, this, "Constructor");
    }

    /**
     * Returns a connections to the pool
     * Requires: a valid connection object
     * Modifies: freeConnections
     */
    public synchronized void freeConnection(Connection con)
    {
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(5L, this, "freeConnection");

      // Put the connection at the end of the vector
      freeConnections.addElement(con);
      // The decrement assumes the connection was checked out from this pool.
      checkedOutConns--;
      // Wakes any thread waiting in getConnection(long), so it can retry now that a connection is
      // free.
      notifyAll();

      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6L, this, "freeConnection",
                           checkedOutConns);
    }

    /**
     * Returns a connection from the pool.
     * Requires: -
     * Modifies: freeConnections, checkedOutConns
     */
    public synchronized Connection getConnection()
    {
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(5L, this, "getConnection");
      Connection con = null;
      // A connection that is closed, or whose isClosed check throws, is dropped from the pool and
      // the method tries again. Free connections are never counted against maxConn.
      if (freeConnections.size() > 0)
      {
        // Pick the first Connection in the Vector
        // to get round-robin usage
        con = (Connection) freeConnections.firstElement();
        freeConnections.removeElementAt(0);
        try
	{
          if (con.isClosed())
	  {
            // Try again recursively
            con = getConnection();
            // the recursive call has already counted this connection
            if (con != null)
              checkedOutConns--;
          }
        }
	catch (SQLException e)
	{
          // Try again recursively
          con = getConnection();
          // the recursive call has already counted this connection
          if (con != null)
            checkedOutConns--;
        }
      }
      else if (maxConn == 0 || checkedOutConns < maxConn)
      {
        // Opens a new connection only when none is idle and the pool is under its limit; with
        // maxConn 2 and two out, it returns null.
        con = newConnection();
      }
      if (con != null)
      {
        // Trace with free list [closed A, live B] and one connection out: the recursive call
        // returns B with the count at 2, the outer decrement brings it to 1, and this line brings
        // it to 2. The net effect is one more connection out, and A is discarded.
        checkedOutConns++;
      }
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6L, this, "getConnection",
                           checkedOutConns);
      return con;
    }

      /**
       * Returns a connection from the pool, waiting up to the given
       * number of milliseconds for one to become available.
       * Requires: -
       * Modifies: freeConnections, checkedOutConns
       */
      public synchronized Connection getConnection(long timeout)
      {
          if (SecurityLog.trc.isLogging)
              SecurityLog.trc.entry(5L, this,
                  "getConnection()::timeout="+timeout);
          // Retries under the pool's own lock, and wait releases that lock, so freeConnection can
          // run and notify this thread.
          long startTime=(new Date()).getTime();
          Connection con = null;
          while ((con = getConnection() ) == null )
          {
              long left = timeout - ((new Date()).getTime() - startTime);
              try
              {
                  // Math.max keeps the wait at 1 millisecond or more, since wait(0) would block
                  // with no time limit once the remaining time reaches zero.
                  wait(timeout > 0 ? Math.max(left, 1) : timeout);
              }
              catch (InterruptedException e)
              {
                  // Restores the interrupt flag so the caller can still see it, then gives up with
                  // null.
                  Thread.currentThread().interrupt();
                  return null;
              }
              // Each wait lasts at most what is left of the timeout, and the total is checked
              // against startTime after each wake. For example, with a timeout of 500, a wake at 200 that
              // finds nothing loops back. A wake at 500 or later returns null.
              if ( (new Date()).getTime() - startTime >= timeout)
                  return null; // timed out
          }
          if (SecurityLog.trc.isLogging)
              SecurityLog.trc.exit(6L, this, "getConnection");
          return con;
    }

    /**
     * Closes all available connections.
     */
    public synchronized void release()
    {
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(5L, this, "release");

      // Closes only idle connections, ignoring close failures. checkedOutConns is left as it is,
      // so connections still out can later be returned through freeConnection.
      Enumeration allConnections = freeConnections.elements();
      while (allConnections.hasMoreElements()) {
	Connection con = (Connection) allConnections.nextElement();
	try {
            con.close();
	} catch (SQLException e) {
	  // ignored
	}
      }
      freeConnections.removeAllElements();

      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6L, this, "release");
    }

    /**
     * Creates a new connection
     * Called by getConnection
     * Requires: -
     * Modifies: -
     */
    private Connection newConnection()
    {
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(5L, this, "newConnection", URL);
      Connection con = null;
      try {
          // A pool without a user connects with the URL alone. An SQLException makes this method
          // return null, so getConnection returns null and leaves checkedOutConns unchanged.
          if (this.user == null) {
              con = DriverManager.getConnection(this.URL);
          } else
              con = DriverManager.getConnection(this.URL,this.user, this.password);
      } catch (SQLException e) {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exception(7L, this, "newConnection", e);
        return null;
      }
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6L, this, "newConnection");
      return con;
    }
  }
}
