package com.sun.emp.security.adapters;

import com.sun.emp.security.KeyfileIOException;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityLog;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

// Implementation of SecurityDBInterface for dbAccess
public class SecurityDBAdapter implements SecurityDBInterface {

    // Used for all dbAccess calls
    protected Connection m_con = null;
    /**
     * The one statement that all DDL, grants and lockTable run through; it is recreated whenever
     * beginTransaction has to get a new connection.
     */
    private Statement    m_stmt = null;

    // Used for connection pools
    protected DBConnectionManager m_connMan;
    private static String m_driver = null;
    private static String m_dbURL  = null;

    // Hold user type: end, admin, or super
    protected static String m_userType = null;

    /**
     * Tracks only begin, commit and rollback calls made through this adapter, not the real state
     * of the connection.
     */
    private boolean m_txActive = false;

    // Schema and database information from the connection manager
    private String m_schemaDot = null;
    private String m_schemaName = null;
    private String m_adminName  = null;
    private String m_userName   = null;
    private String m_brand      = null;

    private RandomAccessFile m_passwordFile;
    private RandomAccessFile m_userFile;
    private RandomAccessFile m_groupFile;
    private RandomAccessFile m_userGroupFile;
    private RandomAccessFile m_roleFile;
    private RandomAccessFile m_permissionFile;
    private RandomAccessFile m_permissionTypeFile;


/****************************************************************/
    public SecurityDBAdapter() throws RBACSecurityException {

	this(null,null,"END_USER");

    }

/****************************************************************/
    public SecurityDBAdapter(boolean dummy) throws RBACSecurityException {

	// The boolean is never read; it only selects the ADMIN user type.
	this(null,null,"ADMIN");

    }

    public SecurityDBAdapter(String username, String password) throws RBACSecurityException {

	// Only this form passes credentials on, and they are used to add the SUPER_ADMIN pool.
	this(username,password,"SUPER_ADMIN");

    }

/*****************************************************************/
    /** Sets the user type, gets the connection manager and opens
    *   a connection for that user type. Only for the SUPER_ADMIN
    *   are the user name and password used, to add its pool to
    *   the connection manager.
    */

    private SecurityDBAdapter(
        String   username,
        String   password,
        String   userType
        ) throws RBACSecurityException {

      if (SecurityLog.trc.isLogging) {
	SecurityLog.trc.entry(5L,
		       this,
		       "Constructor:userName="+username+
		       "userType="+userType);
      }

	// userType is never null here, since only the three public constructors call this one and they
	// pass literals.
	if (0 == userType.compareTo("END_USER")) { 
	    m_userType = "END_USER";
	} else if (0 == userType.compareTo("ADMIN")){
	    m_userType = "ADMIN";   
	} else if (0 == userType.compareTo("SUPER_ADMIN")){
	    m_userType = "SUPER_ADMIN";
	} else {
	    if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.exit(6L,
			     this,
			     "Constructor-wrong user type:"+userType);
	    }
	    throw new RBACSecurityException("Invalid user type",
		 "INVALID_USER_TYPE");
	}

	m_con = null;
	m_stmt = null;

