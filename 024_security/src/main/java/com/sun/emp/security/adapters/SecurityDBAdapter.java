package com.sun.emp.security.adapters;

import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.KeyfileIOException;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.RelationshipNotFoundException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.ISecurityBridge;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.sql.Statement;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Database access layer for the SecurityBean.
*/
public class SecurityDBAdapter 
  implements SecurityDBInterface
{
  //////////////////////////////////////////////////////////////////////////
  /** Class variables                                                     */
  //////////////////////////////////////////////////////////////////////////

  // Database bridges
  private ISecurityBridge m_repositoryBridge = null;
  private static ISecurityBridge m_staticRepositoryBridge;

  // Database objects
  private Statement m_stmt = null;
  protected DBConnectionManager m_connMan;
  private SecurityDBAdapterShutdown m_shutdownHook = null;

  // The user type for this interface instance
  protected String m_userType;

  // Admin and user names, currently unused
  private String m_adminName = null;
  private String m_userName = null;
 
  //////////////////////////////////////////////////////////////////////////
  /** Static initializer                                                  */
  //////////////////////////////////////////////////////////////////////////
  static {

      m_staticRepositoryBridge = null;

      // This trace call records exit from "Constructor" while the static initializer runs, before
      // any instance exists.
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, "SecurityDBAdapter", "Constructor");

      try {
        // Load the bridge instance used by the static methods
        //
        SecurityConfiguration conf = SecurityConfiguration.load();
        // Unlike the constructor, this does not restrict the adapter type to JDBC or JNDI. Any
        // value names a class "<value>SecurityBridge" in this package.
        String adapter = conf.getProperty("com.sun.emp.security.adapterType");
        String bridgeClassName = "com.sun.emp.security.adapters."
                        +adapter+"SecurityBridge";
        m_staticRepositoryBridge = 
              (ISecurityBridge)Class.forName(bridgeClassName).newInstance();

      } catch( Exception e ) { 
        // A failure is only traced. m_staticRepositoryBridge then stays null, and
        // isConnectionValid works only if this load succeeded.
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, "SecurityDBAdapter", "Constructor-e="+e);
      }
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, "SecurityDBAdapter", "Constructor");
  }
 
  //////////////////////////////////////////////////////////////////////////
  /** Constructor                                                         */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Constructor.  This will instantiate a bridge instance and connect to the 
  * database as an END_USER.
  */ 
  public SecurityDBAdapter() throws RBACSecurityException
  {
     // The name and password are null because they are used only for SUPER_ADMIN.
     this(null, null, "END_USER");
  }

  //////////////////////////////////////////////////////////////////////////
  /** Constructor                                                         */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Constructor.  This will instantiate a bridge instance and connect to the 
  * database as an ADMIN.
  */ 
  public SecurityDBAdapter(boolean admin) throws RBACSecurityException
  {
     // The value of admin is never read. Calling this constructor with true or with false connects
     // as ADMIN.
     this(null, null, "ADMIN");
  }

  //////////////////////////////////////////////////////////////////////////
  /** Constructor                                                         */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Constructor.  This will instantiate a bridge instance and connect to the 
  * database as a SUPER_ADMIN.
  * 
  * @param admin A string containing the admin user's name that will be used
  * for all subsequent database access performed by the instance.
  * @param adminPassword A string containing the admin user's password.
  * 
  */ 
  public SecurityDBAdapter(String admin, String adminPassword) throws RBACSecurityException
  {
     this(admin, adminPassword, "SUPER_ADMIN");
  }

  //////////////////////////////////////////////////////////////////////////
  /** Constructor                                                         */
  //////////////////////////////////////////////////////////////////////////
  /**
  * The constructor all public constructors delegate to.  The name and
  * password are only used for SUPER_ADMIN access.
  * 
  * @param admin A string containing the admin user's name.
  * @param adminPassword A string containing the admin user's password.
  * @param userType END_USER, ADMIN or SUPER_ADMIN
  * 
  */ 
  private SecurityDBAdapter(String admin, String adminPassword, String userType) throws RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
            "Constructor:userName="+admin+"userType="+userType);

    // Each instance keeps its own m_userType, which the SUPER_ADMIN checks in
    // dropSecurityRepository, initializeSecurityRepository and grantTableAccess read. compareTo is
    // case-sensitive, so "admin" falls through to INVALID_USER_TYPE.
    if( 0 == userType.compareTo("END_USER") ) {
      m_userType = "END_USER";
    } 

    else if( 0 == userType.compareTo("ADMIN") ) {
      m_userType = "ADMIN";
    } 

    else if( 0 == userType.compareTo("SUPER_ADMIN") ) {
      m_userType = "SUPER_ADMIN";
    }

    // Unknown type
    else { 
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor-wrong user type:"+userType);
      throw new
        RBACSecurityException("Invalid user type", "INVALID_USER_TYPE");
    }

    try{
        // Get handle to connection manager 
        m_connMan = DBConnectionManager.getInstance();
        // Only SUPER_ADMIN gets its own pool built from the given name and password. For END_USER
        // and ADMIN, admin and adminPassword are ignored, and whatever pools the connection
        // manager already has are used.
        if(0 == m_userType.compareTo("SUPER_ADMIN"))
          m_connMan.addPool(m_userType, admin, adminPassword);

        // Get the appropriate bridge instance
        SecurityConfiguration conf = SecurityConfiguration.load();
        String bridgeType =
                          conf.getProperty("com.sun.emp.security.adapterType");

        String brand =
                          conf.getProperty("com.sun.emp.security.adapterBrand");

        // Only JDBC and JNDI are accepted. The bridge class name is built from the property, so
        // "JDBC" loads com.sun.emp.security.adapters.JDBCSecurityBridge. A missing property makes
        // compareTo throw NullPointerException, which the generic catch below rewraps.
        if( (0 == bridgeType.compareTo("JDBC"))||
                  (0 == bridgeType.compareTo("JNDI"))){
           String bridgeClassName = "com.sun.emp.security.adapters."
                           +bridgeType+"SecurityBridge";
           m_repositoryBridge = (ISecurityBridge)Class.forName(bridgeClassName).newInstance();
        }

        else
          throw new RBACSecurityException(
                            "Unknown adapter type in "+
                            "SecurityDBAdapter constructor:"+bridgeType, 
                            "Adapter problem");

        // Initialize this instance
        m_repositoryBridge.initialize(brand, userType);

        /* Register a shutdown hook to clean up anything the app missed! */
        m_shutdownHook = new SecurityDBAdapterShutdown(this);
        Runtime.getRuntime().addShutdownHook(m_shutdownHook);

    } catch( KeyfileIOException kio ) {

      // KeyfileIOException is caught before the generic handler, so keyfile problems keep their
      // own exception type instead of becoming "UNKNOWN".
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "SecurityDBAdapter", "Constructor", kio);
      throw new KeyfileIOException(
                         "SecurityDBAdapter::Constructor:"+kio);

    } catch( Exception e ) {

      // Everything except KeyfileIOException ends up here. That includes the "Unknown adapter
      // type" RBACSecurityException thrown above, so callers see code "UNKNOWN" with the original
      // text inside the message.
      if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor-e="+e);

      throw new RBACSecurityException(
                         "Unknown exception thrown in "+
                        "SecurityDBAdapter constructor:"+e, "UNKNOWN");
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor");
  }

	  /**
	   * Checks to see if given user/password pair works for connecting to database.
	   * @return True if connection is valid
	   * @return False if JDBC app cannot be started with passed variables or 
	   * connection is not valid. 
	   * @exception RBACSecurityException 
	   */
	 public static boolean isConnectionValid(String db, String driver, String brand,
                                                   String userId, String password)
                                         throws RBACSecurityException{
         // Uses the bridge loaded in the static initializer, not one tied to an instance, so it
         // can be called before any adapter is constructed.
         if (null == m_staticRepositoryBridge)
           throw new RBACSecurityException("Static bridge not loaded", "Adapter problem");
         return m_staticRepositoryBridge.isConnectionValid(db,driver,brand,userId,password);	
      } 

  //////////////////////////////////////////////////////////////////////////
  /** Drop the repository tables                                          */
  //////////////////////////////////////////////////////////////////////////


  public void dropSecurityRepository()
    throws RBACSecurityException {

    // ONLY super users may drop the tables
    if( 0 != m_userType.compareTo("SUPER_ADMIN") ) {
       throw new RBACSecurityException("initializeSecurityRepository:"+
                                  "Not super admin");
    }
    m_repositoryBridge.dropSecurityRepository();
  }

  //////////////////////////////////////////////////////////////////////////
  /** Create the repository tables                                        */
  //////////////////////////////////////////////////////////////////////////


  public void initializeSecurityRepository()
    throws RBACSecurityException {

    // ONLY super users may create the tables
    if( 0 != m_userType.compareTo("SUPER_ADMIN") ) {
       throw new RBACSecurityException("initializeSecurityRepository:"+
                                  "Not super admin");
    }
    
    m_repositoryBridge.initializeSecurityRepository();
  }

  /**
   * Grant access to security tables and to the different classes of users.
   * Only a super user may do this.
   * @exception RBACSecurityException 
  */
  public void grantTableAccess()
  throws RBACSecurityException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "grantTableAccess");

   // ONLY super users may grant access to tables 
    if( 0 != m_userType.compareTo("SUPER_ADMIN") ) {
       throw new RBACSecurityException("grantTableAccess:"+
                                  "Not super admin");
    }

    m_repositoryBridge.grantTableAccess();

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_ENTRY, this, "grantTableAccess");
  }

  //////////////////////////////////////////////////////////////////////////
  /** Close and clean up any open database objects when all done          */
  //////////////////////////////////////////////////////////////////////////
  public void finalize() 
  {
    // Releases the connection manager first, then hands over to the bridge's own finalize.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "finalize");

    // Release the conn manager
    if (null != m_connMan)
      m_connMan.release();

    // Call the bridge's finalize method
    m_repositoryBridge.finalize();

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "finalize");

  }


  //////////////////////////////////////////////////////////////////////////
  /** Transaction management methods                                      */
  //////////////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////////////////
  /** Start a transaction                                                 */
  //////////////////////////////////////////////////////////////////////////
  public void beginTransaction() 
	throws RBACSecurityException {
	 if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "beginTransaction");

	  m_repositoryBridge.beginTransaction();

     if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "beginTransaction");

      }

  /**
   * Commit a transaction
   * @param close Boolean to free connection after the commit
   */
  public void commitTransaction(boolean close) 
	throws RBACSecurityException {
	if (SecurityLog.trc.isLogging)
    	SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "commitTransaction");

	 m_repositoryBridge.commitTransaction(close);

     if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "commitTransaction");
  }
  /**
   * Rollback a transaction 
   * @param close Boolean to free connection after the rollback
   */
  public void rollbackTransaction(boolean close)
	throws RBACSecurityException{

	 if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "rollbackTransaction");

	 m_repositoryBridge.rollbackTransaction(close);

     if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "rollbackTransaction");
}
  /**
  * Return boolean to indicate if a transaction is currently active
  * @return True if a transaction is active, else false.
  */
  public boolean isTxActive()
{
  if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isTxActive");


  if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "isTxActive");

  // The exit trace is written before the bridge is asked, so it does not show the result.
  return m_repositoryBridge.isTxActive();
}


	/** 
	   * release the connection manager i.e. return all connections to the pool 
	   * which was obtained by calling getConnection
	   */
       public void releaseConnectionManager()
       {
		if (SecurityLog.trc.isLogging)
        		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "releaseConnectionManager");
	try {
                if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                "releaseConnectionManager",
                                "calling conn man release()");

                m_connMan.release();
                // After this m_connMan is null, so later calls that use it on this instance fail.
                // closeConnection releases in the same way but keeps the reference.
                m_connMan = null;
                // Nothing is left for the hook to release, and it would keep this adapter reachable.
                Runtime.getRuntime().removeShutdownHook(m_shutdownHook);

        }
        catch (Exception e)
        {
                 if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
                                  "JDBCSecurityBridge",
                                  "releaseConnectionManager",
                                  e);

        }
	if (SecurityLog.trc.isLogging)
        	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "releaseConnectionManager");

    }
    
    
	//////////////////////////////////////////////////////////////////////////
        /** Release the connections held by the connection manager.            */
        //////////////////////////////////////////////////////////////////////////
	public void closeConnection()
	{
		 if (SecurityLog.trc.isLogging)
          		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "closeConnection");

		try {

          		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                "closeConnection",
                                "calling freeConnection()");
                
                // Unlike releaseConnectionManager, m_connMan stays set, so the instance can still
                // be released again. Any exception is only traced.
                m_connMan.release();
        	}	  
	catch (Exception e)
        {
                 if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
                                  "JDBCSecurityBridge",
                                  "closeConnection",
                                  e);

        }


	if (SecurityLog.trc.isLogging)
        	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "closeConnection");
	}
  //////////////////////////////////////////////////////////////////////////
  /** User related methods                                                */
  //////////////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////////////////
  /** Check if a user exists                                              */
  //////////////////////////////////////////////////////////////////////////
  /**
   * Check if a user exists.
   * @param userName The name of the user to check for
   * @return True if specified user exists, else false
   * @exception SecurityRepositoryException if a problem occurred accessing 
   * the security repository
   */ 
  public boolean userExists(String userName) 
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "userExists");

    boolean exists = false;
    String[] searchColumns = {"userid"};
    String[] searchValues = {userName};

    try {
      // Look for user in the user repository
      if( m_repositoryBridge.objectExists(
                       "Users", 
                       searchColumns, 
                       searchValues) ) {
         exists = true;
      } 
      // user does not exist
      else {
         exists = false;
      }

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "userExists");

    return exists;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Create a new user, set password and its other attributes            */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Create a new user with the given attributes.
  * @param userName The name of the new user
  * @param userPassword The new user's password
  * @param expiration The new user's password expiration date
  * @param maxDays The new user's maximum number of days for its password
  * @param minDays The new user's minimum number of days for its password
  * @param suspended User's suspendedflag
  * @param userInfo The new user's description
  * @exception ObjectAlreadyExistsException if the user already exists
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void createUser(String userName, String userPassword,
                             Date expiration,
                             String maxDays, String minDays,
                             String suspended,
                             String userInfo)
    throws ObjectAlreadyExistsException,
           SecurityRepositoryException,
           RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createUser");

    String eThePassword = null;

    try {

    	try {

            	// A null password is stored as null and is not encrypted. usersPasswordValid then
            	// accepts only a null password for this user.
            	if (null != userPassword)
                	eThePassword = encryptPassword(userPassword);

	} catch(  Exception e ) {
	
      	   if (SecurityLog.trc.isLogging)
          	SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                "SecurityDBAdapter",
                                "createUser",
                                e);

           throw new RBACSecurityException(
                          "Problem encrypting password",
                          "EncryptPassword",
                          "ERROR");
        }

      // A new user starts with no primary group or role. The setUsersPrimary methods fill these in
      // later.
      String theGroupName = null;
      String theRoleName = null;

      // Stored dates are text in yyyy-MM-dd form: four-digit year, then two-digit month and day.
      // getUserPasswordExpirationDate parses them with the same pattern, so the two must stay in
      // step.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      String expirationStr = null;
      if (null != expiration) expirationStr = sdf.format(expiration);

      // Create a new user
      String [] theColumns = {"userid",
                              "password",
                              "primarygroupid",
                              "primaryroleid",
                              "passwdexpdate",
                              "maxdaysrequired",
                              "mindaysallowed",
                              "suspendedflag",
                              "userinfo"};

	// And use passin parameters, and encrypt password
	String theValues [] = {userName, 
                               eThePassword,
                               theGroupName,
                               theRoleName,
                               expirationStr,
                               maxDays,
                               minDays,
                               suspended,
                               userInfo};

	// Throw exception if the user already exists
	if( userExists(userName) ) {
            // Encryption has already run by now, so an encryption failure is reported even for a
            // name that already exists.
            throw new
              ObjectAlreadyExistsException(userName, "Users");
	} 

	// Now create the document
	m_repositoryBridge.createObject(
				"Users",
				theColumns, 
				theValues);

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createUser");
  }

  //////////////////////////////////////////////////////////////////////////
  /** Delete a user                                                       */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Delete the specified user.  This will remove all of the memberships to 
  * groups and/or roles, as well as permissions for this user.
  * @param userName The user to delete 
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void deleteUser(String userName )
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteUser");

    String [] theColumns = {"userid"};
    String [] theValues = {userName};
    // The membership searches use memberid only, so every users_groups and users_roles row naming
    // this user is removed, whichever group or role owns it.
    String [] theRelColumns1 = {"memberid", "membertype"};
    String [] theRelValues1 = {userName, "users_groups"};
    String [] theRelColumns = {"memberid", "membertype"};
    String [] theRelValues = {userName, "users_roles"};
    String [] theAppColumns = {"ownerid", "ownertype"};
    String [] theAppValues = {userName, "U"};

    try {

	if( !userExists(userName)) 
    		throw new
      			ObjectNotFoundException(userName, "Users");
	// The Users row is deleted first, then group memberships, role memberships and the 'U'
	// permissions. None of this is wrapped in a transaction here, so a failure part way leaves the
	// user gone but some of its Members or ResourcePermissions rows still in place.
	m_repositoryBridge.deleteObjects("Users", theColumns, theValues);

        // If this user is in group then remove memberships with groups
        if ( m_repositoryBridge.objectExists(
             "Members", theRelColumns1, 
             theRelValues1) )
	    m_repositoryBridge.deleteObjects("Members", 
             theRelColumns1, theRelValues1);

        // If this user is in role then remove membership in roles but keep role
        if (m_repositoryBridge.objectExists
             ("Members",
              theRelColumns, theRelValues)) {

                  m_repositoryBridge.deleteObjects("Members",
                  theRelColumns, theRelValues);
        }

        // Remove any permissions for this user
       if ( m_repositoryBridge.objectExists(
             "ResourcePermissions", theAppColumns, 
             theAppValues) )
       {
	   m_repositoryBridge.deleteObjects(
                     "ResourcePermissions", 
		     theAppColumns, theAppValues);
       }
       

      } catch( SecurityRepositoryException ssec) {
    		throw ssec;
      }

      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteUser");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get user description                                                */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the user description.
  * @param userName The user's name
  * @return The string description
  * @return null if not descriptionis found
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getUserDescription(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getUserDescription");

    // Declarations - arrays for input and retval
    String [] theSearchColumns = {"userid"};
    String [] theValues = {userName};
    String [] theColumns = {"userinfo"};
    String result = null;

    try {

    	// User exists
    	if( !userExists(userName)) {
        	throw new
          		ObjectNotFoundException(userName, "Users");
	}

        // Now get the user object items from the repository
        String [] retVals =
        	 m_repositoryBridge.getItemsFromObject(
           		     "Users",
		             theSearchColumns, 
           		     theValues,
        		     theColumns,
			     false);

	if (null != retVals)
        	result = retVals[0];

    } catch( SecurityRepositoryException ssec ) {
      	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getUserDescription");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Check a given password for the given user                           */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Check a user's password.
  * @param userName The user's name
  * @param thePassword The password to check
  * @return True if the password is correct
  * @return True if the password is null and the user's password is also null
  * @return False if the password is not correct
  * @return False if the password passed is null and the user's password is
  * not null
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  * @exception RBACSecurityException if a problem occurred accessing 
  * the security keyfile
  */ 
  public boolean usersPasswordValid(
                                String userName, 
                                String thePassword)
    throws ObjectNotFoundException,
           SecurityRepositoryException,
           RBACSecurityException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "usersPasswordValid");

    boolean ret = false;

    // Declarations
    String [] theSearchColumns = {"userid"};
    String [] theValues = {userName};
    String [] theColumns = {"password"};

    try {

	// If the document doesn't exist, throw not found 
	if( !userExists(userName)) 
    		throw new
      			ObjectNotFoundException(userName, "Users");

    // Now get the user object items from the repository
    String[] retVals =
         m_repositoryBridge.getItemsFromObject(
                   "Users",
        	   theSearchColumns, 
        	   theValues,
        	   theColumns,
		   false);

	String uPassword = null;
	
	if (null != retVals)
       		uPassword = retVals[0];

	// Now, encrypt the password to compare with what is in the DB
	String eUPassword = null;

	try {

       		if (null != thePassword)
               		eUPassword = encryptPassword(thePassword);

	} catch(  Exception e ) {
    
      	   	if (SecurityLog.trc.isLogging)
          		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                     "SecurityDBAdapter",
                                     "usersPasswordValid",
                                     e);

       		throw new RBACSecurityException(
                             "Problem encrypting password",
                              "EncryptPassword",
                              "ERROR");

    	}

	// Both sides are compared in encrypted form, and the clear text is never read back. A user
	// stored with a null password matches only a null argument, through the branch below. A
	// non-null argument never matches a null stored value, because ret stays false.
	if( (null != uPassword) && (null != eUPassword) &&
                    (0 == uPassword.compareTo(eUPassword)) ) {
        	ret = true;
    	} 

	else if( (null == uPassword) && (null == eUPassword) ) {
        	ret = true;
    	}

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "usersPasswordValid");

    return ret;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Set the user's password                                             */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Set a user's password.
  * @param userName The user's name
  * @param thePassword The password to set
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  * @exception RBACSecurityException if a problem occurred accessing 
  * the security keyfile
  */ 
  public void setUserPassword(String userName, String thePassword)
    throws ObjectNotFoundException, 
           SecurityRepositoryException,
           RBACSecurityException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setUserPassword");

    String eUPassword = null;

    try {

    	try {

           // A null password stores null, which usersPasswordValid matches only against a null
           // argument.
           if (null != thePassword)
              	eUPassword = encryptPassword(thePassword);

    	} catch(  Exception e ) {

    	   if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                               "SecurityDBAdapter",
                               "setUserPassword",
                               e);

           throw new RBACSecurityException(
                          "Problem encrypting password",
                          "EncryptPassword",
                          "ERROR");
    	}

    	// Declarations - String arrays for update/search
    	String [] theColumns = {"password"};
    	String [] theValues = {eUPassword};
    	String [] theColumns1 = {"userid"};
    	String [] theValues1 = {userName};

    	// Document doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// Now update the entry
	m_repositoryBridge.updateObject( 
			 "Users",
			 theColumns, 
			 theValues, 
			 theColumns1, 
			 theValues1);

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setUserPassword");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Set the password duration information                               */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Set the user's password duration.
  * @param userName The user's name
  * @param max The max password duration
  * @param min The min password duration
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  * @exception ObjectNotFoundException if the user is not found
  */ 
  public void setUserPasswordDuration(String userName,
                                                   int max, int min)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setUserPasswordDuration");

    // Stored as text. The duration getters read it back with Integer.parseInt.
    String strMax = Integer.toString(max);
    String strMin = Integer.toString(min);

    // Arrays for update
    String [] theColumns = {"maxdaysrequired",
                            "mindaysallowed"};
    String [] theValues = {strMax, strMin};
    String [] theSearchColumns = {"userid"};
    String [] theSearchValues = {userName};

    try {

    	// Document doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// Now update the entry
	m_repositoryBridge.updateObject( 
			 "Users",
			 theColumns, 
			 theValues, 
			 theSearchColumns, 
			 theSearchValues);

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setUserPasswordDuration");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get min duration for password                                       */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a user's password minimum duration.
  * @param userName The user's name
  * @return The user's minimum password duration
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public int getUserMinPasswordDuration(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getUserMinPasswordDuration");

    // Initializations
    int min = -1;

    // Array for lookup
    String [] theColumns = {"userid"};
    String [] theValues = {userName};
    String [] theRetVals = {"mindaysallowed"};

    try {

    	// Check for user existence
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// Now get the data from the repository
        String[] retVals = m_repositoryBridge.getItemsFromObject(
                "Users",
                 theColumns, 
                 theValues, 
                 theRetVals,
		 false);

	// A row whose column is null or not a number makes parseInt throw NumberFormatException, which
	// is unchecked and not caught here. -1 is returned only when there is no row at all.
	if (null != retVals)
        	min = Integer.parseInt(retVals[0]);

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getUserMinPasswordDuration");

    return min;

  }

  //////////////////////////////////////////////////////////////////////////
  /** get max duration                                                    */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a user's password maximum duration.
  * @param userName The user's name
  * @return The user's maximum password duration
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public int getUserMaxPasswordDuration(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getUserMaxPasswordDuration");

    // Initializations
    int mx = -1;

    // Arrays for lookup
    String [] theColumns = {"userid"};
    String [] theValues = {userName};
    String [] theRetVals = {"maxdaysrequired"};

    try {

    	// Check for user existence
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// Now get the data from the repository
        String[] retVals =
        	m_repositoryBridge.getItemsFromObject(
                 "Users",
                 theColumns, 
                 theValues, 
                 theRetVals,
		false);

	// Same as the minimum: a null or non-numeric stored value throws NumberFormatException, and -1
	// means no row was returned.
	if (null != retVals)
        	mx = Integer.parseInt(retVals[0]);

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getUserMaxPasswordDuration");

    return mx;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get expiration date                                                 */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a user's password expiration date.
  * @param userName The user's name
  * @return The expiration date
  * @return null if no expiration date is in the repository
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public Date getUserPasswordExpirationDate(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getUserPasswordExpirationDate");

    Date result = null;
    String [] theColumns = {"userid"};
    String [] theValues = {userName};
    String [] theRetVals = {"passwdexpdate"};

    try {

    	// Document doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// Now get the data from the repository
        String[] retVals =
        	m_repositoryBridge.getItemsFromObject(
                 "Users",
                 theColumns, 
                 theValues, 
                 theRetVals,
		 false);

	if (null != retVals) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		ParsePosition pp = new ParsePosition(0);
		// parse(String, ParsePosition) returns null instead of throwing when the text does not
		// match yyyy-MM-dd. A malformed stored date therefore reads as no date, and
		// usersPasswordExpired then reports the password as not expired.
		if (null != retVals[0]) 
        		result = sdf.parse(retVals[0], pp);
		else result = null;
	}

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getUserPasswordExpirationDate");

    return result;

  }

  /** 
  * Check if a user's password has expired.
  * @param userName The user's name
  * @return True if the user's password has expired
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */
  public boolean usersPasswordExpired(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "usersPasswordExpired");

    boolean result = false;

    try {

    	// Document doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// This also checks that the user exists, so the lookup runs twice.
    	Date expiresDate = getUserPasswordExpirationDate(userName);
    	Date currentDate = new Date();

    	if( null == expiresDate ) {
        	result  = false; // If it's not set, it isn't expired
    	} 

	else {
        	// The stored date parses to midnight at the start of that day, in the default time
        	// zone. Any moment after that midnight counts as expired, so the password is already
        	// expired during its whole expiration day.
        	if( currentDate.after(expiresDate) ) {
            		result = true;
        	} 
	}

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "usersPasswordExpired");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Set the password expiration date                                    */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Set a user's password expiration date.
  * @param userName The user's name
  * @param expirationDate The date to set on the user's password
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void setUserPasswordExpirationDate(String userName,
                                                          Date expirationDate)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setUserPasswordExpirationDate");

    // Must match the pattern used in createUser and getUserPasswordExpirationDate. A null date
    // stores null, which reads back as no expiration.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String expirationStr = null;
    if (null != expirationDate) expirationStr = sdf.format(expirationDate);

    String [] theColumns = {"passwdexpdate"};
    String [] theValues = {expirationStr};
    String [] theSearchColumns = {"userid"};
    String [] theSearchValues = {userName};

    try {

    	// Document doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");


	m_repositoryBridge.updateObject(
			"Users",
			theColumns, 
        		theValues, 
			theSearchColumns, 
			theSearchValues);
    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setUserPasswordExpirationDate");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Suspend a user                                                      */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Suspend a user.
  * @param userName The user's name
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void suspendUser(String userName )
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "suspendUser");

    String[] theColumns = {"suspendedflag"};
    String[] theValues = {"T"};

    String[] theSearchColumns = {"userid"};
    String[] theSearchValues = {userName};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

        // Now update the user's suspended flag
	m_repositoryBridge.updateObject(
        		"Users",
			theColumns, 
			theValues, 
			theSearchColumns, 
			theSearchValues);

    } catch( SecurityRepositoryException ssec ) {
        throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "suspendUser");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Unsuspend a user                                                    */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Unsuspend a user.
  * @param userName The user's name
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void unSuspendUser(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "unSuspendUser");

    String [] theColumns = {"suspendedflag"};

    String [] theValues = {"F"};

    String [] theSearchColumns = {"userid"};

    String [] theSearchValues = {userName};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// Now update the user's suspended flag
	m_repositoryBridge.updateObject(
			"Users",		 	
			theColumns, 
        			theValues, 
			theSearchColumns, 
			theSearchValues);

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "unSuspendUser");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Check if the given user is suspended                                */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Check if a user is suspended.
  * @param userName The user's name
  * @return True if the user is suspended
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public boolean userSuspended(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "userSuspended");

    boolean result = false;

    // Input/output arrays for operation
    String [] theSearchColumns = {"userid"};
    String [] theValues = {userName};
    String [] theColumns = {"suspendedflag"};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName))
      		throw new
                     ObjectNotFoundException(userName, "Users");

    	// Now get the users' suspended flag
        String [] retVals =
         m_repositoryBridge.getItemsFromObject(
                    "Users",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals){

        	// Only a flag whose first character is 'T' counts as suspended, so "F" and any other
        	// text read as not suspended. A null or empty flag also reads as not suspended.
        	if( (null != retVals[0]) && (retVals[0].length() > 0) &&
                    ('T' == retVals[0].charAt(0)) ) {
            		result = true;
        	} 
	}

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "userSuspended");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Set the user's primary group                                        */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Set a user's primary group name.
  * @param userName The user's name
  * @param groupName The group name to set
  * @exception ObjectNotFoundException if the user or group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void setUsersPrimaryGroup(String userName, 
                      String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setUsersPrimaryGroup");

    // Arrays for search/modify - modify both user and relationship objects
    String [] theColumns = {"primarygroupid"};
    String [] theValues = {groupName};
    String [] theSearchColumns = {"userid"};
    String [] theSearchValues = {userName};

    String [] theRetVals = {"groupid"};
    String [] theSearchVals = {groupName};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Group doesn't exist?  Throw exception
    	if( null != groupName ) {
		// Only a non-null group is checked for existence, because null means clearing the primary
		// group.
		if(!groupExists(groupName))
      			throw new
                     		ObjectNotFoundException(groupName, "Groups");
   	}

    	// Now update the user's primary group
	m_repositoryBridge.updateObject(
			"Users",
			theColumns, 
        		theValues, 
			theSearchColumns, 
			theSearchValues);

    	// Now create the relationship/member object
	String [] theRelColumns = {"ownerid",
                                   "memberid",
                                   "memberid2",
                                   "membertype"};
	String [] theRelVals = {groupName, userName, null,
                                   "users_groups"};
    	// With a null group, the user's primary group is cleared and no Members row is written.
    	// The membership for any previous primary group is left in place. No row is written
    	// when the user is already a member of the group.
    	if( null != groupName && !m_repositoryBridge.objectExists(
			"Members",
			new String[] {"ownerid", "memberid", "membertype"},
			new String[] {groupName, userName, "users_groups"}) )
		m_repositoryBridge.createObject(
			"Members",
			theRelColumns, 
        		theRelVals);

    } catch( SecurityRepositoryException ssec ) {
    	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setUsersPrimaryGroup");

  }


  //////////////////////////////////////////////////////////////////////////
  //  NOTE: This is private because the user is not guaranteed to be connected
  //  to the role that gets removed! 
  //////////////////////////////////////////////////////////////////////////
  /**
  * Remove all roles from this user, except the primary role (if there is one).
  * @param userName The user's name
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */
  private void removeNonPrimaryRoles(String userName)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeNonPrimaryRoles");


    String[] roles = null;
    String primaryRole = null;

    try {

	// A missing user only leaves roles and primaryRole null. The null check below then returns
	// early, so this private helper never throws ObjectNotFoundException.
	try {

    		// Find the roles connected to the user
    		roles = getUserRoleNames(userName);
	}catch (ObjectNotFoundException onfe){}

	try {

    		// Get the primary role
    		primaryRole = getPrimaryRoleName(userName);
	}catch (ObjectNotFoundException onfe){}

	/* If there are no roles, then simply return! */
   	if( null == roles) return;

        // The "NULL" placeholder lets compareTo run when the user has no primary role. In that
        // case no real role equals it, so every role the user holds is removed. For example, with
        // roles {"a","b"} and no primary role, both are removed, unless a role is literally named
        // "NULL".
        if(null == primaryRole) primaryRole = "NULL";

    	// Remove the non primary roles
    	for( int i = 0; i < roles.length; i++ ) {
        	if( 0 != primaryRole.compareTo(roles[i])) {
            		// A role or membership already gone is skipped, so the remaining roles are
            		// still processed.
            		try {
                		removeUserFromRole(userName, roles[i]);
            		}catch( ObjectNotFoundException nf ) {
			}catch( MembershipNotFoundException nf ) {}
        	}
    	}

    } catch (SecurityRepositoryException sre) {
       throw sre;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeNonPrimaryRoles");


  }

  //////////////////////////////////////////////////////////////////////////
  /** Set users primary role                                              */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Set the user's primary role.
  * @param userName The user's name
  * @param roleName The role name to set
  * @exception ObjectNotFoundException if the user or role is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void setUsersPrimaryRole(String userName, 
                                   String roleName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setUsersPrimaryRole");

    // Arrays for searching/modifying the user
    String [] theColumns = {"primaryroleid"};
    String [] theValues = {roleName};
    String [] theSearchColumns = {"userid"};
    String [] theSearchValues = {userName};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Role doesn't exist?  Throw exception
    	if( null != roleName ){
 	    // Only a non-null role is checked, because null means clearing the primary role.
 	    if(!roleExists(roleName))
      		throw new
                     ObjectNotFoundException(roleName, "Roles");
	} 

    	// Update the document
	m_repositoryBridge.updateObject(
			"Users",
			theColumns, 
        		theValues, 
			theSearchColumns, 
			theSearchValues);

	// Now, does the membership exist?  
    	boolean exists = false;
	// The primary role column is written before this membership check and before
	// removeNonPrimaryRoles runs, so removeNonPrimaryRoles reads the new value and keeps that
	// role. With a null roleName, no membership is created, and removeNonPrimaryRoles then removes
	// every role the user is in.
	if (membershipExists(roleName, 
                            userName, null, 
                            "users_roles"))
        	exists = true;

    	// If not, create the membership
    	if( !exists && (null != roleName)) {

             createMembership(
                     roleName, 
                     userName, 
                     null, 
                     "users_roles");
    	}

     	// Delete any other role memberships now
     	removeNonPrimaryRoles(userName);

   } catch( SecurityRepositoryException ssec ){
      throw ssec;
   }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setUsersPrimaryRole");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Add user to a group                                                 */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Add the user to the specified group.
  * @param userName The user's name
  * @param groupName The group name to be added to
  * @exception ObjectNotFoundException if the user or group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void addUserToGroup(String userName, 
                                    String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "addUserToGroup");

    // Create a membership and return
    String [] searchColumns = {"ownerid",
                               "memberid",
                               "membertype"};

    String [] searchValues = {groupName, userName,
                               "users_groups"};

    // Create Arrays for insertion if it doesn't exist
    String [] theColumns = {"ownerid",
                            "memberid",
                            "memberid2",
                            "membertype"};

    String [] theValues = {groupName, userName, null,
                           "users_groups"};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Group doesn't exist?  Throw exception
    	if( !groupExists(groupName) ) {
      		throw new
             		ObjectNotFoundException(groupName, "Groups");
    	}

    	// Does the member exist?
    	if( !m_repositoryBridge.objectExists(
                 		"Members",
                 		searchColumns, 
                 		searchValues)) {

        	// No, create a new member
		m_repositoryBridge.createObject(
                                "Members",
                 		theColumns, 
                 		theValues);

    	}

    }catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "addUserToGroup");

  }


  //////////////////////////////////////////////////////////////////////////
  /** Remove user from a group                                            */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Remove the user from the specified group.
  * @param userName The user's name
  * @param groupName The group name to remove the user from
  * @exception ObjectNotFoundException if the user or group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removeUserFromGroup(String userName, 
                                  String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeUserFromGroup");

    // Find the member and delete if it's there
    String [] theUColumns = {"userid",
                             "primarygroupid"};

    // null clears primarygroupid. The userid column is written with the same name it already has.
    String [] theUValues = {userName, null};

    String [] theSearchColumns = {"ownerid",
                                  "memberid",
                                  "membertype"};

    String [] theSearchValues = {groupName, userName,
                                  "users_groups"};

    String [] criteriaColumns = 
        {"userid", 
         "primarygroupid"};

    String [] criteriaValues = 
         {userName, groupName};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Group doesn't exist?  Throw exception
    	if( !groupExists(groupName) ) {
      		throw new
             		ObjectNotFoundException(groupName, "Groups");
    	}

    	// Delete the membership in the auth relation
    	if( m_repositoryBridge.objectExists(
                 		"Members", 
                 		theSearchColumns, 
                 		theSearchValues)) {
        		// Clearing the primary group is done in a separate step below. It matches only
        		// when the user's primarygroupid is this group, so removing some other group
        		// leaves it unchanged.
        		m_repositoryBridge.deleteObjects(
				    "Members", 
                     			theSearchColumns, 
                     			theSearchValues);
    	}

    	// Clear the primary group value, if it is set to this group
    	if( m_repositoryBridge.objectExists(
                		"Users", 
                		criteriaColumns, 
                		criteriaValues)) {
        		m_repositoryBridge.updateObject(
				    "Users",
                    			theUColumns, 
                    			theUValues, 
                    			criteriaColumns, 
                    			criteriaValues);
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeUserFromGroup");

  }


  //////////////////////////////////////////////////////////////////////////
  /** Add user to a role                                                  */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Add the user to the specified role.
  * @param userName The user's name
  * @param roleName The role name to be added to
  * @exception ObjectNotFoundException if the user or role is not found
  * @exception MembershipAlreadyExistsException if the user is already in 
  * the role
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void addUserToRole(String userName, 
                                     String roleName)
    throws ObjectNotFoundException,
           MembershipAlreadyExistsException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "addUserToRole");

    String [] searchColumns = 
    	{"ownerid",
         "memberid",
         "membertype"};

    String [] searchValues = 
    	{roleName, userName, 
     	 "users_roles"};

    String [] theMValues = 
                 {roleName, userName,
                  null,
                  "users_roles"};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Role doesn't exist?  Throw exception
    	if( !roleExists(roleName) ) {
      		throw new
             		ObjectNotFoundException(roleName, "Roles");
    	}

    	// Does the member exist?
    	if( membershipExists(roleName, userName, null,
                             "users_roles")) {

        	// yes, throw already in role exception
        	throw new
          		MembershipAlreadyExistsException(roleName,
                                 userName);
    	}

    	// No, create a new member
	createMembership(roleName, userName, null,
                     "users_roles");

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "addUserToRole");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Remove user from a role                                             */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Remove the user from the specified role.
  * @param userName The user's name
  * @param roleName The role name to remove the user from
  * @exception ObjectNotFoundException if the user or role is not found
  * @exception MembershipNotFoundException if the user is not in the role
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removeUserFromRole(String userName, 
                                         String roleName) 
     throws ObjectNotFoundException, 
            MembershipNotFoundException,
            SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeUserFromRole");

    // Update parameters for user
    String [] theUColumns = {"primaryroleid"};

    // null clears primaryroleid, and nothing else on the user row changes.
    String [] theUValues = {null};

    // If we are deleting the primary role, we need to clear the 
    // entry in the user repository for the primary role column
    String [] criteriaColumns = 
       {"userid", 
        "primaryroleid"};
    
    String [] criteriaValues = 
         {userName, roleName};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Role doesn't exist?  Throw exception
    	if( !roleExists(roleName) ) {
      		throw new
             		ObjectNotFoundException(roleName, "Roles");
    	}

    	boolean exists = false;
    	// The membership must exist before anything is changed; otherwise
    	// MembershipNotFoundException is thrown and the primary role is left alone.
    	exists = membershipExists(roleName, userName, 
                                    null, 
                                    "users_roles");

    	// Does the member exist?
    	if( exists ) {

        	// yes, delete the member object
        	deleteMembership(roleName, userName, 
                                    null, 
                         		"users_roles");

    	} else {
        	throw new
          		MembershipNotFoundException(
                                         roleName, 
                                         userName);
    	}

    	// Clear the primary role value, if it is set to this role
    	if( m_repositoryBridge.objectExists(
                  		"Users",
                  		criteriaColumns, 
                  		criteriaValues)) {
        		// The criteria include primaryroleid, so the column is cleared only when the
        		// removed role was the primary one.
        		m_repositoryBridge.updateObject(
				   	"Users",
                    			theUColumns, 
                    			theUValues, 
                    			criteriaColumns, 
                    			criteriaValues);
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeUserFromRole");


  }

  //////////////////////////////////////////////////////////////////////////
  /** Get the primary group name for the given user                       */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the primary group for a user.
  * @param userName The user's name
  * @return The name of the group
  * @return null if the user has no primary group
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String
    getPrimaryGroupName(String userName)
      throws ObjectNotFoundException,
             SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPrimaryGroupName");

    String groupName = null;

    String [] theColumns = {"userid"};
    String [] theValues = {userName};
    String [] theGColumns = {"primarygroupid"};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Now get the object value from the repository
        String[] retVals =
             m_repositoryBridge.getItemsFromObject(
                    "Users",
                     theColumns, 
                     theValues, 
                     theGColumns,
		     false);

	if (null != retVals) {
        	groupName = retVals[0];

		// The literal text "null" in the column is treated the same as no primary group.
		if( null != groupName)
			if( 0 == groupName.compareTo("null") )
               			groupName = null;
	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPrimaryGroupName");

    return groupName;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get the primary role name for the given user                        */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the primary role for a user.
  * @param userName The user's name
  * @return The name of the role
  * @return null if the user has no primary role
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String
    getPrimaryRoleName(String userName)
      throws ObjectNotFoundException,
             SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPrimaryRoleName");

    String roleName = null;

    String [] theColumns = {"userid"};
    String [] theValues = {userName};
    String [] theRColumns = {"primaryroleid"};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

	// Now get the object value from the repository
        String[] retVals =
             m_repositoryBridge.getItemsFromObject(
                    "Users",
                     theColumns, 
                     theValues, 
                     theRColumns,
		     false);

	if (null != retVals) {

        	roleName = retVals[0];

		// Handle the special case, where the primary role is null
		if( null != roleName)
			if( 0 == roleName.compareTo("null") )
               			roleName = null;
	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPrimaryRoleName");

    return roleName;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get group list for the user                                         */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the list of groups the user is a part of.
  * @param userName The user's name
  * @return The list of group names
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getUserGroupNames(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getUserGroupNames");

    String groups[] = null;

    String [] searchColumns = {"memberid",
                               "membertype"};
    String [] searchValues = 
          {userName, "users_groups"};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	// Now get a list of all names for groups where this is a member
        groups = 
          m_repositoryBridge.getAllObjectIds(
             "Members", 
             searchColumns, searchValues, 
             "ownerid");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getUserGroupNames");

    return groups;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get role list for given user                                        */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the list of roles the user is a part of.
  * @param userName The user's name
  * @return The list of role names
  * @exception ObjectNotFoundException if the user is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getUserRoleNames(String userName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getUserRoleNames");

    String roles[] = null;

    // Column values for lookup
    String [] theSearchColumns = {"memberid",
                                  "membertype"};
    String [] theSearchValues = {userName,
                                 "users_roles"};

    try {

    	// User doesn't exist?  Throw exception
    	if( !userExists(userName) ) {
      		throw new
             		ObjectNotFoundException(userName, "Users");
    	}

    	roles = 
          m_repositoryBridge.getAllObjectIds(
             "Members", 
             theSearchColumns, theSearchValues, 
             "ownerid");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getUserRoleNames");

    return roles;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Find list of users according to substring and max                  */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Find a list of users that match the argument string.
  * @param searchString The string to match on
  * @param max The maximum number of items to return (0 means no maximum)
  * @return The list of user names that match the given string
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] findUsers(String searchString, int max) 
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findUsers");

    String [] list = null;

    try {

    	list = m_repositoryBridge.findObjects(
                   "Users", 
                   "userid",
                   searchString, 
                   max);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findUsers");

    return list;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get all users who are not in any group                              */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get list of all users that are not in any groups.
  * @return The list of user names
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllUngroupedUserNames()
    throws SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllUngroupedUserNames");

    // Create a vector of the result and convert to string array
    Vector v = new Vector();
      
    // Search arrays for users who join groups
    String [] searchColumns = {"membertype"};
    // users_groups rows list users in memberid, so that column gives the grouped users.
    String [] searchValues = {"users_groups"};

    // Get a list of all of the users now....
    String [] users = 
        m_repositoryBridge.findObjects(
                    "Users",
                    "userid", "%", 0);

    String [] groupedUsers = null;

    try {
      // Get a list of users who join groups
      groupedUsers =
       m_repositoryBridge.getAllObjectIds(
                    "Members",
                    searchColumns, searchValues,
                    "memberid");

    } catch( SecurityRepositoryException ssec ){
      throw ssec;
    }

    // With no grouped users at all, the full user list from findObjects is returned as it is. That
    // list may itself be null.
    if( null == groupedUsers) {
      if (SecurityLog.trc.isLogging)
         SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                                "getAllUngroupedUserNames-groupedUsers was NULL");

      return users;
    }

    // For each element in users[], check for it in groupedUsers[]
    // If it wasn't in groupedUsers[], add it to the vector
    for( int i = 0; i < users.length; i++ ) {
      boolean found = false;
      for( int j = 0; j < groupedUsers.length; j++ ) {
        // Exact, case-sensitive match. The check costs users times groupedUsers comparisons, and
        // the inner loop keeps going after a match.
        if( 0 == users[i].compareTo(groupedUsers[j]) ) {
          found = true;
        }
      }
      if( !found ) {
        v.addElement(users[i]);
      }
    }

    // Copy vector to string array
    String [] strArr = new String[v.size()];
    for( int i = 0; i < v.size(); i++ ) {
      strArr[i] = (String)v.elementAt(i);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllUngroupedUserNames");

    return strArr;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get list of users who are not part of any roles                     */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get list of all users that are not in any roles.
  * @return The list of user names
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllRolelessUserNames()
    throws SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllRolelessUserNames");

    String [] users = null;

    // Create a vector of the result and convert to string array
    Vector v = new Vector();
    
    // Search arrays for users who join roles
    String [] searchColumns = {"membertype"};
    String [] searchValues = {"users_roles"};

    try {

    // Get a list of all of the users now....
    users = 
       m_repositoryBridge.findObjects(
                    "Users",
                    "userid", "%", 0);

    String [] roledUsers = null;

    // Get a list of users who join roles
    roledUsers =
       m_repositoryBridge.getAllObjectIds(
                    "Members",
                    searchColumns, searchValues,
                    "memberid");

    // No role memberships at all returns every user as it is, in the same way as
    // getAllUngroupedUserNames.
    if( null == roledUsers) {
      if (SecurityLog.trc.isLogging)
         SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                                "getAllRolelessUserNames-roledUsers was null");

      return users;
    }

    // For each element in users[], check for it in roledUsers[]
    // If it wasn't in roledUsers[], add it to the vector
    for( int i = 0; i < users.length; i++ ) {
      boolean found = false;
      for( int j = 0; j < roledUsers.length; j++ ) {
        if( 0 == users[i].compareTo(roledUsers[j]) ) {
          found = true;
        }
      }
      if( !found ) {
        v.addElement(users[i]);
      }
    }

    // Copy vector to string array
    String [] strArr = new String[v.size()];
    for( int i = 0; i < v.size(); i++ ) {
      strArr[i] = (String)v.elementAt(i);
    }
    users = strArr;

    } catch( SecurityRepositoryException ssec ){
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllRolelessUserNames");

    return users;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get all users that are not in any roles                             */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get list of all users that are not in any roles.
  * @return The list of user names
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllUsersWithNoRole()
    throws SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllUsersWithNoRole");

    String[] userNames = null;

    try {

    	// Get all of the users - need to check for empty/null roles
    	userNames = m_repositoryBridge.findObjects(
                    "Users",
                    "userid", 
                    "%", 0);
    
    	if( null == userNames) {
      		if (SecurityLog.trc.isLogging)
         		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "getAllUsersWithNoRole-users was null");
      			return null;
    	}

      	Vector v = new Vector();

      	try {
        	// Now look for the empty roles names
        	for( int i = 0; i < userNames.length; i++ ) {
          		// Only a null result from getUserRoleNames counts as having no role; an empty
          		// array would not. One role query is made per user. getAllRolelessUserNames gets a
          		// similar list from a single Members query.
          		if( null == getUserRoleNames(userNames[i]) ) {
            			v.addElement(userNames[i]);
          		}
        	}
      	} catch( ObjectNotFoundException nf ) {

		// If a user disappears between the listing and its role lookup, the whole result becomes
		// null, not a partial list.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                            		"getAllUsersWithNoRole-OFNE"+nf);
        	return null;
      	}

      	String [] strArr = new String[v.size()];

      	for( int i = 0; i < v.size(); i++ ) {
        	strArr[i] = (String)v.elementAt(i);
      	}
      	userNames = strArr;
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllUsersWithNoRole");

    return userNames;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get a list of all users in repository                               */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get list of all users.
  * @return The list of user names
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllUserNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllUserNames");

    String [] userNames = null;

    try {

    // Get all of the users 
    userNames = 
      m_repositoryBridge.findObjects(
                    "Users",
                    "userid", "%", 0);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllUserNames");

    return userNames;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Check if the specified group exists                                 */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Check if a group exists.
  * @param groupName The group name to check for
  * @return True if the group exists, else false
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public boolean groupExists(String groupName)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "groupExists");

    boolean exists = false;
    String [] searchColumns = {"groupid"};
    String [] searchValues = {groupName};

    try {

    	if( m_repositoryBridge.objectExists(
                     "Groups", 
                     searchColumns, 
                     searchValues)) {

        	exists = true;
    	} 

    	else {
        	exists = false;
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "groupExists");

    return exists;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Create a new group with the specified name and description          */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Create a new group with the specified name and description.
  * @param groupName The name of the new group
  * @param groupDescription The description of the new group
  * @exception ObjectAlreadyExistsException if the group already exists
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void createGroup(String groupName, 
                                 String groupDescription)
    throws ObjectAlreadyExistsException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createGroup");

    // Now create the group object's column names and associated values
    String [] theColumns = {"groupid",
                          "groupinfo"};
    String [] theValues = {groupName, groupDescription};

    try {

    	// Throw exception if the group already exists
    	if( groupExists(groupName) ) {
        	throw new
          		ObjectAlreadyExistsException(groupName, "Groups");
    	} 

    	// Now create the group object
	m_repositoryBridge.createObject(
                     "Groups", 
                     theColumns, 
                     theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createGroup");

  }


  //////////////////////////////////////////////////////////////////////////
  /** Delete the specified group                                          */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Delete the specified group.
  * @param groupName The name of the group to delete
  * @exception ObjectNotFoundException if the group does not exist
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void deleteGroup(String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteGroup");

    String [] theColumns = {"groupid"};
    String [] theValues = {groupName};

    try {

    	if( !groupExists(groupName)) 
        	throw new
          		ObjectNotFoundException(groupName, "Groups");

    	m_repositoryBridge.deleteObjects(
                    "Groups", 
                    theColumns, 
                    theValues);

    	// Remove the memberships owned by the group
    	String [] theOwnColumns = {"ownerid", "membertype"};
    	m_repositoryBridge.deleteObjects("Members", theOwnColumns,
                    new String[] {groupName, "users_groups"});
    	m_repositoryBridge.deleteObjects("Members", theOwnColumns,
                    new String[] {groupName, "groups_roles"});

    	// Remove the relationships where the group is parent or child
    	m_repositoryBridge.deleteObjects("Relationship",
                    new String[] {"parentid", "relationtype"},
                    new String[] {groupName, "groups"});
    	m_repositoryBridge.deleteObjects("Relationship",
                    new String[] {"childid", "relationtype"},
                    new String[] {groupName, "groups"});

    	// Remove any permissions for this group
    	m_repositoryBridge.deleteObjects("ResourcePermissions",
                    new String[] {"ownerid", "ownertype"},
                    new String[] {groupName, "G"});

    	// Clear the primary group of users that had this group, one user at a time as
    	// deleteRole does, since the JNDI bridge updates only a single matching entry
    	String [] thePColumns = {"primarygroupid"};
    	String [] thePValues = {groupName};
    	String uValues[] = m_repositoryBridge.getAllObjectIds("Users",
                    thePColumns, thePValues, "userid");
    	for( int i = 0; null != uValues && i < uValues.length; i++)
        	m_repositoryBridge.updateObject("Users", thePColumns,
                    new String[] {null}, new String[] {"userid", "primarygroupid"},
                    new String[] {uValues[i], groupName});

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteGroup");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get group description                                               */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get group desription.
  * @param groupName The name of the group
  * @return The description of the group
  * @return null if no description is found
  * @exception ObjectNotFoundException if the group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getGroupDescription(String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGroupDescription");

    // Declarations - arrays for input and retval
    String [] theSearchColumns = {"groupid"};
    String [] theValues = {groupName};
    String [] theColumns = {"groupinfo"};
    String result = null;

    try {

    	// Group exists
    	if( !groupExists(groupName)) {
        	throw new
          		ObjectNotFoundException(groupName, "Groups");
	}

	// Now get the group object items from the repository
        String [] retVals =
         m_repositoryBridge.getItemsFromObject(
                    "Groups",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals)

       		// Just grab the first one for now
        	result = retVals[0];
        	
    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getGroupDescription");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /**Set the parent of a group                                            */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Set the parent of a group.
  * @param childGroupName The child of the parent group
  * @param parentGroupName The parent of the child group  
  * @exception ObjectNotFoundException if either group is not found
  * @exception CircularRelationException if the change would cause a cycle in
  * the group hierarchy
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void setParentOfGroup(String childGroupName, 
                                      String parentGroupName)
    throws ObjectNotFoundException, 
           CircularRelationException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setParentOfGroup");

    String [] theRelationInsertColumns = 
                  {"parentid",
                   "childid", 
                   "relationtype"};

    String [] theRelationInsertValues = {parentGroupName,
                        childGroupName, "groups"};

    try {

    	// Both groups must exist. The parent is checked before the child, so if both are missing
    	// the parent is reported.
    	if( !groupExists(parentGroupName)) 
        	throw new
          		ObjectNotFoundException(parentGroupName, "Groups");

    	if( !groupExists(childGroupName)) 
        	throw new
                     ObjectNotFoundException(childGroupName, "Groups");

    	// The check uses descendants of the child. This must run before the old parent row is
    	// removed.
    	if( circular(
       		childGroupName, "groups",
       		parentGroupName)) 
		 	 throw new
                         CircularRelationException(
                                 "This action would create a circular tree",
                                 "Groups");

    	// We've gotten through the circular checking, so now check to see if it
    	// has a parent and then delete the relationship object if one exists
    	if( hasParent(
          		childGroupName, "groups")) 
        		removeGroupParent(childGroupName);

    	// By this point any old parent row has already been removed. Unlike the role and domain
    	// versions, a failure here leaves the group with no parent. Asking for the same parent
    	// again is not rejected.
    	m_repositoryBridge.createObject(
			"Relationship",
			theRelationInsertColumns, 
			theRelationInsertValues);

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setParentOfGroup");

  }


  //////////////////////////////////////////////////////////////////////////
  /** Get the parent of the given group                                   */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the parent of this group.
  * @param groupName The name of the group to get the parent of
  * @return The name of the parent group
  * @return null if this group does not have a parent
  * @exception ObjectNotFoundException if the group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getGroupParentName(String groupName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGroupParentName");

    String name = null;

    try {
    	if( !groupExists(groupName)){ 
        	throw new
                     ObjectNotFoundException(groupName, "Groups");
        }

	name = getParentName(groupName, "groups");

	// A stored "NULL" parent is the same as no parent.
	if( null == name || 0 == name.compareTo("NULL") ) name = null;

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if( SecurityLog.trc.isLogging)
      	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getGroupParentName");

    return name;
  }

  /////////////////////////////////////////////////////////////////////////
  /** Remove parent of this group                                        */
  /////////////////////////////////////////////////////////////////////////
  /**
  * Remove the parent of this group.
  * @param groupName The name of the group to remove the parent of
  * @exception ObjectNotFoundException if the group is not found or if the 
  * group has no parent
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removeGroupParent(String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeGroupParent");

    try {

    	if( !groupExists(groupName)) 
        	throw new
                     ObjectNotFoundException(groupName, "Groups");

    	String parentOfGroup = getParentName(groupName, "groups");

	// No parent is reported as ObjectNotFoundException, with "NO PARENT FOUND" in place of a name.
	if( null == parentOfGroup )
        	throw new
          		ObjectNotFoundException("NO PARENT FOUND", "Groups");

    	// Remove the relationship parent/child object, keep the child and
    	// all membership associations
        String theRelationDeleteColumns[] = 
                                 {"parentid",
                                  "childid", 
                                  "relationtype"};


        String theRelationDeleteValues[] = 
                  {parentOfGroup, groupName, 
                   "groups"};

    	m_repositoryBridge.deleteObjects(
                           "Relationship",
                           theRelationDeleteColumns, theRelationDeleteValues);

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}


    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeGroupParent");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Set group role                                                      */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Set a group's role.
  * @param groupName The name of the group to set the role on
  * @param roleName The name of the role to set 
  * @exception ObjectNotFoundException if the group or role is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void setGroupRole(String groupName, 
                                  String roleName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setGroupRole");

    // Create arrays for the member insert
    String [] theMemberColumns = {"ownerid",
                                  "memberid", 
                                  "memberid2",
                                  "membertype"};

    String [] theMemberValues = 
                 {groupName, roleName, null,
                  "groups_roles"};

    try {

    	// The role is checked before the group, so if both are missing the role is reported.
    	if( !roleExists(roleName)) 
        	throw new
          		ObjectNotFoundException(roleName, "Roles");

    	if( !groupExists(groupName)) 
        	throw new
          		ObjectNotFoundException(groupName, "Groups");

    	// Any existing groups_roles rows for the group are removed first, so getGroupRoleName
    	// returns the new role.
    	m_repositoryBridge.deleteObjects("Members",
                    new String[] {"ownerid", "membertype"},
                    new String[] {groupName, "groups_roles"});
    	m_repositoryBridge.createObject("Members", 
                                          theMemberColumns, theMemberValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setGroupRole");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Remove a group role                                                 */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Remove a group's role.
  * @param groupName The name of the group to remove the role from
  * @exception ObjectNotFoundException if the group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removeGroupRole(String groupName) 
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeGroupRole");

    String memberColumns[] = {"ownerid",
                              "membertype"};

    String memberValues[] = 
          		{groupName, 
                           "groups_roles"};

    try {

    	if( !groupExists(groupName)) 
        	throw new
                     ObjectNotFoundException(groupName, "Groups");

    	// Removes every groups_roles row owned by the group, however many setGroupRole created.
    	m_repositoryBridge.deleteObjects(
                      "Members",
                     memberColumns, memberValues);

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeGroupRole");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get groups attached to this group                                   */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get child groups of this group.
  * @param groupName The name of the group to get the children of
  * @return The list of children of this group
  * @exception ObjectNotFoundException if the group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getChildGroupNames(String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getChildGroupNames");

    String[] groupNames = null;

    try {

    	if( !groupExists(groupName)) 
        	throw new
                     ObjectNotFoundException(groupName, "Groups");

    	groupNames = 
          getChildrenNames(groupName, "groups");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getChildGroupNames");

    return groupNames;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Return list of users that join this group | null if no users        */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get usernames of users that join this group.
  * @param groupName The name of the group to check for
  * @return The list of users than join the given group
  * @exception ObjectNotFoundException if the group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getGroupUserNames(String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGroupUserNames");

    try {

    	if( groupExists(groupName) ) {
        	String usersNames[][] = 
           		getMemberNames(groupName, "users_groups");

		// only the first column holds the user name
        	if( null != usersNames ) {

			if (SecurityLog.trc.isLogging)
      				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getGroupUserNames");

            		// getMemberNames returns memberid and memberid2 for each row. For user
            		// memberships only memberid is set, so column 0 holds the user name.
            		return getRowsFrom2X(usersNames);
        	} 
		else {
			if (SecurityLog.trc.isLogging)
      				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getGroupUserNames-null");
		
			return null;
		}

    	} 
	else {
        	throw new
                     ObjectNotFoundException(groupName, "Groups");
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }
  }

  //////////////////////////////////////////////////////////////////////////
  /** Get group role name                                                 */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a group's role.
  * @param groupName The name of the group to get the role from
  * @return The name of the group's role
  * @return null if the group has no role
  * @exception ObjectNotFoundException if the group is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getGroupRoleName(String groupName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGroupRoleName");

    String roleName = null;

    String [] theSearchColumns = {"ownerid",
                                  "membertype"};
    String [] theSearchValues = 
                 {groupName, 
                  "groups_roles"};

    String [] theReturnColumns = {"memberid"};

    try {

    	if( !groupExists(groupName)) 
        	throw new
                     ObjectNotFoundException(groupName, "Groups");

    	String [] retVals = m_repositoryBridge.getItemsFromObject(
                                 "Members",
                            	 theSearchColumns, 
                                 theSearchValues,
        		         theReturnColumns,
			         false);

	// Only the first role found is returned.
	if (null != retVals) roleName = retVals[0];

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getGroupRoleName");

    return roleName;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Find groups for this string as substring                            */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Find groups that match the given string.
  * @param searchString The string to match on
  * @param max The maximum number of items to return (0 means no maximum)
  * @return The list of all group names matching the given string
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] findGroups(String searchString, int max)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findGroups");

    String [] list = null;

    try {

    	list = m_repositoryBridge.findObjects(
                   "Groups", 
                   "groupid",
                   searchString, 
                   max);
    } catch( SecurityRepositoryException ssec ){
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findGroups");
   
    return list;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get all groups in repository                                        */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a list of all groups in the repository.
  * @return The list of all group names
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllGroupNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllGroupNames");

    String [] groups = null;

    try {

    	// Search the group repository, match on everything
    	groups = m_repositoryBridge.findObjects(
        		"Groups",
                        "groupid",
                        "%", 0);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllGroupNames");

    return groups;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Check if specified role exists                                      */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Check if a role exists.
  * @param roleName The role name to check for
  * @return True if the role exists, else false
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public boolean roleExists(String roleName)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "roleExists");

    boolean exists = false;
    String [] searchColumns = {"roleid"};
    String [] searchValues = {roleName};

    try {

    if( m_repositoryBridge.objectExists(
             "Roles",
             searchColumns, 
             searchValues)) {
       	exists = true;
    } 

    else {
       	exists = false;
    }

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "roleExists");

    return exists;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Create a new role with given name and description                   */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Create a new role with the specified name and description.
  * @param roleName The name of the new role
  * @param roleDescription The description of the new role
  * @exception ObjectAlreadyExistsException if the role already exists
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void createRole(String roleName, 
                                String roleDescription)
    throws ObjectAlreadyExistsException,
           SecurityRepositoryException 
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createRole");

    // Arrays for operation
    String [] theColumns = {"roleid",
                          "roleinfo"};
    String [] theValues = {roleName, roleDescription};

    try {

	// Throw exception if role already exists
    	if( roleExists(roleName) ) {
        	throw new
          		ObjectAlreadyExistsException(roleName, "Roles");

    	} else {
        	// Now, create a role with the given name and description
		m_repositoryBridge.createObject(
                                "Roles", 
				theColumns, theValues);
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createRole");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Delete the specified role                                           */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Delete the specified role.
  * @param roleName The name of the role to delete
  * @exception ObjectNotFoundException if the role is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void deleteRole(String roleName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteRole");

    // Arrays for delete
    String [] theColumns = {"roleid"};
    String [] theValues = {roleName};

    try {

    	// Check for role existence
    	if( !roleExists(roleName))
        	throw new
         		ObjectNotFoundException(roleName, "Roles");

    	// Delete the role
	m_repositoryBridge.deleteObjects(
                      	"Roles",
                      	theColumns, theValues);

    	// Search for users who have this role as a primary role,
    	// and clear it
    	String theUClause[] = {"primaryroleid"};
    	String theUValues[] = {roleName};

        // The userid of every user whose primaryroleid is the deleted role.
        String rValues[] = m_repositoryBridge.getAllObjectIds(
                                 "Users",
                                 theUClause, theUValues,
                                 "userid");

        if( null != rValues) {
		for( int i = 0; i < rValues.length; i++) {
	    		// Only the primary role column is cleared; the user's other role memberships
	    		// are kept.
	    		m_repositoryBridge.updateObject("Users",
	    				new String[] {"primaryroleid"}, new String[] {null},
	    				new String[] {"userid", "primaryroleid"},
	    				new String[] {rValues[i], roleName});
		}
	}

        // Remove all permissions for the role
        String theApplColumns[] = {"ownerid",
                                "ownertype"};

        String applValues[] = {roleName, 
                                "R"};

	// Permissions owned by the role carry owner type "R".
	m_repositoryBridge.deleteObjects(
                                       "ResourcePermissions", 
                                       theApplColumns, applValues);

     	/* Delete role from the relationships where its parent */
     	String[] theRelColumns = 
         		{"parentid",
         		 "relationtype"};

     	String[] theRelValues = 
         		{roleName,
         		 "roles"};

     	// Relationship rows are removed on both sides, where the role is a parent and where it is
     	// a child. Its former children are left as roots.
     	m_repositoryBridge.deleteObjects(
				"Relationship",
				theRelColumns, theRelValues);

     	/* Delete role when it is a child */
     	String[] theRelColumns1 = 
         		{"childid",
         		 "relationtype"};
     	String[] theRelValues1 = 
         		{roleName,
         		 "roles"};

     	m_repositoryBridge.deleteObjects("Relationship",
                                theRelColumns1, theRelValues1);

     	/* Finally, remove the user memberships of the role */
     	String[] theMColumns = {"ownerid",
                                          "membertype"};
     	String[] theMValues = {roleName, 
                                          "users_roles"};         

     	// Only users_roles memberships are removed here. Primary role users were already handled
     	// by the primary role updates above.
     	m_repositoryBridge.deleteObjects(
                               "Members",
                               theMColumns, theMValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteRole");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get role description                                                */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get role description.
  * @param roleName The name of the role
  * @return The description of the role
  * @return null if there is no description
  * @exception ObjectNotFoundException if the role is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getRoleDescription(String roleName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getRoleDescription");

    // Declarations - arrays for input and retval
    String [] theSearchColumns = {"roleid"};
    String [] theValues = {roleName};
    String [] theColumns = {"roleinfo"};
    String result = null;

    try {

    	// Role exists
    	if( !roleExists(roleName)) {
        	throw new
          		ObjectNotFoundException(roleName, "Roles");
	}

	// Now get the role object items from the repository
        String [] retVals =
          m_repositoryBridge.getItemsFromObject(
                    "Roles",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals)
        	result = retVals[0]; 	 // for now, just take the first document

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getRoleDescription");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /** setParentOfRole                                                     */
  /////////////////////////////////////////////////////////////////////////
  /**
  * Set the parent of a role.
  * @param roleName The name of the role
  * @param parentRoleName The name of the parent role
  * @exception ObjectNotFoundException if the role or parent is not found
  * @exception CircularRelationException if the relation would create a cycle
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  * @exception RelationshipAlreadyExistsException if the relationship already exists
  */ 
  public void setParentOfRole(String roleName, 
                                      String parentRoleName)
    throws ObjectNotFoundException,
           CircularRelationException,
           RelationshipAlreadyExistsException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setParentOfRole");

    try {

    	if( !roleExists(roleName)) 
        	throw new
                     ObjectNotFoundException(roleName, "Roles");

	// A null parent just removes the current parent, if there is one. Having no parent to remove
	// is not an error here.
	if( null == parentRoleName) {
        	try {
        	 	removeRoleParent(roleName);
        	}catch( RelationshipNotFoundException nf ) {}

		if (SecurityLog.trc.isLogging)
      			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setParentOfRole");

		return;
	}

    	if( !roleExists(parentRoleName)) 
        	throw new
                     ObjectNotFoundException(parentRoleName, "Roles");

    	// Check for circular dependencies now
        String childRoleName = roleName;

        // This must run before the new relationship is created, or a cycle could stop
        // getAllDescendants from ending.
        if( circular(
          childRoleName, "roles",
          parentRoleName)) 
   
        	throw new
                   CircularRelationException("child:"+childRoleName+";"+
                                        "parent:"+parentRoleName,
                                 "Roles");

    	// See if there is a parent, if so, save it, delete it after the new one is created
    	String removeParent = null;
    	// The old parent is saved here but deleted only after the new relationship exists.
    	if( hasParent(
			childRoleName, "roles")) {
        		removeParent = 
			getParentName(childRoleName, "roles");
        }

	// The new parent row is created before the old one is deleted. Between the two calls the child
	// has two parent rows, and getParentName returns only the first it gets back. If the requested
	// parent is already the current parent, this throws before anything changes.
	if( relationshipExists(parentRoleName, 
                           childRoleName, 
                           "roles") )
		throw new
          		RelationshipAlreadyExistsException(parentRoleName,
                                 childRoleName);
	// No, create a new one
    	createRelationship(parentRoleName, 
                           childRoleName, 
                           "roles");

    	// Remove the old one if we need to 
    	if( null != removeParent) {
        	deleteRelationship(
                         removeParent, childRoleName, 
                         "roles");
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setParentOfRole");

  }

  //////////////////////////////////////////////////////////////////////////
  /**  Get the name of the role's parent                                  */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the parent of the specifed role.
  * @param roleName The role name to get the parent of
  * @return The name of the parent role
  * @return null if there is no parent
  * @exception ObjectNotFoundException if the role is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getRoleParentName(String roleName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getRoleParentName");

    String name = null;

    try {

    	if( !roleExists(roleName)) 
        	throw new
                     ObjectNotFoundException(roleName, "Roles");

    	name = getParentName(roleName, "roles");

    	// A stored "NULL" parent is the same as no parent
    	if( null == name || 0 == name.compareTo("NULL") ) name = null;

   } catch( SecurityRepositoryException ssec ) {
      throw ssec;
   }

    if (SecurityLog.trc.isLogging)
      	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getRoleParentName");

    return name;
}

  //////////////////////////////////////////////////////////////////////////
  /**  Remove the parent of the role                                      */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Remove the parent of the specifed role.
  * @param roleName The role name to remove the parent from
  * @exception ObjectNotFoundException if the role is not found
  * @exception RelationshipNotFoundException if the role has no parent
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removeRoleParent(String roleName)
    throws ObjectNotFoundException,
           RelationshipNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeRoleParent");

    try {

    	if( !roleExists(roleName)) 
        	throw new
                     ObjectNotFoundException(roleName, "Roles");

    	String parent = getParentName(
                          roleName, "roles");

	// Unlike getRoleParentName, a stored "NULL" is not mapped to null here. The relationshipExists
	// check below then decides.
	if( null == parent ) 
        	throw new
                     RelationshipNotFoundException(parent, roleName);


	// Check to see if the relationship exists
	if( !relationshipExists(parent, roleName, 
                        	"roles") ) 
        	throw new
                     RelationshipNotFoundException(parent, roleName);

    	// Remove the parent to the given role
    	deleteRelationship(parent, roleName,
                       	"roles");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeRoleParent");
  }

  //////////////////////////////////////////////////////////////////////////
  /** Get role children                                                   */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get role children.
  * @param roleName The name of the role to find the children of
  * @return The list of all role names of the chidren of this role
  * @exception ObjectNotFoundException if the role is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getChildRoleNames(String roleName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getChildRoleNames");

    String[] names = null;

    try {

    	if( !roleExists(roleName)) 
        	throw new
                     ObjectNotFoundException(roleName, "Roles");

    	names = getChildrenNames(
                         roleName, "roles");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getChildRoleNames");

    return names;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get role users                                                      */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get list of user of the specified role.
  * @param roleName The role name to find the users of
  * @return The list of users that join this role
  * @exception ObjectNotFoundException if the role is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getRoleUserNames(String roleName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getRoleUserNames");

    String [] userNames = null;

    try {

    	if( roleExists(roleName) ) {
        	String [][] usersNames = 
                               getMemberNames(roleName, 
                       "users_roles");
		
		if (null != usersNames ) {
			// As in getGroupUserNames, column 0 of each member row is the user name.
			userNames = getRowsFrom2X(usersNames);
			if (SecurityLog.trc.isLogging)
      				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getRoleUserNames-non null");

            		return userNames;
          	} 

		else{ 
				if (SecurityLog.trc.isLogging)
 	     				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getRoleUserNames-null");

          		return null;
			
		}
      	} 
	else
        	throw new
                     ObjectNotFoundException(roleName, "Roles");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get role groups                                                     */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get the list of groups that have this role.
  * @param roleName The name of the role
  * @return The list of groups that have this role
  * @exception ObjectNotFoundException if the role is not found
  * @exception com.sun.emp.security.SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] 
       getRoleGroupNames(String roleName)
        throws ObjectNotFoundException,
               SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getRoleGroupNames");

    String [] groupNames = null;
    String [] theSearchColumns = {"memberid", 
                                "membertype"};

    String [] theSearchValues = {roleName, 
                               "groups_roles"};

    String [] theReturnColumn = {"ownerid"};

    try {

    	if( !roleExists(roleName)) 
        	throw new
          		ObjectNotFoundException(roleName, "Roles");

        // Every matching row is read, so each group holding the role is listed.
        groupNames = 
          m_repositoryBridge.getAllObjectIds(
		"Members",
                 theSearchColumns, 
                 theSearchValues,
        	 theReturnColumn[0]);

    } catch( SecurityRepositoryException ssec ) {
        throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getRoleGroupNames");

    return groupNames;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Find roles for string as substring                                  */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a list of all roles that match the given string.
  * @param searchString The string to match on
  * @param max The maximum number of items to return (0 means no maximum)
  * @return The list of all role names that match the given string
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] findRoles(String searchString, int max)
    throws SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findRoles");

    String [] list = null;

    try {

    list = m_repositoryBridge.findObjects(
                    "Roles",
                    "roleid",
                    searchString, max);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    } 

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findRoles");

    return list;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get all role names                                                  */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a list of all roles in the repository.
  * @return The list of all roles
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllRoleNames()
    throws SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllRoleNames");

    String [] allRoles = null;

    try {  
        allRoles = 
           m_repositoryBridge.findObjects(
                    "Roles",
                    "roleid", "%", 0);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllRoleNames");

    return allRoles;

  }

  //////////////////////////////////////////////////////////////////////////
  /** getAllRootRoleNames                                                 */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a list of all roots in the repository.
  * @return The list of all root role names
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllRootRoleNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllRootRoleNames");

    String [] roots = null;
    String [] allRoles = null;

    try {
  
        allRoles = m_repositoryBridge.findObjects(
                   "Roles",
                   "roleid", "%", 0);

    	Vector v = new Vector();

    	// Add the node if it doesn't have a parent
    	try {
        	if( null != allRoles) { 
            
                for( int i = 0; i < allRoles.length; i++ ) {
                // A role counts as a root when getRoleParentName is null, and that also covers a
                // stored "NULL". This makes one parent lookup per role.
                if( null == getRoleParentName(allRoles[i]) ) {
                    v.addElement(allRoles[i]);

                }
                }
        }
    	} catch( ObjectNotFoundException nf ) {
                // A role removed between the listing and its parent lookup makes the whole result
                // null.
                if (SecurityLog.trc.isLogging)
      		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllRootRoleNames-onfe");

		return null;
    	}

    	// Copy vector to string array
    	roots = new String[v.size()];

    	for( int i = 0; i < v.size(); i++ ) {
        	roots[i] = (String)v.elementAt(i);
        } 

    } catch( SecurityRepositoryException ssec ) {
    	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllRootRoleNames");

    return roots;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Check if specified permission type exists                           */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Check if a permission type exists.
  * @param permissionTypeName The permission type to check for
  * @return True if the permission type exists, else false
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public boolean permissionTypeExists(String permissionTypeName)
    throws SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "permissionTypeExists");

    boolean exists = false;
    String [] searchColumns = {"permissiontypeid"};
    String [] searchValues = {permissionTypeName};

    try {
        

    if( m_repositoryBridge.objectExists(
            "PermissionTypes", searchColumns, 
      searchValues)) {

      		exists = true;
    } 

    else {
      		exists = false;
    }

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "permissionTypeExists");

    return exists;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Create a new permission type                                        */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Create a new permission type with the specified name and description.
  * @param permissionTypeName The name of the new permission type
  * @param permissionTypeDescription The description of the permission type
  * @exception ObjectAlreadyExistsException if the permission type already 
  * exists
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void createPermissionType(String permissionTypeName, 
                                          String permissionTypeDescription)
    throws ObjectAlreadyExistsException,
           SecurityRepositoryException 
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createPermissionType");

    // Arrays for operation
    String [] theColumns = {"permissiontypeid",
                          "permissiontypeinfo"};
    String [] theValues = {permissionTypeName, permissionTypeDescription};

    try {

	// Throw exception if permission type already exists
    	if( permissionTypeExists(permissionTypeName) ) {

        	throw new
          		ObjectAlreadyExistsException(permissionTypeName,
                                 "PermissionTypes");

    	} else {
        	// Now, create a permission type with the given name and description
		m_repositoryBridge.createObject(
                                "PermissionTypes", 
                                theColumns, theValues);
	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createPermissionType");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Delete the specified permission type                                */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Delete the specified permission type.
  * @param permissionTypeName The name of the permission type to delete
  * @exception ObjectNotFoundException if the permission type is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void deletePermissionType(String permissionTypeName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deletePermissionType");

    // Arrays for operation
    String [] theColumns = {"permissiontypeid"};
    String [] theValues = {permissionTypeName};

    try {
	// Check for permission type existence
    	if( !permissionTypeExists(permissionTypeName))

        throw new
          	ObjectNotFoundException(permissionTypeName,
                                 "PermissionTypes");

    	// Delete the permission type
	m_repositoryBridge.deleteObjects(
        		"PermissionTypes",
                      theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deletePermissionType");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get permission type description                                     */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get permission type description.
  * @param permissionTypeName The name of the permission type
  * @return The description of the permission type
  * @return null if there is no description
  * @exception ObjectNotFoundException if the permission type is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getPermissionTypeDescription(
                                        String permissionTypeName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPermissionTypeDescription");

    // Declarations - arrays for input and retval
    String [] theSearchColumns = {"permissiontypeid"};
    String [] theValues = {permissionTypeName};
    String [] theColumns = {"permissiontypeinfo"};
    String result = null;

    try {

    	// Permission type exists
    	if( !permissionTypeExists(permissionTypeName)) {
        	throw new
          		ObjectNotFoundException(permissionTypeName,
                                 "PermissionTypes");
	}

	// Now get the permission type object items from the repository
        String [] retVals =
         m_repositoryBridge.getItemsFromObject(
                    "PermissionTypes",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals)
        	result = retVals[0]; 	 // for now, just take the first document

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissionTypeDescription");

    return result;

  }


  //////////////////////////////////////////////////////////////////////////
  /** Find permission types for string as substring                       */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a list of permission types that match the given string.
  * @param searchString Search string
  * @param max Max number of returned strings
  * @return The list of permission types
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] findPermissionTypes(String searchString, int max)
    throws SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findPermissionTypes");

    String [] list = null;

    try {

    list = m_repositoryBridge.findObjects(
                    "PermissionTypes",
                    "permissiontypeid",
                    searchString, 
                    max);

    }catch( SecurityRepositoryException ssec ){
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findPermissionTypes");

    return list;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get all permission type names                                       */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Get a list of all permission types in the repository.
  * @return The list of permission types
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllPermissionTypeNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllPermissionTypeNames");

    String [] permissionTypes = null;
    try {
	permissionTypes = m_repositoryBridge.findObjects(
        		"PermissionTypes",
                        "permissiontypeid", 
                        "%", 0);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllPermissionTypeNames");

    return permissionTypes;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Check if given owner type is a valid one                            */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Check if given owner type is valid.
  * @param ownerType The owner type to check ('U', 'G' or 'R')
  * @return True if the specified owner type exists, else false
  */ 
  private boolean ownerTypeValid( char ownerType )
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "ownerTypeValid");

    boolean valid = false;

    // Only 'U' (user), 'G' (group) and 'R' (role) are accepted. The same char, turned into a
    // one-letter string, is stored in the ownertype column.
    if( ('U' == ownerType) || 
      ('G' == ownerType) || 
      ('R' == ownerType) ) {

        valid = true;

    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "ownerTypeValid");

    return valid;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Check if given owner name is valid                                  */
  //////////////////////////////////////////////////////////////////////////
  /**
  * Check if given owner name is valid.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @return True if the specified owner name exists, else false
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  private boolean ownerNameValid( 
                         char ownerType, String ownerName )
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "ownerNameValid");

    boolean valid = false;

    try {

    	// The owner type chooses which table is searched. A type outside 'U', 'G' and 'R' returns
    	// false.
    	if( 'U' == ownerType ){
		 if( userExists(ownerName) )
            		valid = true;
    	}

    	else if( 'G' == ownerType ){
		 if( groupExists(ownerName) )
            		valid = true;
   	} 

   	else if( 'R' == ownerType ){
		 if( roleExists(ownerName) )
            		valid = true;
    	}

    } catch( SecurityRepositoryException ssec ) {
      	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "ownerNameValid");

    return valid;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get list of domains for the specified ownerType pair                */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get a list of all resource domains for the given owner type pair.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @return The list of all domains that have this owner type pair
  * @return null if there are no domains
  * @exception ObjectNotFoundException if the owner type or name is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getDomainNamesForOwnerType(char ownerType,
                                                    String ownerName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getDomainNamesForOwnerType");

    String [] domains = null;

    try {

    	// The type is checked before the name, because the type decides which table the name is
    	// looked up in.
    	if( !ownerTypeValid(ownerType) ) {
        	throw new
			ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type invalid");
    	}

    	if( !ownerNameValid(ownerType, ownerName) ) {
        	throw new
			ObjectNotFoundException(ownerName, 
                                 "Owner name invalid");
    	}

    	String perType = String.valueOf(ownerType);

        String cols[] = {"ownerid", 
                                "ownertype"};
        String values[] = {ownerName, perType};

        	domains = m_repositoryBridge.getAllObjectIds(
			"ResourcePermissions",
			cols, values,
			"resourcedomainid");

	// One row per permission type means a domain can appear many times, so repeats are removed.
	if (null != domains) {
        	// Do not return duplicates in the domains
		domains = eliminateDuplicates(domains);
	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getDomainNamesForOwnerType");

    return domains;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get list of permission names for the specified per. sets            */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get a list of all permissions for the given resource domain and 
  * owner type pair.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @param domainName The resource domain name 
  * @return The list of all permissions that have this owner type pair and the given resource domain
  * @return null if there are no permission
  * @exception ObjectNotFoundException if the owner type or name is not found or if the 
  * domain name is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getPermissions(char ownerType, 
                                       String ownerName, String domainName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPermissions");

    String [] perms = null;

    try {

	if( !ownerTypeValid(ownerType) )
        	throw new
                     	ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type invalid");

	if( !ownerNameValid(ownerType, ownerName) )
        	throw new
                     	ObjectNotFoundException(ownerName, 
                                 "Owner name invalid");

	// The domain must exist even for reading, so a missing domain throws instead of returning
	// null.
	if( !resourceDomainExists(domainName))
        	throw new
                     	ObjectNotFoundException(domainName, 
                                 "Resource Domains");

	// Now perform the actual operation
	String perType = String.valueOf(ownerType);

    	String [] searchColumns = 
         		{"ownerid", "ownertype",
         		 "resourcedomainid"};
    	String [] searchValues = 
         		{ownerName, perType,
          		 domainName};

    	perms = m_repositoryBridge.getAllObjectIds(
                      		"ResourcePermissions",
                      		searchColumns, 
                      		searchValues,
                      		"permissiontypeid");

	// Rows are not unique per permission type, so the same permission can come back more than
	// once.
	if (null != perms)
		// Do not return duplicate permissions
		perms = eliminateDuplicates(perms);

    }catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissions");

    return perms;
}

  //////////////////////////////////////////////////////////////////////////
  /** Set permissions for the given owner (may add new domain)            */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Set permissions for the given resource domain and 
  * owner type pair.  This may add a new domain relationship, if one is 
  * not already associated with the owner type.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @param domainName The resource domain name 
  * @param permissionTypes The arrays of permissions to set for the domain
  * @param calendar The name of the calendar
  * @param application The name of the application
  * @exception ObjectNotFoundException if the owner type or name is not found or if the 
  * domain name is not found or one (or more) of the permissions is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void setPermissions(char ownerType, 
                                String ownerName, String domainName,
                                String permissionTypes[],
                                String calendar,
                                String application)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setPermissions");

    try {

    	if( !ownerTypeValid(ownerType) )
        	throw new
                     ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type");

    	if( !ownerNameValid(ownerType, ownerName) )
        	throw new
                     ObjectNotFoundException(ownerName, 
                                 "Owner name");

    	if( !resourceDomainExists(domainName))
        	throw new
                     ObjectNotFoundException(domainName, 
                                 "Resource Domains");

    	// A null array is rejected before any row is written. An empty array passes and writes
    	// nothing.
    	if( null == permissionTypes) {
        	throw new
                     ObjectNotFoundException("Permission Type Array NULL", 
                                 "Permission Type Names");
    	}

	// A null calendar is allowed, but otherwise check it
	if( (null != calendar) && (!calendarExists(calendar))){
		 throw new
                     ObjectNotFoundException(calendar, 
                                 "Calendars");
	}

	// Same for application name
	if( (null != application) && (!applicationExists(application))){
		 throw new
                     ObjectNotFoundException(application, 
                                 "Applications");
	}

    	// Now perform the actual operation
    	String perType = String.valueOf(ownerType);

	// Each permission type is checked just before its own row is written. If a later name in the
	// array does not exist, the rows for the earlier names are already created when
	// ObjectNotFoundException is thrown. Nothing checks for duplicates, so setting the same
	// permission twice stores two rows; getPermissions removes the repeats when reading.
	for( int i = 0; i < permissionTypes.length; i++) {
		// Look for this permission - if it exists
		if( !permissionTypeExists(permissionTypes[i]) )
        		throw new
                     		ObjectNotFoundException(permissionTypes[i], 
                                 	"Permission Types");

    		String [] theColumns = 
                  {"ownerid", 
                   "ownertype",
                   "resourcedomainid",
                   "permissiontypeid",
                   "applicationid",
                   "calendarid"};

    		String [] theValues = 
                  {ownerName, perType, domainName,
                   permissionTypes[i], application, calendar};

    		m_repositoryBridge.createObject(
                     		"ResourcePermissions",
                     		theColumns, 
				theValues);
	}

   } catch( SecurityRepositoryException ssec ) {
       throw ssec;
   }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setPermissions");

  }

  /////////////////////////////////////////////////////////////////////////
  /** Remove all permissions for the given owner (regardless of domain)  */
  /////////////////////////////////////////////////////////////////////////
  /** 
  * Remove all permissions for the given owner type and name.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @exception ObjectNotFoundException if the owner type or name is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removeAllPermissions(char ownerType, 
                                          String ownerName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeAllPermissions");

    try {

    	if( !ownerTypeValid(ownerType) )
        	throw new
                     ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type invalid");

    	if( !ownerNameValid(ownerType, ownerName) )
        	throw new
                     ObjectNotFoundException(ownerName, 
                                 "Owner name invalid");

    	String perType = String.valueOf(ownerType);

    	String [] theColumns = {"ownerid",
                                "ownertype"};
    	String [] theValues = {ownerName, perType};

    	m_repositoryBridge.deleteObjects(
                      "ResourcePermissions",
                      theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
    throw ssec;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeAllPermissions");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Remove all perms for this owner type and domain pair                */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Remove all permissions for the given owner type and name applied to 
  * the specified resource domain.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @param domainName The resource domain name 
  * @exception ObjectNotFoundException if the owner type or name is not found
  * or if the domain name is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removePermissions(char ownerType, String ownerName,
                                String domainName)
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removePermissions");

    try {

    	if( !ownerTypeValid(ownerType) )
        	throw new
                     ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type invalid");

    	if( !ownerNameValid(ownerType, ownerName) )
        	throw new
                     ObjectNotFoundException(ownerName, 
                                 "Owner name invalid");

    	if( !resourceDomainExists(domainName))
        	throw new
                     ObjectNotFoundException(domainName, 
                                 "Resource Domains");

    	String perType = String.valueOf(ownerType);

    	String [] theColumns = 
               {"ownerid",
                "ownertype",
                "resourcedomainid"};

    	String [] theValues = 
               {ownerName, perType,
                domainName};

    	m_repositoryBridge.deleteObjects(
                      "ResourcePermissions",
                      theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removePermissions");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Remove permission                                                   */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Remove the given permissions for the given owner type and domain pair.
  * The permission types are not checked for existence, so stale entries
  * can be removed too.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @param domainName The resource domain name 
  * @param permissionTypes The permissions to remove
  * @exception ObjectNotFoundException if the owner type or name is not found
  * or if the domain name is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removePermissions(char ownerType, String ownerName,
                                String domainName, String permissionTypes[])
    throws ObjectNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removePermissions");

    try {

    	if( !ownerTypeValid(ownerType) )
        	throw new
                     ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type invalid");

    	if( !ownerNameValid(ownerType, ownerName) )
        	throw new
                     ObjectNotFoundException(ownerName, 
                                 "Owner name invalid");

    	if( !resourceDomainExists(domainName))
        	throw new
                     ObjectNotFoundException(domainName, 
                                 "Resource Domains");

    	// Now perform the actual operation
    	String perType = String.valueOf(ownerType);

    	// The permission types are not checked here, so rows for types that no longer exist can
    	// still be removed. A null array makes the loop throw NullPointerException.
    	for( int i = 0; i < permissionTypes.length; i++) {

    		String [] theColumns = 
               {"ownerid",
                "ownertype",
                "resourcedomainid",
		"permissiontypeid"};

    		String [] theValues = 
               {ownerName, perType,
                domainName,
                permissionTypes[i]};

    		m_repositoryBridge.deleteObjects(
                     	"ResourcePermissions",
                     	theColumns, 
				theValues);
       }

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removePermissions");

  }

  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get the calendar associated with permissions for owner type, 
  * name, and domain name.
  * @return The name of the calendar or null
  */ 
  public String getPermissionCalendar(
                           char ownerType, String ownerName,
                           String domainName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPermissionCalendar");

    String calendar = null;

    try {

    	if( !ownerTypeValid(ownerType) )
        	throw new
                     ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type invalid");

    	if( !ownerNameValid(ownerType, ownerName) )
        	throw new
                     ObjectNotFoundException(ownerName, 
                                 "Owner name invalid");

    	if( !resourceDomainExists(domainName))
        	throw new
                     ObjectNotFoundException(domainName, 
                                 "Resource Domains");

    	String perType = String.valueOf(ownerType);

    	String [] theColumns = 
               {"ownerid",
                "ownertype",
                "resourcedomainid"};
    	String [] theValues = 
               {ownerName, perType,
                domainName};

    	String [] calVals = m_repositoryBridge.getAllObjectIds(
                   		     "ResourcePermissions",
                   		     theColumns, theValues,
                   		     "calendarid");

    	// Only the first row's calendar is returned. Each permission type has its own row, so the
    	// other rows for the same owner and domain may hold different calendars.
    	if( null != calVals ) calendar = calVals[0];

    } catch( SecurityRepositoryException ssec ) {
    		throw ssec;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissionCalendar");

    return calendar;
  }

  /////////////////////////////////////////////////////////////////////////
  /** Get permissions' parent application (if one exists)                */
  /////////////////////////////////////////////////////////////////////////
  /** 
  * Get the application associated with permissions for owner type, 
  * name, and domain name.
  * @param ownerType The owner type to check
  * @param ownerName The owner name to check
  * @param domainName The resource domain name 
  * @return The name of the application or NULL
  * @exception ObjectNotFoundException if the owner type or name is not found
  * or if the domain name is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getPermissionApplication(
                           char ownerType, String ownerName,
                           String domainName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPermissionApplication");

    String application = null;

    try {

    	if( !ownerTypeValid(ownerType) )
        	throw new
                     ObjectNotFoundException(String.valueOf(ownerType), 
                                 "Owner type invalid");

    	if( !ownerNameValid(ownerType, ownerName) )
        	throw new
                     ObjectNotFoundException(ownerName, 
                                 "Owner name invalid");

    	if( !resourceDomainExists(domainName))
        	throw new
                     ObjectNotFoundException(domainName, 
                                 "Resource Domains");

    	String perType = String.valueOf(ownerType);

    	String [] theColumns = 
               {"ownerid",
                "ownertype",
                "resourcedomainid"};
    	String [] theValues = 
               {ownerName, perType,
                domainName};

    	String [] appVals = m_repositoryBridge.getAllObjectIds(
                   		     "ResourcePermissions",
                   		     theColumns, theValues,
                   		     "applicationid");

    	// Only the first row's application is returned, for the same reason as the calendar.
    	if( null != appVals ) application = appVals[0];

    } catch( SecurityRepositoryException ssec ) {
       throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissionApplication");

    return application;
  }

  //////////////////////////////////////////////////////////////////////////
  /** Calendar-related methods                                            */
  //////////////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////////////////
  /** Check if calendar exists                                            */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Check if a calendar exists.
  * @param calendarName The calendar name to check for
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  * @return True if the specified calendar exists, else false
  */ 
  public boolean calendarExists(String calendarName)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "calendarExists");

    boolean exists = false;
    String [] searchColumns = {"calendarid"};
    String [] searchValues = {calendarName};

    try {

    	if( m_repositoryBridge.objectExists(
                 		"Calendars", 
                 		searchColumns, searchValues)) {

        	exists = true;
    	} 

    	else {
        	exists = false;
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "calendarExists");

    return exists;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Create a new calendar                                               */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Create a new calendar with the given name and attributes.
  * @param calendarName The name of the calendar
  * @param startDate The start time of the calendar
  * @param endDate  The end time of the calendar 
  * @param duration The duration of the calendar 
  * @param periodicity The periodicity of the calendar 
  * @param type Description of what type of calendar this is
  * @param calendarInfo Description of the calendar
  * @exception ObjectAlreadyExistsException if the calendar already exists
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void createCalendar(String calendarName, String startDate, String endDate,
                                    String duration, String periodicity, String type, 
                                    String calendarInfo)
    throws ObjectAlreadyExistsException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createCalendar");

    // Now create the calendar object's column names and associated values
    String [] theColumns = {"calendarid",
                "startdate",
                "enddate",
                "duration",
                "periodicy",
                "type",
                "calendarinfo"};

    String [] theValues = {calendarName, startDate, endDate, duration, 
                        periodicity, type, calendarInfo};

    try {

    	// Throw exception if the calendar already exists
    	if( calendarExists(calendarName) ) {
        	throw new
          		ObjectAlreadyExistsException(calendarName, 
                                 "Calendars");

    	} 

    	// Now create the calendar object
	m_repositoryBridge.createObject(
        		"Calendars", 
				theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createCalendar");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Delete a calendar                                                   */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Delete the specified calendar.
  * @param calendarName The calendar name to delete
  * @exception ObjectNotFoundException if the calendar is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void deleteCalendar(String calendarName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteCalendar");

    String [] theColumns = {"calendarid"};
    String [] theValues = {calendarName};

    try {

    	if( !calendarExists(calendarName)) 
        	throw new
                     ObjectNotFoundException(calendarName,
                                 "Calendars");

    	m_repositoryBridge.deleteObjects(
                    	"Calendars", 
                    	theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteCalendar");

  }

  ///////////////////////////////////////////////////////////////////////////
  /** Get calendar info by name                                           */
  ///////////////////////////////////////////////////////////////////////////
  /** 
  * Get the description of the given calendar.
  * @param calendarName The calendar name
  * @return The calendarinfo string
  * @return null if there is no information
  * @exception ObjectNotFoundException if the calendar is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getCalendarDescription(String calendarName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getCalendarDescription");

    // Declarations
    String [] theSearchColumns = {"calendarid"};
    String [] theValues = {calendarName};
    String [] theColumns = {"calendarinfo"};
    String result = null;

    try {

    	// Calendar exists
    	if( !calendarExists(calendarName)) {
        	throw new
          		ObjectNotFoundException(calendarName,
                                 "Calendars");
	}

	// Now get the calendar object items from the repository
        String [] retVals =
         m_repositoryBridge.getItemsFromObject(
                    "Calendars",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals)
       		// Just grab the first one for now
        	result = retVals[0];

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getCalendarDescription");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Find calendars according to substring condition                     */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get a list of all calendars that match the given string.
  * @param searchString The string to match on
  * @param max The maximum number of items to return (0 means no maximum)
  * @return The list of all calendar names that match the given string
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] findCalendars(String searchString, int max)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findCalendars");

    String [] list = null;

    try {

    	list = m_repositoryBridge.findObjects(
                   	"Calendars", 
                   	"calendarid",
                   	searchString, 
                   	max);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findCalendars");
   
    return list;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get all calendar names in registry                                  */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get a list of all calendars in the repository.
  * @return The list of all calendar names in the repository
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllCalendarNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllCalendarNames");

    String [] calendars = null;

    try {

    	// Search the calendar repository, match on everything
    	calendars = m_repositoryBridge.findObjects(
        		"Calendars",
                        "calendarid",
                        "%", 0);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllCalendarNames");

    return calendars;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Application-related methods                                         */
  //////////////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////////////////
  /** Check if a application exists                                       */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Check if an application exists.
  * @param applicationName The application name to check for
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  * @return True if the specified application exists, else false
  */ 
  public boolean applicationExists(String applicationName)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "applicationExists");

    boolean exists = false;
    String [] searchColumns = {"applicationid"};
    String [] searchValues = {applicationName};

    try {

    	if( m_repositoryBridge.objectExists(
                 		"Applications", 
                 		searchColumns, searchValues)) {

        	exists = true;
    	} 

    	else {
        	exists = false;
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "applicationExists");

    return exists;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Create a new application                                            */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Create a new application with the given name and info.
  * @param applicationName The application name to check
  * @param applicationInfo Description fo the application
  * @exception ObjectAlreadyExistsException if the application already exists
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void createApplication(String applicationName, 
                                       String applicationInfo)
    throws ObjectAlreadyExistsException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createApplication");

    // Now create the application object's column names and associated values
    String [] theColumns = {"applicationid",
                          "applicationinfo"};
    String [] theValues = {applicationName, applicationInfo};

    try {

    	// Throw exception if the application already exists
    	if( applicationExists(applicationName) ) {
        	throw new
          		ObjectAlreadyExistsException(applicationName, 
                                 "Applications");

    	} 

    	// Now create the application object
	m_repositoryBridge.createObject(
        		"Applications", 
				theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createApplication");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Delete an application                                               */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Delete the specified application.
  * @param applicationName The application name to check
  * @exception ObjectNotFoundException if the application is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void deleteApplication(String applicationName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteApplication");

    String [] theColumns = {"applicationid"};
    String [] theValues = {applicationName};

    try {

    	if( !applicationExists(applicationName)) 
        	throw new
                     ObjectNotFoundException(applicationName,
                                 "Applications");

    	m_repositoryBridge.deleteObjects("Applications", 
                           theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteApplication");

  }

  ///////////////////////////////////////////////////////////////////////////
  /** getApplicationDescription                                           */
  ///////////////////////////////////////////////////////////////////////////
  /** 
  * Get the description of the given application.
  * @param applicationName The application name 
  * @return The applicationinfo string
  * @return null if there is no information
  * @exception ObjectNotFoundException if the application is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getApplicationDescription(String applicationName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getApplicationDescription");

    // Declarations
    String [] theSearchColumns = {"applicationid"};
    String [] theValues = {applicationName};
    String [] theColumns = {"applicationinfo"};
    String result = null;

    try {

    	// Application exists
    	if( !applicationExists(applicationName)) {
        	throw new
          		ObjectNotFoundException(applicationName,
                                 "Applications");
	}

	// Now get the application object items from the repository
        String [] retVals =
         m_repositoryBridge.getItemsFromObject("Applications",
        	    theSearchColumns, theValues, theColumns, false);

	if (null != retVals)
       		// Just grab the first one for now
        	result = retVals[0];

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getApplicationDescription");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /** findApplications                                                    */
  /////////////////////////////////////////////////////////////////////////
  /** 
  * Find applications that match a string.
  * @param searchString The string to match on
  * @param max The maximum number to return.
  * @return The List of applications matching the information
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] findApplications(String searchString, int max)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findApplications");

    String [] list = null;

    try {

    	list = m_repositoryBridge.findObjects(
                        "Applications", 
                        "applicationid",
                   	searchString, 
                   	max);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findApplications");
   
    return list;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get all application names                                           */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get all applications.
  * @return An array all application names.
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllApplicationNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllApplicationNames");

    String [] applications = null;

    try {

    	// Search the application repository, match on everything
    	applications = m_repositoryBridge.findObjects(
        		"Applications",
                        "applicationid",
                        "%", 0);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllApplicationNames");

    return applications;

  }


  //////////////////////////////////////////////////////////////////////////
  /** Resource domain related methods                                     */
  //////////////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////////////////
  /** resourceDomainExists                                                */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Check if a resource domain exists.
  * @param domainName The resource domain name.
  * @return True if the resource domain exists, else false.
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public boolean resourceDomainExists(String domainName)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "resourceDomainExists");

    boolean exists = false;
    String [] searchColumns = 
                          {"resourcedomainid"};
    String [] searchValues = 
                          {domainName};

    try {

    	if( m_repositoryBridge.objectExists(
                 		"ResourceDomains", 
                      		searchColumns, searchValues)) {
        		exists = true;
    		} 

    	else {
        		exists = false;
    		}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "resourceDomainExists");

    return exists;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Create a resource domain                                            */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Create a new resource domain with the given name.
  * @param domainName The resource domain name
  * @param domainInfo General information of thie resource domain for user
  * @exception ObjectAlreadyExistsException if the resource domain already exists
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void createResourceDomain(String domainName, String domainInfo) 
    throws ObjectAlreadyExistsException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createResourceDomain");

    // Now create the domain object's column names and associated values
    String [] theColumns = 
                     {"resourcedomainid",
                      "resourcedomaininfo"};
    String [] theValues = 
                     {domainName, domainInfo};

    try {

    	// Throw exception if the domain already exists
    	if( resourceDomainExists(domainName) ) {
        	throw new
          		ObjectAlreadyExistsException(domainName,
                                 "ResourceDomains");

    	} 

    	// Now create the domain object
    	m_repositoryBridge.createObject(
                  "ResourceDomains", 
                  theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createResourceDomain");

  }

  //////////////////////////////////////////////////////////////////////////
  /** Delete a resource domain                                            */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Delete the specified resource domain.
  * This involves deleting the domain, its relationships and memberships,
  * and removing all permission objects with the domain name as their value.
  * @param domainName The resource domain tot delete
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void deleteResourceDomain(String domainName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteResourceDomain");

    String [] theColumns = {"resourcedomainid"};

    String [] theValues = {domainName};

    String [] permColumns = 
                     {"resourcedomainid"};

    String [] permValues = 
                     {domainName};

    try {

    	if( !resourceDomainExists(domainName)) {
        	throw new ObjectNotFoundException(domainName,
                                 "ResourceDomains");
    	}

    	// The domain row goes first, then relationships where the domain is parent or child, then
    	// its resource memberships, then any permissions naming it.
    	m_repositoryBridge.deleteObjects(
                   "ResourceDomains",
                   theColumns, theValues);


    	// Delete domain when it is a parent
    	String[] theRelColumns = 
         		{"parentid",
         		 "relationtype"};

    	String[] theRelValues = 
         		{domainName,
         		 "resourcedomains"};

    	m_repositoryBridge.deleteObjects(
                        "Relationship",
                        theRelColumns, theRelValues);


    	// Delete domain when it is a child
    	String[] theRelColumns1 = 
         		{"childid",
         		 "relationtype"};

    	String[] theRelValues1 = 
         		{domainName,
         		 "resourcedomains"};

    	m_repositoryBridge.deleteObjects(
                      "Relationship",
                      theRelColumns1, theRelValues1);

    	
    	// Remove the resource memberships of the domain
    	String[] theMColumns = {"ownerid",
                                          "membertype"};
    	String[] theMValues = {domainName, 
                      "resources_domains"};         

    	m_repositoryBridge.deleteObjects(
                                "Members",
                                theMColumns, theMValues);

    	// Remove all permission objects containing a value of domainName
    	if( m_repositoryBridge.objectExists(
          "ResourcePermissions", 
          permColumns, permValues) ) {

        	m_repositoryBridge.deleteObjects(
                      "ResourcePermissions",
                      permColumns, permValues);
    	}

    } catch( SecurityRepositoryException ssec ) {
    	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteResourceDomain");

    return;

  }

  //////////////////////////////////////////////////////////////////////////
  /** Get the description for a resource domain                           */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Gets the descrption for a resource domain.
  * @param domainName The resource domain name
  * @return domainInfo The description of the resource domain
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getResourceDomainDescription(String domainName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDomainDescription");

    // Declarations
    String [] theSearchColumns = 
                     {"resourcedomainid"};

    String [] theValues = {domainName};

    String [] theColumns = 
                     {"resourcedomaininfo"};

    String result = null;

    try {

    	// Resource domain exists
    	if( !resourceDomainExists(domainName)) {
        	throw new
          		ObjectNotFoundException(domainName,
                                 "ResourceDomains");
	}

	// Now get the domain object items from the repository
        String [] retVals =
         m_repositoryBridge.getItemsFromObject(
                    "ResourceDomains",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals)
       		// Just grab the first one for now
        	result = retVals[0];

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainDescription");

    return result;

  }

  //////////////////////////////////////////////////////////////////////////
  /** set parent of resource domain                                       */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Set the parent of a resource domain.
  * @param childDomainName The child of the parent resource domain
  * @param parentDomainName The parent of the child resource domain  
  * @exception ObjectNotFoundException if either resource domain is not found
  * @exception CircularRelationException if the change would cause a cycle in
  * the resource domain hierarchy
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void setParentOfResourceDomain(String childDomainName,
		    String parentDomainName)
    throws ObjectNotFoundException,
           CircularRelationException,
           RelationshipAlreadyExistsException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setParentOfResourceDomain");

    try {

    	if( !resourceDomainExists(childDomainName)) 
        	throw new
                     ObjectNotFoundException(childDomainName,
                                 "ResourceDomains");

	if( null == parentDomainName) {
        	// A null parent just removes the current parent, if any
        	try {
         			// A null parent just removes the current parent; having no parent is not an
         			// error.
         			removeResourceDomainParent(childDomainName);
        	}catch( RelationshipNotFoundException nf ) {}

		if (SecurityLog.trc.isLogging)
      			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setParentOfResourceDomain");

		return;
	}

    	if( !resourceDomainExists(parentDomainName)) 
        	throw new
                     ObjectNotFoundException(parentDomainName,
                                 "ResourceDomains");

    	// Check for circular dependencies now
    	if( circular(childDomainName, "resourcedomains",
          		parentDomainName)) 
        	throw new
                   CircularRelationException("child:"+childDomainName+";"+
                                        "parent:"+parentDomainName,
                                 "ResourceDomains");

    	// See if there is a parent, if so, save it, delete it after the new one is created
    	String removeParent = null;
    	// The old parent is saved and removed only after the new link is created.
    	if( hasParent(
			childDomainName, 
                        "resourcedomains")) {
			removeParent = getParentName(childDomainName, 
                                "resourcedomains");
        }

	// As with roles, the new parent row is written first and the saved old parent is deleted after
	// it. Asking for the current parent again fails here with RelationshipAlreadyExistsException,
	// and nothing is changed.
	if( relationshipExists(parentDomainName, 
                           childDomainName, 
                           "resourcedomains") )
		throw new
          		RelationshipAlreadyExistsException(parentDomainName,
                                 childDomainName);
        
	// Not found, create it
    	createRelationship(parentDomainName, 
                           childDomainName, 
                           "resourcedomains");

    	// Remove the old one if we need to 
    	if( null != removeParent) {
        	deleteRelationship(
                         removeParent, childDomainName, 
                         "resourcedomains");
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setParentOfResourceDomain");

  }

  /////////////////////////////////////////////////////////////////////////////
  /** get Parent Of a Resource Domain                                        */
  /////////////////////////////////////////////////////////////////////////////
  /** 
  * Get the parent of this resource domain.
  * @param domainName The name of the resource domain
  * @return The name of the parent resource domain
  * @return null if this resource domain does not have a parent
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String getResourceDomainParentName(String domainName)
    throws ObjectNotFoundException, SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDomainParentName");

    String name = null;

    try {

    	if( !resourceDomainExists(domainName)) 
        	throw new
                     ObjectNotFoundException(domainName,
                                 "ResourceDomains");

    	name = getParentName(domainName, 
                        "resourcedomains");

    	// A stored "NULL" parent means no parent, as for groups and roles.
    	if( null == name || 0 == name.compareTo("NULL") ) name = null;

   } catch( SecurityRepositoryException ssec ) {
      throw ssec;
   }

    if( SecurityLog.trc.isLogging)
      	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainParentName");

    return name;

}

  //////////////////////////////////////////////////////////////////////////
  /**  removeResourceDomainParent                                         */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Remove the parent of the resource domain.
  * @param domainName The resource domain to remove the parent from
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception RelationshipNotFoundException if there is no parentage
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public void removeResourceDomainParent(String domainName)
    throws ObjectNotFoundException,
           RelationshipNotFoundException,
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeResourceDomainParent");

    try {

    	if( !resourceDomainExists(domainName)) 
        	throw new
                     ObjectNotFoundException(domainName,
                                 "ResourceDomains");

    	String parent = getParentName(domainName, 
                          "resourcedomains");

	// No parent is reported with a null parent name in the exception.
	if( null == parent ) throw new
                     RelationshipNotFoundException(null, domainName);

    	deleteRelationship(parent, domainName, 
                       "resourcedomains");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeResourceDomainParent");

  }

  //////////////////////////////////////////////////////////////////////////
  /** getChildResourceDomainNames                                         */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get child resource domains of this resource domain.
  * @param domainName The name of the resource domain
  * @return The list of children of this resource domain
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getChildResourceDomainNames(String domainName)
    throws ObjectNotFoundException, 
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getChildResourceDomainNames");

    String[] domains = null;

    try {

    	if( !resourceDomainExists(domainName)) {
        	throw new
                     ObjectNotFoundException(domainName,
                                 "ResourceDomains");
        }

	domains =
          getChildrenNames(domainName, 
                       "resourcedomains");

	if (SecurityLog.trc.isLogging)
      		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getChildResourceDomainNames");

	return domains;

    } catch( SecurityRepositoryException ssec ) {
       	throw ssec;
    }
  }

  //////////////////////////////////////////////////////////////////////////
  /** getResourceDomainsResources                                         */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get list of resources that are a part of this resource domain.
  * @param domainName The name of the resource domain
  * @return The list of resources belonging to this resource domain
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[][] 
  	getResourceDomainsResources(String domainName)
  	throws ObjectNotFoundException, 
         SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDomainsResources");

    String[][] resources = null;

    try {

    	if( !resourceDomainExists(domainName)) {
        	throw new
                     ObjectNotFoundException(domainName,
                                 "ResourceDomains");
    	}


	// Each row is {resource type, resource name}, taken from memberid and memberid2 of the
	// resources_domains membership.
	resources =
         	getMemberNames(domainName, 
                        	"resources_domains");

    } catch( SecurityRepositoryException ssec ) {
       	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainsResources");

    return resources;
  }

  //////////////////////////////////////////////////////////////////////////
  /**  eliminateDuplicates                                                */
  //////////////////////////////////////////////////////////////////////////
  private String[] eliminateDuplicates(String theInputArray[])
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "eliminateDuplicates");


    Vector list = new Vector();

    // Keeps the first occurrence of each value and the original order, so {"a","b","a"} becomes
    // {"a","b"}. Each element is compared with all kept ones. A null element makes compareTo
    // throw, except at index 0, where it is added without a compare.
    for( int i = 0; i < theInputArray.length; i++ ) {
      if( 0 != i ) {
        boolean found = false;
        int size = list.size();
        for( int j = 0; j < size; j++) {
          if( 0 == theInputArray[i].compareTo((String)list.elementAt(j)) ) 
             found = true;
        }
        if( false == found ) list.addElement(theInputArray[i]);
      } else {
        list.addElement(theInputArray[i]);
      }
    }

    String strArr[] = new String[list.size()];

    for( int i = 0; i < list.size(); i++) {
      strArr[i] = ((String)list.elementAt(i));
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "eliminateDuplicates");

    return strArr;

  }

  //////////////////////////////////////////////////////////////////////////
  /** getResourceDomainUserNames                                          */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get usernames of users that have permissions on this resource domain
  * @param domainName The name of the resource domain to check for
  * @return The list of users than have permissions on the given resource domain
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getResourceDomainUserNames(String domainName)
    throws ObjectNotFoundException, 
           SecurityRepositoryException
  {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDomainUserNames");

    String[] permUsers = null;

    try {

    	if( !resourceDomainExists(domainName)) {
        	throw new
                     ObjectNotFoundException(domainName,
                                 "ResourceDomains");
    	}

    	String [] theColumns = 
         		{"resourcedomainid",
                           "ownertype"};

    	String [] theValues = 
         		{domainName, "U"};

    	String [] count = m_repositoryBridge.getAllObjectIds(
                                "ResourcePermissions", 
                                theColumns, theValues,
                                "ownerid");

    // Do not return duplicate items
    	if( null != count ) {
      		permUsers = eliminateDuplicates(count);
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainUserNames");

    return permUsers;

  }

  //////////////////////////////////////////////////////////////////////////
  /** getResourceDomainGroupNames                                         */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get groupnames with permissions set on this domain.
  * @param domainName The name of the resource domain to check for
  * @return The list of groups than have permissions on the given domain
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getResourceDomainGroupNames(String domainName)
    throws ObjectNotFoundException, 
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDomainGroupNames");

    String[] permGroups = null;

    try {

    	if( !resourceDomainExists(domainName)) {
        	throw new
                     ObjectNotFoundException(domainName,
                                 "ResourceDomains");
    	}

    	String [] theColumns = 
         {"resourcedomainid",
          "ownertype"};
    	String [] theValues = 
         {domainName, "G"};

    	String [] count = 
         m_repositoryBridge.getAllObjectIds(
                    "ResourcePermissions", 
                    theColumns, theValues,
                    "ownerid");

    // Do not return duplicate items
    	if( null != count ) {
      		permGroups = eliminateDuplicates(count);
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainGroupNames");

    return permGroups;

  }

  //////////////////////////////////////////////////////////////////////////
  /** getResourceDomainRoleNames                                          */
  //////////////////////////////////////////////////////////////////////////
  /** 
  * Get rolenames with permissions set on this domain.
  * @param domainName The name of the resource domain to check for
  * @return The list of role names that have permissions on the given domain
  * @exception ObjectNotFoundException if the resource domain is not found
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getResourceDomainRoleNames(String domainName)
    throws ObjectNotFoundException, 
           SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDomainRoleNames");

    String[] permRoles = null;

    try {

    	if( !resourceDomainExists(domainName)) {
        	throw new
                     ObjectNotFoundException(domainName,
                                 "ResourceDomains");
    	}

    	String [] theColumns = 
         {"resourcedomainid",
          "ownertype"};

    	String [] theValues = 
         {domainName, "R"};

    	String [] count = 
          m_repositoryBridge.getAllObjectIds(
                    "ResourcePermissions", 
                    theColumns, theValues,
                    "ownerid");

    	// Do not return duplicate items
    	if( null != count ) {
      		permRoles = eliminateDuplicates(count);
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainRoleNames");
    return permRoles;

  }

  ///////////////////////////////////////////////////////////////////////////
  /** findResourceDomains                                                 */
  ///////////////////////////////////////////////////////////////////////////
  /** 
  * Get a list of all resource domains that match the given string.
  * @param searchString The string to match on
  * @param max The maximum number of items to return (0 means no maximum)
  * @return The list of resource domains that match the information
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] findResourceDomains(String searchString, int max)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findResourceDomains");

    String [] list = null;

    try {

    	list = m_repositoryBridge.findObjects(
                   "ResourceDomains", 
                   "resourcedomainid",
                   searchString, max);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findResourceDomains");
   
    return list;

  }

  ///////////////////////////////////////////////////////////////////////////
  /** getAllResourceDomainNames                                           */
  ///////////////////////////////////////////////////////////////////////////
  /** 
  * Get a list of all resource domains in the repository.
  * @return The list of all resource domain namess in the system
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllResourceDomainNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourceDomainNames");

    String [] domains = null;

    try {

    	// Search the resource domain repository, match on everything
    	domains = m_repositoryBridge.findObjects(
          "ResourceDomains",
          "resourcedomainid",
          "%", 0);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceDomainNames");

    return domains;

  }

  ///////////////////////////////////////////////////////////////////////////
  /**  getAllRootResourceDomainNames                                      */
  ///////////////////////////////////////////////////////////////////////////
  /** 
  * Get a list of all roots of resource domains in the repository.
  * @return The list of all root resource domain names in the system
  * @exception SecurityRepositoryException if a problem occurred accessing 
  * the security repository
  */ 
  public String[] getAllRootResourceDomainNames()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllRootResourceDomainNames");

    String [] domains = null;
    String [] allDomains = null;

    try {
    	allDomains =
                          m_repositoryBridge.findObjects(
                   		"ResourceDomains",
                   		"resourcedomainid", 
                                "%", 0);

    	Vector v = new Vector();

    	try {
        	if( null != allDomains) { 
            		for( int i = 0; i < allDomains.length; i++ ) {
                		if( null == getResourceDomainParentName(allDomains[i]) )
                    			v.addElement(allDomains[i]);
            		}
        	}
    	} catch( ObjectNotFoundException nf ) {
		// As with roles, a domain removed during the scan makes the whole result null.
		if (SecurityLog.trc.isLogging)
      			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllRootResourceDomainNames-onfe");
		return null;
    	}

    	// Copy vector to string array
    	domains = new String[v.size()];

    	for( int i = 0; i < v.size(); i++ ) {
        	domains[i] = (String)v.elementAt(i);
        } 

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllRootResourceDomainNames");

    return domains;
  }

  /**
   * Checks for the existence of a resource type.
   * @param resourceTypeName Name of resource type
   * @exception SecurityRepositoryException If an error occurs in the repository
   */
  public boolean resourceTypeExists(String resourceTypeName)
    throws SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "resourceTypeExists");

    boolean exists = false;
    String[] searchColumns = {"resourcetypeid"};
    String[] searchValues = {resourceTypeName};

    try {
	if( m_repositoryBridge.objectExists(
                                "ResourceTypes", 
                                searchColumns, searchValues) )
                exists = true;

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    } 

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "resourceTypeExists");

    return exists;
  }

  /**
   * Creates an new resource type.
   * @param resourceTypeName Name of resource type
   * @param resourceTypeInfo Information about resourceType
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectAlreadyExistsException If the object type already exists
   */
  public void createResourceType(String resourceTypeName, String resourceTypeInfo)
    throws ObjectAlreadyExistsException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createResourceType");

    try {

    	// Throw exception if the object type already exists
    	if( resourceTypeExists(resourceTypeName) ) {
        	throw new
          		ObjectAlreadyExistsException(resourceTypeName,
                                "ResourceTypes");
    	}

    	// Now create the resource type object
    	String theColumns[] = {"resourcetypeid",
                                 "resourcetypeinfo"};

    	String theValues[] = {resourceTypeName, resourceTypeInfo};
    
    	m_repositoryBridge.createObject("ResourceTypes", 
                                theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createResourceType");

  }

  /**
   * Deletes a specified resource type.
   * @param resourceTypeName Name of resource type
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectNotFoundException If the object type was not found
   */
  public void deleteResourceType(String resourceTypeName)
    throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteResourceType");

    try {

	if( !resourceTypeExists(resourceTypeName))

    		throw new
      			ObjectNotFoundException(resourceTypeName, 
                                 "ResourceTypes");

    	// Delete the object type now
    	String theColumns[] = {"resourcetypeid"};
    	String theValues[] = {resourceTypeName};

    	m_repositoryBridge.deleteObjects(
                        "ResourceTypes",
                        theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteResourceType");

  }

  /**
   * Gets a resource's type description.
   * @param resourceTypeName Name of resource type
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectNotFoundException If the object was not found
   * @return description of object type
   */
  public String getResourceTypeDescription(String resourceTypeName)
    throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceTypeDescription");

    // Declarations
    String theSearchColumns[] = {"resourcetypeid"};
    String theValues[] = {resourceTypeName};
    String theColumns[] = {"resourcetypeinfo"};
    String result = null;

    try {

    	// object type exists
    	if( !resourceTypeExists(resourceTypeName)) {
        	throw new
          		ObjectNotFoundException(resourceTypeName,
                                 "ResourceTypes");
	}

	// Now get the object type object items from the repository
        String [] retVals =
         m_repositoryBridge.getItemsFromObject(
                    "ResourceTypes",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals)
       		// Just grab the first one for now
        	result = retVals[0];

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceTypeDescription");

    return result;
  }

  /**
   * Searches for a list of object types.
   * @param searchString Name of resource type
   * @param max maximum number of resource types to return
   * @return The list of matching resource type names
   * @exception SecurityRepositoryException If an error occurs in the repository
   */
  public String[] findResourceTypes(String searchString, int max)
    throws SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findResourceTypes");

    String [] list = null;

    try {

    	list = 
                 m_repositoryBridge.findObjects(
                 	"ResourceTypes", 
                   	"resourcetypeid",
                   	searchString, max);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findResourceTypes");
   
    return list;

  }

  /**
   * Gets a list of the names of all of the resource types.
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @return The list of all resource type names
   */
  public String[] getAllResourceTypeNames()
    throws SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourceTypeNames");

    String [] list = null;

    try {

    	list = m_repositoryBridge.findObjects(
                   "ResourceTypes", 
                   "resourcetypeid",
                   "%", 0);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceTypeNames");
   
    return list;

  }

  /**
   * Checks for the existence of a resource.
   * @param resourceTypeName Name of resource type
   * @param resourceName Name of resource
   * @return True if the resource exists, else false
   * @exception SecurityRepositoryException If an error occurs in the repository
   */
  public boolean resourceExists(String resourceTypeName, String resourceName)
    throws SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "resourceExists");

    boolean exists = false;
    String[] searchColumns = {"resourcetypeid",
                              "resourceid"};
    String[] searchValues = {resourceTypeName, resourceName};

    try {
	if( m_repositoryBridge.objectExists(
                                "Resources", 
                                searchColumns, searchValues) )
                exists = true;

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    } 

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "resourceExists");

    return exists;
  }

  /**
   * Creates an new resource.
   * @param resourceTypeName Name of resource type
   * @param resourceName Name of resource
   * @param description Description of resource
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectAlreadyExistsException If the object already exists
   */
  public void createResource(String resourceTypeName, String resourceName, String description)
    throws ObjectAlreadyExistsException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createResource");

    try {

    	// Throw exception if the resource already exists
    	if( resourceExists(resourceTypeName, resourceName) ) {
        	throw new
          		ObjectAlreadyExistsException(resourceTypeName + ";" + resourceName,
                                "Resources");
    	}

    	// Now create the resource object
    	String theColumns[] = 
                      {"resourcetypeid",
                                 "resourceid",
                                 "resourceinfo"};

    	String theValues[] = {resourceTypeName, resourceName, description};
    
    	m_repositoryBridge.createObject("Resources", 
                                theColumns, theValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createResource");

  }

  /**
   * Deletes a resource.
   * @param resourceTypeName Name of resource type
   * @param resourceName Name of resource
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectNotFoundException If the object was not found
   */
  public void deleteResource(String resourceTypeName, String resourceName)
    throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteResource");

    try {
	if( !resourceExists(resourceTypeName, resourceName) )

    		throw new
      			ObjectNotFoundException(resourceTypeName+";"+resourceName, 
                                 "Resources");

    	// Delete the resource name and type now
    	String theColumns[] = {"resourcetypeid",
                               "resourceid"};
    	String theValues[] = {resourceTypeName, resourceName};

        // Remove the domain memberships
        String[] theRelColumns = 
         {"memberid", "memberid2", "membertype"};
        String[] theRelValues = 
         {resourceTypeName, resourceName, "resources_domains"};

    	// Removes the resource row and then its resources_domains membership. RequiredPermissions
    	// rows for the resource are not touched here.
    	m_repositoryBridge.deleteObjects(
                     "Resources",
                     theColumns, theValues);

        m_repositoryBridge.deleteObjects("Members",
                                theRelColumns, theRelValues);

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteResource");

  }

  /**
   * Get a resource description.
   * @param resourceTypeName Name of resource type
   * @param resourceName Name of resource
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectNotFoundException If the object was not found
   * @return resourceInfo Resource description
   */
  public String getResourceDescription(String resourceTypeName, String resourceName)
    throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDescription");

    // Declarations
    String theSearchColumns[] = {"resourcetypeid", 
                                "resourceid"};

    String theValues[] = {resourceTypeName, resourceName};
    String theColumns[] = {"resourceinfo"};
    String result = null;

    try {

    	// resource exists
    	if( !resourceExists(resourceTypeName, resourceName)) {
        	throw new
          		ObjectNotFoundException(resourceTypeName+";"+resourceName,
                                 "Resources");
	}

	// Now get the resource object items from the repository
        String [] retVals =
          m_repositoryBridge.getItemsFromObject(
                    "Resources",
        	    theSearchColumns, 
        	    theValues,
        	    theColumns,
		    false);

	if (null != retVals)
       		// Just grab the first one for now
        	result = retVals[0];

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDescription");

    return result;
  }

  /**
   * Adds a resource a resource domain
   * @param resourceTypeName Name of resource type
   * @param resourceName Name of resource
   * @param resourceDomainName Name of resource domain
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectNotFoundException If the object was not found
   * @exception MembershipAlreadyExistsException If the resource type and resource are already in the domain
   */
  public void addResourceToDomain(String resourceTypeName, String resourceName, String resourceDomainName)
    throws ObjectNotFoundException, MembershipAlreadyExistsException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "addResourceToDomain");

    try {
        if( !resourceExists(resourceTypeName, resourceName) )
           throw new
                ObjectNotFoundException(resourceTypeName+";"+resourceName,
                                 "Resources");

    	if( !resourceDomainExists(resourceDomainName)) {
        	throw new
          		ObjectNotFoundException(resourceDomainName,
                                 "ResourceDomains");
	}

        // If the resource type and resource are already in the domain, send a MembershipAlreadyExists exception
    	if( membershipExists(resourceDomainName, resourceTypeName, resourceName, 
                        "resources_domains") ) {
        	// A resource is identified by the pair of type and name, so both go into the
        	// membership key.
        	throw new MembershipAlreadyExistsException(resourceDomainName, resourceTypeName+","+resourceName); 
	}

        // Now create the membership object
        createMembership(resourceDomainName, resourceTypeName, resourceName,
                         "resources_domains");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "addResourceToDomain");
  }

  /**
   * Removes a resource a resource domain
   * @param resourceTypeName Name of resource type
   * @param resourceName Name of resource
   * @param resourceDomainName Name of resource domain
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectNotFoundException If the resource type, resource or domain was not found
   * @exception MembershipNotFoundException If the resource type and resource are not in the domain
   */
  public void removeResourceFromDomain(String resourceTypeName, String resourceName, String resourceDomainName)
    throws ObjectNotFoundException, MembershipNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeResourceFromDomain");

    try {
        if( !resourceExists(resourceTypeName, resourceName) )
           throw new
                ObjectNotFoundException(resourceTypeName+";"+resourceName,
                                 "Resources");

    	if( !resourceDomainExists(resourceDomainName)) {
        	throw new
          		ObjectNotFoundException(resourceDomainName,
                                 "ResourceDomains");
	}

        // Make sure that the resource type and resource are in the domain
    	if( !membershipExists(resourceDomainName, resourceTypeName, resourceName, 
                        "resources_domains") ) {

        	// The membership must exist for the same type and name pair before it is deleted.
        	throw new MembershipNotFoundException(resourceDomainName, resourceTypeName+","+resourceName); 
	}

        // Now delete the membership object
        deleteMembership(resourceDomainName, resourceTypeName, resourceName,
                         "resources_domains");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeResourceFromDomain");
  }

  /**
   * Get the resource domain that a resource is in. Note, a resource can only be in one
   * resource domain
   * @param resourceTypeName Name of resource type
   * @param resourceName Name of resource
   * @exception SecurityRepositoryException If an error occurs in the repository
   * @exception ObjectNotFoundException If the resource type, resource or domain was not found
   * @return The name of the resource domain. If the resource does not belong to a resource domain, return
   * null.
   */
  public String getResourceDomainForResource(String resourceTypeName, String resourceName)
    throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceDomainForResource");

    String retval[] = null;
    try {
        if( !resourceExists(resourceTypeName, resourceName) )
           throw new
                ObjectNotFoundException(resourceTypeName+";"+resourceName,
                                 "Resources");

        // Look up the domain membership of the resource
        String theColumns[] = {"memberid", "memberid2", "membertype"};
        String theValues[] = {resourceTypeName, resourceName, "resources_domains"};

        retval = 
              m_repositoryBridge.getAllObjectIds(
                   		"Members", theColumns, 
                                theValues, "ownerid");

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }


    if( null != retval) {
    	if (SecurityLog.trc.isLogging)
      		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainForResource-non null");

    	// Only the first owning domain is returned.
    	return retval[0];
    } else {

    	if (SecurityLog.trc.isLogging)
      	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceDomainForResource-null");

    	return null;
    }
  }

  /**
  * Set the required permission set necessary to perform an operation on
  * a resource.  There can only be one required permission set per resource.
  *
  * @param resourceTypeName The Object type of the resource to set the set for.
  * @param resourceName The name of the resource to set the set for.
  * @param permissionTypeNames The array of permissions to set for the resource.
  * @param combinator The combinator operation.
  * @exception ObjectNotFoundException If the resource does not exist.
  * @exception ObjectAlreadyExistsException If the resource already has a
  * required permission set.
  * @exception SecurityRepositoryException If a problem occurred in the repository.
  */
  public void setResourceRequiredPermissions(String resourceTypeName,
                                             String resourceName,
                                             String[] permissionTypeNames,
                                             String combinator)
	throws ObjectNotFoundException, ObjectAlreadyExistsException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setResourceRequiredPermissions");

    try {

    	if( !resourceExists(resourceTypeName, resourceName))
    		throw new
      			ObjectNotFoundException(resourceTypeName+";"+resourceName,
                                 "Resources");


	// The permission names are stored as one ';' separated list
	StringBuffer permNames = new StringBuffer("");

	// The names are joined with ';' and no trailing separator, so {"read","write"} is stored as
	// "read;write" and an empty array is stored as "". getArrayFromList splits on ';' again, so a
	// name that itself contains ';' comes back as several names.
	for( int i = 0; i < permissionTypeNames.length; i++){

		permNames.append(permissionTypeNames[i]);

		if (i < permissionTypeNames.length - 1)
			permNames.append(";");
	}

	String theColumns[] = 
                  {"resourcetypeid",
                   "resourceid"};

	String theValues[] = {resourceTypeName, resourceName};

	String rColumns[] = {"resourcetypeid",
                                      "resourceid",
                                      "permissiontypearray",
                                      "combinator"};

    	String rValues[] = {resourceTypeName, resourceName, permNames.toString(), combinator};

    	// Only one required permission set may exist per resource. A second call throws
    	// ObjectAlreadyExistsException instead of replacing the first.
    	if( m_repositoryBridge.objectExists(
                 		"RequiredPermissions",
                 		theColumns, 
                 		theValues) ) {

        	throw new
          		ObjectAlreadyExistsException(resourceTypeName+","+resourceName,
                                 "RequiredPermissions");
    	} 


    	m_repositoryBridge.createObject(
                     "RequiredPermissions", 
                     rColumns, rValues);


    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setResourceRequiredPermissions");
  }

  /////////////////////////////////////////////////////////////////////////
  private String[] getArrayFromList( String list )
  {
    StringTokenizer t = new StringTokenizer(list, ";");
    String strArr[] = null;

    // The stored text "NULL" means no list. A null argument is not allowed, because the tokenizer
    // above is built from it. StringTokenizer skips empty tokens, so "read;;write" gives two names
    // and "" gives an empty array.
    if( 0 == list.compareTo("NULL") ) return null;

    strArr = new String[t.countTokens()];

    for( int i = 0; i < strArr.length; i++ ) {
      strArr[i] = t.nextToken();
    }

    return strArr;
  }

  /**
  * Return the list of required permissions for a resource.
  * @param resourceTypeName The Object type of a resource.
  * @param resourceName The name of a resource
  * @exception ObjectNotFoundException 
  */
  public String[] getResourceRequiredPermissions(String resourceTypeName, String resourceName)
	throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceRequiredPermissions");


    String retval[] = null;

    try {

    	if( !resourceExists(resourceTypeName, resourceName))
    		throw new
      			ObjectNotFoundException(resourceTypeName+";"+resourceName,
                                 "Resources");

	String theColumns[] = {"resourcetypeid", 
                                      "resourceid"};

	String theValues[] = {resourceTypeName, resourceName};

	// Use getArrayFromList to return string array here
        String thePermsArr[] = 
        	m_repositoryBridge.getAllObjectIds(
                     "RequiredPermissions", 
                     theColumns, theValues,
                     "permissiontypearray");

    	// If the arrays are not null the convert it
    	if( null != thePermsArr) {
       		// Only the first stored row is used.
       		if( thePermsArr.length > 0) 
			retval = getArrayFromList(thePermsArr[0]);
    	}

    } catch( SecurityRepositoryException ssec ){
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceRequiredPermissions");

    return retval;
  }

  ////////////////////////////////////////////////////////////////////////////
  /** getResourceCombinator                                                */
  ////////////////////////////////////////////////////////////////////////////
  /**
  * Return the combinator between the list of required permissions for a resource.
  * @param resourceTypeName The Object type of a resource.
  * @param resourceName The name of a resource
  * @exception ObjectNotFoundException 
  */
  public String getResourceCombinator(String resourceTypeName, String resourceName)
	throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getResourceCombinator");


    String retval = null;

    try {

    	if( !resourceExists(resourceTypeName, resourceName))
    		throw new
      			ObjectNotFoundException(resourceTypeName+";"+resourceName,
                                 "Resources");

	String theColumns[] = {"resourcetypeid", 
                                      "resourceid"};

	String theValues[] = {resourceTypeName, resourceName};

        String[] retvals =
        	m_repositoryBridge.getAllObjectIds(
                     "RequiredPermissions", 
                     theColumns, theValues,
                     "combinator");

    	if( null != retvals) {
       		// Only the first stored combinator is used.
       		retval = retvals[0];
    	}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getResourceCombinator");

    return retval;
  }

  ////////////////////////////////////////////////////////////////////////////
  /** findResources                                                        */
  ////////////////////////////////////////////////////////////////////////////
  /** 
  * Find resources according to string condition and max number
  * @param resourceTypeString Substring to match on Resource Type
  * @param resourceNameString Substring to match on Resource Name
  * @param max Maximum number of items to return
  * @exception SecurityRepositoryException 
  * @return Two dimensional array, holding the resource names.
  * The first column is the resource type, and the second is the resource name.
  */ 
  public String[][] 
    findResources(String resourceTypeString, String resourceNameString, int max)
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findResources");


    String[][] list = null;

    String[] columns = {"resourcetypeid",
                                     "resourceid"};

    String[] values = {resourceTypeString, resourceNameString};

    // "AND" means both the type pattern and the name pattern must match.
    String   operator = "AND";

    try {
    	list = 
                 m_repositoryBridge.findObjectsSpecial(
                 	"Resources", 
                   	columns,
                   	values, operator, max);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findResources");
   
    return list;

  }

  ////////////////////////////////////////////////////////////////////////////
  /** getAllResources                                                      */
  ////////////////////////////////////////////////////////////////////////////
  /** 
  * @exception SecurityRepositoryException 
  * @return Two dimensional array, holding the resource names.
  * The first column is the resource type, and the second is the resource name.
  */ 
  public String[][] getAllResources()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResources");


    String[][] list = null;

    String[] columns = {"resourcetypeid",
                                     "resourceid"};

    // "%" in both columns matches every resource, with 0 meaning no limit, as in the other getAll
    // methods.
    String[] values = {"%", "%"};

    String   operator = "AND";

    try {
    	list = 
                 m_repositoryBridge.findObjectsSpecial(
                 	"Resources", 
                   	columns,
                   	values, operator, 0);
    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResources");
   
    return list;

  }

  ////////////////////////////////////////////////////////////////////////////
  /** getAllResourcesWithNoDomain                                          */
  ////////////////////////////////////////////////////////////////////////////
  /** 
  * @exception SecurityRepositoryException 
  * @return Array of arrays that contain two elements. The first element is the
  * resource type and the second is the resource name. Returns null if there
  * are no resources at all.
  */ 
  public String[][] getAllResourcesWithNoDomain()
    throws SecurityRepositoryException
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourcesWithNoDomain");


    String[] columns = {"resourcetypeid",
                                     "resourceid"};

    String[] values = {"%", "%"};

    String   operator = "AND";

    String nullStrings[][] = null;


    try {

    	String[][] list = m_repositoryBridge.findObjectsSpecial("Resources", 
                   	columns, values, operator, 0);

    	// See if they have domains, if not, put them in vectors
    	//
    	if( null == list) {

        	if (SecurityLog.trc.isLogging)
          		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourcesWithNoDomain-null");

        	return null;
    	}

    	// Create Vectors to put strings in
    	Vector v[] = new Vector[2];

    	v[0] = new Vector();
    	v[1] = new Vector();

    	try {
        	for( int i = 0; i < list.length; i++ ) { 
            		// This makes one domain lookup per resource. The two vectors get their entries
            		// together, so index i of v[0] and v[1] always belong to the same resource.
            		if( null == getResourceDomainForResource(list[i][0],
                                  list[i][1]) ) {
                		v[0].addElement(list[i][0]);
                		v[1].addElement(list[i][1]);
            		}
        	}
    	} catch( ObjectNotFoundException onfe ) {
        	// A resource deleted during the scan turns the whole result into null.
        	if (SecurityLog.trc.isLogging)
   	     		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourcesWithNoDomain-onfe");

        return null;
    	}

    	// Copy vector to string array
    	nullStrings = new String[v[0].size()][2];

     	// Column 0 is the resource type and column 1 the resource name, the same layout as
     	// findObjectsSpecial.
     	for( int i = 0; i < v[0].size(); i++ ) {
        	nullStrings[i][0] = (String)v[0].elementAt(i);
        	nullStrings[i][1] = (String)v[1].elementAt(i);
    	} 

    }catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourcesWithNoDomain");

    return nullStrings;
  }

  /////////////////////////////////////////////////////////////////////////////
  /////// Generic methods for use internally in other tables //////////
  /////////////////////////////////////////////////////////////////////////////

  /////////////////////////////////////////////////////////////////////////////
  /**
   * Checks whether the given parent/child relationship exists.
   * @param parentName Name of parent
   * @param childName Name of child
   * @param type Type of unit in relationship
   * @exception SecurityRepositoryException If an error occurs in the repository
   */
  private boolean relationshipExists(String parentName, 
                                     String childName, 
                                     String type)
    throws SecurityRepositoryException {
    // Matches parent, child and relationtype together, so the same pair under another type is a
    // different relationship.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "relationshipExists");

    // Create Search arrays
    String [] theSearchColumns = 
                 {"parentid",
                  "childid",
                  "relationtype"};

    String [] theSearchValues = 
                 {parentName, childName,
                  type};

    boolean exists = false;

    try {

    	// Does the relationship already exist?
    	if( m_repositoryBridge.objectExists(
    			"Relationship",
                 	theSearchColumns, 
                 	theSearchValues) ) {
        	exists = true;
		}

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "relationshipExists="+exists);

    return exists;

  }


  /////////////////////////////////////////////////////////////////////////////
  private boolean membershipExists(String ownerName, 
                         String memberName1, 
                         String memberName2, 
                         String type)
    throws SecurityRepositoryException {
    // memberid2 is the resource name for resources_domains rows and null for user and group
    // memberships. All four columns are part of the match.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "membershipExists");

    // Create Search arrays
    String [] theSearchColumns = 
                 {"ownerid",
                  "memberid",
                  "memberid2",
                  "membertype"};

    String [] theSearchValues = 
                 {ownerName, memberName1, memberName2,
                  type};

    boolean exists = false;

    try {

    	// Does the membership already exist?
    	if( m_repositoryBridge.objectExists(
                 		"Members",
                 		theSearchColumns, 
                 		theSearchValues) ) {

        	exists = true;
    	} 
    } catch( SecurityRepositoryException ssec ) {
      	throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "membershipExists="+exists);

    return exists;

  }

  /////////////////////////////////////////////////////////////////////////////
  /**
   * Creates a new relation between parent and child.
   * @param parent Name of the parent 
   * @param child Name of the child
   * @param type Type of the relationship
   * @exception SecurityRepositoryException If an error occurs in the repository
   */
  private void createRelationship(String parent, 
                                  String child, 
                                  String type)
    throws SecurityRepositoryException {
    // Inserts without checking for an existing row; the callers check with relationshipExists
    // first.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createRelationship");

    // Create Insert Arrays
    String [] theInsertColumns = 
                 {"parentid",
                  "childid", 
                  "relationtype"};

    String [] theInsertValues = 
                 {parent, child,
                  type};

    try {

    	// Now create the relationship
    	m_repositoryBridge.createObject(
           		"Relationship",
                 	theInsertColumns, theInsertValues);

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createRelationship");

    return;

  }

  /**
   * Writes one Members row. name2 carries the resource name for resources_domains and is null for
   * the other member types.
   */
  private void createMembership(String ownerName, String name1, 
                                String name2, String type)
       throws SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createMembership");


    // Create membership Insert Arrays
    String [] theInsertColumns = 
                 {"ownerid",
                  "memberid",
                  "memberid2", 
                  "membertype"};

    String [] theInsertValues = 
                 {ownerName, name1,
                  name2, type};

    try {

    	// Now create the membership
    	m_repositoryBridge.createObject(
                 		"Members",
                 		theInsertColumns, theInsertValues);

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createMembership");

    return;

  }

  /////////////////////////////////////////////////////////////////////////////
  /**
   * Deletes a relation between parent and child.
   * @param parent Name of the parent 
   * @param child Name of the child
   * @param type Type of the relationship
   * @exception SecurityRepositoryException If an error occurs in the repository
   */
  private void deleteRelationship(String parent, 
                          String child, String type)
     throws SecurityRepositoryException {
    // Deletes every Relationship row that matches all three columns.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteRelationship");

    // Create Delete Arrays
    String [] theDeleteColumns = 
                 {"parentid",
                  "childid", 
                  "relationtype"};

    String [] theDeleteValues = 
                 {parent, child, type};

	try {
	
    		// Now delete the relationship
    		m_repositoryBridge.deleteObjects(
                   	 "Relationship", 
                   	theDeleteColumns, theDeleteValues);

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}


    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteRelationship");

    return;

  }

  /////////////////////////////////////////////////////////////////////////////
  private void deleteMembership(String name, String memName1, 
                String memName2, String type)
       throws SecurityRepositoryException {
    // Matches all four columns, including a null memName2 for user and role memberships.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteMembership");

    // Create membership Delete Arrays
    String [] theDeleteColumns = 
                 {"ownerid",
                  "memberid",
                  "memberid2", 
                  "membertype"};

    String [] theDeleteValues = 
                 {name, memName1,
                  memName2, type};


    try {

    	// Now delete the membership
    	m_repositoryBridge.deleteObjects(
			"Members",
                	theDeleteColumns, theDeleteValues);

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteMembership");

    return;

  }

  /////////////////////////////////////////////////////////////////////////////
  private String[] getRowsFrom2X( String [][] twoD )
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getRowsFrom2X");


    String oneD[] = null;

    // A null table from getMemberNames gives null, not an empty array.
    if( null == twoD ) return null;

    oneD = new String[twoD.length];

    for( int i = 0; i < twoD.length; i++ ) {
      // Keeps column 0 (memberid) and drops memberid2.
      oneD[i] = twoD[i][0];
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getRowsFrom2X");

    return oneD;

  }

  /////////////////////////////////////////////////////////////////////////////
  private boolean hasParent(String memberName, String type)
    throws SecurityRepositoryException {
    // Searches the Relationship rows where this node is the child of the given type.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "hasParent");

    boolean has = false;
    String [] theSearchColumns = null;
    String [] theSearchValues = null;

    // Arrays to search on
    theSearchColumns = 
       new String[] {"childid",
                                  "relationtype"};

    theSearchValues = 
       new String[] {memberName, type};

    String [] parents = null;

    try {

    	parents = 
                m_repositoryBridge.getAllObjectIds(
                    "Relationship", 
                    theSearchColumns, theSearchValues, 
                    "parentid");

    	} catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}

    if( null != parents ) {
        // True only when the first parentid found is non-null. A null array and a null first entry
        // both mean no parent.
        if( null != parents[0] ) 
		has = true;
    } else 
	has = false;

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "hasParent");

    return has;


  }

  /////////////////////////////////////////////////////////////////////////////
  private String getParentName(String childNameInput, String typeOfChild)
    throws SecurityRepositoryException {
    // Returns the first parentid found, or null. A stored "NULL" comes back as that text; the
    // public getters map it to null.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getParentName");

    String name = null;
    String theSearchColumns[] = null;
    String theSearchValues[] = null;
    String theSearchColumn[] = null;

    theSearchColumns = 
              new String[] {"childid",
                                     "relationtype"};

    theSearchValues = new String[] {childNameInput,
                                    typeOfChild};

    theSearchColumn = 
              new String[] {"parentid"};

    String [] retVals = null;

   try {
	
        retVals =
        	m_repositoryBridge.getItemsFromObject(
                 		"Relationship",
                		theSearchColumns, 
	                	theSearchValues,
        			theSearchColumn,
				false);

    	} catch( SecurityRepositoryException ssec ) {
       		throw ssec;
    	}

	if (null != retVals)
        	name = retVals[0];

     if (SecurityLog.trc.isLogging)
      	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getParentName");

     return name;

  }

  /////////////////////////////////////////////////////////////////////////////
  private String[] getChildrenNames(String parentNameInput, String typeOfParent)
    throws SecurityRepositoryException {
    // Returns the direct children only. getAllDescendants repeats this for the whole subtree.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getChildrenNames");

    String names[] = null;
    String theSearchColumns[] = null;
    String theSearchValues[] = null;

    theSearchColumns = 
            new String[] {"parentid",
                           "relationtype"};

    theSearchValues = 
            new String[] {parentNameInput, typeOfParent};

   try {

    names = 
            m_repositoryBridge.getAllObjectIds(
                  "Relationship",
                  theSearchColumns, theSearchValues,
                  "childid");

    } catch( SecurityRepositoryException ssec ) {
      	throw ssec;
    }

     if (SecurityLog.trc.isLogging)
      	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getChildrenNames");

     return names;

  }

  ////////////////////////////////////////////////////////////////////////////
  private Vector getAllDescendants(String nodeName, 
                                 String relationType,
                                 Vector retVals)
    throws SecurityRepositoryException {
    // Adds to the retVals passed in and returns it, so one Vector collects the whole subtree.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllDescendants");


    String kids[] = null;

    try {

    kids = getChildrenNames(nodeName, relationType);

    if( null != kids) {
      for( int i = 0; i < kids.length; i++ ) {
        retVals.addElement(kids[i]);
        // Depth-first walk with no visited set. It ends only while the hierarchy has no cycle. The
        // set-parent methods keep that true by calling circular() before every insert.
        retVals = getAllDescendants(kids[i], relationType,
                            retVals);
      }
    }

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllDescendants");

    return retVals;

  }

  /////////////////////////////////////////////////////////////////////////////
  // True if making parentNameInput the parent of childNameInput would
  // create a cycle (the parent is the child itself or one of its descendants)
  private boolean circular(String childNameInput, String relationType, 
                        String parentNameInput)
    throws SecurityRepositoryException {
    // Checked before every parent change for groups, roles and resource domains.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "circular");

    boolean isCircular = false;

    try {
    if( null != parentNameInput) {

    	// A null parent can never be circular. Otherwise the new parent must not be the child
    	// itself or any descendant of it. For example, if A is the parent of B, then making B the
    	// parent of A is rejected, because B is among A's descendants.
    	if( 0 == childNameInput.compareTo(parentNameInput) ) {
        	isCircular = true;
    	}

    	else {
    		Vector v = new Vector(32, 5);

    		v = getAllDescendants(childNameInput, relationType, v);

    		for( int k = 0; k < v.size(); k++ ) {
        		if( 0 == parentNameInput.compareTo((String)v.elementAt(k)) ) {
            			isCircular = true;
            			break;
        		}
    		}
    	}
    }

    } catch( SecurityRepositoryException ssec ) {
      throw ssec;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "circular");

    return isCircular;

  }

  //////////////////////////////////////////////////////////////////////////
  // Generic crypto functions 
  //////////////////////////////////////////////////////////////////////////

  /////////////////////////////////////////////////////////////////////////////
  private String encryptPassword(String theArg) throws Exception
  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "encryptPassword");

    String eArg = null;

    try 
    {
    	// Every password that is stored or checked passes through this one call.
    	// usersPasswordValid compares the stored text with a fresh result by string equality, so
    	// it works only while this gives the same output for the same input. Any failure is
    	// rethrown as a plain Exception, which the callers turn into an RBACSecurityException.
    	eArg = DBConnectionManager.m_secPassKey.getEncryptedString(theArg);
    }catch( Exception ioe) {

	if (SecurityLog.trc.isLogging)
        	SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
                            	"SecurityDBAdapter",
                                "encryptPassword", 
                                ioe);

      throw new Exception( 
         	"Problem in encryptPassword():"+ioe);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "encryptPassword");

    return eArg;

  }

  ////////////////////////////////////////////////////////////////////////////
  private String[][] getMemberNames(String ownerName, String type)
    throws SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getMemberNames");


    String usersNames[][] = null;

    String theRelationSearchColumns[] = {"ownerid",
                                             "membertype"};

    String theRelationSearchValues[] = {ownerName,
                                        type};

    String theRelationColumns[] = 
          {"memberid", 
           "memberid2"};

   try {

    // Each row holds memberid and memberid2. memberid2 is used only by resources_domains rows,
    // where the pair is resource type and resource name; for user and role members it is null.
    usersNames = m_repositoryBridge.getAllObjectCols(
                 		"Members", 
                        theRelationSearchColumns,
				theRelationSearchValues, 
                        theRelationColumns);

    } catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}


     if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getMemberNames");

    return usersNames;


  }

  ////////////////////////////////////////////////////////////////////////////
  private String[] getOwnerNames(String memberName, String type)
    throws SecurityRepositoryException {
    // Returns the ownerid of every membership of the given type that names this member.
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getOwnerNames");


    String owners[] = null;

    String theRelationSearchColumns[] = 
          {"memberid",
           "membertype"};

    String theRelationSearchValues[] = {memberName,
                                       type};

    String theRelationColumn = "ownerid";

    try {


    owners = m_repositoryBridge.getAllObjectIds(
                  "Members", 
                  theRelationSearchColumns, theRelationSearchValues, 
                  theRelationColumn);


    } catch( SecurityRepositoryException ssec ) {
      		throw ssec;
    	}


     if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getOwnerNames");

    return owners;

  }
    
}
