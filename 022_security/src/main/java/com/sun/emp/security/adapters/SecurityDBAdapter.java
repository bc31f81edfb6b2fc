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
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ObjectNotFoundException;
import java.text.ParsePosition;
import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.RelationshipNotFoundException;
import java.util.Vector;
import java.sql.ResultSet;
import static com.sun.emp.security.utilities.SecurityLog.trc;
import java.sql.PreparedStatement;
import java.io.EOFException;
import java.io.IOException;
import java.util.StringTokenizer;

// Implementation of SecurityDBInterface for dbAccess
public class SecurityDBAdapter implements SecurityDBInterface {

    // Used for all dbAccess calls
    protected Connection m_con = null;
    /**
     * The one Statement shared by createObject, objectExists, lockTable and the table-creating and
     * table-dropping methods; the other helpers prepare their own statements on m_con. It is
     * closed and set to null when a transaction ends with closeConnection true, and only
     * beginTransaction creates a new one, so the Statement-based helpers need beginTransaction
     * before they run again after such a close.
     */
    private Statement    m_stmt = null;

    // Used for connection pools
    protected DBConnectionManager m_connMan;
    /**
     * Registered at the end of a successful constructor with this adapter as its argument, and
     * removed again by releaseConnectionManager.
     */
    private SecurityDBAdapterShutdown m_shutdownHook = null;
    private static String m_driver = null;
    private static String m_dbURL  = null;

    // Hold user type: end, admin, or super
    protected String m_userType = null;

    /**
     * True from beginTransaction until the next successful commitTransaction or
     * rollbackTransaction; isTxActive reports it and nothing else reads it.
     */
    private boolean m_txActive = false;

    // Schema and database information from the connection manager
    private String m_schemaDot = null;
    /**
     * These four values are copied once from the connection manager in the constructor: the schema
     * name builds m_schemaDot, the admin and user names are the grantees in grantTableAccess, and
     * the brand decides whether table names get the schema prefix.
     */
    private String m_schemaName = null;
    private String m_adminName  = null;
    private String m_userName   = null;
    private String m_brand      = null;

    /**
     * Record files read and written by the text-record helpers (readLine, readLines, writeLine,
     * findAll, markForDeletion); m_userFile and m_userGroupFile are the ones scanned by
     * removeGroupFromUser and userGroupExists. The matching *SeekPosition fields further down hold
     * the offsets those scans start from.
     */
    private RandomAccessFile m_passwordFile;
    private RandomAccessFile m_userFile;
    private RandomAccessFile m_groupFile;
    private RandomAccessFile m_userGroupFile;
    private RandomAccessFile m_roleFile;
    private RandomAccessFile m_permissionFile;
    private RandomAccessFile m_permissionTypeFile;


/****************************************************************/
    public SecurityDBAdapter() throws RBACSecurityException {

	// END_USER adapter with no credentials: no pool is added, so the connection comes from
	// whatever END_USER pool the manager already holds.
	this(null,null,"END_USER");

    }

/****************************************************************/
    public SecurityDBAdapter(boolean dummy) throws RBACSecurityException {

	// The boolean's value is never read; this overload selects the ADMIN user type and, like
	// END_USER, adds no pool of its own.
	this(null,null,"ADMIN");

    }

    /**
     * The only public path that carries credentials; the private constructor hands them to addPool
     * to register the SUPER_ADMIN pool before it takes a connection.
     */
    public SecurityDBAdapter(String username, String password) throws RBACSecurityException {

	// SUPER_ADMIN is also the only type allowed through dropSecurityRepository,
	// initializeSecurityRepository and grantTableAccess.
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

	// Normalises the requested type into m_userType, which later selects the pool in getConnection
	// and freeConnection and gates the super-admin-only methods. The public constructors pass only
	// these three literals; any other string is rejected before a connection is touched.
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

	// With both cleared here, an exception further down leaves m_con null unless getConnection had
	// already returned one.
	m_con = null;
	m_stmt = null;

	try {

	  // getInstance hands back the shared manager; the names copied from it stay fixed for this
	  // adapter's lifetime.
	  m_connMan   = DBConnectionManager.getInstance();
	  m_userName  = m_connMan.getUserName();
	  m_adminName = m_connMan.getAdminName();
	  m_schemaName= m_connMan.getSchemaName();
      m_brand     = m_connMan.getBrandName();

	  // The brand is lower-cased before the comparison, so the test ignores case. Only for this
	  // brand are table names qualified: with schema name SEC, m_schemaDot becomes "SEC." and
	  // createObject emits "INSERT INTO SEC.Users values (...)"; for any other or a null brand it
	  // is empty and tables are named bare.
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
	    // Only this user type registers a pool here, using the credentials given to the
	    // two-argument public constructor; the other types depend on pools already present in the
	    // manager.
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

	  // The connection is keyed by user type; the same key is passed back whenever the connection
	  // is freed.
	  m_con = m_connMan.getConnection(m_userType);

	  // A null connection is fatal. Because this throw is inside the try, the generic catch below
	  // rewraps it, keeping only its text inside the new message.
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
	  // Rolling back first discards any uncommitted work left on a reused pooled connection. With
	  // autocommit then off, each change made through this adapter stays pending until the
	  // transaction is ended, and READ_COMMITTED keeps reads from seeing other sessions'
	  // uncommitted rows.
	  m_con.rollback();
	  m_con.setAutoCommit(false);
      m_con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
	  // One hook is registered for each adapter that gets this far; releaseConnectionManager
	  // takes it away again.
	  m_shutdownHook = new SecurityDBAdapterShutdown(this);
	  // The hook is added only after the connection is fully prepared, so a constructor that fails
	  // registers none.
	  Runtime.getRuntime().addShutdownHook(m_shutdownHook);
	} catch (KeyfileIOException kfe) {
	  if (SecurityLog.trc.isLogging) {
	    SecurityLog.trc.exception(7L,
			   "SecurityDBAdapter",
			   "Constructor",
			   kfe);
	  }
	  // Key-file failures keep their own type, with the method name prefixed, instead of falling
	  // into the generic UNKNOWN wrapping below.
	  throw new KeyfileIOException("SecurityDBAdapter::Constructor:" + kfe);
	} catch (Exception e) {
	    if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(6L,
			       this,
			       "Constructor-e="+e);
	    }
	    // Every other failure from the try above, including the two RBACSecurityExceptions thrown
	    // inside it, leaves as one RBACSecurityException with code UNKNOWN whose message embeds
	    // the caught exception's text.
	    throw new RBACSecurityException(
	        "Unknown exception thrown in SecurityDBAdapter constructor:"+e,
		"UNKNOWN");
	}