	try {

	  m_connMan   = DBConnectionManager.getInstance();
	  m_userName  = m_connMan.getUserName();
	  m_adminName = m_connMan.getAdminName();
	  m_schemaName= m_connMan.getSchemaName();
      m_brand     = m_connMan.getBrandName();

	  // The schema prefix is used only for Oracle, and the match ignores case. For example, schema
	  // SEC gives "SEC.", so lockTable issues "LOCK TABLE SEC.Users IN EXCLUSIVE MODE". Other
	  // brands get an empty prefix and unqualified names.
	  if ((null != m_brand) && (0 == m_brand.toLowerCase()
								.compareTo("oracle"))) {
	    if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.text(8L,
			     this,
			     "Contructor",
			     "db="+"oracle");
	    }
		m_schemaDot = m_schemaName+".";
	  } else {
	    if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.text(8L,
			     this,
			     "Contructor",
			     "db="+m_brand);
	    }
	    m_schemaDot = "";
	  }
	  //  Only the super admin passes the user name and password to the connection manager.

	  if (0 == m_userType.compareTo("SUPER_ADMIN")) {
	    // This must run before getConnection, because the SUPER_ADMIN pool exists only once these
	    // credentials are added. END_USER and ADMIN get no pool added here.
	    m_connMan.addPool(m_userType,username,password);
	  }

	  if (null == m_connMan) {

	    if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.exit(6L,
			     this,
			     "Constructor:no conn mgr");
	    }
	      throw new RBACSecurityException("Can NOT get connection manager",
				   "NO_CONN_MGR");
	  }

	  if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.text(8L,
			     this,
			     "Contructor",
			     "calling getConnection");
	  }

	  m_con = m_connMan.getConnection(m_userType);

	  if (null == m_con) {
	      System.err.println("[SecurityDBAdapter]:Can't get a connection! Exiting...");
	      if (SecurityLog.trc.isLogging) {
		  SecurityLog.trc.exit(6L,
			this,
		        "Constructor***-NO CONNECTION***");
	      }
	      throw new RBACSecurityException("Can NOT get connection",
	          "NO_CONNECTION");
	  }
	  if (SecurityLog.trc.isLogging) {
	     SecurityLog.trc.text(8L,
		    this,
		    "Contructor",
		    "rollback and set autocommit = false");
	  }
	  // The rollback discards any uncommitted work left on a pooled connection before autocommit
	  // is turned off. From here on, every change needs an explicit commit.
	  m_con.rollback();
	  m_con.setAutoCommit(false);
      m_con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
	  // One hook is registered for each adapter that gets this far, so each constructed instance
	  // adds another hook to the runtime.
	  Runtime.getRuntime().addShutdownHook(new SecurityDBAdapterShutdown(this));
	} catch (KeyfileIOException kfe) {
	  if (SecurityLog.trc.isLogging) {
	    SecurityLog.trc.exception(7L,
			   "SecurityDBAdapter",
			   "Constructor",
			   kfe);
	  }
	  throw new KeyfileIOException("SecurityDBAdapter::Constructor:" + kfe);
	} catch (Exception e) {
	    if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(6L,
			       this,
			       "Constructor-e="+e);
	    }
	    throw new RBACSecurityException(
	        "Unknown exception thrown in SecurityDBAdapter constructor:"+e,
		"UNKNOWN");
	}

	// The statement is created in its own try so an SQL failure here is reported apart from
	// connection setup.
	try {
          m_stmt = m_con.createStatement();
        } catch(SQLException e) {
	    if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.exit(6L,
			     this,
			     "Constructor-e="+e);
	    }
	    throw new RBACSecurityException(
	        "SQL Exception thrown in SecurityDBAdapter constructor:"+e,
	        "UNKNOWN"); 
        }

	if (SecurityLog.trc.isLogging) {
	   SecurityLog.trc.exit(6L,
			  this,
			  "Constructor");
	}
    }


/**
 * Each DROP has its own try so that a missing table does not stop the rest; every error is
 * silently ignored.
 */
public void dropSecurityRepository() throws RBACSecurityException {

    if (0 != m_userType.compareTo("SUPER_ADMIN")) {
	System.out.println("Only the SUPER_ADMIN can use initializeSecurityRepository!");
	throw new RBACSecurityException("initializeSecurityRepository:Not super admin");
    }

    try {
    try {
	m_stmt.execute("DROP TABLE Users");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE Groups");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE Roles");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE PermissionTypes");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE Calendars");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE Applications");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE ResourceTypes");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE Resources");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE ResourceDomains");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE Members");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP   TABLE Relationship");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE   ResourcePermissions");
    } catch (Exception e) {}
    try {
	m_stmt.execute("DROP TABLE   RequiredPermissions");
    } catch (Exception e) {}
    } catch (Exception e) {
	System.err.println("dropSecurityRepository()::problems with SQL: "+e.getMessage());
    }
}

/**
 * All CREATEs share one try, so the first failure (for example, a table that already exists) skips
 * the rest. Tables created before it remain, and the error is only printed, never thrown. Use
 * dropSecurityRepository first to start from a clean repository.
 */
