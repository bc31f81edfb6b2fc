/*
 * Hands out JNDI directory contexts from named pools, each pool binding as one user, behind a
 * reference-counted singleton. getInstance builds the instance on first use; its constructor runs
 * init, which loads the configuration and has createPools decrypt the user and admin passwords
 * from a keyfile and register the END_USER and ADMIN pools. Callers borrow a context by pool name
 * with getContext and return it with freeContext. Each getInstance adds a client and each release
 * removes one; idle contexts are closed when the count reaches zero.
 */
package com.sun.emp.security.adapters;

import com.sun.emp.security.KeyfileIOException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.emp.security.utilities.SecurityPasswordKey;

import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class ContextManager {
    // keep track of number of clients who want to use ContextManager
    // It is created when getInstance() is called by first client, 
    // and cleaned up (release()) when last client is done. 
  private static ContextManager instance;
  /**
   * Guarded by the class lock: getInstance is static synchronized and release enters synchronized
   * (ContextManager.class), so increments and decrements never interleave.
   */
  private static int clients;
    
  /**
   * Filled in by createPools during construction; addPool reads m_url and m_maxConns, so pools it
   * adds share the configured server and limit.
   */
  private static String m_url = null;
  private static String m_root = null;
  private static int m_maxConns = 0;
  private PrintWriter	 log;
  /**
   * Maps pool name to ContextPool; an unknown name gives null, and putting an existing name
   * replaces the earlier pool.
   */
  private Hashtable	 pools = new Hashtable();
  private String m_brand = null;
  private String m_schema = null;
  private String m_admin = null;
  private String m_user = null;
  private String m_adapterType = null;

  /**
   * Match each successful call with one release, because the client count alone decides cleanup.
   * If construction throws, instance stays null and clients is not incremented, so the next call
   * retries.
   */
  public static synchronized ContextManager getInstance()
  throws RBACSecurityException {
	if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,"ContextManager",
			 		 "getInstance");
	}
	// Lazily create the singleton instance
	if (instance == null) 
	  {
		// KeyfileIOException is caught before Exception so a keyfile problem keeps its own type;
		// other failures become RBACSecurityException. Only the cause's text is carried into the
		// new message.
		try {
			instance = new ContextManager();
		}
		catch(KeyfileIOException kie) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"ContextManager",
			 	"Constructor",kie);
			}
			  // pass it to the RBAC code
			throw new KeyfileIOException("ContextManager constuctor:" + kie);
		}
		catch(Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"ContextManager",
			 	"Constructor",e);
			}
			  // pass it to the RBAC code
			throw new RBACSecurityException("ContextManager::getInstance():" + e);
		}
	}
	clients++;
	
	if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,"ContextManager",
			         "getInstance","clients==" + clients);
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,"ContextManager",
			 		"getInstance");
	}

	return instance;
  }
  
  /**
   * Private, so instances come only from getInstance; because init failures always throw, a
   * half-built manager is never stored in instance.
   */
  private ContextManager()
  throws RBACSecurityException {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"Constructor");
    }
    
    try
    {
      init();
    }
    catch (KeyfileIOException kie)
    {
	    if (SecurityLog.trc.isLogging) {
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"ContextManager",
					    "Constructor",kie);
	    }
      //pass it to the RBAC code
      throw new KeyfileIOException("ContextManager constuctor:" + kie);
    }
    catch (Exception e) 
    {
      // Messages nest across layers: a bad key ends up roughly as
      // "ContextManager::getInstance():...Constructor had problem in call to
      // init():...init:Exception in call to createPools:...ContextManager::createPools:...".
      throw new RBACSecurityException("ContextManager():Constructor had problem" +
        " in call to init():" + e);
    }
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"Constructor");
    }
    
  }

  /**
   * Return the context to the pool it came from, since each pool binds as its own user; an unknown
   * name leaves the context neither pooled nor closed.
   */
  public void freeContext(String poolName,DirContext con) {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"freeContext");
    }
    
    ContextPool pool = (ContextPool) pools.get(poolName);
    if (pool != null) {
      pool.freeContext(con);
    }
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"freeContext");
    }
  } 

  /**
   * Never blocks: null means an unknown pool, a pool at its limit with nothing free, or a failed
   * bind.
   */
  public DirContext getContext(String name) {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"getContext");
    }
    
    DirContext con = null;
    ContextPool pool = (ContextPool) pools.get(name);
    if (pool != null) 
    {
      con = pool.getContext();
    }
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getContext");
    }
    
    return con;
  }
    
  /**
   * Like getContext(name), but a known pool waits up to timeout milliseconds for a freed context;
   * an unknown name returns null at once.
   */
  public DirContext getContext(String poolName, long timeout) {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"getContext");
    }
    
    ContextPool pool = (ContextPool) pools.get(poolName);
    DirContext con = null;
    if (pool != null) {
      con = pool.getContext(timeout);
    }
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getContext");
    }
    
    return con;
  }
  
  /**
   * Takes the class lock after this instance's lock, matching getInstance, so a client being added
   * cannot race with the last one leaving. Pools stay in the map afterwards.
   */
  public synchronized void release() {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"release");
    }
    
    // Don't let anyone else clean the manager up until the last client.
    //
    synchronized (ContextManager.class) {
    clients--;
    // After three getInstance calls, the first two releases leave 2 and 1 and return early,
    // skipping the exit trace; the third reaches 0 and closes idle contexts in every pool.
    if (clients != 0) return; // only clean up when deletion imminent.
    
    Enumeration allPools = pools.elements();
    while (allPools.hasMoreElements()) {
      ContextPool pool = (ContextPool) allPools.nextElement();
      pool.release();
    }
    }
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"release");
    }
    
  }
    
  /**
   * Settings are read first, then both passwords decrypted, and only then are pools put into the
   * map, so a keyfile failure leaves the map untouched.
   */
  private void createPools(Properties props)
  throws RBACSecurityException {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"createPools");
    }
    
    String secAdminUserName = "SUPER_ADMIN";
    String appAdminUserName = "ADMIN";
    String enduserUserName = "END_USER";
    String maxconn = "0";
    
    m_brand = props.getProperty("com.sun.emp.security.adapterBrand");
    m_url = props.getProperty("com.sun.emp.security.adapterURL");
    m_root = props.getProperty("com.sun.emp.security.adapterRoot");   
    m_user = props.getProperty("com.sun.emp.security.adapterUser");
    m_adapterType = props.getProperty("com.sun.emp.security.adapterType");
    String keyfile =  props.getProperty("com.sun.emp.security.adapterKeyFile");
    // Defaults to "0" when the property is absent, and ContextPool treats 0 as no limit on
    // checked-out contexts.
    maxconn = props.getProperty("com.sun.emp.security.adapterMaxConn", maxconn);
    m_schema = props.getProperty("com.sun.emp.security.adapterSchema");
    m_admin = props.getProperty("com.sun.emp.security.adapterAdmin");
    
    try {
      // A non-numeric value such as "ten" is traced and falls back to 0, so startup continues with
      // unlimited pools instead of failing.
      m_maxConns = Integer.valueOf(maxconn);
    }
    catch (NumberFormatException nfe) {
	    if (SecurityLog.trc.isLogging) {
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR,this,
			      "createPools():Invalid maxconn value " + maxconn,nfe);
	    }
	    m_maxConns = 0;
    }

    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
			   "createPools","type=" + m_adapterType);
      SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
			   "createPools","brand=" + m_brand);
      SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
			   "createPools", "url=" + m_url);
      SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
			   "createPools","root=" + m_root);
      SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
			   "createPools","user=" + m_user);
      SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
			   "createPools","maxconn=" + maxconn);
    }
    
    //Read Encrypted passwords from file
    SecurityPasswordKey secPassKey = SecurityPasswordKey.getInstance();
    if (secPassKey == null) {
	    System.out.println("secPassKey is null!!");
    }
    
    String decryptedUserPassword = null;
    String decryptedAdminPassword = null;
    
    // Outside the try below, so an absent or unreadable keyfile leaves as KeyfileIOException,
    // which init, the constructor and getInstance each rethrow under that type.
    if( (!secPassKey.keyFileExists(keyfile)) || 
      (!secPassKey.keyFileReadable(keyfile) )) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,
			   "createPools","Can not READ keyfile=" + keyfile);
      }
      throw new KeyfileIOException("Can not read keyfile:" + keyfile);
    }
    
    try {
      secPassKey.loadObjectsFromFile(keyfile);
      decryptedUserPassword = secPassKey.getDecryptedUserPassword();
      decryptedAdminPassword = secPassKey.getDecryptedAdminPassword();
    } catch(InvalidKeyException e) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"ContextManager",
        "createPools",e);
      }
      // pass it to the RBAC code
      throw new RBACSecurityException("ContextManager::createPools:" + e);
    } catch(Exception e) {
      if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"RBACSecurityException",
          "createPools",e);
      }
      // pass it to the RBAC code
      throw new RBACSecurityException("ContextManager::createPools:" + e);
    }
    
    // Create the pool right away, but the contexts are done lazily.
    //
    pools.put(enduserUserName, new ContextPool(enduserUserName, m_url,
         "ou=People," + m_root, m_user, decryptedUserPassword , m_maxConns));
    // Both built-in pools bind under "ou=People," plus the configured root; END_USER binds as
    // adapterUser and ADMIN as adapterAdmin, each with its decrypted password.
    pools.put(appAdminUserName, new ContextPool(appAdminUserName, m_url,
         "ou=People," + m_root, m_admin, decryptedAdminPassword, m_maxConns));
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"createPools");
    }
  }
  
  /**
   * Binds under a fixed administrators subtree rather than the configured root, with the caller's
   * plain password; no context is opened here, so bad credentials show only as null from
   * getContext.
   */
  public void addPool(String poolName, String user, String password) {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"addPool");
    }
    
    // for now, we connect to root and put entry for administrator in param
    // "root"
    ContextPool pool = new ContextPool(poolName, m_url, "ou=Administrators,ou=TopologyManagement,o=NetscapeRoot",
                                       user, password, m_maxConns);
    pools.put(poolName, pool);
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"addPool");
    }
  }
    
  public void init()
  throws RBACSecurityException {
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"init");
    }
    
    SecurityConfiguration secConfig = SecurityConfiguration.load();
    try
    {
      createPools(secConfig);
    }
    catch (KeyfileIOException kie)
    {
      if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"ContextManager",
			 	       "init",kie);
      } 
		  // pass it to the RBAC code
      throw new KeyfileIOException("init:" + kie);
    }
    catch (Exception e)
    {
      if( SecurityLog.trc.isLogging ) {
      	SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
      		"ContextManager","init",e);
      }
      throw new RBACSecurityException("init:Exception in call to createPools:" + e);
    }
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"init");
    }
  }

	//
	// Log message
	//
  private void log(String s) {	
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"log");
    }
    
    log.println(new Date() + ": " + s);  
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"log");
    }
  }
  
	//
	// Log exception
	//  
  private void log(Throwable e, String s) {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"log");
    }
    
    log.println(new Date() + ": " + s);
    e.printStackTrace(log);  
    
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"log");
    }
  }
    
  /*******************************************************************************
	 *
	 * C O N T E X T    P O O L
	 *
	 ******************************************************************************/
  /**
 * Pool of directory contexts bound as one user.
 */
  class ContextPool {
    private String name, URL, root, user, password;
    
    private int maxConn;
    private int checkedOutConns;
    /**
     * Contexts currently handed out; compared with maxConn to cap how many exist outside the pool
     * at once.
     */
    private int checkedOutContexts;
    
    /**
     * Returned contexts awaiting reuse; getContext takes from the front, so the earliest freed is
     * reused first.
     */
    private Vector freeContexts = new Vector();
    
    public ContextPool(String name, String URL, String root, String user, 
		       String password, int maxConn) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"Constructor");
      }
      
      this.name = name;
      this.URL  = URL;
      this.root = root;
      this.user = user;
      this.password = password;
      this.maxConn = maxConn;
      
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"Constructor");
      }

    }
    
    /**
     * Call once per context obtained from this pool, since each call adds to the free list and
     * decrements the count; notifyAll lets threads blocked in getContext(timeout) retry.
     */
    public synchronized void freeContext(DirContext con) {
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"freeContext");
      }
      
      freeContexts.addElement(con);
      checkedOutContexts--;
      notifyAll();
      
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"freeContext");
      }
    }
    
    /**
     * A free context is reused before a new one opens: with maxConn 2, two out and none free, it
     * returns null; with maxConn 0 it opens another.
     */
    public synchronized DirContext getContext() {
      if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"getContext");
      }
      
      DirContext con = null;
      if (freeContexts.size() > 0) {
        con = (DirContext) freeContexts.firstElement();
        freeContexts.removeElementAt(0);
      } else if (maxConn == 0 || checkedOutContexts < maxConn) {
        con = newContext();
      }
      
      if (con != null) checkedOutContexts++;

      if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getContext");
      }
      
      return con;
    }

    /**
     * getContext() re-enters the monitor already held, and wait releases it so freeContext can
     * notify. With timeout 500 and 200 ms gone it waits at most 300 ms; Math.max keeps the wait at
     * least 1 ms.
     */
    public synchronized DirContext getContext(long timeout) {
	    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,
			    "getContext()::timeout=" + timeout);
	    }
      
      long startTime = (new Date()).getTime();
      DirContext con;
      while ((con = getContext()) == null) {
        long left = timeout - ((new Date()).getTime() - startTime);
        try {
          // An interrupt keeps the thread's interrupt flag and returns null.
          wait(timeout > 0 ? Math.max(left, 1) : timeout);
        }
        catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return null;
        }
        // Checked after every wake-up, so a notify arriving once the time is used up returns null
        // without another attempt.
        if ((new Date()).getTime() - startTime >= timeout) {
          // NOTE:
          // we need a more understandable way to signal this. NULL
          // really isn't.
          return null; // timeout
        }
      }

      if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getContext");
      }
      
      return con;
    }
    
    /**
     * Closes and drops only idle contexts; checked-out ones stay open and keep their count, so
     * freeing them later puts them back on the list. Close errors are ignored so the rest still
     * close.
     */
    public synchronized void release() {
      if (SecurityLog.trc.isLogging) {
    		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"release");
      }
      
      Enumeration allContexts = freeContexts.elements();
      while (allContexts.hasMoreElements()) {
        Context ctx = (Context) allContexts.nextElement();
        try {
          ctx.close();
        }
        catch (Exception e) {}
      }
      freeContexts.removeAllElements();
    
      if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"release");
      }
    }
    
    /**
     * Binds with simple authentication as "uid=" + user + "," + root, e.g. user appuser and root
     * ou=People,o=example give uid=appuser,ou=People,o=example. Failures are traced, reported as
     * SecSvc_300 and returned as null.
     */
    private DirContext newContext() {     
      if (SecurityLog.trc.isLogging) {
    	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"newContext");
      }
      
      DirContext	   ctx = null;
      Hashtable env = new Hashtable();
      
      env.put(Context.PROVIDER_URL, URL);
      env.put(Context.SECURITY_PRINCIPAL, "uid=" + user + "," + root);
      env.put(Context.SECURITY_CREDENTIALS, password);
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      
      try {
        ctx = new InitialDirContext(env);
      }
      catch (Exception e) {
        if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"newContext",e);
        }
        
        SecurityLog.out.message(SecurityLog.TYPE_ERROR,"ContextManager",
			    "newContext","SecSvc_300",e.toString());
        return null;
      }
      
      if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"newContext");
      }
      
      return ctx;
    }
  }
}