	try {
          // The shared Statement is made only after the connection is known to be non-null; an
          // SQLException here gets its own message rather than the UNKNOWN wrapping above.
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
 * Super-admin only. Each DROP TABLE sits in its own empty catch, so a missing table or a failed
 * drop is ignored and the remaining tables are still tried; no individual failure is reported to
 * the caller.
 */
public void dropSecurityRepository() throws RBACSecurityException {

    // The user-type gate runs before any SQL, so END_USER and ADMIN adapters never reach the
    // schema statements.
    if (0 != m_userType.compareTo("SUPER_ADMIN")) {
	System.out.println("Only the SUPER_ADMIN can use initializeSecurityRepository!");
	throw new RBACSecurityException("initializeSecurityRepository:Not super admin");
    }

    try {
    // The inner catches each take every Exception, so the outer catch and its message only see
    // what escapes them.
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
 * Super-admin only. All thirteen CREATE TABLE statements share one try: the first failing CREATE
 * stops the rest and is only printed to standard error, so the caller gets no exception and may be
 * left with some tables created.
 */
public void initializeSecurityRepository() throws RBACSecurityException {

    if (0 != m_userType.compareTo("SUPER_ADMIN")) {
	System.err.println("Only the SUPER_ADMIN can use initializeSecurityRepository!");
	throw new RBACSecurityException("initializeSecurityRepository:Not super admin");
    }

    // createObject inserts by position, so each column order here is the value order its callers
    // must supply. Widths bound what other methods store: passwd_exp_date holds the ten-character
    // yyyy-MM-dd text, the two day columns hold Integer.toString output of at most three
    // characters, and suspended_flag holds the T or F written by suspendUser and unSuspendUser.
    // Members and Relationship have no key, so duplicates are kept out only by membershipExists
    // and relationshipExists checks in callers.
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
	// Only printed; tables created before the failure are left in place.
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
    // Same super-admin gate as the schema methods; it runs before any GRANT.
    if (0 != m_userType.compareTo("SUPER_ADMIN")) {
	System.err.println("Only the SUPER_ADMIN can use grantTableAccess!");
	throw new RBACSecurityException("grantTableAccess:Not super admin");
    }

      // The same thirteen names the repository methods use; grants name them without m_schemaDot.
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
    
    try {

	// First grant select access for all tables to the USER, and update access to the PASSWORD column
	// in the Users table.

	
        for (int i=0; i < tables.length; i++) {
	   // Each pass builds one statement such as "GRANT SELECT ON Users TO <user name>" and
	   // executes it at once.
	   query.append("GRANT SELECT ON ");
	   query.append(tables[i]);
	   query.append(" TO ");
	   query.append(m_userName);
	   m_stmt.execute(query.toString());
	   // A fresh buffer per table keeps each GRANT text separate from the previous one.
	   query = null;
	   query = new StringBuffer(""); 
	}

	// The end-user account may change only the password column of Users, which is what
	// setUserPassword needs through updateObject: a SELECT on Users followed by an UPDATE of
	// password.
	query.append("GRANT UPDATE (password) ON Users TO ");
	query.append(m_userName);
	m_stmt.execute(query.toString());

	// Now, grant select, insert, update, delete to the ADMIN
	
	query = new StringBuffer("");

	// The admin account gets full row access with grant option on every table.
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
    	// Execution stops at the first failing GRANT; grants already executed are not revoked.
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
	 
	// Returns the connection under this adapter's user type and then releases the manager whenever
	// one is held, even if no connection was.
	if (null != m_con && null != m_connMan) {
	    if (SecurityLog.trc.isLogging) {
	        SecurityLog.trc.text(8L,
		           this, 
			   "finalize",
			   "calling freeConnection()");
	     }
	    m_connMan.freeConnection(m_userType,m_con);
	}
	if (null != m_connMan)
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
	try {
		// After commitTransaction or rollbackTransaction with closeConnection true, both m_con and
		// m_stmt are null; a new pooled connection and Statement are taken here so every helper
		// can run again.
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
		// Reached with m_con still null only when getConnection returned null.
		if (null == m_con) {
			if (SecurityLog.trc.isLogging){
	    		SecurityLog.trc.text(7L,
	       		    	this,
	       			"beginTransaction",
	       			"m_con == NULL!");
			}
	    		throw new RBACSecurityException("m_con == NULL!","beginTransaction"); 
		}
		// Committing first closes off any pending work, so the transaction starts from a clean
		// point; m_txActive then records that one is open.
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
	try {
		m_con.commit();
		// Closing the Statement, freeing the connection and nulling both fields means later
		// helpers see m_stmt null (objectExists reports it as a SecurityRepositoryException) until
		// beginTransaction takes a new connection.
		if(closeConnection){

        		// Lets free the connection right away.
			if (SecurityLog.trc.isLogging) {
	    			SecurityLog.trc.text(8L,
					this, 
					"commitTransaction",
					"calling freeConnection");
			}
			m_stmt.close();
			m_connMan.freeConnection(m_userType,m_con); 
			m_con = null;
			m_stmt = null;
		}
		// Not reached when commit throws, so m_txActive stays true after a failed commit.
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
	  // The SQLException becomes a SecurityRepositoryException tagged with this method's name,
	  // after being written to the message log at level 4 as fatal.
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
	try {
		// Discards every change since the last commit, including multi-step cascades such as
		// deleteGroup or deleteRole left half done by an exception.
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
	// Reports only the flag kept by this adapter, not the state of the connection itself.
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
	    // Replaces m_con without creating a Statement, so m_stmt keeps whatever it held before; a
	    // failure is printed and leaves m_con unchanged.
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
	  // m_con is nulled only when freeConnection returns normally; m_stmt is left as it was.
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
	  // After m_connMan is nulled, beginTransaction can no longer take a new connection, so this
	  // belongs at the very end of the adapter's use. If release throws, the remaining two lines
	  // are skipped and the shutdown hook stays registered.
	  m_connMan.release();
	  m_connMan = null;
	  Runtime.getRuntime().removeShutdownHook(m_shutdownHook);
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
	  // Frees the connection and releases the manager in one step, but m_con, m_stmt, m_connMan
	  // and m_shutdownHook keep their values; if freeConnection throws, release is skipped and
	  // only a generic line is printed.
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

	/**
	 * Returns null, not m_con, so callers cannot reach the adapter's connection through this
	 * method.
	 */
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
	    // Produces, for example, "LOCK TABLE SEC.Users IN EXCLUSIVE MODE" on the shared Statement;
	    // a failure is printed and the caller carries on without the lock.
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
	// A single-column match on userid: objectExists runs SELECT * from Users WHERE userid =
	// '<name>' and answers whether any row came back.
	String columns[] = { "userid" };
	String objectArgs[] = { username };
	String table="Users";
	boolean exists = false;

	try {
	    if (objectExists(table,columns,objectArgs)) {
		exists = true;
	    }
	} catch (SecurityRepositoryException sre) {
	    // The catch adds no handling; repository errors reach the caller unchanged, as in the same
	    // pattern throughout this class.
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
	  // A null password skips encryption and stays null; createObject then writes it as the text
	  // 'null', which getItemsFromObject reads back as null.
	  if (null != password) {
	    try {
		// The stored password is the output of the manager's key object; usersPasswordValid
		// re-encrypts a candidate the same way and compares the two texts.
		encPassword = encryptPassword(password);
	    } catch (Exception e) {
	    if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.exception(7L,
			     "SecurityDBAdapter",
			     "createUser",
			     e);
	    }
		// Any encryption failure becomes an RBACSecurityException with code EncryptPassword, and
		// no user row is written.
		throw new RBACSecurityException("Problem encrypting password","EncryptPassword","ERROR");
	    } 
	  }

	 // New users start with no primary group or role; setUsersPrimaryGroup and setUsersPrimaryRole
	 // fill these columns later.
	 String primaryGroupID = null;
	 String primaryRoleID = null;

	// yyyy-MM-dd always gives ten characters, matching passwd_exp_date. A null expDate leaves
	// dateStr null, so the column holds 'null' and usersPasswordExpired treats the password as
	// never expiring.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	String dateStr = null;
	if (null != expDate) {
	     dateStr = sdf.format(expDate);
	}

	// The order must match the Users columns exactly, because createObject inserts by position
	// with no column list: userid, password, primary_groupid, primary_roleid, passwd_exp_date,
	// max_days_required, min_days_allowed, suspended_flag, userinfo.
	String tableArgs[] = { userName,
			       encPassword,
			       primaryGroupID,
			       primaryRoleID,
			       dateStr,
			       maxDays,
			       minDays,
			       suspended,
			       userInfo};
	    
	    // The duplicate check runs after encryption; a clash raises ObjectAlreadyExistsException
	    // instead of surfacing as a primary-key violation from the INSERT.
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

    //
    // User Methods
    //

    public void deleteUser(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "deleteUser");

	// Three two-column filters are prepared up front: the user's users_groups memberships, its
	// users_roles memberships, and the ResourcePermissions rows it owns with owner type U.
	String[] usersGroupsMemberConstraintFieldNames = new String[2];
	String[] usersGroupsMemberConstraintFieldValues = new String[2];

	String[] usersRolesMemberConstraintFieldNames = new String[2];
	String[] usersRolesMemberConstraintFieldValues = new String[2];

	String[] userPermissionConstraintFieldNames = new String[2];
	String[] userPermissionConstraintFieldValues = new String[2];

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	usersGroupsMemberConstraintFieldNames[0] = "memberid";
	usersGroupsMemberConstraintFieldValues[0] = user;
	usersGroupsMemberConstraintFieldNames[1] = "member_type";
	usersGroupsMemberConstraintFieldValues[1] = "users_groups";

	usersRolesMemberConstraintFieldNames[0] = "memberid";
	usersRolesMemberConstraintFieldValues[0] = user;
	usersRolesMemberConstraintFieldNames[1] = "member_type";
	usersRolesMemberConstraintFieldValues[1] = "users_roles";

	userPermissionConstraintFieldNames[0] = "ownerid";
	userPermissionConstraintFieldValues[0] = user;
	userPermissionConstraintFieldNames[1] = "owner_type";
	userPermissionConstraintFieldValues[1] = "U";

	// Order: confirm the user, delete the Users row, then its memberships and direct permissions.
	// Every step runs in the open transaction, so an exception part way leaves the earlier deletes
	// pending until the caller commits or rolls back.
	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Delete user row in database
	    deleteObjects("Users", primaryKeyFieldNames, primaryKeyFieldValues);

	    // Delete user from users_groups membership
	    if (objectExists("Members",
			     usersGroupsMemberConstraintFieldNames, 
			     usersGroupsMemberConstraintFieldValues)) {
		// Each objectExists guard skips the DELETE when there is nothing to remove; deleteObjects
		// on its own would simply affect zero rows.
		deleteObjects("Members",
			      usersGroupsMemberConstraintFieldNames,
			      usersGroupsMemberConstraintFieldValues);
	    }

	    // Delete user from users_roles membership
	    if (objectExists("Members",
			     usersRolesMemberConstraintFieldNames, 
			     usersRolesMemberConstraintFieldValues)) {
		deleteObjects("Members",
			      usersRolesMemberConstraintFieldNames, 
			      usersRolesMemberConstraintFieldValues);
	    }				 

	    // Delete user's direct permissions on any resources
	    if (objectExists("ResourcePermissions",
			     userPermissionConstraintFieldNames, 
			     userPermissionConstraintFieldValues)) {
		deleteObjects("ResourcePermissions",
			      userPermissionConstraintFieldNames,
			      userPermissionConstraintFieldValues);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "deleteUser");
    }

    public String getUserDescription(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserDescription");

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] descriptionFieldName = new String[1];
	descriptionFieldName[0] = "userinfo";

	String description = null;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Reads userinfo from the first matching row; getItemsFromObject returns null when no row
	    // matched and maps the stored text 'null' to null, so a user created without info yields
	    // null.
	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldNames, primaryKeyFieldValues, descriptionFieldName, false);

	    if (null != returnFieldValues) {
		description = returnFieldValues[0];
	    } else {
		description = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserDescription");

	return description;
    }

    public boolean usersPasswordValid(String user, String password) 
	throws ObjectNotFoundException, SecurityRepositoryException, RBACSecurityException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "usersPasswordValid");

	boolean isValid = false;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] passwordFieldName = new String[1];
	passwordFieldName[0] = "password";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // The stored value is already encrypted, so the candidate is encrypted below and the two
	    // texts compared; the plain password is never sent to the database.
	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldNames,
							    primaryKeyFieldValues, passwordFieldName, false);
	    String dbstoredPassword = null;

	    if (null != returnFieldValues) {
		dbstoredPassword = returnFieldValues[0];
	    } else {
		dbstoredPassword = null;
	    }


	    String encryptedPassword = null;

	    if (null != password) {
		try {
		    encryptedPassword = encryptPassword(password);
		} catch (Exception e) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exception(7, "SecurityDBAdapter", "usersPasswordValid", e);

		    throw new RBACSecurityException("Problem encrypting password", "EncryptPassword", "ERROR");
		}
	    }


	    // Three outcomes: both present and equal gives true; both null, as for a user created or
	    // reset with a null password, gives true; any other mix, such as a stored password against
	    // a null candidate, gives false.
	    if (null != dbstoredPassword && null != encryptedPassword && 0 == dbstoredPassword.compareTo(encryptedPassword)) {
		isValid = true;
	    } else if (null == dbstoredPassword && null == encryptedPassword) {
		isValid = true;
	    } else {
		isValid = false;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "usersPasswordValid");

	return isValid;
    }

    public void setUserPassword(String user, String password) throws ObjectNotFoundException, SecurityRepositoryException, RBACSecurityException  {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUserPassword");

	String encryptedPassword = null;

	try {
	    if (null != password) {
		try {
		    encryptedPassword = encryptPassword(password);
		} catch (Exception e) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exception(7, "SecurityDBAdapter", "setUserPassword", e);

		    throw new RBACSecurityException("Problem encrypting password", "EncryptPassword", "ERROR");
		}
	    }

	    String[] objectFieldNames = new String[1];
	    objectFieldNames[0] = "password";
	    String[] objectFieldValues = new String[1];
	    // A null password stays null here and bindValues sends it as the text 'null', the same
	    // form createUser stores for a missing password.
	    objectFieldValues[0] = encryptedPassword;

	    String[] primaryKeyFieldNames = new String[1];
	    primaryKeyFieldNames[0] = "userid";
	    String[] primaryKeyFieldValues = new String[1];
	    primaryKeyFieldValues[0] = user;

	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // The existence check above comes after encryption, so an encryption failure is reported
	    // even for an unknown user name.
	    updateObject("Users",
			 objectFieldNames, objectFieldValues,		 
			 primaryKeyFieldNames, primaryKeyFieldValues);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUserPassword");
    }

    public void setUserPasswordDuration(String user, int maxDays, int minDays) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUserPasswordDuration");

	// Integer.toString gives the stored text, so 90 is stored as "90"; the columns are varchar(3),
	// so only values from -99 to 999 fit.
	String maxConvert = Integer.toString(maxDays);
	String minConvert = Integer.toString(minDays);

	String[] objectFieldNames = new String[2];
	objectFieldNames[0] = "max_days_required";
	objectFieldNames[1] = "min_days_allowed";

	String[] objectFieldValues = new String[2];
	objectFieldValues[0] = maxConvert;
	objectFieldValues[1] = minConvert;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users",
			 objectFieldNames, objectFieldValues,		 
			 primaryKeyFieldNames, primaryKeyFieldValues);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUserPasswordDuration");
    }

    public int getUserMinPasswordDuration(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserMinPasswordDuration");

	// -1 stands for no value: it is returned when no row comes back or the column holds null.
	// Non-numeric text makes Integer.parseInt throw NumberFormatException, which is not caught
	// here.
	int minDays = -1;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "min_days_allowed";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldName, primaryKeyFieldValue, objectFieldName, false);

	    if (null != returnFieldValues) {
		String minFromDB = returnFieldValues[0];
		if (null != minFromDB)
		    minDays = Integer.parseInt(minFromDB);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	    
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserMinPasswordDuration");

	return minDays;
    }

    public int getUserMaxPasswordDuration(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserMaxPasswordDuration");

	// -1 is kept only when getItemsFromObject finds no row; otherwise the stored text is handed to
	// Integer.parseInt.
	int maxDays = -1;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "max_days_required";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldName, primaryKeyFieldValue, objectFieldName, false);

	    if (null != returnFieldValues) {
		String maxFromDB = returnFieldValues[0];
		maxDays = Integer.parseInt(maxFromDB);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	    
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserMaxPasswordDuration");

	return maxDays;
    }

    public Date getUserPasswordExpirationDate(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getUserPasswordExpirationDate");

	Date expiredDate = null;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";
	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;


	String[] objectFieldName = new String[1];
	objectFieldName[0] = "passwd_exp_date";

	try {

	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldName, primaryKeyFieldValue, objectFieldName, false);

	    if (null != returnFieldValues) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		// This form of parse, taking a ParsePosition, returns null instead of throwing when the
		// text does not parse, so malformed stored text also yields null.
		ParsePosition pos = new ParsePosition(0); 
		
		String dbStringDate = returnFieldValues[0];
		if (dbStringDate != null)
		    expiredDate = df.parse(dbStringDate, pos);
		else
		    expiredDate = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getUserPasswordExpirationDate");

	return expiredDate;
    }

    public boolean usersPasswordExpired(String user) throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "usersPasswordExpired");

	boolean expired = false;

	Date userDate = null, nowDate = null;


	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // getUserPasswordExpirationDate repeats the existence check. The stored date parses to
	    // midnight at the start of that day in the default time zone, so the password counts as
	    // expired from the first instant after that midnight, that is for the whole stored day.
	    Date expiredDate = getUserPasswordExpirationDate(user);
	    nowDate = new Date();

	    if (null == expiredDate) {
		// No expiration date set: never expires
		expired = false;
	    } else if (nowDate.after(expiredDate)) {
		expired = true;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "usersPasswordExpired");

	return expired;
    }

    public void setUserPasswordExpirationDate(String user, Date expiration) throws ObjectNotFoundException, SecurityRepositoryException{

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUserPasswordExpirationDate");

	// Writes the same yyyy-MM-dd form that getUserPasswordExpirationDate parses; null clears the
	// date and is bound as the text 'null'.
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	
	String databaseDate = null;
	if (null != expiration)
	    databaseDate = df.format(expiration);

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "passwd_exp_date";

	String[] objectFieldValue = new String[1];
	objectFieldValue[0] = databaseDate;

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users", objectFieldName, objectFieldValue, 
			  primaryKeyFieldName,  primaryKeyFieldValue); 

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
    
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUserPasswordExpirationDate");
    }

    public void suspendUser(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "suspendUser");

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "suspended_flag";

	String[] objectFieldValue = new String[1];
	// T is the one value userSuspended treats as suspended; unSuspendUser writes F into the same
	// column.
	objectFieldValue[0] = "T";

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users", objectFieldName, objectFieldValue, primaryKeyFieldName, primaryKeyFieldValue);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "suspendUser");
    }

    public void unSuspendUser(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "unSuspendUser");

	String[] objectFieldName = new String[1];
	objectFieldName[0] = "suspended_flag";

	String[] objectFieldValue = new String[1];
	objectFieldValue[0] = "F";

	String[] primaryKeyFieldName = new String[1];
	primaryKeyFieldName[0] = "userid";

	String[] primaryKeyFieldValue = new String[1];
	primaryKeyFieldValue[0] = user;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    updateObject("Users", objectFieldName, objectFieldValue, primaryKeyFieldName, primaryKeyFieldValue);
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "unSuspendUser");
    }

    public boolean userSuspended(String user) throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "userSuspended");

	boolean suspendFlag = false;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] suspendedFieldName = new String[1];
	suspendedFieldName[0] = "suspended_flag";

	try {

	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    String[] returnFieldValues = getItemsFromObject("Users", primaryKeyFieldNames, primaryKeyFieldValues, suspendedFieldName, false);

	    if (null != returnFieldValues) {
		// Only a leading T counts: F, null, an empty string, a missing row or any other text
		// passed to createUser give false.
		if (null != returnFieldValues[0] && returnFieldValues[0].length() > 0
		    && 'T' == returnFieldValues[0].charAt(0))
		    suspendFlag = true;
		else
		    suspendFlag = false;
	    } else {
		suspendFlag = false;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}	    

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "userSuspended");

	return suspendFlag;
    }

    public void setUsersPrimaryGroup(String user, String group) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUsersPrimaryGroup");

	String[] objectFieldNames = new String[1];
	objectFieldNames[0] = "primary_groupid";

	String[] objectFieldValues = new String[1];
	// A null group is accepted and clears the primary group; it is stored as 'null' and read back
	// as null.
	objectFieldValues[0] = group;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	String[] groupKeyFieldNames = new String[1];
	groupKeyFieldNames[0] = "groupid";
	String[] groupKeyFieldValues = new String[1];
	groupKeyFieldValues[0] = group;

	try {

	    // Is user in the database...throws ObjectNotFoundException...
	    if (!userExists(user)) {
		throw new ObjectNotFoundException(user, "Users");
	    }

	    // Is group in the database (if not-null)
	    if (null != group && !groupExists(group)) {
		throw new ObjectNotFoundException(group, "Groups");
	    }

	    // Update users entry in database
	    updateObject("Users",
			 objectFieldNames, objectFieldValues,
			 primaryKeyFieldNames, primaryKeyFieldValues);

	    // Add user to group
	    String[] membershipUserGrp = new String[4];
	    // Member rows are ownerid, memberid, memberid2, member_type; user-group links leave
	    // memberid2 null, which createObject stores as the text 'null'.
	    membershipUserGrp[0] = group;
	    membershipUserGrp[1] = user;
	    membershipUserGrp[2] = null;
	    membershipUserGrp[3] = "users_groups";

	    // A new primary group also becomes an ordinary users_groups membership unless one exists;
	    // clearing the primary group removes no membership.
	    if (null != group && !membershipExists(group, user, null, "users_groups")) {
		createObject("Members", membershipUserGrp);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUsersPrimaryGroup");
    }
	

    private void removeNonPrimaryRoles(String user) throws SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "removeNonPrimaryRoles");

	String[] roles = null;

	try {
	    try {
		// Both lookups ignore a missing user, so a user who disappeared between calls makes this
		// method return quietly.
		roles = getUserRoleNames(user);
	    } catch (ObjectNotFoundException e) {
		// Don't care
	    }

	    String primRole = null;

	    try {
		primRole = getPrimaryRoleName(user);
	    } catch (ObjectNotFoundException e) {
		// Don't care
	    }

	    // No roles means nothing to remove; this early return also skips the exit trace.
	    if (null == roles) {
		return;
	    }

	    // Use a non-null placeholder so the comparison below works
	    if (null == primRole)
		primRole = "NULL";


	    // Every role other than the primary one is removed: with roles A and B and primary B, only
	    // A goes. With no primary role the placeholder matches no role unless one is literally
	    // named NULL, so all roles are removed.
	    for (int lcv=0; lcv<roles.length; lcv++) {
		if (0 != primRole.compareTo(roles[lcv])) {
		    try {
			// removeUserFromRole clears primary_roleid only when it equals the removed role, which
			// never holds in this loop.
			removeUserFromRole(user, roles[lcv]);
		    } catch (ObjectNotFoundException e1) {
			// Doesn't care if user doesn't exist
		    } catch (MembershipNotFoundException e1) {
			// Doesn't care if membership doesn't exist
		    }
		}
	    }
	    
	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "removeNonPrimaryRoles");
    }

    public void setUsersPrimaryRole(String user, String role) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "setUsersPrimaryRole");

	String[] objectFieldNames = new String[1];
	objectFieldNames[0] = "primary_roleid";

	String[] objectFieldValues = new String[1];
	objectFieldValues[0] = role;

	String[] primaryKeyFieldNames = new String[1];
	primaryKeyFieldNames[0] = "userid";
	String[] primaryKeyFieldValues = new String[1];
	primaryKeyFieldValues[0] = user;

	try {

	    // Is user in the database...
	    if (!userExists(user)) {
		throw new ObjectNotFoundException(user, "Users");
	    }

	    // Is role in the database (if not-null)
	    if (null != role && !roleExists(role)) {
		throw new ObjectNotFoundException(role, "Roles");
	    }

	    // Update users entry in database
	    updateObject("Users", 
			 objectFieldNames, objectFieldValues,
			 primaryKeyFieldNames, primaryKeyFieldValues);

	    // Add user to role unless the membership already exists
	    boolean found = false;

	    // With a null role this compares ownerid against the text 'null', normally finds nothing,
	    // and no membership is created; removeNonPrimaryRoles then removes every role the user
	    // holds.
	    found = membershipExists(role, user, null, "users_roles");

	    if (null != role && !found)
		createMembership(role, user, null, "users_roles");

	    // Afterwards the user's only users_roles membership is the primary role, or none when role
	    // is null.
	    removeNonPrimaryRoles(user);

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "setUsersPrimaryRole");
    }

    public void addUserToGroup(String user, String group) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "addUserToGroup");

	// The existence check matches on three columns and ignores memberid2, while the inserted row
	// carries memberid2 null; adding a membership that already exists quietly does nothing,
	// whereas addUserToRole throws.
	String[] membershipAttributeFieldNames = new String[3];
	membershipAttributeFieldNames[0] = "ownerid";
	membershipAttributeFieldNames[1] = "memberid";
	membershipAttributeFieldNames[2] = "member_type";

	String[] membershipAttributeFieldValues = new String[3];
	membershipAttributeFieldValues[0] = group;
	membershipAttributeFieldValues[1] = user;
	membershipAttributeFieldValues[2] = "users_groups";

	String[] attributeGroupFieldValues = new String[4];
	attributeGroupFieldValues[0] = group;
	attributeGroupFieldValues[1] = user;
	attributeGroupFieldValues[2] = null;
	attributeGroupFieldValues[3] = "users_groups";


	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is group in the database
	    if (!groupExists(group))
		throw new ObjectNotFoundException(group, "Groups");

	    if (!objectExists("Members", membershipAttributeFieldNames, membershipAttributeFieldValues)) {
		createObject("Members", attributeGroupFieldValues);
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "addUserToGroup");
    }

    public void removeUserFromGroup(String user, String group) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "removeUserFromGroup");
	
	// The update rewrites userid to itself and primary_groupid to null, with a WHERE on both
	// columns, so only a user whose primary group is this group is changed.
	String objectFieldNames[] = new String [2];
	objectFieldNames[0] = "userid";
	objectFieldNames[1] = "primary_groupid";

	String objectFieldValues[] = new String [2];
	objectFieldValues[0] = user;
	objectFieldValues[1] = null;

	String membershipAttributeFieldNames[] = new String [3];
	membershipAttributeFieldNames[0] = "ownerid";
	membershipAttributeFieldNames[1] = "memberid";
	membershipAttributeFieldNames[2] = "member_type";

	String membershipAttributeFieldValues[] = new String [3];
	membershipAttributeFieldValues[0] = group;
	membershipAttributeFieldValues[1] = user;
	membershipAttributeFieldValues[2] = "users_groups";

	String userPrimaryKeyFieldNames[] = new String [2];
	userPrimaryKeyFieldNames[0] = "userid";
	userPrimaryKeyFieldNames[1] = "primary_groupid";

	String userPrimaryKeyFieldValues[] = new String [2];
	userPrimaryKeyFieldValues[0] = user;
	userPrimaryKeyFieldValues[1] = group;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is group in the database
	    if (!groupExists(group))
		throw new ObjectNotFoundException(group, "Groups");

	    // Removing a membership that does not exist is not an error here.
	    if (objectExists("Members", membershipAttributeFieldNames, membershipAttributeFieldValues))
		deleteObjects("Members", membershipAttributeFieldNames, membershipAttributeFieldValues);

	    if (objectExists("Users", userPrimaryKeyFieldNames, userPrimaryKeyFieldValues))
		updateObject("Users", 
			     objectFieldNames, objectFieldValues,
			     userPrimaryKeyFieldNames, userPrimaryKeyFieldValues);

	} catch (SecurityRepositoryException e) {
	    throw e;
	}
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "removeUserFromGroup");
    }
    public void addUserToRole(String user, String role) 
	throws ObjectNotFoundException, MembershipAlreadyExistsException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "addUserToRole");

	String[] membershipAttributeFieldNames = new String[3];
	membershipAttributeFieldNames[0] = "ownerid";
	membershipAttributeFieldNames[1] = "memberid";
	membershipAttributeFieldNames[2] = "member_type";

	String[] membershipAttributeFieldValues = new String[3];
	membershipAttributeFieldValues[0] = role;
	membershipAttributeFieldValues[1] = user;
	membershipAttributeFieldValues[2] = "users_roles";

	String[] attributeRoleFieldValues = new String[4];
	attributeRoleFieldValues[0] = role;
	attributeRoleFieldValues[1] = user;
	attributeRoleFieldValues[2] = null;
	attributeRoleFieldValues[3] = "users_roles";


	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is role in the database
	    if (!roleExists(role))
		throw new ObjectNotFoundException(role, "Roles");

	    // membershipExists compares all four columns, including memberid2 against the text 'null',
	    // which matches rows inserted by createMembership with a null memberid2.
	    if (membershipExists(role, user, null, "users_roles"))
		throw new MembershipAlreadyExistsException(role, user);

	    createMembership(role, user, null, "users_roles");

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "addUserToRole");
    }

    public void removeUserFromRole(String user, String role) 
	throws ObjectNotFoundException, MembershipNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "removeUserFromRole");
	
	String objectFieldNames[] = new String [1];
	objectFieldNames[0] = "primary_roleid";

	String objectFieldValues[] = new String [1];
	objectFieldValues[0] = null;

	String userToRolePrimaryKeyFieldNames[] = new String [2];
	userToRolePrimaryKeyFieldNames[0] = "userid";
	userToRolePrimaryKeyFieldNames[1] = "primary_roleid";

	String userToRolePrimaryKeyFieldValues[] = new String [2];
	userToRolePrimaryKeyFieldValues[0] = user;
	userToRolePrimaryKeyFieldValues[1] = role;

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Is role in the database
	    if (!roleExists(role))
		throw new ObjectNotFoundException(role, "Roles");

	    // Unlike removeUserFromGroup, a missing membership is reported as
	    // MembershipNotFoundException.
	    if (!membershipExists(role, user, null, "users_roles"))
		throw new MembershipNotFoundException(role, user);

	    deleteMembership(role, user, null, "users_roles");

	    // The primary role is cleared only when it equals the removed role; the WHERE on userid
	    // and primary_roleid makes the update touch nothing otherwise.
	    if (objectExists("Users", userToRolePrimaryKeyFieldNames, userToRolePrimaryKeyFieldValues))
	        updateObject("Users", 
			     objectFieldNames, objectFieldValues,
			     userToRolePrimaryKeyFieldNames, userToRolePrimaryKeyFieldValues);

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "removeUserFromRole");
    }

    public String getPrimaryGroupName(String user) 
	throws ObjectNotFoundException, SecurityRepositoryException {
	
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getPrimaryGroupName");

	String pGroup = null;

	String[] returnFields1 = new String[1];
	returnFields1[0] = "userid";
	String[] ukey = new String[1];
	ukey[0] = user;
	String[] returnFields2 = new String[1];
	returnFields2[0] = "primary_groupid";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Filters on userid and reads primary_groupid; the text 'null' is mapped to null.
	    String[] returnFieldValues = getItemsFromObject("Users", returnFields1, ukey, returnFields2, false);

	    if (null != returnFieldValues) {
		pGroup = returnFieldValues[0];
		if (null != pGroup && 0 == pGroup.compareTo("null"))
		    pGroup = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getPrimaryGroupName");

	return pGroup;
    }

    public String getPrimaryRoleName(String user) 
	throws ObjectNotFoundException, SecurityRepositoryException {

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5, this, "getPrimaryRoleName");

	String prole = null;

	String[] returnFields1 = new String[1];
	returnFields1[0] = "userid";
	String[] ukey = new String[1];
	ukey[0] = user;
	String[] returnFields2 = new String[1];
	returnFields2[0] = "primary_roleid";

	try {
	    // Is user in the database
	    if (!userExists(user))
		throw new ObjectNotFoundException(user, "Users");

	    // Same lookup for primary_roleid, with the same mapping of the text 'null' to null.
	    String[] returnFieldValues = getItemsFromObject("Users", returnFields1, ukey, returnFields2, false);

	    if (null != returnFieldValues) {
		prole = returnFieldValues[0];
		if (null != prole && 0 == prole.compareTo("null"))
		    prole = null;
	    }

	} catch (SecurityRepositoryException e) {
	    throw e;
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6, this, "getPrimaryRoleName");

	return prole;
    }

    public String[] getUserGroupNames(String userName) throws ObjectNotFoundException, SecurityRepositoryException
	{
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getUserGroupNames");}

		String[] columns = new String[2];
		columns[0] = "memberid";
		columns[1] = "member_type";
		String[] values = new String[2];
		values[0] = userName;
		values[1] = "users_groups";
		String[] m_list = null;
		try {
			if( ! userExists(userName) )
				throw new ObjectNotFoundException(userName, "Users");
			// Returns the ownerid of every users_groups row for this user, sorted by ownerid, or
			// null when there are none; getAllObjectIds never returns an empty array.
			m_list= getAllObjectIds("Members", columns, values, "ownerid");
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getUserGroupNames"); }
		return m_list;
	}

    public String[] getUserRoleNames(String userName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getUserRoleNames");}

		String[] columns = new String[2];
		columns[0] = "memberid";
		columns[1] = "member_type";
		String[] values = new String[2];
		values[0] = userName;
		values[1] = "users_roles";
		String[] m_list = null;
		try {
			if( ! userExists(userName) )
				throw new ObjectNotFoundException(userName, "Users");
			// The same lookup for users_roles rows; a null result is what removeNonPrimaryRoles
			// and getAllUsersWithNoRole treat as no roles.
			m_list= getAllObjectIds("Members", columns, values, "ownerid");
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getUserRoleNames"); }
		return m_list;
	}

	/*
		USERS
	*/

    public String[] findUsers(String pattern, int maxRows) throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "findUsers");}
		
		String[] list= null;		
		try {
		 // pattern is an SQL LIKE pattern on userid, so % matches any run of characters; maxRows 0
		 // returns every match, otherwise the first maxRows in userid order. No match gives null.
		 list=  findObjects("Users", "userid", pattern, maxRows);
		}
		catch( SecurityRepositoryException e) {
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "findUsers"); }
		return list;
	}

    public  String[] getAllUngroupedUserNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllUngroupedUserNames");}

		Vector vec = new Vector(); 
		String[] columns = new String[1];
		columns[0] = "member_type";
		String[] values = new String[1];
		values[0] = "users_groups";
		String[] groupedUsers = null;
		// Called outside the try, but its SecurityRepositoryException still reaches the caller
		// because the method declares it.
		String[] allUsers = findObjects("Users", "userid", "%", 0);
		try {
			 // Collects memberid from every users_groups row, one entry per membership, so a user
			 // in several groups appears several times; the membership test below is not affected
			 // by repeats.
			 groupedUsers = getAllObjectIds("Members", columns, values, "memberid");
		}
		catch (SecurityRepositoryException e) {
			 throw e;
		}
		// With no memberships at all every user counts as ungrouped, so the full list (null when
		// there are no users) is returned as is.
		if(null == groupedUsers) {
			if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUngroupedUserNames-groupedUsers was NULL"); }
			return allUsers;
		}
			
		// The nested scan keeps users absent from groupedUsers, in userid order: users u1, u2, u3
		// with u2 grouped give {u1, u3}. Cost grows with the number of users times the number of
		// memberships.
		for( int x= 0; x < allUsers.length; x++ ) {
			boolean ok = false;
			for( int y= 0; y < groupedUsers.length; y++ ) {
				if( 0 == allUsers[x].compareTo(groupedUsers[y]) )
					ok = true;
			}
			if (ok == false) vec.addElement(allUsers[x]);
		}
		String[] nugroupedUsers = new String[vec.size()];
		for( int x= 0; x < vec.size(); x++ ) nugroupedUsers[x] = (String) vec.elementAt(x);

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUngroupedUserNames"); }
		return nugroupedUsers;
	}

    public  String[] getAllRolelessUserNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllRolelessUserNames");}

		Vector vec = new Vector(); 
		String[] columns = new String[1];
		columns[0] = "member_type";
		String[] values = new String[1];
		values[0] = "users_roles";
		String[] roledUsers = null;
		String[] allUsers = null;
		try {
			// The same set difference as getAllUngroupedUserNames but against users_roles
			// memberships, using two queries in total.
			allUsers = findObjects("Users", "userid", "%", 0);
			roledUsers = getAllObjectIds("Members", columns, values, "memberid");
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}
		if(null == roledUsers) {
			if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllRolelessUserNames-roledUsers was null"); }
			return allUsers;
		}
		for( int x= 0; x < allUsers.length; x++ ) {
			boolean ok = false;
			for( int y= 0; y < roledUsers.length; y++ ) {
				if( 0 == allUsers[x].compareTo(roledUsers[y]) )
					ok = true;
			}
			if (ok == false) vec.addElement(allUsers[x]);
		}
		String[] norole = new String[vec.size()];
		for( int x= 0; x < vec.size(); x++ ) norole[x] = (String) vec.elementAt(x);

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllRolelessUserNames"); }
		return norole;
	}

    public  String[] getAllUsersWithNoRole() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllUsersWithNoRole");}

		Vector vec = new Vector(); 
		String[] members = null;
		String[] nugroupedUsers = null;
		String[] allUsers = null;
		try {
			allUsers = findObjects("Users", "userid", "%", 0);
			if( null == allUsers) {
				if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUsersWithNoRole-users was null"); }
				return null;
			}
			try {
				for( int x= 0; x < allUsers.length; x++ ) {
					// Unlike getAllRolelessUserNames this asks per user, one existence check and
					// one Members query each. A user deleted between the two queries makes
					// getUserRoleNames throw ObjectNotFoundException, and the whole method then
					// returns null.
					members = getUserRoleNames(allUsers[x]);
					if( null == members)
						vec.addElement(allUsers[x]);
				}
			}
			catch (ObjectNotFoundException e) {
				if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUsersWithNoRole-OFNE"+e); }
				return null;
			}
			// When users exist but none is roleless, the result is an empty array rather than
			// null.
			nugroupedUsers = new String[vec.size()];
			for( int x= 0; x < vec.size(); x++ ) nugroupedUsers[x] = (String) vec.elementAt(x);
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUsersWithNoRole"); }
		return nugroupedUsers;
	}

    public String[] getAllUserNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllUserNames");}

		String[] allUsers = null;
		try {
			// The pattern % with limit 0 matches every id without truncation; this form is used by
			// every getAll*Names method, and each returns null for an empty table.
			allUsers = findObjects("Users", "userid", "%", 0);
		}
		catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllUserNames"); }
		return allUsers;
	}

	/*
		GROUPS
	*/

    public boolean groupExists(String groupName) throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "groupExists");}

		boolean found = false;
		String[] columns = new String[1];
		columns[0] = "groupid";
		String[] values = new String[1];
		values[0] = groupName;
	
        try {
			// Existence means at least one Groups row whose groupid equals the name exactly.
			if(objectExists("Groups", columns,values) )
				found = true;
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "groupExists"); }
        return found;
    }

    public void createGroup(String groupName, String description) throws ObjectAlreadyExistsException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "createGroup");}
		// Groups rows are groupid then groupinfo, inserted in that order.
		String[] values = new String[2];
		values[0] = groupName ;
		values[1] = description;
	
        try {
			if(groupExists(groupName))
				throw new ObjectAlreadyExistsException(groupName, "Groups");
			createObject("Groups", values);
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "createGroup"); }
		return;
   }

    public void deleteGroup(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "deleteGroup");}
		String[] columns = new String[1];
		columns[0] = "groupid";
		String[] values = new String[1];
		values[0] = groupName;
		
        try {
			if(groupExists(groupName)) {
				String[] m_list=null;
				String[] childs=null;
				// The Groups row goes first, then the memberships, role link, parent and child
				// links, permissions and primary-group references that name the group.
				deleteObjects("Groups", columns,values);
				// Removes the group's users_groups memberships, i.e. rows where the group is the
				// owner.
				deleteObjects("Members", new String[] {"ownerid", "member_type"}, new String[] {groupName, "users_groups"});
				deleteObjects("Members", new String[] {"ownerid", "member_type"}, new String[] {groupName, "groups_roles"});
				// Links where the group is the parent go as well, so its former child groups are
				// left with no parent.
				deleteObjects("Relationship", new String[] {"parentid", "relation_type"}, new String[] {groupName, "groups"});
				deleteObjects("Relationship", new String[] {"childid", "relation_type"}, new String[] {groupName, "groups"});
				// Only permissions owned by the group itself, owner type G, are removed;
				// permissions held directly by its users are untouched.
				deleteObjects("ResourcePermissions", new String[] {"ownerid", "owner_type"}, new String[] {groupName, "G"});
				// Every user whose primary group was this group gets primary_groupid set to null,
				// bound as the text 'null', which getPrimaryGroupName reads back as null.
				updateObject("Users", new String[] {"primary_groupid"}, new String[] {null},
					     new String[] {"primary_groupid"}, new String[] {groupName});
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "deleteGroup"); }
		return;
    }

    public  String getGroupDescription(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupDescription");}

		String list= null;
		String[] rlist;
		String[] columns = new String[1];
		columns[0] = "groupid";
		String[] values = new String[1];
		values[0] = groupName;
		String[] rvalues = new String[1];
		rvalues[0] = "groupinfo";
	
        try {
			if( groupExists(groupName))
			{
				// Reads groupinfo from the first matching row; null when the group has no info.
				rlist = getItemsFromObject("Groups", columns, values, rvalues, false);
				if( null != rlist ) list = rlist[0];			
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}
 
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupDescription"); }
	   return list;
    }

    public void setParentOfGroup(String groupName, String parentName) throws ObjectNotFoundException, CircularRelationException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "setParentOfGroup");}

		// Relationship rows are parentid, childid, relation_type; group links use the type
		// "groups".
		String[] values = new String[3];
		values[0] = parentName;		
		values[1] = groupName;
		values[2] = "groups";
	
        try {
         
			if(groupExists(parentName) == false)
				throw new ObjectNotFoundException(parentName, "Groups");

			if( groupExists(groupName) == false)
				throw new ObjectNotFoundException(groupName, "Groups");

			// circular is true when parentName is the group itself or one of its descendants.
			// Example: with A the parent of B, setParentOfGroup("A", "B") asks whether B is among
			// A's descendants {B}; it is, so the call is refused.
			if( circular(groupName, "groups", parentName) )
				throw new CircularRelationException("This action would create a circular tree", "Groups");
			else
			{
				 // A group keeps at most one parent: any existing link is removed before the new
				 // one is inserted. There is no duplicate check here, and a null parentName
				 // normally fails the existence test above rather than clearing the parent.
				 if(hasParent(groupName, "groups") ) removeGroupParent(groupName); 
				 createObject("Relationship", values);
			}
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setParentOfGroup"); }
		return;
    }

    public String getGroupParentName(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupParentName");}

		String parentName=null;
	
        try {
			if( groupExists(groupName))
			{
				// getParentName gives the first parentid in sorted order, or null with no link; a
				// stored text NULL is also treated as no parent.
				parentName = getParentName(groupName, "groups");
				if( null != parentName &&  0 == parentName.compareTo("NULL") )
					parentName = null;
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupParentName"); }
		return parentName;
    }

    public void removeGroupParent(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "removeGroupParent");}

		String[] rcolumns = new String[3];
		rcolumns[0] = "parentid";		
		rcolumns[1] = "childid";
		rcolumns[2] = "relation_type";
	
        try {
			if( groupExists(groupName))
			{
				// A missing parent is reported as ObjectNotFoundException with the fixed text NO
				// PARENT FOUND, whereas the role and domain variants throw
				// RelationshipNotFoundException.
				String parent = getParentName(groupName,"groups");
				if(null == parent) throw new ObjectNotFoundException("NO PARENT FOUND", "Groups");
				String[] rvalues = new String[3];
				rvalues[0] = parent;		
				rvalues[1] = groupName;
				rvalues[2] = "groups";
				// The filter covers all three columns, so only the one parent link just found is
				// removed.
				deleteObjects("Relationship", rcolumns,rvalues);
			}
			else {				
				throw new ObjectNotFoundException( groupName, "Groups");
			}
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "removeGroupParent"); }
		return;
    }

    public void setGroupRole(String groupName, String roleName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "setGroupRole");}
		String[] values = new String[4];
		values[0] = groupName;
		values[1] = roleName ;
		values[2] = null;
		values[3] = "groups_roles";
	
        try {
			// The role is checked before the group, so when both are missing the role is the one
			// reported.
			if( roleExists(roleName) == false)
				throw new ObjectNotFoundException(roleName, "Roles");

			if( groupExists(groupName))
			{
				// A group holds at most one role: its existing groups_roles rows are deleted
				// before the new one is inserted. Direction is reversed from users_roles: here the
				// group is ownerid and the role memberid.
				deleteObjects("Members", new String[] {"ownerid", "member_type"}, new String[] {groupName, "groups_roles"});
				createObject("Members", values);
			}
			else {			
				throw new ObjectNotFoundException( groupName, "Groups");
			}
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setGroupRole"); }
		return;
    }

    public void removeGroupRole(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "removeGroupRole");}
		String[] rcolumns = new String[2];
		rcolumns[0] = "ownerid";		
		rcolumns[1] = "member_type";
		String[] rvalues = new String[2];
		rvalues[0] = groupName;		
		rvalues[1] = "groups_roles";
	
        try {
			
			// Removes every groups_roles row the group owns; a group with no role is not an error.
			if(groupExists(groupName))
				deleteObjects("Members", rcolumns,rvalues);
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "removeGroupRole"); }
		return;
    }

    public  String[] getChildGroupNames(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getChildGroupNames");}
		String[] list = null;

	
        try {
			// Children of the group in the "groups" hierarchy, sorted, or null when it has none.
			if( groupExists(groupName))
				list = getChildrenNames(groupName,"groups");
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getChildGroupNames"); }
		return list;
    }

    public  String[] getGroupUserNames(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupUserNames");}
		String users2D[][] = null;
	
        try {
			if( groupExists(groupName))
			{
				// getMemberNames returns [memberid, memberid2] pairs for users_groups rows owned
				// by the group; getRowsFrom2X keeps the first column, the user ids, sorted by
				// memberid.
				users2D = getMemberNames(groupName, "users_groups");
				if( null != users2D) {
					if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupUserNames"); }
					return getRowsFrom2X(users2D);
				}
				else {
				   if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupUserNames-null"); }
				   return null;
				}
			}
			else throw new ObjectNotFoundException(groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}
    }

    public String getGroupRoleName(String groupName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getGroupRoleName");}
		String[] rlist = null;
		String list = null;
		String[] columns = new String[2];
		columns[0] = "ownerid";
		columns[1] = "member_type";
		String[] values = new String[2];
		values[0] = groupName;
		values[1] = "groups_roles";
		String[] rvalues = new String[1];
		rvalues[0] = "memberid";
	
        try {
		
			if( groupExists(groupName))
			{
				// Reads the memberid of the group's groups_roles row; setGroupRole keeps at most
				// one, so the first row is the role.
				rlist = getItemsFromObject("Members", columns, values, rvalues, false);
				if(null != rlist) list = rlist[0];
			}
			else throw new ObjectNotFoundException( groupName, "Groups");
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getGroupRoleName"); }
		return list;
    }

    public  String[] findGroups(String pattern, int maxRows) throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "findGroups");}
		String[] list= null;
	
        try {			 
			list = findObjects("Groups", "groupid", pattern, maxRows);
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "findGroups"); }
		return list;
   }

    public  String[] getAllGroupNames() throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getAllGroupNames");}
		String[] list= null;
	
        try {			 
			// Every group id in sorted order, or null when there are none.
			list = findObjects("Groups", "groupid", "%", 0);
        }
        catch( SecurityRepositoryException e ) {	
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getAllGroupNames"); }
		return list;
    }

	/*
		ROLES
	*/

    public boolean roleExists(String roleName) throws SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "roleExists");}

		boolean found = false;
		String[] columns = new String[1];
		columns[0] = "roleid";
		String[] values = new String[1];
		values[0] = roleName;
	
        try {
			if(objectExists("Roles", columns,values) )
				found = true;
        }
        catch (SecurityRepositoryException e) {
			 throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "roleExists"); }
        return found;
	}

    public void createRole(String roleName, String description) throws ObjectAlreadyExistsException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "createRole");}
		// Roles rows are roleid then roleinfo.
		String[] values = new String[2];
		values[0] =  roleName;
		values[1] =  description;
	
        try {
			if( roleExists( roleName ))
				throw new ObjectAlreadyExistsException(roleName, "Roles");
			else
				createObject("Roles", values);
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "createRole"); }
		return;	
    }

    public void deleteRole(String roleName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "deleteRole");}
		String[] rcolumns = new String[1];
		rcolumns[0] = "roleid";
		String[] rvalues = new String[1];
		rvalues[0] = roleName;
	
        try {
			if( roleExists( roleName ))
			{
				deleteObjects("Roles", rcolumns,rvalues);
				// clear the role from every user, permission, relationship and membership that refers to it
				String[] ucolumns = new String[1];
				ucolumns[0] = "primary_roleid";
				String[] uvalues = new String[1];
				uvalues[0] = roleName;
				// Users whose primary role is this role are listed first and updated one at a
				// time, each update filtered on both userid and primary_roleid and setting the
				// column to the text 'null'.
				String[] m_list = getAllObjectIds("Users", ucolumns, uvalues, "userid");
				if( null !=  m_list)
					for(int x=0; x <  m_list.length; x++)
						updateObject("Users", new String[] {"primary_roleid"}, new String[] {null},
							     new String[] {"userid", "primary_roleid"}, new String[] {m_list[x], roleName});
				String[] Rcolumns = new String[2];
				Rcolumns[0] = "ownerid";
				Rcolumns[1] = "owner_type";
				String[] Rvalues = new String[2];
				Rvalues[0] = roleName;
				Rvalues[1] = "R";
				// Removes the permissions the role owns as owner type R.
				deleteObjects("ResourcePermissions", Rcolumns,Rvalues);
				// The two arrays are reused. After these lines the filter is parentid = role AND
				// relation_type = roles, removing links to the role's children; changing only the
				// first name to childid then removes the role's own parent link with the same
				// values.
				Rcolumns[0] = "parentid";
				Rcolumns[1] = "relation_type";
				Rvalues[1] = "roles";
				deleteObjects("Relationship", Rcolumns,Rvalues);
				Rcolumns[0] = "childid";
				Rvalues[0] = roleName;
				deleteObjects("Relationship", Rcolumns,Rvalues);
				rcolumns = new String[2];
				rcolumns[0] = "ownerid";
				rcolumns[1] = "member_type";
				rvalues = new String[2];
				rvalues[0] = roleName;
				rvalues[1] = "users_roles";
				// Last, the users_roles memberships owned by the role, that is the role's user
				// links, are removed.
				deleteObjects("Members", rcolumns,rvalues);
			}
			else
				throw new ObjectNotFoundException(roleName, "Roles");
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "deleteRole"); }
		return;	
	}

    public  String getRoleDescription(String roleName) throws ObjectNotFoundException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "getRoleDescription");}
		
		String list= null;
		String[] rlist;
		String[] columns = new String[1];
		columns[0] = "roleid";
		String[] values = new String[1];
		values[0] = roleName;
		String[] rvalues = new String[1];
		rvalues[0] = "roleinfo";
	
        try {
			if( roleExists(roleName))
			{
				rlist = getItemsFromObject("Roles", columns, values, rvalues, false);
				if( null != rlist ) list = rlist[0];			
			}
			else throw new ObjectNotFoundException(roleName, "Roles");
        }
        catch (SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "getRoleDescription"); }
        return list;
	}

    public void setParentOfRole(String roleName, String parentName) throws ObjectNotFoundException, CircularRelationException, RelationshipAlreadyExistsException, SecurityRepositoryException {
		if (SecurityLog.trc.isLogging) { SecurityLog.trc.entry(5, this, "setParentOfRole");}
	 		
	 	try {
			if(roleExists(roleName) == false)
				throw new ObjectNotFoundException(roleName, "Roles");
			// A null parent means detach: the current parent link is removed if there is one, and
			// having none is not an error.
			if( null == parentName) {				
				try {
					removeRoleParent(roleName);
				}
				catch( RelationshipNotFoundException e) { }
				
				if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setParentOfRole"); }
				return ; // no parent..
			}
			if(roleExists(parentName) == false) throw new ObjectNotFoundException(parentName, "Roles");
			if( circular( roleName, "roles", parentName) )
				throw new CircularRelationException("child:"+roleName+";parent:"+parentName,"Roles");
			else {
				String old_parent = null;
				// The current parent is remembered so that its link can be removed after the new
				// link is in place.
				if( hasParent(roleName, "roles") == true)
					old_parent = getParentName(roleName, "roles");
				// If parentName is already the parent, RelationshipAlreadyExistsException is
				// thrown before anything changes.
				if( relationshipExists(parentName, roleName, "roles") )
					throw new RelationshipAlreadyExistsException(parentName, roleName);
				// Insert first, then delete the old link, both in the same open transaction,
				// leaving exactly one parent link for the role on success.
				createRelationship(parentName,roleName, "roles");
				if( old_parent != null )
					deleteRelationship(old_parent,roleName,"roles");
			}
		}
		catch ( SecurityRepositoryException e) {
			throw e;
		}

		if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6, this, "setParentOfRole"); }
		return;
	}

  /* get Parent Name for a given role */

  public String getRoleParentName(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException
  {
    String rvalue = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getRoleParentName");

    try {
      if (!roleExists(roleName))
          throw new ObjectNotFoundException(roleName, "Roles");
      // A missing link gives null from getParentName, and a stored text NULL is treated the same
      // way.
      rvalue = getParentName(roleName, "roles");
      if (null == rvalue
          || 0 == rvalue.compareTo("NULL"))
          rvalue = null;
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getRoleParentName");
    return (rvalue);
  }

  /* remove role parent for given role */

  public void removeRoleParent(String roleName)
  throws ObjectNotFoundException, RelationshipNotFoundException, SecurityRepositoryException
  {
    String parentName = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removeRoleParent");

    try {

      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      parentName = getParentName(roleName, "roles");
      // No link gives RelationshipNotFoundException with a null parent; the relationshipExists
      // check below confirms the exact row before it is deleted.
      if (null == parentName)
        throw new RelationshipNotFoundException(parentName, roleName);
      if (!relationshipExists(parentName, roleName, "roles"))
        throw new RelationshipNotFoundException(parentName, roleName);
      deleteRelationship(parentName, roleName, "roles");
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removeRoleParent");

  }

  /* get Names of Role Children for given roleName */

  public String[] getChildRoleNames(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException
  {
    String rvalues[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getChildRoleNames");

    try {
      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      // Direct children only, sorted; getAllDescendants is the helper that walks further down.
      rvalues = getChildrenNames(roleName,"roles");
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getChildRoleNames");
    return (rvalues);
  }

  /* get User Names for a given Role */

  public String[] getRoleUserNames(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException
  {
    String res[][] = null;

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getRoleUserNames");

    try {
      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      // users_roles rows hold the role as ownerid and the user as memberid, so the first column of
      // each pair is a user id.
      res = getMemberNames(roleName,"users_roles");
      if (null == res) {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6, this, "getRoleUserNames-null");
        return null;
      }
      else {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6, this, "getRoleUserNames-non null");
        return (getRowsFrom2X(res));
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }

  }

  /* get Group Names for a given Role */

  public String[] getRoleGroupNames(String roleName)
  throws ObjectNotFoundException, SecurityRepositoryException {

    String rvalues[] = null;

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getRoleGroupNames");

    try {
      if (!roleExists(roleName))
        throw new ObjectNotFoundException(roleName, "Roles");

      // For groups_roles the role is in memberid and the group in ownerid, the reverse of
      // users_roles, so the filter is on memberid and the returned column is ownerid.
      String []whereFields =
          new String[] {
           "memberid",
           "member_type",
      };
      String []whereValues = new String[] {
          roleName,
          "groups_roles",
      };
      String []selectFields =
          new String[] {
              "ownerid",
      };
      // Every matching row is read, so each group holding the role is listed.
      rvalues = getAllObjectIds("Members",
                               whereFields, whereValues, selectFields[0]);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getRoleGroupNames");
    return (rvalues);

  }

/* find Roles whose pattern matches */

  public String[] findRoles(String pattern, int maxRows)
  throws SecurityRepositoryException
  {
    String rvalues[] = null;

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "findRoles");

    try {
      rvalues =
          findObjects("Roles",
                      "roleid",
                      pattern, maxRows);

    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "findRoles");
    return (rvalues);

  }


  /* get names of all Roles */

  public String[] getAllRoleNames()
  throws SecurityRepositoryException
  {
    String rvalues[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getAllRoleNames");

    try {
      rvalues =
          findObjects("Roles",
                      "roleid",
                      "%", 0);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getAllRoleNames");
    return (rvalues);
  }

  /* get Names of all Root Roles (Roles that have no parent) */

  public String[] getAllRootRoleNames()
  throws SecurityRepositoryException
  {
    String names[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getAllRootRoleNames");

    try {
      names =
          findObjects("Roles",
                      "roleid",
                      "%", 0);
      Vector vroles = new Vector();
      try {
        if (null != names) {
          for (int i = 0; i < names.length; i++) {
            // One existence check and one Relationship read per role; a role with no parent link,
            // or a stored NULL parent, counts as a root.
            String parent = getRoleParentName(names[i]);
            if (null == parent) // root node -- add to vector
              vroles.addElement(names[i]);
          }
        }

      }
      catch (ObjectNotFoundException onfe) {
        // A role deleted between the listing and the lookup makes the whole result null rather
        // than a partial list.
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6, this, "getAllRootRoleNames-onfe");
        return (null);
      }

      String returnNames[] = new String[vroles.size()];
      for (int j = 0; j < vroles.size(); j++)
        returnNames[j] = (String)vroles.elementAt(j);

      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6, this, "getAllRootRoleNames");
      return (returnNames);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
  }

  /* determine if given permission type, specified by ID, exists */

  public boolean permissionTypeExists(String permissionTypeID)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "permissionTypeExists");

    boolean exists = false;

    try {
      String attrs[] = { "permissiontypeid",
                       };
      String vals[] =  { permissionTypeID
                       };
      // Existence means a PermissionTypes row whose permissiontypeid equals the id exactly.
      exists = objectExists("PermissionTypes",
                                 attrs, vals);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "permissionTypeExists");
    return (exists);
  }


  /* create permission type with given ID and info */

  public void createPermissionType(String permissionTypeID, String info)
  throws ObjectAlreadyExistsException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "createPermissionType");

    // PermissionTypes rows are permissiontypeid then permissiontypeinfo.
    String[] atts = {permissionTypeID, info};

    try {
      if (permissionTypeExists(permissionTypeID))
          throw new ObjectAlreadyExistsException(permissionTypeID,
                                                 "PermissionTypes");
      createObject("PermissionTypes", atts);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "createPermissionType");
  }

  /* delete given permission type, specified by ID */

  public void deletePermissionType(String permissionType)
     throws ObjectNotFoundException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "deletePermissionType");

    try {
      String attrs[] = { "permissiontypeid"
                       };
      String vals[] =  { permissionType
                       };
      if (!permissionTypeExists(permissionType)) {
        throw new ObjectNotFoundException(permissionType, "PermissionTypes");
      }
      // Removes only the PermissionTypes row.
      deleteObjects("PermissionTypes",
                                 attrs, vals);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "deletePermissionType");
  }

  /* Read permission type information, given permission type ID */

  public String getPermissionTypeDescription(String permissionType)
  throws ObjectNotFoundException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getPermissionTypeDescription");

    String attrs[] = { "permissiontypeid"
                     };
    String vals[] =  { permissionType
                     };
    String selectAttrs[] =
        {
        "permissiontypeinfo"
        };

    String ptypeName = null;
    try {
      if (!permissionTypeExists(permissionType))
         throw new ObjectNotFoundException(permissionType, "PermissionTypes");
      String[] results =
          getItemsFromObject("PermissionTypes", attrs,
                             vals, selectAttrs, false);
      if (null != results)
        ptypeName = results[0];


    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getPermissionTypeDescription");
    return (ptypeName);
  }


   /* Find permission types whose pattern matches */

  public String[] findPermissionTypes(String pattern, int maxRows)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "findPermissionTypes");
    String rvalues[] = null;


    try {
      rvalues =
          findObjects("PermissionTypes",
                      "permissiontypeid",
                      pattern, maxRows);

    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "findPermissionTypes");
    return (rvalues);
}

 /* Find all Permission Types */

  public String[] getAllPermissionTypeNames()
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getAllPermissionTypeNames");

    String[] names = null;
    try {
      names = findObjects("PermissionTypes",
                            "permissiontypeid", "%",0);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getAllPermissionTypeNames");
    return (names);
  }

 /* Check if given owner type is valid -- Users, Groups, or Roles */
  private boolean ownerTypeValid(char ownertype) {
    boolean rvalue = false;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "ownerTypeValid");
    // Owner types are the single letters stored in owner_type of ResourcePermissions: U for users,
    // G for groups, R for roles; anything else, lower case included, is invalid.
    if (('U' == ownertype) ||
        ('G' == ownertype) ||
        ('R' == ownertype)) rvalue = true;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "ownerTypeValid");
    return (rvalue);
  }

  /* determine if given owner name is valid */

  private boolean ownerNameValid(char ownerType, String ownerName)
  throws SecurityRepositoryException {
    boolean rvalue = false;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "ownerNameValid");

    try {
      // The name is looked up in the table its type selects; an unknown type letter leaves the
      // result false.
      if ('U' == ownerType) {
        if (userExists(ownerName))
          rvalue = true;
      }
      else if ('G' == ownerType) {
        if (groupExists(ownerName))
          rvalue = true;
      }
      else if ('R' == ownerType) {
        if (roleExists(ownerName))
          rvalue = true;
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "ownerNameValid");
    return (rvalue);
  }

   /* Get domains names to which owner has permission */

  public String[] getDomainNamesForOwnerType(char ownerType, String ownerName)
  throws ObjectNotFoundException, SecurityRepositoryException {
    String names[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getDomainNamesForOwnerType");

    try {
      // Both checks report through ObjectNotFoundException, with the type letter or the name as
      // the object id.
      if (!ownerTypeValid(ownerType))
          throw new ObjectNotFoundException(String.valueOf(ownerType),
                                            "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
          throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      String stype = String.valueOf(ownerType);

      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
             };

     String   selectField = "resource_domainid";

     // One row exists per grant, so a domain appears once for each permission type, application
     // and calendar granted in it; eliminateDuplicates collapses the repeats. Rows arrive sorted
     // by resource_domainid and eliminateDuplicates keeps first-seen order, so the result is
     // sorted and distinct.
     names = getAllObjectIds("ResourcePermissions",
                                   whereFields, whereValues,
                                   selectField);

     if (null != names)
       names = eliminateDuplicates(names);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getDomainNamesForOwnerType");

    return (names);
  }

  /* Get permissions associated with a owner type, name, and domain */

  public String[] getPermissions(char ownerType, String ownerName, String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {
    String names[] = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "getPermissions");

    try {
      if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
      String stype = String.valueOf(ownerType);

      String []whereFields =
            new String[] {
                 "ownerid",
                 "owner_type",
                 "resource_domainid",
           };
      String []whereValues =
            new String[] {
                ownerName,
                stype,
                domain,
           };

      String   selectField = "permissiontypeid";

      // Distinct permission type ids the owner holds in this domain, in sorted order; null when
      // there are none.
      names = getAllObjectIds("ResourcePermissions",
                                     whereFields, whereValues,
                                     selectField);
      if (null != names)
          names = eliminateDuplicates(names);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "getPermissions");

    return (names);
  }

  /* Set permissions in given domain to given owner Type and name */

  public void setPermissions(char ownerType, String ownerName, String domain,
                         String[] permissionTypes, String calendar,
                         String application)
                        throws ObjectNotFoundException, SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "setPermissions");

    try {
      if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType), "Owner type");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName,
                                          "Owner name");
      if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
      // A null array is rejected, but an empty array passes and inserts nothing.
      if (null == permissionTypes)
        throw new ObjectNotFoundException("Permission Type Array NULL",
                                          "Permission Type Names");
      // Calendar and application are optional; when null they are stored as the text 'null'.
      if (null != calendar) {
        if (!calendarExists(calendar))
          throw new ObjectNotFoundException(calendar, "Calendars");
      }
      if (null != application) {
        if (!applicationExists(application))
          throw new ObjectNotFoundException(application, "Applications");
      }
      String stype = String.valueOf(ownerType);
      // Each type is validated just before its row is inserted, so a bad name at index 2 throws
      // after rows for indexes 0 and 1 were written; those stay pending until the caller commits
      // or rolls back.
      for (int i = 0; i < permissionTypes.length; i++) {
        if (!permissionTypeExists(permissionTypes[i]))
          throw new ObjectNotFoundException(permissionTypes[i],
                                            "Permission Types");
        String[] whereFields =
                 new String[] {
                 "ownerid",
                 "owner_type",
                 "resource_domainid",
                 "permissiontypeid",
                 "applicationid",
                 "calendarid",
        };
        // Values follow the ResourcePermissions column order: ownerid, owner_type,
        // resource_domainid, permissiontypeid, applicationid, calendarid. No duplicate check is
        // made, so repeating a grant adds another identical row, which the readers hide with
        // eliminateDuplicates.
        String[] attrValues  = new String[] {
                ownerName,
                stype,
                domain,
                permissionTypes[i],
                application,
                calendar,
        };

        createObject("ResourcePermissions", attrValues);
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "setPermissions");

  }

  /* remove all permissions associated with ownerType and ownerName */

  public void removeAllPermissions(char ownerType, String ownerName)
  throws ObjectNotFoundException, SecurityRepositoryException  {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removeAllPermissions");

    try {
      if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      String stype = String.valueOf(ownerType);
      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
             };

     // Removes every grant of this owner across all domains, applications and calendars.
     deleteObjects("ResourcePermissions", whereFields, whereValues);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removeAllPermissions");


  }

  /* remove all permissions, for the specified ownerType, ownerName, and domain */

  public void removePermissions(char ownerType, String ownerName, String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removePermissions");

    try {
      if (!ownerTypeValid(ownerType))
          throw new ObjectNotFoundException(String.valueOf(ownerType),
                                            "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName, "Owner name invalid");
      if (!resourceDomainExists(domain))
          throw new ObjectNotFoundException(domain, "Resource Domains");
      String stype = String.valueOf(ownerType);
      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
                   "resource_domainid",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
                  domain,
             };

     // Removes every grant the owner holds in this one domain, whatever its application or
     // calendar.
     deleteObjects("ResourcePermissions", whereFields, whereValues);
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removePermissions");


  }

  /* remove all permissions, for the specified ownerType, ownerName, domain, and
     permission Type Names */

  public void removePermissions(char ownerType, String ownerName,
                              String domain, String[] permissionTypes)
  throws ObjectNotFoundException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "removePermissions");

    try {
      if (!ownerTypeValid(ownerType))
          throw new ObjectNotFoundException(String.valueOf(ownerType),
                                            "Owner type invalid");
      if (!ownerNameValid(ownerType, ownerName))
        throw new ObjectNotFoundException(ownerName,
                                          "Owner name invalid");
      if (!resourceDomainExists(domain))
          throw new ObjectNotFoundException(domain, "Resource Domains");
      String stype = String.valueOf(ownerType);
      // One DELETE per type; a type with no grant deletes nothing and is not reported. Application
      // and calendar are not in the filter, so all grants of that type in the domain go.
      for (int i = 0; i < permissionTypes.length; i++) {
        String []whereFields =
                new String[] {
                     "ownerid",
                     "owner_type",
                     "resource_domainid",
                     "permissiontypeid",
               };
        String []whereValues =
                new String[] {
                    ownerName,
                    stype,
                    domain,
                    permissionTypes[i],
               };

         deleteObjects("ResourcePermissions", whereFields, whereValues);
      }
    }
    catch (SecurityRepositoryException sre) {
      throw sre;
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "removePermissions");


  }

  /* get Calendar associated with a permission */

 public String getPermissionCalendar(char ownerType, String ownerName,
                                     String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {

  if (SecurityLog.trc.isLogging)
    SecurityLog.trc.entry(5, this, "getPermissionCalendar");

  String calendarName = null;

  try {
    if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
    if (!ownerNameValid(ownerType, ownerName))
      throw new ObjectNotFoundException(ownerName,
                                        "Owner name invalid");
    if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
    String stype = String.valueOf(ownerType);

      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
                   "resource_domainid",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
                  domain,
             };

     String   selectField = "calendarid";

     // Takes the first calendarid of the owner's grants in the domain, in calendarid order.
     // getAllObjectIds does not map the text 'null', so a grant stored without calendar yields the
     // string "null" here rather than null.
     String[] calendars =
        getAllObjectIds("ResourcePermissions",
                                  whereFields, whereValues,
                                  selectField);
     if (null != calendars) {
       calendarName = calendars[0];
       System.out.println("calendarName = " + calendarName);
     }
   }
      catch (SecurityRepositoryException sre) {
        throw (sre);
      }
  if (SecurityLog.trc.isLogging)
    SecurityLog.trc.exit(6, this, "getPermissionCalendar");
  return (calendarName);
}

  /* get Application associated with permission */

 public String getPermissionApplication(char ownerType, String ownerName,
                                        String domain)
  throws ObjectNotFoundException, SecurityRepositoryException {

  if (SecurityLog.trc.isLogging)
    SecurityLog.trc.entry(5, this, "getPermissionApplication");

  String applicationName = null;

  try {
    if (!ownerTypeValid(ownerType))
        throw new ObjectNotFoundException(String.valueOf(ownerType),
                                          "Owner type invalid");
    if (!ownerNameValid(ownerType, ownerName))
      throw new ObjectNotFoundException(ownerName,
                                        "Owner name invalid");
    if (!resourceDomainExists(domain))
        throw new ObjectNotFoundException(domain, "Resource Domains");
    String stype = String.valueOf(ownerType);

      String []whereFields =
              new String[] {
                   "ownerid",
                   "owner_type",
                   "resource_domainid",
             };
      String []whereValues =
              new String[] {
                  ownerName,
                  stype,
                  domain,
             };

     String   selectField = "applicationid";

     // The same first-row rule as getPermissionCalendar, applied to applicationid, including the
     // unmapped text "null" for grants stored without application.
     String[] applications =
         getAllObjectIds("ResourcePermissions",
                                   whereFields, whereValues,
                                   selectField);
     if (null != applications) {
       applicationName = applications[0];
       System.out.println("applicationName = " + applicationName);
     }
   }
   catch (SecurityRepositoryException sre) {
        throw (sre);
   }
   if (SecurityLog.trc.isLogging)
    SecurityLog.trc.exit(6, this, "getPermissionApplication");
   return (applicationName);

}

  /* determine if given calendar exists, based on calendar ID */

  public boolean calendarExists(String calendarID)
  throws SecurityRepositoryException {

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "calendarExists");

    boolean exists = false;

    try {
      String attrs[] = { "calendarid",
                       };
      String vals[] =  { calendarID
                       };
      exists = objectExists("Calendars",
                                 attrs, vals);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "calendarExists");
    return (exists);
  }

  /* create calendar specified by ID and stored in Calendars */

  public void createCalendar(String calendarID, String attr1, String attr2,
                             String attr3, String attr4,
                             String attr5, String attr6)
  throws ObjectAlreadyExistsException, SecurityRepositoryException {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5, this, "createCalendar");


    // Positions follow the Calendars columns: calendarid, then attr1 to attr6 become start_date,
    // end_date, duration, periodicy, type and calendarinfo.
    String atts[] = { calendarID, attr1, attr2, attr3 , attr4 , attr5, attr6};

    try {
      if (calendarExists(calendarID))
        throw new ObjectAlreadyExistsException(calendarID, "Calendars");
      createObject("Calendars", atts);
    }
    catch (SecurityRepositoryException sre) {
      throw (sre);
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6, this, "createCalendar");
  }

    public void deleteCalendar(String cname)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "deleteCalendar");

      // Only the Calendars row is removed.
      String[] clause = { "calendarid" };
      String[] values = { cname };

      try
        {
          // verify that the calendar exists!
          if (!calendarExists(cname))
            throw new ObjectNotFoundException(cname,"Calendars");

          // now delete the object
          deleteObjects("Calendars", clause, values);

        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }
            
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "deleteCalendar");
      return;
    }

    public String getCalendarDescription(String cname)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getCalendarDescription");

      String infoArray = null;
      String[] clause = { "calendarid" };
      String[] values = { cname };
      // calendarinfo is the last column, the one filled from createCalendar's attr6.
      String[] items = { "calendarinfo" };
      String[] retValue = null;

      try
        {
          // verify that the calendar exists!
          if (!calendarExists(cname))
            throw new ObjectNotFoundException(cname,"Calendars");

          // now get the description
          retValue = getItemsFromObject("Calendars", clause, values, 
                               items, false);
          if (null != retValue)
            infoArray = retValue[0];
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }
      
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getCalendarDescription");
      return infoArray;
    }

    public String[] findCalendars(String filter, int maxResults)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "findCalendars");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("Calendars","calendarid", 
                                filter,maxResults);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "findCalendars");
      return retKeys;
    }

    public String[] getAllCalendarNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getAllCalendarNames");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("Calendars",
                                "calendarid",
                                "%",0);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getAllCalendarNames");
      return retKeys;
    }

    public boolean applicationExists(String applicationName)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "applicationExists");

      // The initial true is always replaced by the query result before it is returned.
      boolean doesExist = true;
      String[] clause = { "applicationid" };
      String[] values = {  applicationName };

      try
        {
          if (objectExists("Applications", clause, values))
            doesExist = true;
          else
            doesExist = false;
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "applicationExists");
      return doesExist;
    }

    public void createApplication(String applicationName, String info) 
        throws ObjectAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "createApplication");

      // Applications rows are applicationid then applicationinfo.
      String[] values = { applicationName, info };

      try 
        {
          // now make sure the application does not exist
          if (applicationExists(applicationName))
            throw new ObjectAlreadyExistsException(applicationName,
                                                   "Applications");

          createObject("Applications", values);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "createApplication");
      return;
    }

    public void deleteApplication(String applicationName)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "deleteApplication");

      String[] clause = { "applicationid" };
      String[] values = { applicationName };

      try
        {
          // verify that the application exists!
          if (!applicationExists(applicationName))
            throw new ObjectNotFoundException(applicationName,
                                              "Applications");

          // now delete the object
          deleteObjects("Applications", clause, values);
        }
      catch (SecurityRepositoryException e) 
        {
          throw e;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "deleteApplication");
      return;
    }

    public String getApplicationDescription(String applicationName)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getApplicationDescription");

      String infoArray = null;
      String[] clause = { "applicationid" };
      String[] values = { applicationName };
      String[] items = { "applicationinfo" };
      String[] retValue = null;

      try
        {
          // verify that the application exists!
          if (!applicationExists(applicationName))
            throw new ObjectNotFoundException(applicationName,
                                              "Applications");

          // now get the description
          retValue = getItemsFromObject("Applications", clause, 
                                        values, items, false);
          if (null != retValue)
            infoArray = retValue[0];
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getApplicationDescription");
      return infoArray;
    }

    public String[] findApplications(String filter, int maxResults) 
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "findApplications");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("Applications", 
                                "applicationid", 
                                filter,maxResults);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "findApplications");
      return retKeys;
    }

    public String[] getAllApplicationNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getAllApplicationNames");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("Applications",
                                "applicationid",
                                "%",0);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getAllApplicationNames");
      return retKeys;
    }

    public boolean resourceDomainExists(String domainName)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "resourceDomainExists");

      boolean doesExist = true;
      String[] clause = { "resource_domainid" };
      String[] values = {  domainName };

      try
        {
          if (objectExists("ResourceDomains", clause, values))
            doesExist = true;
          else
            doesExist = false;
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "resourceDomainExists");
      return doesExist;
    }

    public void createResourceDomain(String domainName, String info) 
        throws ObjectAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "createResourceDomain");

      // ResourceDomains rows are resource_domainid then resource_domaininfo.
      String[] values = { domainName, info };

      try 
        {
          // now make sure the domain does not exist
          if (resourceDomainExists(domainName))
            throw new ObjectAlreadyExistsException(domainName,
                                                   "ResourceDomains");

          createObject("ResourceDomains", values);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "createResourceDomain");
      return;
    }

    public void deleteResourceDomain(String domainName)
        throws ObjectNotFoundException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "deleteResourceDomain");

      // The permission filter is on the domain alone, so grants of every owner type in the domain
      // are removed.
      String[] clause = { "resource_domainid" };
      String[] values = { domainName };
      String[] resPermClause = { "resource_domainid" };
      String[] resPermValues = { domainName };

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // now delete the domain
          deleteObjects("ResourceDomains", clause, values);

          // delete relationship
          deleteObjects("Relationship",
                        new String[] {"parentid", 
                                      "relation_type"},
                        new String[] {domainName,"resourcedomains"});
          // Removing links where the domain is the child drops its own parent link; the statement
          // before removed links to its children.
          deleteObjects("Relationship",
                        new String[] {"childid", 
                                      "relation_type"},
                        new String[] {domainName,"resourcedomains"});

          // delete members
          deleteObjects("Members",
                        new String[] {"ownerid", 
                                      "member_type"},
                        new String[] { domainName, "resources_domains" });

          // delete resource permissions
          if (objectExists("ResourcePermissions", resPermClause, resPermValues))
            {
              deleteObjects("ResourcePermissions", 
                            resPermClause, resPermValues);
            }

        }
      catch (SecurityRepositoryException ex) 
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "deleteResourceDomain");
      return;
    }

    public String getResourceDomainDescription(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainDescription");

      String infoArray = null;
      String[] clause = { "resource_domainid" };
      String[] values = { domainName };
      String[] items = { "resource_domaininfo" };
      String[] retValue = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // now get the description
          retValue = getItemsFromObject("ResourceDomains", 
                                        clause, values, items, false);
          if (null != retValue)
            infoArray = retValue[0];
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainDescription");
      return infoArray;
    }

    public void setParentOfResourceDomain(String domainName,String parentName)
        throws ObjectNotFoundException, /* could throw two of these */
               CircularRelationException,
               RelationshipAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "setParentOfResourceDomain");

      String oldParent = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // if the parentName is null (no parent)
          if (null == parentName)
            {
              // remove the parent
              try
                {
                  removeResourceDomainParent(domainName);
                }
              catch (RelationshipNotFoundException ie)
                {
                  // absorb as we've no parent to remove and that's what we want
                }
              if (SecurityLog.trc.isLogging) 
                SecurityLog.trc.exit(6L, 
                                     this, "setParentOfResourceDomain");
              return;
            }

          // verify that the parent domain exists!
          if (!resourceDomainExists(parentName))
            throw new ObjectNotFoundException(parentName,
                                              "ResourceDomains");

          // is this a circular relationship
          if (circular(domainName, "resourcedomains", 
                       parentName))
            throw new CircularRelationException(new StringBuffer().append(
                                                  "child:").append(domainName).
                                                append(";parent:").
                                                append(parentName).toString(), 
                                                "ResourceDomains");

          // does the domain have a parent; if so remember it
          if (hasParent(domainName, "resourcedomains"))
            oldParent = getParentName(domainName, 
                                      "resourcedomains");

          // does the relationship aleady exist if so let us know
          if (relationshipExists(parentName, domainName, 
                                 "resourcedomains"))
            throw new RelationshipAlreadyExistsException(parentName, domainName);

          // OK now create a relationship
          createRelationship(parentName, domainName, 
                             "resourcedomains");
          // Now remove old parent
          if (null != oldParent)
            {
              // Removing the old link after the new one is in place leaves exactly one parent
              // link, both changes sharing the open transaction.
              deleteRelationship(oldParent, domainName, 
                                 "resourcedomains");
            }
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "setParentOfResourceDomain");
      return;
    }

    public String getResourceDomainParentName(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainParentName");

      String parentName = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          parentName = getParentName(domainName, 
                                     "resourcedomains");
          // a stored "NULL" parent means there is no parent
          if ((null == parentName) || (0 == parentName.compareTo("NULL")))
            parentName = null;

        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainParentName");
      return parentName;
    }

    public void removeResourceDomainParent(String domainName)
        throws ObjectNotFoundException, 
               RelationshipNotFoundException, 
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "removeResourceDomainParent");
      String parentName = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // does the domain have a parent; if not we have an exception
          parentName = getParentName(domainName, 
                                     "resourcedomains");
          // Unlike removeRoleParent there is no relationshipExists check; the parent found is
          // deleted directly.
          if (null == parentName)
            throw new RelationshipNotFoundException(null, domainName);


          // now delete relationship
          deleteRelationship(parentName, domainName, 
                             "resourcedomains");

        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "removeResourceDomainParent");
      return;
    }

    public String[] getChildResourceDomainNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getChildResourceDomainNames");

      String[] retNames = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // Direct children in the "resourcedomains" hierarchy, sorted, or null when there are
          // none.
          retNames = getChildrenNames(domainName, 
                                      "resourcedomains");
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getChildResourceDomainNames");
      return retNames;
    }

    public String[][] getResourceDomainsResources(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainsResources");

      String retKeys[][] = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // Each pair is [resource type, resource id], since addResourceToDomain stores the type
          // as memberid and the id as memberid2; null when the domain holds no resources.
          retKeys = getMemberNames(domainName, "resources_domains");

        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainsResources");
      return retKeys;
    }

    /**
     * Keeps the first occurrence of each string in input order: {"b","a","b"} gives {"b","a"}.
     * Each element is compared with every kept one, so cost grows with the square of the length.
     * list must be non-null; every caller checks that first.
     */
    private String[] eliminateDuplicates(String[] list)
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "eliminateDuplicates");
      Vector vec = new Vector();

      for (int sp = 0; sp < list.length; sp++)
        {
          // The first element is kept without a scan because nothing has been kept yet.
          if (0 != sp)
            {
              boolean exists = false;

              for (int op = 0, quant = vec.size(); op < quant; op++)
                {
                  if (((Comparable)list[sp]).compareTo(vec.elementAt(op)) == 0) 
                    exists = true;
                }
              if (exists == false) 
                vec.addElement(list[sp]);
            }
          else
            vec.addElement(list[sp]);
        }
      // now create an array
      list = new String[vec.size()];

      for (int i = 0, s = vec.size(); i < s; ++i)
        list[i] = (String)vec.elementAt(i);
      vec = null;
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "eliminateDuplicates");
      return list;
    }

    public String[] getResourceDomainUserNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainUserNames");

      String[] retKeys = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          // Owners of grants in this domain with owner type U, listed once each however many
          // grants they hold; the group and role variants below differ only in the type letter.
          String userClause[] = { "resource_domainid", 
                                  "owner_type" };

          String userValues[] = { domainName, "U" };
          String[] retValue = getAllObjectIds("ResourcePermissions", 
                                              userClause, userValues, 
                                              "ownerid");
          if (null != retValue)
            retKeys = eliminateDuplicates(retValue);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainUserNames");
      return retKeys;
    }

    public String[] getResourceDomainGroupNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainGroupNames");

      String[] retKeys = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          String groupClause[] = { "resource_domainid", 
                                   "owner_type" };

          String groupValues[] = { domainName, "G" };
          String[] retValue = getAllObjectIds("ResourcePermissions", 
                                              groupClause, groupValues, 
                                              "ownerid");
          if (null != retValue)
            retKeys = eliminateDuplicates(retValue);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainGroupNames");
      return retKeys;
    }

    public String[] getResourceDomainRoleNames(String domainName)
        throws ObjectNotFoundException, SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getResourceDomainRoleNames");

      String[] retKeys = null;

      try
        {
          // verify that the domain exists!
          if (!resourceDomainExists(domainName))
            throw new ObjectNotFoundException(domainName,
                                              "ResourceDomains");

          String roleClause[] = { "resource_domainid", 
                                  "owner_type" };

          String roleValues[] = { domainName, "R" };
          String[] retValue = getAllObjectIds("ResourcePermissions", 
                                              roleClause, roleValues, 
                                              "ownerid");
          if (null != retValue)
            retKeys = eliminateDuplicates(retValue);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getResourceDomainRoleNames");
      return retKeys;
    }

    public String[] findResourceDomains(String filter, int maxResults)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "findResourceDomains");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("ResourceDomains",
                                "resource_domainid", 
                                filter,maxResults);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "findResourceDomains");
      return retKeys;
    }

    public String[] getAllResourceDomainNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "getAllResourceDomainNames");

      String[] retKeys = null;

      try
        {
          retKeys = findObjects("ResourceDomains",
                                "resource_domainid",
                                "%",0);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "getAllResourceDomainNames");
      return retKeys;
    }

    public String[] getAllRootResourceDomainNames()
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, 
                              "getAllRootResourceDomainNames");

      Vector result = null;
      String[] retKeys = null;

      try
        {
          // first get all the resource domain names
          retKeys = findObjects("ResourceDomains",
                                "resource_domainid",
                                "%",0);
          result = new Vector();

          try
            {
              if (null != retKeys)
                {
                  // One existence check and one parent lookup per domain; a domain removed in
                  // between makes the whole result null.
                  for (int i =0; i < retKeys.length; ++i)
                    if (null == getResourceDomainParentName(retKeys[i]))
                      result.addElement(retKeys[i]);
                }
            }
          catch (ObjectNotFoundException ex)
            {
              // because we are unable to get a name for a ResDom
              if (SecurityLog.trc.isLogging) 
                SecurityLog.trc.exit(6L, 
                                     this, "getAllRootResourceDomainNames-onfe");
              return null;
            }

          // now create an array of strings
          retKeys = new String[result.size()];

          for(int i = 0, s = result.size(); i < s; ++i )
            retKeys[i] = (String)result.elementAt(i);
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, 
                             "getAllRootResourceDomainNames");
      return retKeys;
    }

    public boolean resourceTypeExists(String rname)
        throws SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "resourceTypeExists");

      boolean doesExist = true;
      String[] clause = { "resourcetypeid" };
      String[] values = {  rname };

      try
        {
          if (objectExists("ResourceTypes", clause, values))
            doesExist = true;
          else
            doesExist = false;
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "resourceTypeExists");
      return doesExist;
    }

    public void createResourceType(String rname, String info) 
        throws ObjectAlreadyExistsException,
               SecurityRepositoryException
    {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.entry(5L, this, "createResourceType");

      try 
        {
          // now make sure the resource type does not exist
          if (resourceTypeExists(rname))
            throw new ObjectAlreadyExistsException(rname,
                                                   "ResourceTypes");

          // ResourceTypes rows are resourcetypeid then resourcetypeinfo.
          createObject("ResourceTypes", new String[] { rname, info });
        }
      catch (SecurityRepositoryException ex)
        {
          throw ex;
        }

      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "createResourceType");
      return;
    }

    // ---------------------
    // Resource Type Methods
    // ---------------------

    /**
     * This method deletes a resource type
     *
     * @param resourceType The name of the resource type that is to be deleted
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource Type to be deleted is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void deleteResourceType(String resourceType)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteResourceType");

        try {
            // Check that the Resource Type exists - if it doesn't throw an exception
            if (!resourceTypeExists(resourceType))
                throw new ObjectNotFoundException(resourceType, "ResourceTypes");

            // Delete the Resource Type
            String colNames[] = { "resourcetypeid" };
            String colValues[] = { resourceType };
            // Only the ResourceTypes row is removed; Resources rows of this type stay in place.
            deleteObjects("ResourceTypes", colNames, colValues);

        } //try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteResourceType");

        return;
    }

    /**
     * This method returns description of the specified Resource Type
     *
     * @param resourceType The name of the resource type
     *
     * @return description of the resource type or null if no description exists
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource Type is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String getResourceTypeDescription(String resourceType)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceTypeDescription");

        // Setup SQL Query parameters
        String templateColNames[] = { "resourcetypeid" };
        String templateColValues[] = { resourceType };
        String colNames[] = { "resourcetypeinfo" };
        String description = null;

        // Main Work
        try {
            // Check that the Resource Type exists - if it doesn't throw an exception
            if (!resourceTypeExists(resourceType))
                throw new ObjectNotFoundException(resourceType, "ResourceTypes");

            // Query database
            String dbResult[] = getItemsFromObject("ResourceTypes",
                    templateColNames, templateColValues, colNames, false);
            if (null != dbResult) {
                description = dbResult[0];
            }
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceTypeDescription");

        return description;
    }

    /**
     * This method finds all ResourceType objects that meet a set of criteria.
     *
     * @param pattern Search patterns for resource type names with wildcards.
     * @param maxRecordCount Max number of resources to be displayed
     *
     * @return String[] : array of resourceTypeIds
     */
    public String[] findResourceTypes(String pattern, int maxRecordCount)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "findResourceTypes");

        String resourceTypeIds[] = null;

        try {
            // Query for the resource type ids that match the 'pattern'
            resourceTypeIds = findObjects(
                    "ResourceTypes",
                    "resourcetypeid",
                    pattern, maxRecordCount);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "findResourceTypes");

        return resourceTypeIds;
    }

    /**
     * This method finds all ResourceType objects.
     *
     * @return String[] : array of resource type names
     */
    public String[] getAllResourceTypeNames()
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getAllResourceTypeNames");

        String resourceTypeIds[] = null;

        try {
            resourceTypeIds = findObjects(
                    "ResourceTypes",
                    "resourcetypeid",
                    "%", 0);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourceTypeNames");

        return resourceTypeIds;
    }

    // -------------------
    // Resource Methods
    // -------------------

    /**
     * This method checks to see if the resource exists.
     *
     * @param resourceType The resource type that resource belongs to
     * @param resourceId : The id of the resource
     *
     * @return true if the resource exists false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     *
     */
    public boolean resourceExists(String resourceType, String resourceId)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "resourceExists");

        boolean isMemExist = false;
        // A resource is identified by type and id together; the same id may exist under different
        // types.
        String[] colNames = { "resourcetype", "resourceid" };
        String[] colValues = { resourceType, resourceId };

        try {
            // Check the table for existence of the resource and read the return code
            isMemExist = objectExists("Resources", colNames, colValues);
        }

        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "resourceExists");

        return isMemExist;

    }

    /**
     * This method creates a resource
     *
     * @param resourceType : The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     * @param description : The information regarding the resource
     *
     * @exception ObjectAlreadyExistsException The exception that is thrown if
     *      the Resource to be created alredy exists
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void createResource(String resourceType, String resourceId,
            String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createResource");

        try {
            // Check to see if the resource exists. If it does throw an exception
            if (resourceExists(resourceType, resourceId))
                throw new ObjectAlreadyExistsException(resourceType + ";" +
                        resourceId, "Resources");

            // Create Resource
            String colValues[] = { resourceType, resourceId, description };
            // Values follow the Resources columns: resourcetype, resourceid, resourceinfo. The
            // exception id above joins type and id with ';'.
            createObject("Resources", colValues);
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createResource");

        return;
    }

    /**
     * This method deletes a resource.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource that is to be deleted
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource to be deleted is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void deleteResource(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteResource");

        try {
            // Check that the Resource  exists - if it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Delete the Resource
            String colValues[] = { resourceType, resourceId };
            String colNames[] = { "resourcetype", "resourceid" };

            // Delete the Members Records
            String[] colNames2 = { "memberid", "memberid2", "member_type" };
            // Domain memberships store the resource as memberid = type and memberid2 = id, so this
            // filter removes the resource from every domain that holds it.
            String[] colValues2 = { resourceType, resourceId, "resources_domains" };

            // The Resources row is deleted before the memberships; both deletes share the open
            // transaction.
            deleteObjects("Resources", colNames, colValues);
            deleteObjects("Members", colNames2, colValues2);

        } //try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteResource");

        return;
    }

    /**
     * This method returns the description of a resource
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String getResourceDescription(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceDescription");

        // Setup SQL Query parameters
        String templateColNames[] = { "resourcetype", "resourceid" };
        String templateColValues[] = { resourceType, resourceId };
        String colNames[] = { "resourceinfo" };
        String description = null;

        // Main Work
        try {
            // Check that the Resource exists - if it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Query database
            String dbResult[] = getItemsFromObject("Resources",
                    templateColNames, templateColValues, colNames, false);
            if (null != dbResult) {
                description = dbResult[0];
            }
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceDescription");

        return description;
    }

    /**
     * This method adds a resource to a Domain.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     * @param domainId The id of the resource Domain
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *          either the Resource or ResourceDomain is not found.
     * @exception MembershipAlreadyExistsException The exception that is thrown if
     *      the Resource already exists in Resource Domain.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void addResourceToDomain(String resourceType, String resourceId, String domainId)
            throws ObjectNotFoundException,
            MembershipAlreadyExistsException, SecurityRepositoryException {
        // Membership rows for resources are [domain, resource type, resource id,
        // resources_domains]. Nothing here stops a resource joining a second domain;
        // getResourceDomainForResource then reports the first by ownerid order.
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "addResourceToDomain");

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Check to see if the ResourceDomain exists. If it doesn't throw an exception
            if (!resourceDomainExists(domainId))
                throw new ObjectNotFoundException(domainId, "ResourceDomains");


            // Check if Resource Domain membership already exists - if it does throw an exception
            if (membershipExists(domainId, resourceType, resourceId, "resources_domains"))
                throw new MembershipAlreadyExistsException(domainId,
                        resourceType + "," + resourceId);

            // Add membership
            createMembership(domainId, resourceType, resourceId,
                    "resources_domains");
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addResourceToDomain");

        return;
    }

    /**
     * This method removes a resource from a Resource Domain.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     * @param domainId The id of the resource Domain
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      either the Resource or ResourceDomain is not found.
     * @exception MembershipNotFoundException The exception that is thrown if
     *      the membership relation was not found
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void removeResourceFromDomain(String resourceType, String resourceId,
            String domainId)
            throws ObjectNotFoundException, MembershipNotFoundException,
            SecurityRepositoryException {
        // Removes exactly the four-column membership row checked below; other domains holding the
        // resource are untouched.
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "removeResourceFromDomain");

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Check to see if the ResourceDomain exists. If it doesn't throw an exception
            if (!resourceDomainExists(domainId))
                throw new ObjectNotFoundException(domainId, "ResourceDomains");

            // Check if Resource Domain membership exists - if it doesn't throw an exception
            if (!membershipExists(domainId, resourceType, resourceId, "resources_domains"))
                throw new MembershipNotFoundException(domainId,
                        resourceType + "," + resourceId);

            // Delete membership
            deleteMembership(domainId, resourceType, resourceId,
                    "resources_domains");
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "removeResourceFromDomain");

        return;
    }

    /**
     * This method returns the name of the Resource Domain the resource resides in.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     *
     * @return domainId if the Resource Domain is found, null otherwise
     */
    public String getResourceDomainForResource(String resourceType,
            String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceDomainForResource");

        String objectIds[] = null;

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Get the domains that hold this resource as a member
            objectIds = getAllObjectIds("Members",
                    new String[] { "memberid", "memberid2", "member_type" },
                    new String[] { resourceType, resourceId, "resources_domains" },
                    "ownerid");
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        // With several domains holding the resource, the first ownerid in sorted order is
        // returned; null means no domain, which getAllResourcesWithNoDomain relies on.
        if (null != objectIds) {
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "getResourceDomainForResource-non null");

            return objectIds[0];
        } else {
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "getResourceDomainForResource-null");

            return null;
        }
    }

    /**
     * This method created a list of required permissions.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource
     * @param permissions  An array of permission required by the Resource
     * @param combinator : The name of the combinator. It specifies the way
     *                        permissions are to be utilized
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception ObjectAlreadyExistsException The exception that is thrown if
     *      the REquired Permissions already exists
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void setResourceRequiredPermissions(String resourceType, String resourceId,
            String[] permissions, String combinator)
            throws ObjectNotFoundException, ObjectAlreadyExistsException,
            SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "setResourceRequiredPermissions");

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Join an array of string into a string with
            // ';' as delimiter
            StringBuffer sbBuffer = new StringBuffer("");

            // Joins the array with ';': {"read","write"} becomes "read;write" and an empty array
            // becomes "". A null element is appended as "null", and a name containing ';' is split
            // in two when getArrayFromList reads the list back.
            for (int i = 0; i < permissions.length; i++) {
                sbBuffer.append(permissions[i]);

                // Append ; if more parameters follow
                if (i < (permissions.length - 1)) {
                    sbBuffer.append(";");
                }
            }

            // Prepare data for SQL query
            String[] colNames = { "resourcetype", "resourceid" };
            String[] colValues = { resourceType, resourceId };
            // Row values follow RequiredPermissions: resourcetype, resourceid,
            // permissiontype_array, combinator; the combinator is stored as given without any
            // check.
            String[] colValues2 = { resourceType, resourceId, sbBuffer.toString(), combinator };

            // Check the table for existence

            if (objectExists("RequiredPermissions", colNames, colValues)) {
                // An existing list for the resource is never replaced; the caller gets
                // ObjectAlreadyExistsException and must delete first.
                throw new ObjectAlreadyExistsException(resourceType + "," +
                        resourceId, "RequiredPermissions");
            }
            createObject("RequiredPermissions", colValues2);
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "setResourceRequiredPermissions");

        return;
    }

    /**
     * This method gets a list of required permissions.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String[] getResourceRequiredPermissions(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceRequiredPermissions");

        String[] permissionsArr = null;

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Get required permissions
            String tempPermissionStrArr[] = getAllObjectIds("RequiredPermissions",
                    new String[] { "resourcetype", "resourceid" },
                    new String[] { resourceType, resourceId },
                    "permissiontype_array");

            // Only the first row is used. getArrayFromList turns "read;write" into
            // {"read","write"}, the text NULL into null, and "" into an empty array.
            if (null != tempPermissionStrArr) {
                if (tempPermissionStrArr.length > 0)
                    // Break list into its elements
                    permissionsArr = getArrayFromList(tempPermissionStrArr[0]);
            }
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceRequiredPermissions");

        return permissionsArr;

    }

    /**
     * This method gets the combinator for the required permissions.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String getResourceCombinator(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceCombinator");

        String combinator = null;

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Get the combinator of the required permissions
            String tempPermResult[] = getAllObjectIds("RequiredPermissions",
                    new String[] { "resourcetype", "resourceid" },
                    new String[] { resourceType, resourceId },
                    "combinator");

            // The first row's combinator text exactly as stored, or null when no list was set for
            // the resource.
            if (null != tempPermResult) {
                combinator = tempPermResult[0];

            }
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceCombinator");

        return combinator;

    }

    /**
     * This method finds all the resources that match the criteria given.
     *
     * @param resourceType The name of the resource type
     * @param resourceId The name of the resource id
     * @param maxRecordCount : The maximum number of resources to be returned.
     *
     * @return String[][] : array of resources
     */
    public String[][] findResources(String resourceType,
            String resourceId, int maxRecordCount)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "findResources");

        String[][] userNameArray = null;
        String colNames[] = { "resourcetype", "resourceid" };
        String colParms[] = { resourceType, resourceId };
        String linkOperator = "AND";

        try {
            // Both columns use LIKE joined by AND: ("file", "%") returns every resource of type
            // file as [type, id] rows sorted by type; maxRecordCount 0 means no limit.
            userNameArray = findObjectsSpecial("Resources", colNames, colParms,
                    linkOperator, maxRecordCount);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "findResources");

        return userNameArray;
    }

    /**
     * This method finds all the resources in the system.
     *
     * @return String[][]: array of resoruces
     */
    public String[][] getAllResources() throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getAllResources");

        String userNameArray[][] = null;
        String colNames[] = { "resourcetype", "resourceid" };
        String colParms[] = { "%", "%" };
        String linkOperator = "AND";

        try {
            // Two % patterns match every row, so this returns all resources as [type, id] pairs,
            // or null when there are none.
            userNameArray = findObjectsSpecial("Resources", colNames, colParms,
                    linkOperator, 0);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResources");
        return userNameArray;
    }

    /**
     * Get all the resources that are not in any domains.
     *
     * @return an array of resource.
     * @throws SecurityRepositoryException
     */
    public String[][] getAllResourcesWithNoDomain()
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getAllResourcesWithNoDomain");

        String allResources[][] = null;
        String colNames[] = { "resourcetype", "resourceid" };
        String colParms[] = { "%", "%" };
        String linkOperator = "AND";


        try {
            allResources = findObjectsSpecial("Resources", colNames, colParms, linkOperator, 0);

            if (null == allResources) {
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourcesWithNoDomain-null");

                return null;
            }

            // Two parallel vectors hold type and id at the same index; they are zipped back into
            // [type, id] rows below.
            Vector[] tempVectArray = new Vector[2];

            tempVectArray[0] = new Vector();
            tempVectArray[1] = new Vector();

            // Keep only the resources that are not in any domain
            try {
                for (int i = 0; i < allResources.length; i++) {
                    // One existence check and one Members query per resource; a resource deleted
                    // meanwhile makes the whole result null.
                    if (null == getResourceDomainForResource(allResources[i][0], allResources[i][1])) {
                        tempVectArray[0].addElement(allResources[i][0]);
                        tempVectArray[1].addElement(allResources[i][1]);
                    }
                }
            } catch (ObjectNotFoundException onfe) {
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourcesWithNoDomain-onfe");

                return null;
            }

            // Rebuilt at the size of the kept set, so it becomes an empty array when every
            // resource belongs to a domain.
            allResources = new String[tempVectArray[0].size()][2];

            for (int i = 0; i < tempVectArray[0].size(); i++) {
                allResources[i][0] = (String) tempVectArray[0].elementAt(i);
                allResources[i][1] = (String) tempVectArray[1].elementAt(i);
            } // for each resource

        } catch (SecurityRepositoryException sre) {
            throw sre;
        } // catch

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourcesWithNoDomain");

        return allResources;
    } // getAllResourcesWithNoDomain

    // -------------------------------------------
    // Helper methods for Membership's & Relationship
    // -------------------------------------------

    /**
     * This methods checks to see if relationship exists.
     *
     * @param parentId The parent Id
     * @param childId The child id - related to parent id
     * @param relationType The relationship type
     *
     * @return true if relationship exists false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private boolean relationshipExists(String parentId, String childId, String relationType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "relationshipExists");

        boolean isRelExist = false;

        // Setup SQL Query parameters
        String colNames[] = { "parentid", "childid", "relation_type" };
        // Matches the exact parent, child and type; Relationship has no key, so this check is what
        // keeps duplicate links out when callers use it.
        String colValues[] = { parentId, childId, relationType };

        // Main Work

        try {
            // Check the table for existence of the relationship and read the return code
            isRelExist = objectExists("Relationship", colNames, colValues);
        }

        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "relationshipExists=" + isRelExist);

        return isRelExist;
    }

    /**
     * This method checks to see if a membership exists
     *
     * @param ownerId The id of the owner object.The value is case sensitive.
     * For instance if the group is a user-group then this field will have
     * the groupid
     * @param memberId The id of the member object.The value is case sensitive.
     * For instance if the member is a user in a user-group then this field will have
     * the userid
     * @param memberId2 : If necesseary this field has the id of a secondary
     *                    member object.The value is case sensitive.
     * @param memberType : The type of membership
     *
     * @return true if members exist false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private boolean membershipExists(String ownerId, String memberId, String memberId2,
            String memberType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "membershipExists");

        boolean isMemExist = false;

        // Setup SQL Query parameters
        String colNames[] = { "ownerid", "memberid", "memberid2", "member_type" };
        // memberid2 is compared too; a null value is compared with the text 'null', which is what
        // createMembership stores for a null secondary id, so the two stay consistent.
        String colValues[] = { ownerId, memberId, memberId2, memberType };

        try {
            isMemExist = objectExists("Members", colNames, colValues);

        }

        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "membershipExists=" + isMemExist);

        return isMemExist;
    }

    /**
     * This method creates a relationship
     *
     * @param parentId The parent related Id
     * @param childId The child related id (related to the parent id)
     * @param relationType The relationship type
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void createRelationship(String parentId, String childId, String relationType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createRelationship");

        // Create Relationship
        String colValues[] = { parentId, childId, relationType };

        try {
            // Inserts without a duplicate or cycle check; its callers run circular and
            // relationshipExists first.
            createObject("Relationship", colValues);
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createRelationship");

        return;
    }

    /**
     * This method create a membership
     *
     * @param ownerId The id of the owner object.The value is case sensitive.
     * For instance if the group is a user-group then this field will have
     * the groupid
     * @param memberId The id of the member object.The value is case sensitive.
     * For instance if the member is a user in a user-group then this field will have
     * the userid
     * @param memberId2 : If necesseary this field has the id of a secondary
     *                    member object.The value is case sensitive.
     * @param memberType : The type of membership
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void createMembership(String ownerId, String memberId, String memberId2,
            String memberType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createMembership");

        // Create Membership
        String[] colValues = { ownerId, memberId, memberId2, memberType };

        try {
            // Inserts the four values by position; a null memberId2 becomes the text 'null'.
            createObject("Members", colValues);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createMembership");

        return;
    }


    /**
     * This method deletes a relationship
     *
     * @param parentId The parent related Id
     * @param childId The child related id (related to the parent id)
     * @param relationType The relationship type
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void deleteRelationship(String parentId, String childId, String relationType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteRelationship");

        // Delete a relationship
        String colNames[] = { "parentid", "childid", "relation_type" };
        String colValues[] = { parentId, childId, relationType };

        try {
            // Removes every row matching the triple, so duplicate links go together.
            deleteObjects("Relationship", colNames, colValues);
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteRelationship");

        return;
    }

    /**
     * This method deletes a membership
     *
     * @param ownerId The id of the owner object.The value is case sensitive.
     * For instance if the group is a user-group then this field will have
     * the groupid
     * @param memberId The id of the member object.The value is case sensitive.
     * For instance if the member is a user in a user-group then this field will have
     * the userid
     * @param memberId2 : If necesseary this field has the id of a secondary
     *                    member object.The value is case sensitive.
     * @param memberType : The type of membership
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void deleteMembership(String ownerId, String memberId, String memberId2,
            String memberType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteMembership");

        // Delete a Membership
        String[] colNames = { "ownerid", "memberid", "memberid2", "member_type" };
        String[] colValues = { ownerId, memberId, memberId2, memberType };

        try {
            // A null memberId2 is bound as the text 'null', matching rows stored by
            // createMembership with a null secondary id.
            deleteObjects("Members", colNames, colValues);
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteMembership");

        return;
    }

    /**
     * This method creates an SQL insert statement and executes it
     *
     * @param tableName The name of the table that insert is to be executed on
     * @param colValues The values for the fields
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void createObject(String tableName, String[] colValues)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createObject");

        // Generate SQL statement
        StringBuffer sqlBuffer = new StringBuffer("");

        try {
            // Builds INSERT INTO <schema.>table values ('v1','v2',...) with no column list, so
            // colValues must supply every column in table order.
            sqlBuffer.append("INSERT INTO " + m_schemaDot + tableName + " " + "values (");

            // String.valueOf turns null into the four letters null, so missing values are stored
            // as 'null'; getItemsFromObject maps that text back. Doubling quotes means it's is
            // written as 'it''s'.
            for (int i = 0; i < colValues.length; i++) {
                sqlBuffer.append("'");
                // Double single quotes so a value cannot end the SQL literal
                sqlBuffer.append(String.valueOf(colValues[i]).replace("'", "''"));
                sqlBuffer.append("'");

                // Append , if more parameters follow
                if (i < colValues.length - 1) {
                    sqlBuffer.append(",");
                } // if not last parameter

            }

            sqlBuffer.append(")");

            // Runs on the shared Statement, so m_stmt must be set; a failure is rethrown with the
            // full statement text as its second argument.
            m_stmt.executeUpdate(sqlBuffer.toString());
        } // try 
        catch (SQLException sqle) {
            // if an exception was caught log it and throw an exception
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, this, "createObject", sqle);
                SecurityLog.trc.text(7, this, "createObject",
                        "SQL:" + sqlBuffer.toString());
            }

            throw new SecurityRepositoryException(sqle.toString(),
                    sqlBuffer.toString());
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createObject");

        return;
    }

    /**
     * This method checks existence of an object
     *
     * @param tableName : The table to be queried
     * @param colNames : The field names
     * @param colValues : The field values
     *
     * @return true if the object exists false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private boolean objectExists(String tableName, String[] colNames, String[] colValues)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "objectExists");

        boolean exist = false;

        StringBuffer sqlBuffer = null;

        try {
            sqlBuffer = new StringBuffer("");
            // Example: ("Users", {"userid"}, {"u1"}) gives SELECT * from Users WHERE userid =
            // 'u1'; several columns are joined with AND, and a null value is compared as the text
            // 'null'.
            sqlBuffer.append("SELECT * from " + m_schemaDot + tableName);
            sqlBuffer.append(" WHERE ");

            for (int i = 0; i < colNames.length; i++) {
                // Double single quotes so a value cannot end the SQL literal
                sqlBuffer.append(
                        colNames[i] + " = '" + String.valueOf(colValues[i]).replace("'", "''") + "'");

                // Append AND if more parameters follow
                if (i < colNames.length - 1) {
                    sqlBuffer.append(" AND ");
                } // if
            } // for

            // m_stmt is null after a transaction closed with closeConnection true; this is
            // reported as SecurityRepositoryException instead of a NullPointerException from
            // executeQuery.
            if (null == m_stmt) {
                SecurityRepositoryException sre =
                        new SecurityRepositoryException("null == m_stmt", "NONE");

                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "objectExists", sre);
                throw sre;
            } // if

            if (null == m_con) {
                SecurityRepositoryException sre =
                        new SecurityRepositoryException("null == m_stmt", "NONE");

                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "objectExists", sre);
                throw sre;
            } // if


            ResultSet rs = m_stmt.executeQuery(sqlBuffer.toString());

            // Parse result and return query results

            if (rs.next()) {
                // Only the first row is looked at; how many rows match makes no difference.
                exist = true;
            } // if
        }

        catch (SQLException sqle) {
            // if an exception was caught log it and throw an exception
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, this, "objectExists", sqle);
                SecurityLog.trc.text(7, this, "objectExists",
                        "SQL:" + sqlBuffer.toString());
            }

            throw new SecurityRepositoryException(sqle.toString(),
                    sqlBuffer.toString());
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "objectExists");

        return exist;
    }

    /**
     * Padding character used by makeWhiteSpaces for the text records.
     */
    private char FILL=' ';

    /**
     * Binds values[0..n-1] to parameters start..start+n-1 and returns the next free index: start 1
     * with n 2 binds 1 and 2 and returns 3. null is bound as the text null through String.valueOf,
     * the same form createObject stores.
     */
    private int bindValues(PreparedStatement ps, int start, String[] values, int n)
                throws SQLException
    {
        for(int i=0; i < n; i++) ps.setString(start+i, String.valueOf(values[i]));
        return start+n;
    }

    private void deleteObjects(String table, String[] searchIn, String[] pattern)
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "deleteObjects");

        StringBuffer sql = new StringBuffer(""); 
        try {
            // Column names go into the SQL text and values are bound: ("Members",
            // {"ownerid","member_type"}, {"g1","users_groups"}) gives DELETE FROM Members WHERE
            // ownerid = ? AND member_type = ?. Deleting zero rows is not an error.
            sql = sql.append("DELETE FROM "+m_schemaDot+table+" ");
            sql = sql.append(" WHERE ");
            for(int count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            // Prepared on m_con directly, so this helper needs only a connection, not the shared
            // Statement.
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ps.executeUpdate();
            ps.close();
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "deleteObjects", e);
            trc.text (7, this, "deleteObjects", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "deleteObjects");

    }
    private void updateObject(String table, String[] toChange, String[] toChangeVal, String[] condition, String[] conditionVal) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "updateObject");

        StringBuffer sql = new StringBuffer(""); 
        StringBuffer sql2 = new StringBuffer(""); 
        int count=0;
        try {
            sql = sql.append("UPDATE "+m_schemaDot+table+" ");
            sql2 = sql2.append("SELECT * FROM "+m_schemaDot+table+" ");
            sql = sql.append("SET ");
            for(count=0; count < toChange.length; count++)
            {
                sql = sql.append(toChange[count]+" = ?");
                if(count < toChange.length-1) sql = sql.append(", ");
            }
            sql = sql.append(" WHERE ");
            sql2 = sql2.append(" WHERE ");
            for(int counter=0; counter < condition.length; counter++)
            {
                sql = sql.append(condition[counter]+" = ?");
                sql2 = sql2.append(condition[counter]+" = ?");
                if(counter < condition.length-1) {
                     sql = sql.append(" AND ");
                     sql2 = sql2.append(" AND ");
                }
            }
            // A SELECT with the same WHERE is executed and closed first without reading its rows;
            // an SQL error from it stops the method before anything is changed.
            PreparedStatement st = m_con.prepareStatement(sql2.toString());
            bindValues(st, 1, conditionVal, condition.length);
            st.executeQuery();
            st.close();
            PreparedStatement st2 = m_con.prepareStatement(sql.toString());
            // SET placeholders come first and WHERE placeholders follow: one changed column with
            // two conditions uses index 1 for the new value and 2 and 3 for the conditions, which
            // is why the second bind starts at the index the first returns.
            int next = bindValues(st2, 1, toChangeVal, toChange.length);
            bindValues(st2, next, conditionVal, condition.length);
            // Updating zero rows is not an error.
            st2.executeUpdate();
            st2.close();
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "updateObject", e);
            trc.text (7, this, "updateObject", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "updateObject");

    }
    private String[] getItemsFromObject(String table, String[] searchIn, String[] pattern, String[] getFrom, boolean escape ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getItemsFromObject");

        // Returns one value per requested column taken from the first matching row, or null when
        // no row matches.
        String[] toReturn=new String[getFrom.length];
        StringBuffer sql = new StringBuffer(""); 
        int count= 0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            // Sorting by the first requested column makes the single row taken below the same on
            // every call when several rows match.
            sql = sql.append(" ORDER BY "+getFrom[0]);
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            count=0;
			
            if(rs.next()==true ) //there's only one any way
            {
               for(count=0; count < getFrom.length; count++)
               {
                toReturn[count] = rs.getString(getFrom[count]);
                // Turns the text null, which createObject and bindValues store for Java null, back
                // into null; none of the other read helpers do this.
                if(null!=toReturn[count]) if(0==toReturn[count].compareTo("null")) toReturn[count]=null;
               }
             }
             else toReturn = null;
             rs.close();
             ps.close();
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "getItemsFromObject", e);
            trc.text (7, this, "getItemsFromObject", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "getItemsFromObject");

                    return toReturn;
    }
    private String[] getAllObjectIds
        (String table, String[] searchIn, String[] pattern, String getFrom ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getAllObjectIds");

        String[] toReturn;
        //vector to hold all items in the getFrom coln.
        java.util.Vector temp=null;
        StringBuffer sql = new StringBuffer(""); 
        int count= 0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            // Rows are sorted by the returned column, so callers get ids in order; the text null
            // is returned unchanged.
            sql = sql.append(" ORDER BY "+getFrom);
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            temp = new java.util.Vector();
            count=0;
			
            while(rs.next()==true)
            {
               temp.addElement(rs.getString(getFrom));
            }
            rs.close();
            ps.close();
            toReturn = new String[temp.size()];
            // Zero rows give null, never an empty array; callers test for null to mean none.
            if(0==temp.size()) toReturn=null;
            for(count=0; count < temp.size(); count++)
            {
                toReturn[count]=(String)temp.elementAt(count);
            }
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, "SecurityDBAdapter", "getAllObjectIds", e);
            trc.text (7, this, "getAllObjectIds", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "getAllObjectIds");

			
        return toReturn;

    }
    private String[][] getAllObjectCols
        (String table, String[] searchIn, String[] pattern, String[] getFrom ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getAllObjectCols");

        String[][] toReturn;
        //vectors to hold all items in the getFrom colns.
        java.util.Vector[] temp=null;
        StringBuffer sql = new StringBuffer(""); 
        int count= 0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            // Sorted by the first requested column; each row becomes toReturn[row][column].
            sql = sql.append(" ORDER BY "+getFrom[0]); 
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            int ii=0;
            temp = new java.util.Vector[getFrom.length];
            for(ii=0; ii<getFrom.length; ii++)
            {
               temp[ii] = new java.util.Vector();
            }
            count=0;
			
            while(rs.next()==true)
            {
               for(ii=0; ii<getFrom.length; ii++)
               {
                  temp[ii].addElement(rs.getString(getFrom[ii]));
               }
            }
            rs.close();
            ps.close();
            // With zero rows the array is replaced by null, and the copy loops below then run zero
            // times.
            toReturn = new String[temp[0].size()][getFrom.length];
            if(0==temp[0].size()) toReturn=null;
            for(ii=0; ii < getFrom.length; ii++)
            {
               for(count=0; count < temp[0].size(); count++)
               {
                    toReturn[count][ii]=(String)temp[ii].elementAt(count);
               }
            }
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, "SecurityDBAdapter", "getAllObjectCols", e);
            trc.text (7, this, "getAllObjectCols", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "getAllObjectCols");

			
        return toReturn;

    }
    private void removeItemsFromObject
        (String table, String[] searchIn, String[] pattern, String[] getFrom ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "removeItemsFromObject");

        String[] presetVals = new String [getFrom.length];
        StringBuffer sql = new StringBuffer(""); 
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(int count2=0; count2 < searchIn.length; count2++)
            {
                sql = sql.append(searchIn[count2]+" = ?");
                if(count2 < searchIn.length-1) sql = sql.append(" AND ");
            }
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            // Copies the first matching row's requested columns into a local array; the method
            // writes nothing and returns nothing.
            if(rs.next()==true)
            {
               for(int i1=0; i1 < getFrom.length; i1++)
               {
                  presetVals[i1] = rs.getString(getFrom[i1]);
               }
            }
            rs.close();
            ps.close();
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, "SecurityDBAdapter", "removeItemsFromObject", e);
            trc.text (7, this, "removeItemsFromObject", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "removeItemsFromObject");

			
    }
    private String[] findObjects
        (String table, String getFrom, String pattern, int howmany ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "findObjects");

        //vector to hold all items in the getFrom coln.
        java.util.Vector temp=null;
        StringBuffer sql = new StringBuffer("");
        int count, sz;
        String[] toReturn=null;
        count=sz=0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            // A single LIKE parameter on one column: ("Users", "userid", "u%", 0) selects every
            // userid starting with u, ordered by userid.
            sql = sql.append(" WHERE "+getFrom+" LIKE ?");
            sql = sql.append(" ORDER BY "+getFrom);
        
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            ps.setString(1, String.valueOf(pattern));
            ResultSet rs = ps.executeQuery();
            temp = new java.util.Vector();
            count=0;
			
            while(rs.next()==true)
            {
               temp.addElement(rs.getString(getFrom));
            }

            rs.close();
            ps.close();
            // howmany 0 means no limit; otherwise the list is cut after the query, so five matches
            // with howmany 3 return the first three in sorted order. Every row is still read from
            // the database first.
            if(howmany == 0) sz=temp.size();
            else {
              if(temp.size() > howmany) sz=howmany;
              else sz=temp.size();
            }

            toReturn = new String[sz];
            // No match gives null rather than an empty array.
            if(0==sz) toReturn=null;
          if(null != toReturn) {
            for(count=0; count < sz; count++)
            {
                toReturn[count]=(String)temp.elementAt(count);
            }
          }
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "findObjects", e);
            trc.text (7, this, "findObjects", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "findObjects");

    return toReturn;
    }
    private String[][] findObjectsSpecial
        (String table, String[] getFrom, String[] pattern, String anyOrAll, int howmany ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "findObjectsSpecial");

        //vectors to hold all items in the getFrom colns.
        java.util.Vector[] temp=null;
        StringBuffer sql = new StringBuffer("");
        int count, ii, sz;
        String[][] toReturn=null;
        count=sz=ii=0;
        // Mismatched column and pattern counts return null without querying.
        if(getFrom.length != pattern.length) {
          if(trc.isLogging) trc.exit(6, this, "findObjectsSpecial-ids&pattern problem");
          return null;
        }
        // anyOrAll is written into the SQL text, so only AND, and, OR or or are accepted; anything
        // else returns null without querying.
        if(0!=anyOrAll.compareTo("AND") && 0!=anyOrAll.compareTo("and") && 0!=anyOrAll.compareTo("OR") && 0!=anyOrAll.compareTo("or")) {
          if(trc.isLogging) trc.exit(6, this, "findObjectsSpecial-AND/OR problem");
          return null;
        }
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table+" WHERE ");
            for(ii=0; ii<getFrom.length; ii++)
            {
               sql = sql.append(getFrom[ii]+" LIKE ?");
               // Example: {"resourcetype","resourceid"} with {"%","a%"} and AND gives WHERE
               // resourcetype LIKE ? AND resourceid LIKE ? ORDER BY resourcetype.
               if(ii<getFrom.length-1) sql = sql.append(" "+anyOrAll+" ");
            }

            sql = sql.append(" ORDER BY "+getFrom[0]); 
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, getFrom.length);
            ResultSet rs = ps.executeQuery();
            temp = new java.util.Vector[getFrom.length];

            ii=0;
            for(ii=0; ii<getFrom.length; ii++)
            {
               temp[ii] = new java.util.Vector();
            }
			
            while(rs.next()==true)
            {
               for(ii=0; ii<getFrom.length; ii++)
               {
                  temp[ii].addElement(rs.getString(getFrom[ii]));
               }
            }
            count=0;

            rs.close();
            ps.close();
            // The same limit rule as findObjects, applied to the row count of the first column.
            if(howmany == 0) sz=temp[0].size();
            else {
              if(temp[0].size() > howmany) sz=howmany;
              else sz=temp[0].size();
            }

            toReturn = new String[sz][getFrom.length];
            if(0==temp[0].size()) toReturn=null;
            for(ii=0; ii < getFrom.length; ii++)
            {
               for(count=0; count < sz; count++)
               {
                  toReturn[count][ii]=(String)temp[ii].elementAt(count);
               }
            }
                // A zero-row result ends as null here.
                if(0 == sz) toReturn = null;

        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "findObjectsSpecial", e);
            trc.text (7, this, "findObjectsSpecial", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "findObjectsSpecial");

    return toReturn;
    }
    private String[] getRowsFrom2X(String[][] orig) 
    {
	if(trc.isLogging) trc.entry(5, this, "getRowsFrom2X");

        // Keeps the first column of each row: [[u1, x], [u2, y]] becomes {u1, u2}; null in gives
        // null out.
        if(null == orig) return null;

        int i=0;
        String[] ret = new String[orig.length];
        for(i=0; i<orig.length; i++)
        {
            ret[i]=orig[i][0];
        }
	if (trc.isLogging) trc.exit(6, this, "getRowsFrom2X");

        return ret;
    }
    private boolean hasParent(String child, String relation)
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "hasParent");

        boolean flag = false;
        String[] toReturn=null;
        String[] searchIn=null;
        String[] pattern=null;
        String getFrom = "parentid";
        searchIn = new String[2];
        pattern = new String[2];
        searchIn[0] = "childid";
        searchIn[1] = "relation_type";
        pattern[0] = child;
        pattern[1] = relation;
        try {
           // Reads every parentid linked to the child under this relation; true when at least one
           // exists and the first is non-null.
           toReturn = this.getAllObjectIds("Relationship", searchIn, pattern, getFrom);
        }
        catch (SecurityRepositoryException e) {
            throw e;
        }
        if(null != toReturn)
             { if(null != toReturn[0]) flag = true; }
        else flag=false;
	if (trc.isLogging) trc.exit(6, this, "hasParent");

        return flag;
    }
    private String getParentName(String child, String relation)
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getParentName");

        String parent = null;
        String[] toReturn=null;
        String[] searchIn=null;
        String[] pattern=null;
        String[] getFrom = {"parentid"};
        searchIn = new String[2];
        pattern = new String[2];
        searchIn[0] = "childid";
        searchIn[1] = "relation_type";
        pattern[0] = child;
        pattern[1] = relation;
        try {
           // Takes the first parentid in sorted order; the set-parent methods keep at most one
           // link per child. The text null is mapped to null here, but a text NULL is not, which
           // is why the public getters also test for NULL.
           toReturn = this.getItemsFromObject("Relationship", searchIn, pattern, getFrom, false);
        }
        catch (SecurityRepositoryException e) {
            throw e;
        }
        if(null != toReturn) parent = toReturn[0];
	if (trc.isLogging) trc.exit(6, this, "getParentName");

        return parent;
    }
     private String[] getChildrenNames(String parent, String relation)
                throws SecurityRepositoryException
     {
	 if(trc.isLogging) trc.entry(5, this, "getChildrenNames");

         String[] toReturn=null;
         String[] searchIn=null;
         String[] pattern=null;
         String getFrom = "childid";
         searchIn = new String[2];
         pattern = new String[2];
         searchIn[0] = "parentid";
         searchIn[1] = "relation_type";
         pattern[0] = parent;
         pattern[1] = relation;
         try {
           // All children of parent under this relation, sorted, or null when there are none.
           toReturn = this.getAllObjectIds("Relationship", searchIn, pattern, getFrom);
         }
         catch (SecurityRepositoryException e) {
            throw e;
         }
 	if (trc.isLogging) trc.exit(6, this, "getChildrenNames");

         return toReturn;
     }

    private java.util.Vector getAllDescendants(String par, String rt, java.util.Vector memory)
            throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getAllDescendants");

        String[] children=null;
        try {
            children = getChildrenNames(par, rt);
        }
        catch (SecurityRepositoryException g) {
            throw g;
        }
        // Depth first: each child is appended, then its own descendants, so for A with children B
        // and C and B with child D the result is [B, D, C]. There is no visited set; termination
        // depends on circular refusing links that would close a loop.
        if(null != children) {
            for(int i=0; i < children.length; i++)
            {
               memory.addElement(children[i]);
               memory = getAllDescendants(children[i], rt, memory);
            }
        }
 	if (trc.isLogging) trc.exit(6, this, "getAllDescendants");

        return memory;
    }

    private boolean circular(String root, String relation, String parent)
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "circular");

        boolean flag=false;
        int i=0;
        java.util.Vector descendants=null;

        try {
         // A null parent never forms a loop, and a parent equal to root would link a node to
         // itself. Otherwise the proposed parent must not be among root's descendants: with A
         // above B above C, making C the parent of A finds C in {B, C} and returns true.
         if(null != parent) {
            if(0 != root.compareTo(parent)) {
            descendants = getAllDescendants(root, relation, new java.util.Vector(32,5));
            for(i=0; i<descendants.size(); i++)
            {
               if(0==parent.compareTo((String)descendants.elementAt(i)))
               {
                  flag = true;
                  break;
               }
            }
            } else flag=true;
         }
        }
        catch(SecurityRepositoryException f) {
            throw f;
        }
	if (trc.isLogging) trc.exit(6, this, "circular");

        return flag;
   }


    private String encryptPassword(String pass) throws Exception
    {
	if(trc.isLogging) trc.entry(5, this, "encryptPassword");

        String enPass=null;
        try {
         // Encryption uses the key object held statically by DBConnectionManager; any failure is
         // logged and rethrown as a plain Exception, which createUser, usersPasswordValid and
         // setUserPassword turn into RBACSecurityException.
         enPass = DBConnectionManager.m_secPassKey.getEncryptedString(pass);
        } catch (Exception ex ){
            if( trc.isLogging ) trc.exception (7, "SecurityDBAdapter", "encryptPassword", ex );
            throw new Exception("Problem in encryptPassword():"+ex);
        }
	if (trc.isLogging) trc.exit(6, this, "encryptPassword");

        return enPass;
    }

     private String[][] getMemberNames(String parent, String relation)
                throws SecurityRepositoryException 
     {
	 if(trc.isLogging) trc.entry(5, this, "getMemberNames");

         String[][] toReturn=null;
         String[] searchIn=null;
         String[] pattern=null;
         String[] getFrom = {"memberid", "memberid2"};
         searchIn = new String[2];
         pattern = new String[2];
         searchIn[0] = "ownerid";
         searchIn[1] = "member_type";
         pattern[0] = parent;
         pattern[1] = relation;
         try {
           // Pairs [memberid, memberid2] for rows owned by parent with this member type, sorted by
           // memberid; null when there are none.
           toReturn = this.getAllObjectCols("Members", searchIn, pattern, getFrom);
         }
         catch (SecurityRepositoryException e) {
            throw e;
         }
 	if (trc.isLogging) trc.exit(6, this, "getMemberNames");

         return toReturn;
     }

     private String[] getOwnerNames(String parent, String relation)
                throws SecurityRepositoryException 
     {
	 if(trc.isLogging) trc.entry(5, this, "getOwnerNames");

         String[] toReturn=null;
         String[] searchIn=null;
         String[] pattern=null;
         String getFrom = "ownerid";
         searchIn = new String[2];
         pattern = new String[2];
         searchIn[0] = "memberid";
         searchIn[1] = "member_type";
         pattern[0] = parent;
         pattern[1] = relation;
         try {
           // Reverse lookup: the owners of rows whose memberid is the given id under this member
           // type, sorted by ownerid.
           toReturn = this.getAllObjectIds("Members", searchIn, pattern, getFrom);
         }
         catch (SecurityRepositoryException e) {
            throw e;
         }
 	if (trc.isLogging) trc.exit(6, this, "getOwnerNames");

         return toReturn;
     }
    private String makeWhiteSpaces(int len) {
            StringBuffer blanks=new StringBuffer("");
            // Returns len copies of FILL; zero or negative gives an empty string, so a value
            // longer than its maximum is written with no padding. Example: OBJECT_ID_MAX 32 less a
            // two-character id gives 30 spaces.
            for(int ii=0; ii<len; ii++) blanks.append(FILL);
            return blanks.toString();
    }

    /**
     * record seek positions
     */
    private long m_userSeekPosition = 0;
    /**
     * Offsets into the record files; userGroupExists resets m_userGroupSeekPosition to 0 and
     * removeGroupFromUser starts from m_userSeekPosition. The scanning helpers receive these by
     * value, so their own updates never reach the fields.
     */
    private long m_groupSeekPosition = 0;
    private long m_userGroupSeekPosition = 0;
    private long m_passwordSeekPosition = 0;
    private long m_roleSeekPosition = 0;
    private long m_permissionSeekPosition = 0;
    private long m_permissionTypeSeekPosition = 0;


    private String parseLineGetValue(String line, String key) {
        String rc = null;
        boolean found = false;
        boolean lastToken = false;
        Object obj = null;

        // Records look like A|userid=u1;<pad>|primary_groupid=NULL;<pad>|. Splitting on | gives
        // the status letter first, which is skipped; each later field is cut at ';', trimmed and
        // split at '='. For key primary_groupid that record yields NULL.
        StringTokenizer stprim = new StringTokenizer(line,"|");
        String prim = stprim.nextToken();

        while((found == false) && (lastToken == false)){
            String  fname = stprim.nextToken();
            StringTokenizer stfield = new StringTokenizer(fname,";");
            // When no field carries the key, a later nextToken call throws NoSuchElementException
            // once the fields run out; the file scanners catch it as a general Exception and print
            // it.
            if (null == (fname = stfield.nextToken()))//break when done
                lastToken = true;
            else {
                fname = fname.trim();
                StringTokenizer stname = new StringTokenizer(fname,"=");
                String name = stname.nextToken();
                if (0 == name.compareTo(key)) {
                    rc = stname.nextToken();
                    found = true;
                }
    
            }
        }
        if (found == false) {
            System.out.println("ERROR:parseLineGetValue():could not find key:" + key+" in line:"+line);
        }
        return rc;
    }
    /**
     *  looks up the token for key in a line of record; the line itself is
     *  returned unchanged
     *  @param line - a string follow username | parmname=value; parmname2=value; ...|
     *	@return String - the line
     */
    private String parseLinePutValue(String line, String key, String value) {
        String rc = line;
        boolean found = false;
        StringBuffer buf = null;
        boolean lastToken = false;
        Object obj = null;

        StringTokenizer stposflag = new StringTokenizer(line,";");
        String key1 = stposflag.nextToken();

        while((found == false) && (lastToken == false)){
            String  fname = stposflag.nextToken();
            if (null == fname)
                lastToken = true;
            else {
                StringTokenizer stname = new StringTokenizer(fname,"=");
                String name = stname.nextToken();
                if (0 == name.compareTo(key)) {
                    obj = stname.nextToken();
                    found = true;
                }
    
            }
        }
        if (found == false) {
            System.out.println("ERROR:parseLinePutValue():could not find key:" + key+" in line:"+line);
        }
        return rc;
    }
    /**
     *  reads and returns all active lines from database file whose key has keyValue
     *  @return String[] - the matching lines, or null if none
     */
    private String[] readLines(RandomAccessFile fd, long seekPos, String keyValue, String key) {
        boolean found = false;
        boolean lastLine = false;
        long newSeekPos;
        String[] retstr = null;
        String line = new String();
        Vector v = new Vector(100,2);

        newSeekPos = seekPos;
        try {
           // Scans from seekPos onward: records whose first character is D count as deleted and
           // are skipped, and every other record whose key field equals keyValue is collected in
           // file order. An empty record or end of file ends the scan.
           fd.seek(newSeekPos);
           while(lastLine != true) {
               line = fd.readUTF();
               if((null == line) || (line.equals(""))) {
                   lastLine = true;
               }
               else {
                   if ( line.charAt(0) != 'D') {//don't check deleted lines
                       if (0 == parseLineGetValue(line,key).compareTo(keyValue)) {
                           found = true;
                           v.addElement(line);
                       }
                   }
               }
               // seekPos and newSeekPos are local copies; reads move forward through readUTF, and
               // nothing here changes the caller's stored position.
               seekPos = newSeekPos;
               //2 bytes of length prefix written by writeUTF
               newSeekPos = newSeekPos + line.length() + 2L;
           }
        }
        catch(EOFException EOF) {
        }
        catch(IOException io) {
            System.out.println("ERROR:readLines2():IO Error: "+io);
        }
        catch(Exception e) {
            System.out.println("ERROR:readLines2():Error"+e);
        }
        // Returns null, not an empty array, when nothing matched; an I/O error mid-scan still
        // returns whatever matched before it.
        if(found == false) {
            line = null;
            seekPos = 0;
            return retstr;
        }
        retstr = new String[v.size()];
        for (int i=0;i<v.size();i++)  {
			retstr[i] = (String)v.elementAt(i);
        }
        return retstr;
    }



    /**
     *  reads and returns the first active line from database file whose key has keyValue
     *  @return String - the matching line, or null if none
     */
    private String readLine(RandomAccessFile fd, long seekPos, String keyValue, String key) {
        boolean found = false;
        boolean lastLine = false;
        long newSeekPos;

        String line = new String();

        newSeekPos = seekPos;
        try {
           fd.seek(newSeekPos);
           // The same scan as readLines but it stops at the first active match and returns that
           // record; no match, or an I/O error before one, gives null.
           while(found == false && lastLine != true) {
               line = fd.readUTF();
               if((null == line) || (line.equals(""))) {
                   lastLine = true;
               }
               else {
                   if ( line.charAt(0) != 'D') {//don't check deleted lines
                       if (0 != parseLineGetValue(line,key).compareTo(keyValue))
                           found = false;
                       else
                           found = true;
                   }
                   else 
                       found = false;
               }
               seekPos = newSeekPos;
               newSeekPos = newSeekPos + line.length() + 2L;
           }
        }
        catch(java.io.EOFException EOF) {
           
            found = false;
        }
        catch(IOException io) {
            System.out.println("ERROR:readLine():IO Error: "+io);
        }
        catch(Exception e) {
            System.out.println("ERROR:readLine():Error"+e);
        }
        if(found == false) {
            line = null;
            seekPos = 0;
            return line;
        }
        return line;
    }



    /**
     *  writes line to database file, either appended as a new record or over
     *  the first active line whose key has keyValue
     */
    private void writeLine(RandomAccessFile fd, long seekPos, String newLine, String keyValue, String key, boolean newRec) {
        int found = 0;
        int lastLine = 0;
        // newRec true appends the record at the end of the file whatever keyValue says.
        if (newRec)                                                 //add new record to end of file
            try {
                fd.seek(fd.length());
                fd.writeUTF(newLine);
            }
            catch(IOException io) {
                System.out.println("ERROR:writeLine():IO Error: "+io);
            }
            catch(Exception e) {
                System.out.println("ERROR:writeLine():Error"+e);
            }
        else {
            long newSeekPos;
            String line = new String();
            newSeekPos = seekPos;
            try {
               // Finds the first active record whose key equals keyValue and writes newLine at
               // that record's start. newSeekPos adds line length plus the two-byte length prefix
               // per record, which equals the bytes read only while every character is in the
               // range 1 to 127, one byte each in modified UTF-8.
               fd.seek(newSeekPos);
               while(found == 0 && lastLine == 0) {
                   line = fd.readUTF();
                   if((null == line) || (line.equals(""))) {
                       lastLine = 1;
                   }
                   else {
                       if ( line.charAt(0) != 'D') {//don't check deleted lines
                           if (0 != parseLineGetValue(line,key).compareTo(keyValue))
                                found = 0;
                           else {
                                found = 1;
                                fd.seek(newSeekPos);
                                // Overwriting in place keeps later records readable only when
                                // newLine encodes to the same length as the record it replaces;
                                // the fixed-width padding of the format helpers and the width
                                // adjustment in createNewLineWithValue keep field widths constant.
                                fd.writeUTF(newLine);
                           }
                       }
                       else
                           found = 0;
                   }
                   // Once a record is written, found ends the loop, so only the first match is
                   // replaced.
                   newSeekPos = newSeekPos + line.length() + 2L;
               }
            }
            catch(java.io.EOFException EOF) {
                found = 0;
            }
            catch(IOException io) {
                System.out.println("ERROR:writeLine():IO Error: "+io);
            }
            catch(Exception e) {
                System.out.println("ERROR:writeLine():Error"+e);
            }
            seekPos = 0;
        }
    }

    /**
     *  reads all lines in database file and returns value of key in record
	 *  from database file
     *  @return String[] - the values of key in all active records
     */
    private String[] findAll(RandomAccessFile fd, String key) {
        Vector v = new Vector(32,2);
        boolean lastLine = false;
        long seekPos;

        String line = new String();
        String id = null;

        seekPos = 0;
        try {
           fd.seek(seekPos);
           while(lastLine != true) {
               line = fd.readUTF();
               if((null == line) || (line.equals(""))) {
                   lastLine = true;
               }
               else {
                   if ( line.charAt(0) != 'D') {
                       // Collects the key's value from every active record in file order, deleted
                       // ones skipped; an empty file gives an empty array, never null.
                       id = parseLineGetValue(line,key);
                       v.addElement(id);
                   }
               }
               seekPos = seekPos + line.length() + 2L;
           }
        }
        catch(java.io.EOFException EOF) {
        }
        catch(IOException io) {
            System.out.println("ERROR:readLine():IO Error: "+io);
        }
        catch(Exception e) {
            System.out.println("ERROR:readLine():Error"+e);
        }
        String[] ids = new String[v.size()];
        for (int i=0;i<v.size();i++)  {
			ids[i] = (String)v.elementAt(i);
        }
        return ids;
    }
    /**
     *  formats the users data into a single line string that can be written
     *  to the database
     *  @return String - the formatted users data
     */
    private String formatUser(String uid, String gid, String info) {

        StringBuffer prim = new StringBuffer("");
        //A= Active
        //D= deleted
        if(null == gid)
            gid = "NULL";

        String allocated = "A";


        // Layout: A|userid=<uid>;<pad>|primary_groupid=<gid>;<pad>|user_info=<info>;<pad>|. Each
        // value plus its padding fills a fixed width, OBJECT_ID_MAX for ids and INFO_MAX for info,
        // so records have equal length as long as no value exceeds its maximum. For uid u1 the
        // padding is 30 spaces.
        prim.append(allocated+"|userid"+"="+uid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-uid.length()));
        prim.append("|");

        prim.append("primary_groupid"+"="+gid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-gid.length()));
        prim.append("|");


        String finfo = "user_info";
        prim.append(finfo+"=");

        int length = 0;
        // A null info is written as the four letters NULL, and the padding subtracts those four.
        if(null  == info) {
            prim.append("NULL");
            length = INFO_MAX-4;
        }
        else {
            prim.append(info);
            length = INFO_MAX-info.length();
        }
        prim.append(';');
        prim.append(makeWhiteSpaces(length));
        prim.append("|");
        return prim.toString();
    }

    /**
     *  formats the password data into a single line string that can be written
     *  to the database file
     *  NOTE: a null password is written as "NULL"
     *  @return String - the formatted password data
     */
    private String formatPassword(String uid, String pass) {

        StringBuffer prim = new StringBuffer("");

        if(null == pass)
            pass = "NULL";

        String allocated = "A";
	
        prim.append(allocated+"|userid"+"="+uid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-uid.length()));
        prim.append("|");


        prim.append("password"+"="+pass+";");
        // The password value and its padding fill PASSWORD_MAX characters, the same for a real
        // password and for NULL.
        prim.append(makeWhiteSpaces(PASSWORD_MAX-pass.length()));
        prim.append("|");
															    return prim.toString();
    }
    /**
     *  format group data into single line string for database write
     *  @return String - the formatted group data
     */
    private String formatGroup(String gid, String pgid, String kids, String info) {

        StringBuffer prim = new StringBuffer("");
        if(null == pgid)
            pgid = "NULL";
        //allocated=A, deleted=D
        String allocated = "A";


        prim.append(allocated+"|groupid"+"="+gid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-gid.length()));
        prim.append("|");

        // The parent id is padded to OBJECT_ID_MAX like the group id, with NULL standing for no
        // parent.
        prim.append("parent_groupid"+"="+pgid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-pgid.length()));
        prim.append("|");


        // children is padded to GROUPS_MAX and group_info to INFO_MAX, each written as NULL when
        // absent.
        String fname = "children";
        prim.append(fname+"=");
        int length = 0;
        if(null == kids) {
            prim.append("NULL");
            length = GROUPS_MAX - 4;
        }
        else {
            prim.append(kids);
            length = GROUPS_MAX-kids.length();
        }
        prim.append(';');
        prim.append(makeWhiteSpaces(length));
        prim.append("|");

        fname = "group_info";
        prim.append(fname+"=");
        if(null == info) {
            prim.append("NULL");
            length = INFO_MAX-4;
        }
        else {
            prim.append(info);
            length = INFO_MAX-info.length();
        }
        prim.append(';');
        prim.append(makeWhiteSpaces(length));
        prim.append("|");
        
        return prim.toString();

    }

    /**
     *  format userGroup data into single line string for database write
     *  @return String - the formatted userGroup data
     */
    private String  formatUserGroup(String uid, String gid)  {
        StringBuffer prim = new StringBuffer("");
        // A null user or group prints an error and returns null instead of a record, so callers
        // must check before writing.
        if(null == uid) {
            System.out.println("ERROR:formatUserGroup():userName is NULL!");
            return null;
        }
        if(null == gid) {
            System.out.println("ERROR:formatUserGroup():groupName is NULL!");
            return null;
        }
        //active flag
        String allocated = "A";

        //userid user entry
        String fname = "userid";
        prim.append(allocated+"|"+fname+"="+uid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-uid.length()));
        prim.append("|");
        //group entry
        fname = "groupid";
        prim.append(fname+"="+gid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-gid.length()));
        prim.append("|");

        return prim.toString();

    }

    private String formatPermission(String objid, String ptid, String tid)  {
        StringBuffer prim = new StringBuffer("");
        if(null == objid) {
            System.out.println("ERROR:formatPermission():objectName is NULL!");
            return null;
        }
        if(null == ptid) {
            System.out.println("ERROR:formatPermission():permissionName is NULL!");
            return null;
        }
        if(null == tid) {
            System.out.println("ERROR:formatPermission():targetName is NULL!");
            return null;
        }
        //active flag
        String allocated = "A";

        //objectid  entry
        String fname = "objectid";
        // Three id fields, each padded to OBJECT_ID_MAX.
        prim.append(allocated+"|"+fname+"="+objid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-objid.length()));
        prim.append("|");

        //permissiontypeid  entry
        fname = "permissiontypeid";
        prim.append(fname+"="+ptid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-ptid.length()));
        prim.append("|");

        //targetid  entry
        fname = "targetid";
        prim.append(fname+"="+tid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-tid.length()));
        prim.append("|");

        return prim.toString();

    }
    private String formatPermissionType(String ptid, String pd)  {
        StringBuffer prim = new StringBuffer("");
        if(null == ptid) {
            System.out.println("ERROR:formatPermissionType():permissionDescription is NULL!");
            return null;
        }
        if(null == pd) {
            System.out.println("ERROR:formatPermissionType():permissionDescription is NULL!");
            return null;
        }
        //active flag
        String allocated = "A";

        //permissiontypeid  entry
        String fname = "permissiontypeid";
        // The id is padded to OBJECT_ID_MAX and permissioninfo to INFO_MAX.
        prim.append(allocated+"|"+fname+"="+ptid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-ptid.length()));
        prim.append("|");

        //permissioninfo  entry
        fname = "permissioninfo";
        prim.append(fname+"="+pd+";");
        prim.append(makeWhiteSpaces(INFO_MAX-pd.length()));
        prim.append("|");

        return prim.toString();

    }

	private void markForDeletion(RandomAccessFile file, long seekPos, String keyid, String flagName) {
        StringBuffer newLine = null;
        boolean found = false;
        boolean lastLine = false;

        // Reads the first active record for keyid, flips its status letter to D and writes it back
        // over itself; the length is unchanged, so later records stay in place and every scanner
        // skips this one afterwards.
        String line = this.readLine(file, seekPos, keyid, flagName);
        if(null != line) {
            newLine = new StringBuffer(line);
            newLine.setCharAt(0,'D');
            this.writeLine(file, seekPos, newLine.toString(), keyid, flagName, false);
        }
        else
            System.out.println("ERROR:markForDeletion():User not found");
	}


	private int getWhiteSpaceLength(String value) {
		int num = 0;
		// Counts the characters trim removes from both ends: "ab  " gives 2.
		return value.length()-value.trim().length();
	}

	private String returnWhiteString(int num) {
		StringBuffer white = new StringBuffer("");
		// num spaces; zero or negative gives an empty string.
		for(int i=0;i<num;i++)
			white.append(' ');
		return white.toString();
	}
		
	private String addValue(String oldValue, String value) {
		StringBuffer newValue = new StringBuffer("");

		// NULL stands for an empty list and is replaced by the value. A value already found in the
		// text leaves it unchanged; otherwise it is appended after a comma, so "a,b" with c gives
		// "a,b,c".
		if(0 == oldValue.compareTo("NULL"))
			newValue.append(value);
		else if (0 <= oldValue.indexOf(value))
			newValue.append(oldValue);
		else {
			newValue.append(oldValue);
			newValue.append(',');
			newValue.append(value);
		}
		return newValue.toString();
	}

	private String deleteValue(String oldValue, String value) {
		StringBuffer newValue = new StringBuffer("");

		System.out.println("deleteValue():oldValue:"+oldValue+" deletedValue:"+value);
		// Cases: NULL stays NULL; a list equal to the value becomes NULL; a list containing it is
		// rebuilt from its comma tokens without the exact matches, so "a,b,c" minus b gives "a,c";
		// otherwise the list is kept and a message printed.
		if(0 == oldValue.compareTo("NULL"))
			newValue.append(oldValue);
		else if (0 == oldValue.compareTo(value))
			newValue.append("NULL");
		else if (0 <= oldValue.indexOf(value)) {
			StringTokenizer st = new StringTokenizer(oldValue,",");
			boolean first = true;
			boolean found = false;
			while(st.hasMoreTokens()) {
				String temp=null;
				if(0 != ((temp=st.nextToken()).compareTo(value))) {
					//separate kept values with ','
					if(0 < newValue.length())
						newValue.append(',');
					newValue.append(temp);
				}
			}
		}
		else {
			System.out.println("deleteValue():in oldValue:"+oldValue+" couldn't find deletedValue:"+value);
			newValue.append(oldValue);
		}
		return newValue.toString();
	}

    /**
     *  replaces the value of key in record line, adding to or removing from
     *  it according to action ("switch", "add" or "remove")
     *  @return String - a valid database record
     */
    private String createNewLineWithValue(String line, String key, String value, String action) {
        int ind = 0;
        int rc = 0;
        int indsav = 0;
        boolean lastToken = false;
        boolean found = false;
        StringTokenizer stprimflags = new StringTokenizer(line,"|");

        // The status letter is dropped and the rebuilt line always starts with A|, so the returned
        // record is active.
        stprimflags.nextToken();

        String newLine = null;
        String  fname = null;
        StringBuffer formatLine = new StringBuffer("A|");

          while(lastToken == false) {
                if(stprimflags.hasMoreTokens()) 
                     fname = stprimflags.nextToken();
                else
                     fname = null;
                    if ((null != fname) && (0 != fname.length())) {
                    // Fields after the replaced one are copied unchanged, each followed by its |.
                    if(found) {
                        formatLine.append(fname);
                        formatLine.append("|");
                    }
                    else {
                        StringTokenizer stfname = new StringTokenizer(fname,";");
                        String fid = stfname.nextToken();
                        // The piece after ';' is the padding that follows the value; its length
                        // feeds the width calculation below.
                        String whiteSpace = stfname.nextToken();
                        StringTokenizer stfid = new StringTokenizer(fid,"=");
                        String id = stfid.nextToken();
                    
                        String oldValue=null;
                        String newValue = null;

                        // switch replaces the value outright, while add and remove treat it as a
                        // comma list through addValue and deleteValue.
                        if(0 == id.compareTo(key)) {
                            oldValue = stfid.nextToken();
                            if(0 == action.compareTo("switch"))
                                newValue = value;
                            else if(0 == action.compareTo("add")) 
                                newValue = addValue(oldValue, value);
                            else if(0 == action.compareTo("remove")) {
                                newValue = deleteValue(oldValue, value);
                            }
                            else
                                System.err.println("ERROR:createNewLineWithValue():action unknown:"+action);
                            
                             found = true;
                            //add key
                            formatLine.append(key);
                            formatLine.append("=");
                            //add value
                            formatLine.append(newValue);
                            formatLine.append(";");
                            //add white space
                            int whiteAdjust = newValue.length() - oldValue.length();
                            // Padding shrinks by as much as the value grew, keeping the field
                            // width: old value g1 with 30 spaces switched to g22 gets 29 spaces.
                            formatLine.append(returnWhiteString(whiteSpace.length()-whiteAdjust));
                            formatLine.append("|");
                        }
                        else {
                            formatLine.append(fname);
                            formatLine.append("|");
                        }
                    }
                }
                else
                    lastToken = true;
        }

        if(found == false) {
            System.out.println("ERROR:parseLinePutValue():could not find key:" + key+" in line:"+line);
        }
        newLine = formatLine.toString();
        return newLine;
    }

    private String removeItemFromList(String oldList, String item) {
        StringBuffer list = new StringBuffer("");


        // A list equal to the item becomes NULL; a list containing it is rebuilt from its comma
        // tokens without the exact matches; a NULL list, or one lacking the item, is kept with an
        // error printed.
        if(0 == oldList.compareTo(item))
            list.append("NULL");
        else if (0 <=  oldList.lastIndexOf(item)) {
            StringTokenizer st = new StringTokenizer(oldList,",");
            while(st.hasMoreTokens()) {
                String temp=null;
                if(0 != ((temp=st.nextToken()).compareTo(item))) {
                    //separate kept items with ','
                    if(0 < list.length())
                        list.append(',');
                    list.append(temp);
                }
            }
        }
        else if (0 == oldList.compareTo("NULL")) {
            System.out.println("ERROR:removeItemFromList():Item not in list:"+item+",oldList:"+oldList);
            list.append("NULL");
        }
        else  {
            System.out.println("ERROR:removeItemFromList():Item not in list:"+item+",oldList:"+oldList);
            list.append(oldList);
        }
        return list.toString();
    }
    private String addItemToList(String oldList, String item) {
        StringBuffer list = new StringBuffer(oldList);
        if (0 == oldList.lastIndexOf(item)) {
            return oldList;
        }
        else if(0 == oldList.compareTo("NULL")) {
            list.setLength(0);
            list.append(item);
        }
        else {
            list.append(",");
            list.append(item);
        }
        return list.toString();
    }

	private String createNewGroupLineRemoveUser(String line, String userName) {
        // Splits the group record on ';', skips the first piece, takes the text after '=' in each
        // of the next four pieces and rebuilds the record with formatGroup, passing the fourth
        // value through removeItemFromList to drop userName.
        StringTokenizer st = new StringTokenizer(line,";");

        st.nextToken();//discards first field

        //now processes fields
        String fid = st.nextToken();
        String fpid = st.nextToken();
        String fkids = st.nextToken();
        String fuid = st.nextToken();

        StringTokenizer st1 = new StringTokenizer(fid,"=");
        st1.nextToken();
        String id = st1.nextToken();

        st1 = new StringTokenizer(fpid,"=");
        st1.nextToken();//discards field name
        String pid = st1.nextToken();
		
        st1 = new StringTokenizer(fkids,"=");
        st1.nextToken();//discards field name
        String kids = st1.nextToken();

        st1 = new StringTokenizer(fuid,"=");
        st1.nextToken();//discards field name
        String uid = st1.nextToken();
        
		String newLine = this.formatGroup(id, pid, kids, this.removeItemFromList(uid, userName));
		return(newLine);
	}

	private void removeGroupFromUser(String groupName, String groupId) {
	
		// Reads the first active record in m_userFile whose userid equals groupId, starting at
		// m_userSeekPosition; the line is held only in a local and no file is changed.
		String line = this.readLine(m_userFile, m_userSeekPosition, groupId, "userid");
	
	}

    /**
     *  checks to see if group exists for user
     *  @return boolean
     */
	private boolean userGroupExists(String userName, String groupName) {
		boolean rc = false;
        long nullSeekPos = 0;

		this.m_userGroupSeekPosition = nullSeekPos;
		// Reads every active user-group record for userName from the start of the file and answers
		// whether any has groupid equal to groupName; no matching records give false.
		String lines[] = readLines(this.m_userGroupFile, nullSeekPos, userName, "userid");
		if (null != lines) {
			for(int k=0;k<lines.length;k++) {
				String line = lines[k];
				String rc2 = parseLineGetValue(line, "groupid");
				if(rc2 != null && 0 == rc2.compareTo(groupName))
					rc = true;
			}
		}
		else
			rc = false;
			
		return rc;
    }




		
    /**
     *
     * break up string into an array of strings, tokenized by ';';
     */
	private String[] getArrayFromList(String list) {
		String buf[] = null;
		StringTokenizer st = new StringTokenizer(list,";");
		String value = null;
		// NULL means no list and gives null; otherwise each ';' piece becomes an element, so
		// "read;write" gives {"read","write"} and "" gives an empty array. StringTokenizer drops
		// empty pieces, so "a;;b" gives {"a","b"}.
		if(0 != list.compareTo("NULL")) {
			int ent = st.countTokens();
			buf = new String[ent];
			for(int i=0;i<ent;i++)
				buf[i]=st.nextToken();
		}
		return buf;
	}	

    /**
     * Widths the format helpers pad to: OBJECT_ID_MAX for ids, PASSWORD_MAX for passwords,
     * GROUPS_MAX for the children list and INFO_MAX for info texts. INFO_MAX is 64 here, while the
     * database info columns allow 256.
     */
    private int GROUP_ID_MAX = 32;
    private int OBJECT_ID_MAX = 32;
	private int PASSWORD_MAX = 32;
	private int GROUPS_MAX = 256;
	private int INFO_MAX = 64;


    /**
     * Traces entry to and exit from class initialization.
     */
    static {
        // Runs once when the class is loaded and only writes entry and exit trace records.
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,"com.sun.emp.security.adapters.SecurityDBAdapter", "static initializer");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,"com.sun.emp.security.adapters.SecurityDBAdapter", "static initializer");
        }
    }

	public static void main(String args[]) {
		// Prints a banner and does nothing else; no adapter is created.
		System.out.println("Testing SecurityDBAdapter");
	}
}