public void initializeSecurityRepository() throws RBACSecurityException {

    if (0 != m_userType.compareTo("SUPER_ADMIN")) {
	System.err.println("Only the SUPER_ADMIN can use initializeSecurityRepository!");
	throw new RBACSecurityException("initializeSecurityRepository:Not super admin");
    }

    // The column order of Users matches the nine values createUser builds: userid, password,
    // group, role, expiry date, max days, min days, suspended flag, info. passwd_exp_date is
    // varchar(10) to hold the ten-character yyyy-MM-dd text. RequiredPermissions makes
    // resourcetype the primary key, so it allows only one row per resource type.
    try {
	/* Users table:This table contains all the information related to users only
	*/

	m_stmt.execute("CREATE TABLE Users (userid               varchar(16) PRIMARY KEY NOT NULL,"+
			"password             varchar (32),"+
			"primary_groupid      varchar (32)," +
			"primary_roleid       varchar (32)," +
			"passwd_exp_date      varchar (10),"+
			"max_days_required    varchar (3),"+
			"min_days_allowed     varchar (3),"+
	         "suspended_flag       char (1),"+
		       "userinfo             varchar(256))");
    
	/* Groups table:This table contains the groups.
		*/
	m_stmt.execute("CREATE TABLE Groups (groupid   varchar(32) PRIMARY KEY NOT NULL," +
			"groupinfo varchar(256))");
	
	/* Roles table:This table contains the roles.
		*/
	m_stmt.execute("CREATE TABLE Roles (roleid   varchar(32) PRIMARY KEY NOT NULL," +
			"roleinfo varchar(256))");
			
	/* Permission Types table:This table contains permission types
	*/

	m_stmt.execute("CREATE TABLE PermissionTypes (permissiontypeid   varchar(32) PRIMARY KEY NOT NULL," +
			"permissiontypeinfo varchar(256))");

	/* Calendars table:This table contains calendars
	*/

	m_stmt.execute("CREATE TABLE Calendars (calendarid    varchar(32) PRIMARY KEY NOT NULL,"+					      	  "start_date    char(24),"+
     	   			  "end_date      varchar(24),"+
	   			  "duration      varchar(32),"+
				  "periodicy     varchar(32),"+
				  "type          varchar(32)," +
				  "calendarinfo  varchar(256))");
	
	/* Applications table:This table contains the Application ids.
	*/

	m_stmt.execute("CREATE TABLE Applications (applicationid   varchar(256) PRIMARY KEY NOT NULL," +
			"applicationinfo varchar(256))");

	/* ResourceTypes table:This table contains the resource types.
	*/

	m_stmt.execute("CREATE TABLE ResourceTypes (resourcetypeid   varchar(32) PRIMARY KEY NOT NULL," +
			"resourcetypeinfo varchar(256))");

	/* Resources table:This table contains the actual resources of the system. Every resource
	   has a resource type.
	*/

	m_stmt.execute("CREATE TABLE Resources (resourcetype     varchar(32) NOT NULL,"+
				      	  "resourceid       varchar(256) NOT NULL,"+
				      	  "resourceinfo     varchar(256))");

	/* ResourceDomains table:This table contains a list of Resource Domains in the system.
	*/

	m_stmt.execute("CREATE TABLE ResourceDomains (resource_domainid varchar(32) PRIMARY KEY NOT NULL,"+
				      "resource_domaininfo varchar(256))");
	
	/* Users Groups Roles table:This table contains all the members of a specific Group
	   and Role.
	*/

	m_stmt.execute("CREATE TABLE Members (ownerid     varchar(32) NOT NULL,"+ 
				      	  "memberid    varchar(32),"+
				      	  "memberid2    varchar(256),"+
				      	  "member_type varchar(32))");
	
	/* Relationship table:This table contains the parent/child relationships.
	*/

	m_stmt.execute("CREATE TABLE Relationship (parentid      varchar(32) NOT NULL,"+
	             			        	   "childid       varchar(32),"+
				      	                "relation_type varchar(32))");
			
	/* User or Group access on resources table. This table
	contains the information of users or groups access to resources as well
	as a calendar indicating when the user or group can access
	the resources.
	*/ 

	m_stmt.execute("CREATE TABLE ResourcePermissions (ownerid           varchar(32) NOT NULL,"+
					           	  "owner_type        char(1),"+
						          "resource_domainid varchar(32),"+
						          "permissiontypeid  varchar(32),"+
						          "applicationid     varchar(256),"+
						          "calendarid        varchar(32))");

	/* Resource types permissions
	*/

	m_stmt.execute("CREATE TABLE RequiredPermissions (resourcetype         varchar(32) PRIMARY KEY NOT NULL,"+
				      		      "resourceid           varchar(256) NOT NULL,"+
				      		      "permissiontype_array varchar(256),"+
				      		      "combinator           char(1))");

    } catch (Exception e) {
	System.err.println("initializeSecurityRepository()::problems with SQL:"+e.getMessage()); 
    }
}

/**
 * Grants table access to the user and the admin.
 * 
 * @throws RBACSecurityException 
 */

public void grantTableAccess() throws RBACSecurityException {

  if (SecurityLog.trc.isLogging) {
    SecurityLog.trc.entry(5L,
		   this,
		   "grantTableAccess");
  }
    if (0 != m_userType.compareTo("SUPER_ADMIN")) {
	System.err.println("Only the SUPER_ADMIN can use grantTableAccess!");
	throw new RBACSecurityException("grantTableAccess:Not super admin");
    }

      // This list must name the same tables that initializeSecurityRepository creates, or those
      // tables get no grants.
      String tables[] = {
      	       "Users",
	       "Groups",
	       "Roles",
	       "PermissionTypes",
	       "Calendars",
	       "Applications",
	       "ResourceTypes",
	       "Resources",
	       "ResourceDomains",
	       "Members",
	       "Relationship",
	       "ResourcePermissions",
	       "RequiredPermissions"
	       };
	
    StringBuffer query = new StringBuffer("");
    
    // Any failure stops the loop; grants already executed stay in place and the error is rethrown.
    try {

	// First grant select access for all tables to the USER, and update access to the PASSWORD column
	// in the Users table.

	
        for (int i=0; i < tables.length; i++) {
	   query.append("GRANT SELECT ON ");
	   query.append(tables[i]);
	   query.append(" TO ");
	   query.append(m_userName);
	   m_stmt.execute(query.toString());
	   // The buffer is reset after each GRANT so the statements are not run together.
	   query = null;
	   query = new StringBuffer(""); 
	}

	// The end user can read every table but write only the password column of Users.
	query.append("GRANT UPDATE (password) ON Users TO ");
	query.append(m_userName);
	m_stmt.execute(query.toString());

	// Now, grant select, insert, update, delete to the ADMIN
	
	query = new StringBuffer("");

	// The admin gets full DML on each table, with the right to grant it further.
	for (int i=0; i < tables.length; i++) {
	   query.append("GRANT SELECT,INSERT,UPDATE,DELETE ON ");
	   query.append(tables[i]);
	   query.append(" TO ");
	   query.append(m_adminName);
	   query.append(" WITH GRANT OPTION");
	   m_stmt.execute(query.toString());
	   query = null;
	   query = new StringBuffer("");
	}

    } catch (SQLException sql) {
	if (SecurityLog.trc.isLogging) {
	   SecurityLog.trc.exception(7L,
			   "SecurityDBAdapter",
			   "grantTableAccess",
			   sql);
	}
    	throw new RBACSecurityException("grantTableAccess()::SQL exception:"+sql);
    } catch (Exception e) {
	if (SecurityLog.trc.isLogging) {
	   SecurityLog.trc.exception(7L,
			   "SecurityDBAdapter",
			   "grantTableAccess",
			   e);
	}
    	throw new RBACSecurityException("grantTableAccess()::Exception:"+e);
    }

  if (SecurityLog.trc.isLogging) {
    SecurityLog.trc.exit(5L,
		   this,
		   "grantTableAccess");
  }
}

/*****************************************************************************************************/
    public void finalize() {

      if (SecurityLog.trc.isLogging) {
	SecurityLog.trc.entry(5L,
		       this,
		       "finalize");
      }
	 
	// The connection goes back to the pool before the manager is released, because release is
	// last.
	if (null != m_con) {
	    if (SecurityLog.trc.isLogging) {
	        SecurityLog.trc.text(8L,
		           this, 
			   "finalize",
			   "calling freeConnection()");
	     }
	    m_connMan.freeConnection(m_userType,m_con);
	}
	m_connMan.release();

	if (SecurityLog.trc.isLogging) {
	   SecurityLog.trc.entry(5L,
			  this,
			  "finalize");
        }
    }

    /****************************************************************/
    /** Begins the transaction for the current connection.
     */
    public void beginTransaction() throws RBACSecurityException {
      if (SecurityLog.trc.isLogging) {
	SecurityLog.trc.entry(5L,
		       this,
		       "beginTransaction");
      }
	// If commitTransaction or rollbackTransaction freed the connection, a new one is fetched here
	// with a new statement, because both were set to null.
	try {
		if (null == m_con) {
	    		if (SecurityLog.trc.isLogging) {
	        		SecurityLog.trc.text(8L,
						this, 
						"beginTransaction",
						"calling getConnection");
        		}
			m_con = m_connMan.getConnection(m_userType);
              		m_stmt = m_con.createStatement();
      		}
		if (null == m_con) {
			if (SecurityLog.trc.isLogging){
	    		SecurityLog.trc.text(7L,
	       		    	this,
	       			"beginTransaction",
	       			"m_con == NULL!");
			}
	    		throw new RBACSecurityException("m_con == NULL!","beginTransaction"); 
		}
		// Committing first ends any open work so the new transaction starts from a clean point.
		m_con.commit();
		m_txActive = true;
	} catch (SQLException sqle) {
          if (SecurityLog.trc.isLogging) {
	  	SecurityLog.trc.exception(7L,
				  	this,
				  	"beginTransaction",
				  	sqle);
          }
          if (SecurityLog.msg.isLogging) {
	  	SecurityLog.msg.message(4L,
				this, 
				"beginTransaction",
				"SecSvc_FATAL",
				sqle.toString());
          }
	  throw new SecurityRepositoryException(sqle.toString(),"beginTransaction");
 	}
	
        if (SecurityLog.trc.isLogging) {	
 	  SecurityLog.trc.exit(6L,
	  	        this,
		        "beginTransaction");
        }
   }


    /****************************************************************/
    /** Commits changes to the db by this connection and, if asked,
     *	frees the db connection.
     */
    public void commitTransaction(boolean closeConnection) throws RBACSecurityException {
      if (SecurityLog.trc.isLogging) {
 	SecurityLog.trc.entry(5L,
		       this,
		       "commitTransaction");
      }
	// This needs a current connection. After a call with closeConnection true, m_con is null, so
	// beginTransaction must run before the next commit.
	try {
		m_con.commit();
		if(closeConnection){

        		// Lets free the connection right away.
			if (SecurityLog.trc.isLogging) {
	    			SecurityLog.trc.text(8L,
					this, 
					"commitTransaction",
					"calling freeConnection");
			}
			// The statement is closed before the connection goes back to the pool. Both are set to
			// null so that beginTransaction knows to get them again.
			m_stmt.close();
			m_connMan.freeConnection(m_userType,m_con); 
			m_con = null;
			m_stmt = null;
		}
		m_txActive = false;
	} catch (SQLException sqle) {
          if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exception(7L,
				this,
				"commitTransaction",
				sqle);
          }
          if (SecurityLog.msg.isLogging) {
		SecurityLog.msg.message(4L,
				this, 
				"commitTransaction",
				"SecSvc_FATAL",
				sqle.toString());
          }
	  throw new SecurityRepositoryException(sqle.toString(),"commitTransaction");
 	}
        if (SecurityLog.trc.isLogging) {
	   SecurityLog.trc.exit(6L,
		       this,
		       "commitTransaction");
        }
   }



    /****************************************************************/
    /** Rollsback changes to the db by this connection.
     */
    public void rollbackTransaction(boolean closeConnection) throws RBACSecurityException {
      if (SecurityLog.trc.isLogging) {
	  SecurityLog.trc.entry(5L,
		         this,
		         "rollbackTransaction");
      }
	// The same rule as commitTransaction applies: a current connection is required, and closing
	// sets m_con and m_stmt to null.
	try {
		m_con.rollback();
		if(closeConnection){
			// Lets free the connection right away.
			if (SecurityLog.trc.isLogging) {
	    			SecurityLog.trc.text(8L,
					this, 
					"rollbackTransaction",
					"calling freeConnection");
			}
			m_stmt.close();
			m_connMan.freeConnection(m_userType,m_con); 
			m_con = null;
			m_stmt = null;
		}
		m_txActive = false;
	} catch (SQLException sqle) {
          if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exception(7L,
			        this,
			        "rollbackTransaction",
			        sqle);
          }
          if (SecurityLog.msg.isLogging) {
		SecurityLog.msg.message(4L,
		        this, 
		        "rollbackTransaction",
		        "SecSvc_FATAL",
		        sqle.toString());
          }
	  throw new SecurityRepositoryException(sqle.toString(),"rollbackTransaction");
 	}
        if (SecurityLog.trc.isLogging) {
	  SecurityLog.trc.exit(6L,
	 	        this,
		        "rollbackTransaction");
        }
   }

/*****************************************************************************************************/
     /**
      * Checks if the current database manager connection has an active
      * transaction.
      *     @return boolean - true if the transaction is active, false if not. 
      */
    public boolean isTxActive() {
      if (SecurityLog.trc.isLogging) {
	  SecurityLog.trc.entry(5L,
		         this,
		         "isTxActive");
      }
	if (SecurityLog.trc.isLogging) {
	  SecurityLog.trc.exit(6L,
		         this,
		         "isTxActive");
        }
	return m_txActive;
    }

/*************************************************************************/
    /** This method uses the DBConnectionManager API to get a connection from a pool. 
     * Errors are only printed.
     */
      private void getConnectionFromPool() {

        if (SecurityLog.trc.isLogging) {
 	   SecurityLog.trc.entry(5L,
		   this,
		   "getConnectionFromPool");
	}
	try {

	    if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.text(8L,
				this, 
				"getConnectionFromPool",
				"calling getConnection()");
        	
	    }
	    m_con = m_connMan.getConnection(m_userType);
	      
	}
	catch (Exception e) {
	    System.err.println("Exception in getConnectionFromPool():"+e);
	}

        if (SecurityLog.trc.isLogging) {
           SecurityLog.trc.exit(6L,
	   	   this,
		   "getConnectionFromPool");
        }
     }

/*************************************************************************/
    /** This method frees the connection back to the pool.
     * Errors are only printed. 
     */

     private void freeConnectionToPool() {

        if (SecurityLog.trc.isLogging) {
    	   SecurityLog.trc.entry(5L,
                this,
                "freeConnectionToPool");
        }
	try {

          if (SecurityLog.trc.isLogging) {
             SecurityLog.trc.text(8L,
			    this, 
			    "freeConnectionToPool",
			    "calling freeConnection()");
	  }
	  m_connMan.freeConnection(m_userType,m_con);
	  m_con = null;
	}
	catch (Exception e) {
	    System.err.println("Exception in freeConnectionToPool():"+e);
	}
        if (SecurityLog.trc.isLogging) {
    	   SecurityLog.trc.exit(6L,
	      this,
	      "freeConnectionToPool");
        }
    }


/*************************************************************************/
    /** This method releases the connection manager.
     * Errors are only printed. 
     */

     public void releaseConnectionManager() {
       if (SecurityLog.trc.isLogging) {
    	 SecurityLog.trc.entry(5L,
                this,
                "releaseConnectionManager");
       }
	try {
          if (SecurityLog.trc.isLogging) {
	     SecurityLog.trc.text(8L,
			    this, 
			    "releaseConnectionManager",
			    "calling conn man release()");
	  }
	  // After this the adapter has no connection manager, so it cannot fetch or free connections.
	  m_connMan.release();
	  m_connMan = null;
	}
	catch (Exception e) {
	    System.err.println("Exception in freeConnectionToPool():"+e);
	}
        if (SecurityLog.trc.isLogging) {
    	   SecurityLog.trc.exit(6L,
	      this,
	      "releaseConnectionManager");
        }
    }


public void closeConnection() {
        if (SecurityLog.trc.isLogging) {
    	   SecurityLog.trc.entry(5L,
                this,
                "closeConnection");
        }
	try {
          if (SecurityLog.trc.isLogging) { 
	     SecurityLog.trc.text(8L,
			    this, 
			    "closeConnection",
			    "calling freeConnection()");
	  }
	  // The manager is released but m_con is not set to null.
	  m_connMan.freeConnection(m_userType,m_con);
	  m_connMan.release();
	}
	catch (Exception e) {
	    System.err.println("Something went wrong in the close()");
	}
       if (SecurityLog.trc.isLogging) {
    	  SecurityLog.trc.exit(6L,
	     this,
	     "closeConnection");
        }
}

public void closeAllConnections() {
}

	public Connection getConnection() {
	return null;
	}

	public void releaseConnection() {

	}

/*****************************************************************************************************/
    /**
     * Locks the given table in exclusive mode. Errors are only printed.
     */
    private void lockTable(String tableName) {

	try {
	    StringBuffer query1 = new StringBuffer("");
	    query1.append("LOCK TABLE "+m_schemaDot+tableName+" IN EXCLUSIVE MODE");
	    m_stmt.execute(query1.toString());
	} catch (Exception e) {
	    System.err.println("lockTable():problems with SQL in lockTable(): "+e.getMessage());
	}
    }

/*****************************************************************************************************/
    /**
     * Does nothing.
     */
    private void unlockTable(String tableName) {
    }

    /**
     *  Checks in the security repository whether a specified user exists.
     *
     * @param username user name.	   
     *
     * @exception SecurityRepositoryException if the repository can not be read
     */
public boolean userExists(String username) throws SecurityRepositoryException {
  if (SecurityLog.trc.isLogging) {
    SecurityLog.trc.entry(5L,
		   this,
		   "userExists");
  }
	// The lookup goes through objectExists on the single userid column.
	String columns[] = { "userid" };
	String objectArgs[] = { username };
	String table="Users";
	boolean exists = false;

	try {
	    if (objectExists(table,columns,objectArgs)) {
		exists = true;
	    }
	} catch (SecurityRepositoryException sre) {
	    throw sre;
	}
  if (SecurityLog.trc.isLogging) {
	SecurityLog.trc.exit(6L,
		       this,
		       "userExists");
  }
	return exists;


    }


   /** 
    * Creates a user
    */
public void createUser(
			String    userName,
			String    password,
			Date      expDate,
     			String    maxDays,
			String    minDays,
			String    suspended,
			String    userInfo) 
			throws ObjectAlreadyExistsException,
			SecurityRepositoryException,
			RBACSecurityException {
  if (SecurityLog.trc.isLogging) {
    SecurityLog.trc.entry(5L,
		   this,
		   "createUser");
  }
	String encPassword = null;

        try { 	
	  // A null password is stored as null. A non-null one is stored only in its encrypted form,
	  // and any encryption error becomes an RBACSecurityException.
	  if (null != password) {
	    try {
		encPassword = encryptPassword(password);
	    } catch (Exception e) {
	    if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.exception(7L,
			     "SecurityDBAdapter",
			     "createUser",
			     e);
	    }
		throw new RBACSecurityException("Problem encrypting password","EncryptPassword","ERROR");
	    } 
	  }

	 // New users always start with no primary group or role.
	 String primaryGroupID = null;
	 String primaryRoleID = null;

	// The formatter is made for each call, and yyyy-MM-dd always gives ten characters to fit
	// passwd_exp_date. A null expiry date is stored as null.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	String dateStr = null;
	if (null != expDate) {
	     dateStr = sdf.format(expDate);
	}

	// These values are positional and must follow the column order of the Users table.
	String tableArgs[] = { userName,
			       encPassword,
			       primaryGroupID,
			       primaryRoleID,
			       dateStr,
			       maxDays,
			       minDays,
			       suspended,
			       userInfo};
	    
	    // A duplicate userid throws ObjectAlreadyExistsException before any insert is tried.
	    if (userExists(userName)) {
		throw new ObjectAlreadyExistsException(userName,"Users");
	    }

	    createObject("Users",tableArgs);
	  } catch (SecurityRepositoryException sre) {
		throw sre;
	  }
         	 
  if (SecurityLog.trc.isLogging) {
	SecurityLog.trc.exit(6L,
			  this,
		         "createUser");
  }

    }

}
