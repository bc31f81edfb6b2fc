/*
 * Maps the security repository onto JDBC. It creates and drops the thirteen repository tables,
 * grants the configured user and admin accounts access to them, and reads and writes rows with SQL
 * built from table and column names, binding the values as parameters. initialize must run first:
 * it takes a pooled connection for the caller's user type from DBConnectionManager, turns
 * autocommit off and creates the statement that the schema methods share. The row methods then
 * work on that connection inside transactions managed by beginTransaction, commitTransaction and
 * rollbackTransaction, which also keep the active-transaction flag. Passing true to commit or
 * rollback returns the connection to the pool, and the connection stays null until
 * beginTransaction fetches another; the schema setup methods also borrow END_USER and ADMIN
 * connections from the same pool.
 */
package com.sun.emp.security.adapters;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RepositoryInitException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.UsernamePasswordLogonException;
import com.sun.emp.security.interfaces.ISecurityBridge;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**

The JDBCSecurityBridge class is a JDBC implementation of the security
bridge.  It obtains its connection from the DBConnectionManager.

It includes methods for making and rolling back transactions and
performing create, delete, update, find and retrieve operations 
on rows of the security repository tables.

@see DBConnectionManager
@see SecurityRepositoryException
@see SecurityConfiguration

 */
public class JDBCSecurityBridge implements ISecurityBridge {

    /**
     * The pooled connection held for m_userType. It is null before initialize and after a commit
     * or rollback that gives the connection back, and beginTransaction fills it again; every row
     * method uses it directly.
     */
    protected Connection m_con = null;                 // connection variable
    /**
     * Plain statement on m_con, used only by the CREATE TABLE, DROP TABLE and GRANT statements. It
     * is closed and set to null together with m_con, and recreated whenever beginTransaction
     * fetches a new connection.
     */
    private Statement m_stmt = null;                   // statement

    /**
     * Pool handle obtained in initialize. Every getConnection and freeConnection call in this
     * class goes through it, and finalize calls release on it.
     */
    protected DBConnectionManager m_connMan;           // connection manager
    private static String m_driver = null;             // Driver name
    private static String m_dbURL = null;              // URL for connecting to the database
    /**
     * Pool key for this bridge's own connection. The same key must be passed to freeConnection
     * when m_con is handed back, so it should not change between initialize and the final commit
     * or rollback.
     */
    protected String m_userType = null;                // Type of user doing the transaction
    /**
     * Set to true by beginTransaction only after its commit succeeds, and set to false by
     * commitTransaction and rollbackTransaction. initialize leaves it unchanged, so it stays false
     * until the first beginTransaction.
     */
    private boolean m_txActive = false;                // boolean value, true if transaction active
    /**
     * Prefix written directly before every table name in the row queries. initialize assigns it,
     * so every row method depends on initialize having run.
     */
    private String m_schemaDot = null;                 // The schema name dot
    /**
     * Read from configuration and used only in the CREATE VIEW statements, where each view selects
     * from schemaName.Table.
     */
    private String m_schemaName = null;                // The schema name
    /**
     * Grantee of SELECT, INSERT, UPDATE and DELETE with grant option on every repository table.
     */
    private String m_adminName = null;                 // The admin user name
    /**
     * Grantee of SELECT on every table and of UPDATE on the password column of Users only.
     */
    private String m_userName = null;                  // The user name
    private String m_brand = null;                     // The brand passed to initialize
    /**
     * The repository tables, in the order that the DROP, GRANT and view loops walk them. The names
     * must match the CREATE TABLE statements. Entry 0, Users, is the table grantTableAccess
     * queries to decide whether views are needed.
     */
    private String[] m_tables = {"Users", "Groups", "Roles", "PermissionTypes", "Calendars", "Applications",
            "ResourceTypes", "Resources", "ResourceDomains", "Members", "Relationship", "ResourcePermissions",
            "RequiredPermissions"};                    // The names of the tables
    /**
     * Computed once from the array length when the object is built (13 here), and used as the
     * bound of every per-table loop.
     */
    private int m_iNumTables = m_tables.length;        // The number of tables


    /**
     ** Constructor for the JDBCSecurityBridge class.  The connection and statement
     ** are set up by initialize().
     **/
    public JDBCSecurityBridge() throws RBACSecurityException
    {
        // The constructor does nothing beyond tracing. An instance cannot run any repository
        // operation until initialize has supplied a connection and a statement.
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,"Constructor");}

        // The connection to the data source.
        m_con = null;
        // Both fields start out null, so the null check in objectExists fires if it is called
        // before initialize.
        m_stmt = null;

        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,"Constructor");}
    }

    /**
     ** Reads the configuration, gets a connection for the given user type and
     ** creates the statement used by the other operations.
     ** @param brand     the brand
     ** @param userType  the type of user connecting
     ** @see SecurityConfiguration
     ** @throws RBACSecurityException
     **/
    public void initialize(String brand, String userType) throws RBACSecurityException
    {
        String tx = "initialize";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        // Kept on the instance as given; the user type below selects the pool entry.
        m_brand = brand;

        // what kind of user is connecting
        m_userType = userType;

        try {
            // Gets the shared connection manager and reloads configuration on every call, so
            // property changes take effect the next time a bridge is initialized.
            m_connMan = DBConnectionManager.getInstance();
            SecurityConfiguration configuration = SecurityConfiguration.load();

            //username that we tell people to use
            m_userName = configuration.getProperty("com.sun.emp.security.adapterUser");
            // These three properties are read here but used only by grantTableAccess, for the two
            // grantees and for the schema that qualifies view sources.
            m_adminName = configuration.getProperty("com.sun.emp.security.adapterAdmin");
            m_schemaName = configuration.getProperty("com.sun.emp.security.adapterSchema");

            m_schemaDot = "";

            // A null from the pool is turned into a NO_CONNECTION exception. That exception is
            // itself caught by the handler below and thrown again as the generic initialize
            // exception, carrying the original text as its second argument.
            m_con = m_connMan.getConnection(m_userType);
            if (null == m_con) {
                if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,"Constructor***-NO CONNECTION***");}
                throw new RBACSecurityException("Can NOT get connection","NO_CONNECTION");
            }
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(8, this, "Contructor", "rollback and set autocommit = false");}
            // Rolling back discards any uncommitted work left on a pooled connection before this
            // bridge starts its own (a driver may refuse a rollback while autocommit is on, so it is
            // turned off first). With autocommit off, every later change then waits for
            // commitTransaction.
            m_con.setAutoCommit(false);
            m_con.rollback();
            // READ_COMMITTED makes each of this bridge's transactions see only data that other
            // connections have already committed.
            m_con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                
        } catch (Exception ex){
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,tx,ex);}
            // Any failure while loading configuration, getting the connection or setting its modes
            // ends here. m_stmt is then never created, so the schema methods cannot be used on
            // this instance.
            throw new RBACSecurityException("Problem in JDBCSecurityBridge::initialize", ""+ex);
        }

        //create statement
        try {
            // The statement is created only after autocommit is off, so DDL and GRANT statements
            // run through it belong to the transaction that commitTransaction ends.
            m_stmt = m_con.createStatement();
        } catch (SQLException e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,tx,e);}
            throw new RBACSecurityException("SQL Exception thrown in JDBCSecurityBridge "+tx+":"+e,
                                            "UNKNOWN");
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
    }

    /**
     ** Checks the given credentials by loading the driver and opening (and closing)
     ** a connection to the given URL.
     ** @see DBConnectionManager
     ** @throws RepositoryInitException if the driver cannot be loaded
     ** @throws UsernamePasswordLogonException if the logon is refused
     ** @throws RBACSecurityException
     **/  
    public boolean isConnectionValid(String strUser, String strPasswd, String strURL, String driver, String brand)
        throws RBACSecurityException
    {
        String tx = "isConnectionValid";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        // A new driver instance is registered only when none of its class is registered yet.
        try
        {
            // load the driver class
            Class l_driverClass = Class.forName(driver);
            // Because the check is by class, repeated validation with the same driver name adds no
            // duplicate Driver instances to DriverManager.
            if (!isDriverRegistered(l_driverClass)) {
                // A class that is not a java.sql.Driver fails the cast with ClassCastException.
                // That, like ClassNotFoundException or an instantiation error, is reported as
                // RepositoryInitException.
                DriverManager.registerDriver((Driver)l_driverClass.newInstance());
            }
        }
        catch (Exception ex) 
        {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(6,this,tx,ex);}
            throw new RepositoryInitException("JDBCSecurityBridge::isConnectionValid():Exception thrown while attempting to load Driver "+driver+":"+ex);
        }

        // The credentials are tested only by opening a connection and closing it at once. No
        // connection is kept, and the pool and m_con are not touched.
        try
        {
            //Doing the getConnection will validate the credentials
            //The second parm is userid and the third is the password.
            (DriverManager.getConnection(strURL, strUser, strPasswd)).close();
        }
        catch (SQLException ex) 
        {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,tx,ex);}
            // known logon refusal texts of the supported databases
            String tmp = ex.toString();
            // The test is against ex.toString(), which by default starts with the exception class
            // name followed by ": " and the message. A matching phrase therefore sits at an index
            // above 0. For example, "java.sql.SQLException: Login failed for user" finds "Login
            // failed" at position 23.
            if (0<tmp.indexOf("Login failed")
                || 0 < tmp.indexOf("logon denied") 
                || 0 < tmp.indexOf("The username and/or password supplied is incorrect")
                || 0 < tmp.indexOf("Access denied for user")
                ){
                // A recognised refusal becomes a logon exception that carries the URL and user
                // name but not the password.
                throw new UsernamePasswordLogonException(
                                                         "url="+strURL+";userName="+strUser);
            }
            // Any other SQLException, including a refusal whose text matches none of the four
            // phrases, is reported as a general RBACSecurityException.
            throw new RBACSecurityException("SQLException in  JDBCSecurityBridge::isConnectionValid() while attempting to get a connection:"+ex);
        }
        catch (Exception ex) 
        {
            // Non-SQL failures while connecting, such as a runtime exception from the driver, end
            // here.
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx+ex);}
            throw new RBACSecurityException("JDBCSecurityBridge::"+tx+"():Exception thrown while attempting to get connection:"+ex, "UNKNOWN");
        }

        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
        // The method has no path that returns false: on every failure it throws, so true means the
        // logon succeeded.
        return true;
    }


    /**
     ** Drops the repository tables, then the views of the END_USER and ADMIN
     ** connections, and finally begins a new transaction.
     ** @see DBConnectionManager
     ** @throws RBACSecurityException
     **/

    public void dropSecurityRepository() throws RBACSecurityException
    {
        String tx="dropSecurityRepository";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        // Each DROP TABLE runs in its own try, so a table that is already missing is traced and
        // skipped and the remaining tables are still dropped.
        for (int i = 0; i < m_iNumTables; i++){
            try {
                m_stmt.execute("DROP TABLE "+m_tables[i]);

            } catch (SQLException e) {
                if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge",tx+
                                                ":No existing table to delete, no problem!",e);}
                continue;
            }
        }
        // Committing with removal returns m_con to the pool and nulls m_con and m_stmt. The view
        // drops below therefore use connections borrowed under other user types, and
        // beginTransaction at the end fetches a fresh own connection.
        commitTransaction(true);

        // drop the views of 'END_USER'
        Connection l_con = m_connMan.getConnection("END_USER");
        String l_sql = null;
        Statement l_stmt = null;
        // Views are dropped over the END_USER connection itself, because grantTableAccess creates
        // them over that connection. A failing DROP VIEW is traced and ignored per table, and only
        // a failure of createStatement reaches the outer handlers.
        try {
            l_stmt = l_con.createStatement();
            for (int i = 0; i < m_iNumTables; i++){
                StringBuffer queryBuf = new StringBuffer("");
                queryBuf.append("DROP VIEW ");
                queryBuf.append(m_tables[i]);
                queryBuf.append(" ");
                l_sql = queryBuf.toString();
                try {
                    l_stmt.execute(l_sql);
                } catch (SQLException sqle) {
                    if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge",tx,sqle);}
                } catch (Exception e) {
                    if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge",tx,e);}
                }
                l_sql = null;
            }
        } catch (SQLException sqle) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge",tx,sqle);}
            throw new RBACSecurityException(tx+"()::Exception:"+sqle);
        } catch (Exception e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge",tx,e);}
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        } finally {
            // closeStatement accepts null, so the END_USER connection is handed back even when
            // createStatement failed before l_stmt was assigned.
            closeStatement(l_stmt);
            m_connMan.freeConnection("END_USER", l_con);
        }

        // drop the views of 'ADMIN'
        l_con = m_connMan.getConnection("ADMIN");
        l_stmt = null;
        try {
            // The same per-table DROP VIEW loop as above, run over the ADMIN connection for the
            // views grantTableAccess created there.
            l_stmt = l_con.createStatement();
            for (int i = 0; i < m_iNumTables; i++){
                StringBuffer queryBuf = new StringBuffer("");
                queryBuf.append("DROP VIEW ");
                queryBuf.append(m_tables[i]);
                queryBuf.append(" ");
                l_sql = queryBuf.toString();
                try {
                    l_stmt.execute(l_sql);
                } catch (SQLException sqle) {
                    if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                                    "grantTableAccess", sqle);}
                } catch (Exception e) {
                    if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                                    "grantTableAccess", e);}
                }
                l_sql = null;
            }
        } catch (SQLException sqle) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter","grantTableAccess", sqle);}
            throw new RBACSecurityException("grantTableAccess()::Exception:"+sqle);
        } catch (Exception e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter","grantTableAccess", e);}
            throw new RBACSecurityException("grantTableAccess()::Exception:"+e);
        } finally {
            closeStatement(l_stmt);
            //This frees the connection
            m_connMan.freeConnection("ADMIN", l_con);
        }

        //Get these transactions in a state where they expect work
        beginTransaction();

        // The beginTransaction just before this fetched a new connection for m_userType, because
        // the earlier commit had released m_con, and created a new m_stmt. The method therefore
        // returns with a transaction marked active.
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
    }

    /**
     ** initializeSecurityRepository -- Construct the security repository.
     **/

    public void initializeSecurityRepository() throws RBACSecurityException
    {
        String tx = "initializeSecurityRepository";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}


        // The tables are created on m_stmt one after another, and the first failure stops the
        // rest. m_stmt must be live, which holds after initialize or after drop or grant, since
        // both end with beginTransaction. The numbered column comments give each column's
        // position, the order createObject's values must follow.
        try {
            // Dates, day counts and the suspended flag are stored as character columns. Every row
            // method binds values with setString, so callers pass even numbers as text.
            m_stmt.execute("CREATE TABLE Users (userid          varchar(16) PRIMARY KEY NOT NULL," // 0
                           +"password             varchar (32)," // 1
                           +"primarygroupid      varchar (32)," // 2
                           +"primaryroleid       varchar (32)," // 3
                           +"passwdexpdate      varchar (10)," // 4
                           +"maxdaysrequired    varchar (3)," // 5
                           +"mindaysallowed     varchar (3)," // 6
                           +"suspendedflag       char (1)," // 7
                           +"userinfo             varchar(255))"); // 8

            // multiple entries
            m_stmt.execute("CREATE TABLE Groups (groupid   varchar(32) PRIMARY KEY NOT NULL," // 0
                           + "groupinfo varchar(255))"); // 1

            // multiple entries
            m_stmt.execute("CREATE TABLE Roles (roleid   varchar(32) PRIMARY KEY NOT NULL," // 0
                           + "roleinfo varchar(255))"); // 1

            // multiple entries
            m_stmt.execute("CREATE TABLE PermissionTypes (permissiontypeid varchar(32) PRIMARY KEY NOT NULL," // 0
                           + "permissiontypeinfo varchar(255))"); // 1

            // this is for Calendar objects
            m_stmt.execute("CREATE TABLE Calendars (calendarid    varchar(32) PRIMARY KEY NOT NULL," //0
                           + "startdate    char(24)," //1
                           + "enddate      varchar(24)," //2
                           + "duration      varchar(32)," //3
                           + "periodicy     varchar(32)," //4
                           + "type          varchar(32)," //5
                           + "calendarinfo  varchar(255))"); //6

            // this represents applications in our RBAC model
            m_stmt.execute("CREATE TABLE Applications (applicationid   varchar(255) PRIMARY KEY NOT NULL," // 0
                           + "applicationinfo varchar(255))"); // 1

            // this represents resource types in our model
            m_stmt.execute("CREATE TABLE ResourceTypes (resourcetypeid   varchar(32) PRIMARY KEY NOT NULL," // 0
                           + "resourcetypeinfo varchar(255))"); // 1

            // Resources has no primary key, so the table itself does not prevent duplicate
            // resource rows; the same holds for Members, Relationship and ResourcePermissions
            // below.
            m_stmt.execute("CREATE TABLE Resources (resourcetypeid     varchar(32) NOT NULL," // 0
                           + "resourceid       varchar(255) NOT NULL," // 1
                           + "resourceinfo     varchar(255))"); // 2

            // ResourceDomains allows one row per domain id, through its primary key.
            m_stmt.execute("CREATE TABLE ResourceDomains (resourcedomainid varchar(32) PRIMARY KEY NOT NULL," //0
                           + "resourcedomaininfo varchar(255))"); //1

            // multiple entries
            m_stmt.execute("CREATE TABLE Members (ownerid     varchar(32) NOT NULL," // 0
                           + "memberid    varchar(32)," // 1
                           + "memberid2    varchar(255)," // 2
                           + "membertype varchar(32))"); // 3

            // parent->child
            m_stmt.execute("CREATE TABLE Relationship (parentid      varchar(32) NOT NULL," // 0
                           + "childid       varchar(32)," // 1
                           + "relationtype varchar(32))"); // 2


            // a user/group/role has a permission on a resource
            m_stmt.execute("CREATE TABLE ResourcePermissions (ownerid           varchar(32) NOT NULL," // 0
                           + "ownertype        char(1)," // 1
                           + "resourcedomainid varchar(32)," // 2
                           + "permissiontypeid  varchar(32)," // 3
                           + "applicationid     varchar(255)," // 4
                           + "calendarid        varchar(32))"); // 5

            // The primary key covers resourcetypeid alone, so this table holds at most one row per
            // resource type even though resourceid is also NOT NULL.
            m_stmt.execute("CREATE TABLE RequiredPermissions (resourcetypeid  varchar(32) PRIMARY KEY NOT NULL," // 0
                           + "resourceid           varchar(255) NOT NULL," // 1
                           + "permissiontypearray varchar(255)," // 2
                           + "combinator           char(1))"); // 3
        }catch(Exception e){
            // Any exception, SQL or otherwise, aborts the rest of the creation and is rethrown as
            // RBACSecurityException; tables created before the failure are not removed here.
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge",tx,e); }
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        }

        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
    }

    // Grants the user and admin access to the tables.  If END_USER or ADMIN
    // cannot select from the tables afterwards, views on the schema tables
    // are created for them.
    public void grantTableAccess() throws RBACSecurityException
    {
        String tx="grantTableAccess";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        Statement l_stmt = null;
        try {
            StringBuffer queryBuf = new StringBuffer("");
            // One GRANT SELECT per table for the user account. The buffer is replaced after each
            // statement so that the next GRANT does not carry the previous text. For example, the
            // first pass runs "GRANT SELECT ON Users TO " followed by the configured user name.
            for (int i = 0; i < m_iNumTables; i++){
                queryBuf.append("GRANT SELECT ON ");
                queryBuf.append(m_tables[i]);
                queryBuf.append(" TO ");
                queryBuf.append(m_userName);
                m_stmt.execute(queryBuf.toString());
                queryBuf = new StringBuffer("");
            }

            // the user may only update the password column
            queryBuf.append("GRANT UPDATE (password) ON Users TO ");
            // Besides reading, the user account can change only the password column of Users; all
            // other writes are left to the admin account.
            queryBuf.append(m_userName);
            m_stmt.execute(queryBuf.toString());

            StringBuffer queryBufAdmin = new StringBuffer("");
            // The admin account gets full row rights on every table, with grant option so that it
            // can pass those rights on.
            for (int i = 0; i < m_iNumTables; i++){
                queryBufAdmin.append("GRANT SELECT,INSERT,UPDATE,DELETE ON ");
                queryBufAdmin.append(m_tables[i]);
                queryBufAdmin.append(" TO ");
                queryBufAdmin.append(m_adminName);
                queryBufAdmin.append(" WITH GRANT OPTION");
                m_stmt.execute(queryBufAdmin.toString());
                queryBufAdmin = new StringBuffer("");
            }
        } catch (SQLException e) {
            // A failing GRANT stops the remaining grants. Grants already run are still pending on
            // m_con, because commitTransaction is not reached on this path.
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge", tx, e);}
            throw new RBACSecurityException(tx+"()::SQL exception:"+e);
        } catch (Exception e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge", tx, e);}
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        }

        //This frees the connection
        commitTransaction(true);
        // The grants were committed and m_con handed back just before this, so the probes below
        // run with the grants in place.
        Connection l_con = m_connMan.getConnection("END_USER");
        l_stmt = null;
        String l_sql = null;
        // Views are assumed to be needed until the probe query succeeds.
        boolean l_needViews = true;

        try {
            //try a select to determine whether END_USER needs views
            l_stmt = l_con.createStatement();
            StringBuffer queryBuf = new StringBuffer("");
            queryBuf.append("SELECT * FROM ");
            queryBuf.append(m_tables[0]);
            l_sql = queryBuf.toString();
            // exception thrown if the table cannot be selected
            l_stmt.executeQuery(l_sql);
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(8,this,tx,"no VIEWS needed");}
            l_needViews = false;
        } catch (SQLException sqle) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess",sqle);}
            // An SQLException from the probe means the plain name did not resolve for END_USER, so
            // l_needViews stays true and the same statement is reused to create views.
            l_sql = null;
        } catch (Exception e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess", e);}
            // A non-SQL failure frees the statement and connection here and throws, because the
            // finally block of the view step below is never reached on this path.
            closeStatement(l_stmt);
            m_connMan.freeConnection("END_USER", l_con);
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        }

        //CREATE VIEWS for END_USER
        try {
            // Testing l_needViews in the loop condition skips the whole loop when the probe
            // succeeded, while the finally block still closes the statement and frees the
            // connection. For example, a pass builds "CREATE VIEW Users AS SELECT * FROM "
            // followed by the schema name and ".Users".
            for (int i = 0; l_needViews && i < m_iNumTables; i++){
                StringBuffer queryBuf = new StringBuffer("");
                queryBuf.append("CREATE VIEW ");
                queryBuf.append(m_tables[i]);
                queryBuf.append(" AS SELECT * FROM ");
                queryBuf.append(m_schemaName);
                queryBuf.append(".");
                queryBuf.append(m_tables[i]);
                queryBuf.append(" ");
                l_sql = queryBuf.toString();
                l_stmt.execute(l_sql);
                l_sql = null;
            }
        } catch (SQLException e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess", e);}

            // A failing CREATE VIEW stops the remaining views for this account; views already
            // created stay and are later removed only by dropSecurityRepository.
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        } catch (Exception e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess", e);}
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        } finally {
            closeStatement(l_stmt);
            //This frees the connection
            m_connMan.freeConnection("END_USER", l_con);
        }

        // the same check for the admin connection
        l_con = m_connMan.getConnection("ADMIN");
        // The flag is reset so that the END_USER outcome does not decide whether ADMIN gets views.
        l_stmt = null;
        l_needViews = true;
        try {
            // The same probe as for END_USER, run over the ADMIN connection.
            l_stmt = l_con.createStatement();
            StringBuffer queryBuf = new StringBuffer("");
            queryBuf.append("SELECT * FROM ");
            queryBuf.append(m_tables[0]);
            l_sql = queryBuf.toString();
            l_stmt.executeQuery(l_sql);
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(8,this,tx,"no VIEWS needed");}
            l_needViews = false;
        } catch (SQLException sqle) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess",sqle);}
            l_sql = null;
        } catch (Exception e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess", e);}
            closeStatement(l_stmt);
            m_connMan.freeConnection("ADMIN", l_con);
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        }

        //CREATE VIEWS for ADMIN
        try {
            // This creates ADMIN's views from the same schema-qualified tables when its probe
            // failed.
            for (int i = 0; l_needViews && i < m_iNumTables; i++){
                StringBuffer queryBuf = new StringBuffer("");
                queryBuf.append("CREATE VIEW ");
                queryBuf.append(m_tables[i]);
                queryBuf.append(" AS SELECT * FROM ");
                queryBuf.append(m_schemaName);
                queryBuf.append(".");
                queryBuf.append(m_tables[i]);
                queryBuf.append(" ");
                l_sql = queryBuf.toString();
                l_stmt.execute(l_sql);
                l_sql = null;
            }
        } catch (SQLException e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess", e);}
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        } catch (Exception e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"SecurityDBAdapter",
                                            "grantTableAccess", e);}
            throw new RBACSecurityException(tx+"()::Exception:"+e);
        } finally {
            closeStatement(l_stmt);
            //This frees the connection
            m_connMan.freeConnection("ADMIN", l_con);
        }

        //Get these transactions in a state where they expect work
        beginTransaction();
        // As in dropSecurityRepository, the preceding beginTransaction has fetched a fresh own
        // connection and statement for m_userType, and left the transaction marked active.
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(5,this,tx);}
    }

    /**
     ** To clean up connection
     ** @see DBConnectionManager
     **/
    public void finalize(){
        String tx = "finalize";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        // m_con is null after a commit or rollback that removed it, and in that case there is
        // nothing of this bridge's to return.
        if (null != this.m_con) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(8,this,tx,"calling freeConnection()");}
            m_connMan.freeConnection(m_userType, m_con);
        }
        // release is called on the shared manager every time a bridge is finalized, whether or not
        // this bridge still held a connection.
        m_connMan.release();
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}
    }

    /**
     ** Begin a transaction, getting a connection first if there is none.
     ** @exception     SecurityRepositoryException
     **/

    public void beginTransaction() throws RBACSecurityException
    {
        String this_method = "beginTransaction";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,this_method);}
    
        // Committing at the start closes any work already pending on the connection, so the new
        // transaction holds no earlier uncommitted changes. The flag is set only after that commit
        // succeeds.
        try {
            // get a connection from the pool if there is none
            if (null == m_con) {
                if(SecurityLog.trc.isLogging){SecurityLog.trc.text(8,this,this_method,"calling getConnection");}
                m_con = m_connMan.getConnection(m_userType);
                if (null != m_con) {
                    m_stmt = m_con.createStatement();
                    // as in initialize: a pooled connection starts in autocommit, which would commit
                    // each statement at once and leave nothing for rollbackTransaction to undo
                    m_con.setAutoCommit(false);
                }
            }

            // This is reached when the pool returned no connection. The exception carries the
            // method name as its second argument.
            if( null == m_con ){
                if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7,this,this_method,"m_con == NULL!");}
                throw new RBACSecurityException("m_con == NULL!",this_method);
            }

            // end any pending work
            m_con.commit();

            //Jam the flag set saying that we are in an active transaction.
            m_txActive=true;

        } catch (SQLException se) {
            // SQLExceptions from createStatement, setAutoCommit or commit all end here. Each is
            // traced, reported as a fatal message, and rethrown as SecurityRepositoryException.
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,this_method,se);}
            if(SecurityLog.msg.isLogging){SecurityLog.msg.message(4,this,this_method,
                                          "SecSvc_FATAL",se.toString());}
            throw new SecurityRepositoryException(se.toString(),this_method);
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,this_method);}
    }

    /**
     ** Commit a transaction, optionally giving the connection back to the pool.
     ** @exception      SecurityRepositoryException
     **/

    public void commitTransaction(boolean bRemoveConn) throws RBACSecurityException
    {
        String this_method = "commitTransaction";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,this_method);}
        try {
            // m_con must be live, so this must follow initialize or beginTransaction rather than
            // another commit or rollback that removed the connection.
            m_con.commit();
            // The statement is closed before the connection is returned, and both fields are
            // nulled, so the next repository work has to go through beginTransaction.
            if (true == bRemoveConn) {
                if(SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(8,this,this_method,"calling freeConnection");
                }
                m_stmt.close();
                m_connMan.freeConnection(m_userType,m_con);
                m_con = null;
                m_stmt = null;
            }
            //Jam the flag indicating we are done.
            this.m_txActive=false;
        } catch (SQLException se) {
            // If the commit itself fails, the connection is kept, the fields are unchanged and the
            // flag stays as it was.
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,this_method,se);}
            if(SecurityLog.msg.isLogging){SecurityLog.msg.message(4,this,this_method,
                                          "SecSvc_FATAL",se.toString());}
            throw new SecurityRepositoryException(se.toString(),this_method);
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,this_method);}
    }

    /**
     ** Restore the database to the state it was in before the last transaction started,
     ** optionally giving the connection back to the pool.
     ** @see    DBConnectionManager
     ** @see    SecurityRepositoryException
     ** @throws SecurityRepositoryException
     **/
    public void rollbackTransaction(boolean bRemoveConn) throws RBACSecurityException
    {
        String this_method = "rollbackTransaction";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,this_method);}
        try {
            // With autocommit off, the rollback undoes every change since the last commit, which
            // is the one that beginTransaction issued, or initialize's setup.
            m_con.rollback();
            // Removal works exactly as in commitTransaction: the statement is closed, the
            // connection is returned under m_userType, and both fields are nulled.
            if (true == bRemoveConn) {
                if(SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(8,this,this_method,"calling freeConnection");
                }
                m_stmt.close();
                m_connMan.freeConnection(m_userType,m_con);
                m_con = null;
                m_stmt = null;
            }
            // The flag is cleared whether or not the connection was given back.
            this.m_txActive = false;
        } catch (SQLException se) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,this_method,se);}
            if(SecurityLog.msg.isLogging){SecurityLog.msg.message(4,this,this_method,
                                          "SecSvc_FATAL",se.toString());}
            throw new SecurityRepositoryException(se.toString(),
                                                  this_method);
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,this_method);}
    }

    /**
     ** isTxActive -- informs as to whether a transaction is active
     **/
    public boolean isTxActive()
    {
        boolean txAct = false;
        String this_method = "isTxActive";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,this_method);}
        // This reports only the flag kept by begin, commit and rollback; the connection's own
        // state is not consulted.
        txAct = this.m_txActive;
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,this_method);}
        return txAct;
    }

    /**
     ** createObject -- Add a new row to a table
     **/

    public void createObject(String tableName, String cols[], String vals[])
        throws SecurityRepositoryException {
        String tx = "createObject";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        // The INSERT names no columns, so vals are matched by position to the table's declared
        // column order, and their count has to equal the table's column count.
        StringBuffer queryBuf = new StringBuffer("");
        queryBuf.append("INSERT INTO ");
        queryBuf.append(m_schemaDot);
        queryBuf.append(tableName);
        queryBuf.append(" ");
        queryBuf.append("values (");
        // One placeholder per value, comma-separated. For example, three values give "INSERT INTO
        // Groups values (?,?,?)" when the schema prefix is empty.
        for(int i=0; i<vals.length; i++)
        {
            queryBuf.append("?");
            if( i < vals.length-1 )

            {
                queryBuf.append(",");
            }
        }

        queryBuf.append(")");
        try
        {
            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            try
            {
                for(int i=0; i<vals.length; i++)
                {
                    // String.valueOf turns a null element into the four-letter text "null", which
                    // is stored as that text rather than as SQL NULL. getItemsFromObject maps that
                    // text back to null.
                    pstmt.setString(i+1, String.valueOf(vals[i]));
                }
                pstmt.executeUpdate();
            }
            finally
            {
                // The prepared statement is closed in finally, so a failed insert does not leave
                // it open. The insert becomes permanent only at the next commit.
                pstmt.close();
            }
        }
        catch( SQLException s )
        {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,tx,s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            // The generated SQL is passed along as the exception's second argument, so the caller
            // can see which statement failed.
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
    }

    /**
     ** objectExists -- Check for object existence
     **/
    public boolean objectExists(String tableName, String cols[], String vals[])
        throws SecurityRepositoryException
    {
        String tx = "objectExists";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        boolean ret_val = false;
        ResultSet rs = null;
        StringBuffer queryBuf =null;
        try
        {
            queryBuf = new StringBuffer("");
            queryBuf.append("SELECT * from ");
            queryBuf.append(m_schemaDot);
            queryBuf.append(tableName);
            queryBuf.append(" WHERE ");            
            // Each column becomes "col = ?", joined by AND. For example, {"userid","password"}
            // gives "WHERE userid = ? AND password = ?". An empty cols array would leave a bare
            // WHERE that the database rejects.
            for(int i=0;i<cols.length;i++)
            {
                queryBuf.append(cols[i] + " = ?");
                if( i < cols.length-1 ) 
                {
                    queryBuf.append(" AND ");            
                }
            }

            SecurityRepositoryException tempSRE;
            // m_stmt is checked first, then m_con; both are null after a commit or rollback with
            // removal, so the first check is the one that fires then.
            if( null == m_stmt ) {
                tempSRE = new SecurityRepositoryException("null == m_stmt","NONE");
                if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, tempSRE);}
                throw tempSRE;
            } else if ( null == m_con ) {
                tempSRE = new SecurityRepositoryException("null == m_stmt","NONE");
                if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, tempSRE);}
                throw tempSRE;
            }

            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            for(int i=0;i<cols.length;i++)
            {
                // vals must have at least as many entries as cols, and extra entries are ignored.
                // A null value is bound as the text "null", so it matches only rows that store
                // that text.
                pstmt.setString(i+1, String.valueOf(vals[i]));
            }
            rs = pstmt.executeQuery();
            // Only the presence of a first row matters, and later rows are never fetched.
            if( rs.next() )
            {
                ret_val = true;
            }
            else
            {
                ret_val = false;
            }
            pstmt.close();

        }
        catch( SQLException s )
        {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
        return ret_val;
    }


    /**
     ** deleteObjects -- delete selected objects
     **/
    public void deleteObjects(String tableName, String cols[], String vals[])
        throws SecurityRepositoryException {
        String tx = "deleteObjects";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        StringBuffer queryBuf = new StringBuffer("");
        queryBuf.append("DELETE FROM ");
        queryBuf.append(m_schemaDot);
        queryBuf.append(tableName);
        queryBuf.append(" ");
        queryBuf.append(" WHERE ");
        // This uses the same AND-joined equality pattern as objectExists. Every matching row is
        // deleted, the affected count is not reported, and a delete that matches no row is not an
        // error.
        for(int i = 0; i < cols.length; i++)
        {
            queryBuf.append(cols[i] + " = ?");
            if( i < cols.length-1 )
            {
                queryBuf.append(" AND ");
            }
        }

        try
        {
            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            for(int i = 0; i < cols.length; i++)
            {
                pstmt.setString(i+1, String.valueOf(vals[i]));
            }
            pstmt.executeUpdate();
            pstmt.close();

        }
        catch( SQLException s )
        {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
    }

    /**
     ** updateObject -- change values
     **/
    public void updateObject(String tableName, String setCols[], String setVals[],
                             String ckCols[], String ckVals[])
        throws SecurityRepositoryException {
        String tx = "updateObject";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}
        
        StringBuffer updateQuery = new StringBuffer("");
        StringBuffer selectQuery = new StringBuffer("");
        int pos = 0;
        try
        {
            updateQuery.append("UPDATE ");
            updateQuery.append(m_schemaDot);
            updateQuery.append(tableName);
            updateQuery.append(" ");


            selectQuery.append("SELECT * FROM ");
            selectQuery.append(m_schemaDot);
            selectQuery.append(tableName);
            selectQuery.append(" ");

            updateQuery.append("SET ");
            // The SET list is comma-joined. For example, setCols {"password","userinfo"} give "SET
            // password = ?, userinfo = ?".
            for( pos = 0; pos < setCols.length; pos++ )
            {
                updateQuery.append(setCols[pos] + " = ?");
                if( pos < setCols.length-1 )
                {
                    updateQuery.append(", ");
                }
            }
            updateQuery.append(" WHERE ");
            selectQuery.append(" WHERE ");
            // The WHERE conditions are appended to both buffers in the same pass, so the select
            // and the update use identical conditions.
            for( pos = 0; pos < ckCols.length; pos++ )
            {
                updateQuery.append((ckCols[pos] + " = ?"));
                selectQuery.append((ckCols[pos] + " = ?"));
                if( pos < ckCols.length-1 )
                {
                    updateQuery.append(" AND ");
                    selectQuery.append(" AND ");
                }
            }
            PreparedStatement pstmt = m_con.prepareStatement(selectQuery.toString());
            for( pos = 0; pos < ckCols.length; pos++ )
            {
                pstmt.setString(pos+1, String.valueOf(ckVals[pos]));
            }
            pstmt.executeQuery();
            pstmt.close();
            pstmt = m_con.prepareStatement(updateQuery.toString());
            for( pos = 0; pos < setCols.length; pos++ )
            {
                pstmt.setString(pos+1, String.valueOf(setVals[pos]));
            }
            for( pos = 0; pos < ckCols.length; pos++ )
            {
                // WHERE parameters are numbered after the SET parameters. With two setCols and one
                // ckCol, the set values go to positions 1 and 2 and the key value to position 3.
                pstmt.setString(setCols.length+pos+1, String.valueOf(ckVals[pos]));
            }
            pstmt.executeUpdate();
            pstmt.close();
        }
        catch( SQLException s )
        {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + updateQuery.toString());}
            // The error reports the UPDATE text even when it was the earlier SELECT that failed.
            throw new SecurityRepositoryException(s.toString(), updateQuery.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
    }

    /**
     ** getItemsFromObject -- reads the needed columns of the first matching row,
     ** or returns null if no row matches
     **/
    public String[] getItemsFromObject(String tableName, String cols[], String vals[],
                                       String neededCols[], boolean useLikeOp)
        throws SecurityRepositoryException
    {
        String tx = "getItemsFromObject";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        ResultSet rs = null;
        String retVal[] = null;
        StringBuffer queryBuf =null;

        // The result array is allocated before the query, with one slot per needed column, and is
        // replaced by null if no row matches.
        retVal = new String[neededCols.length];

        queryBuf = new StringBuffer("");

        try {
            queryBuf.append("SELECT * from ");
            queryBuf.append(m_schemaDot);
            queryBuf.append(tableName);
            queryBuf.append(" WHERE ");          
            for( int i = 0; i < cols.length; i++ )
            {
                queryBuf.append(cols[i] + " = ?");
                if( i < cols.length-1 )
                {
                    queryBuf.append(" AND ");
                }
            }
            // Ordering by the first needed column decides which row counts as first when several
            // match, so neededCols must have at least one entry.
            queryBuf.append(" ORDER BY " + neededCols[0]);
            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            for( int i = 0; i < cols.length; i++ )
            {
                pstmt.setString(i+1, String.valueOf(vals[i]));
            }
            rs = pstmt.executeQuery();
            if( rs.next() ) {
                for( int i = 0; i < neededCols.length; i++ ) {
                    // Columns are read by name, so each needed column must exist in the table; the
                    // result keeps the order of neededCols.
                    retVal[i] = rs.getString(neededCols[i]);
                    // The stored text "null", written by String.valueOf for a null input, is
                    // turned back into a Java null. An exact match is required, so "NULL" or "
                    // null" stays as text.
                    if (null != retVal[i] && 0 == retVal[i].compareTo("null")){
                        retVal[i] = null;
                    }
                }
            } else {
                retVal = null;
            }
            pstmt.close();
        } catch( SQLException s ) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
        return retVal;
    }

    /**
     ** getAllObjectIds -- returns the values of the needed column of all matching rows,
     ** or null if no row matches
     **/
    public String[] getAllObjectIds(String tableName, String cols[], String vals[],
                                    String neededCol)
        throws SecurityRepositoryException {
        String tx = "getAllObjectIds";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        ResultSet rs = null;
        StringBuffer queryBuf = new StringBuffer("");
        String retVal[] = null;

        try {
            queryBuf.append("SELECT * from ");
            queryBuf.append(m_schemaDot);
            queryBuf.append(tableName);
            queryBuf.append(" WHERE ");          
            for( int i = 0; i < cols.length; i++ )
            {
                queryBuf.append(cols[i] + " = ?");
                if( i < cols.length-1 )
                {
                    queryBuf.append(" AND ");
                }
            }

            // The values come back sorted by neededCol, which is also the column returned.
            queryBuf.append(" ORDER BY " + neededCol);

            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            for( int i = 0; i < cols.length; i++ )
            {
                pstmt.setString(i+1, String.valueOf(vals[i]));
            }
            rs = pstmt.executeQuery();
            Vector v = new Vector();
            while( rs.next() )
            {
                // Values are returned exactly as stored; unlike getItemsFromObject, the text
                // "null" is not turned back into null here.
                v.addElement(rs.getString(neededCol));
            }
            pstmt.close();
            retVal = new String[v.size()];
            // No match gives null rather than an empty array, so callers must test for null. The
            // copy loop then does nothing because the size is 0.
            if(0 == v.size()){
                retVal = null;
            }
            for( int i = 0; i < v.size(); i++ )
            {
                retVal[i] = (String)v.elementAt(i);
            }
        } catch( SQLException s ) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge", tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
        return retVal;
    }

    /**
     ** getAllObjectCols -- reads the needed columns of all matching rows, one array
     ** per row, or returns null if no row matches
     **/
    public String[][] getAllObjectCols(String tableName, String cols[], String vals[],
                                       String neededCols[])
        throws SecurityRepositoryException {
        String tx = "getAllObjectCols";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        ResultSet rs = null;
        StringBuffer queryBuf = new StringBuffer("");
        String retVal[][] = null;

        try {
            queryBuf.append("SELECT * from ");
            queryBuf.append(m_schemaDot);
            queryBuf.append(tableName);
            queryBuf.append(" WHERE ");          
            for( int i = 0; i < cols.length; i++ )
            {
                queryBuf.append(cols[i] + " = ?");
                if( i < cols.length-1 )
                {
                    queryBuf.append(" AND ");
                }
            }
            // Rows are sorted by the first needed column, which must exist.
            queryBuf.append(" ORDER BY " + neededCols[0]);

            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            for( int i = 0; i < cols.length; i++ )
            {
                pstmt.setString(i+1, String.valueOf(vals[i]));
            }
            rs = pstmt.executeQuery();
            // One Vector per needed column is filled row by row and then transposed into
            // retVal[row][column]. For example, two rows with neededCols {a,b} give vs[0]={a1,a2}
            // and vs[1]={b1,b2}, and so retVal[0]={a1,b1} and retVal[1]={a2,b2}.
            Vector[] vs = new Vector[neededCols.length];
            for( int i = 0; i < neededCols.length; i++ ) {
                vs[i] = new Vector();
            }
            while( rs.next() ) {
                for( int i = 0; i < neededCols.length; i++ ) {
                    vs[i].addElement(rs.getString(neededCols[i]));
                }
            }
            pstmt.close();

            retVal = new String[vs[0].size()][neededCols.length];
            // No match gives null; the copy loops then do nothing because vs[0] is empty.
            if(0 == vs[0].size()){
                retVal = null;
            }

            for( int i = 0; i < neededCols.length; i++ ) {
                for( int j = 0; j < vs[0].size(); j++ ) {
                    retVal[j][i] = (String)vs[i].elementAt(j);

                }
            }

        } catch( SQLException s ) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge", tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
        return retVal;
    }

    /**
     ** removeItemsFromObject -- reads the needed columns of the first matching row
     **/
    public void removeItemsFromObject(String tableName, String cols[], String vals[],
                                      String neededCols[])
        throws SecurityRepositoryException {
        String tx = "removeItemsFromObject";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        ResultSet rs = null;
        String retArray[] = null;
        StringBuffer queryBuf = new StringBuffer("");
        retArray = new String[neededCols.length];
        try
        {
            queryBuf.append("SELECT * from ");
            queryBuf.append(m_schemaDot);
            queryBuf.append(tableName);
            queryBuf.append(" WHERE ");          
            // This uses the same AND-joined equality pattern as the other row methods.
            for( int i = 0; i < cols.length; i++ )
            {
                queryBuf.append(cols[i] + " = ?");
                if( i < cols.length-1 )
                {
                    queryBuf.append(" AND ");
                }
            }

            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            for( int i = 0; i < cols.length; i++ )
            {
                pstmt.setString(i+1, String.valueOf(vals[i]));
            }
            rs = pstmt.executeQuery();
            // No ORDER BY is given here, so when several rows match, which one the database
            // returns first is up to the database.
            if( rs.next() )
            {
                for( int i = 0; i < neededCols.length; i++ )
                {
                    retArray[i] = rs.getString(neededCols[i]);
                }
            }
            else
            {
                retArray = null;
            }
            pstmt.close();
        }
        catch( SQLException s )
        {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,"JDBCSecurityBridge", tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
     }

    /**
     ** findObjects -- returns the values of the given column that match the search
     ** pattern, at most maxReturn of them (0 means no limit), or null if none match.
     **/

    public String[] findObjects(String tableName, String col, String search, int maxReturn)
        throws SecurityRepositoryException {
        String tx = "findObjects";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        ResultSet rs = null;
        String retVal[] = null;
        int count = 0;
        StringBuffer queryBuf = new StringBuffer("");
        try {
            queryBuf.append("SELECT * from ");
            queryBuf.append(m_schemaDot);
            queryBuf.append(tableName);
            queryBuf.append(" WHERE ");
            // The search text is bound as a LIKE pattern unchanged, so the caller supplies any
            // wildcards such as % or _. A null search becomes the text "null".
            queryBuf.append(col + " LIKE ?");
            queryBuf.append(" ORDER BY " + col );

            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            pstmt.setString(1, String.valueOf(search));
            rs = pstmt.executeQuery();
            Vector v = new Vector(); // populate a vector with data vals
            while( rs.next() )
            {
                // Every matching row is read, even when maxReturn will keep only a few of them.
                v.addElement(rs.getString(col));
            }
            pstmt.close();
            int vectorSize = 0;
            // maxReturn 0 keeps everything; otherwise the list is cut to maxReturn. For example,
            // 10 matches with maxReturn 3 return the first 3 in column order, while maxReturn 20
            // returns all 10.
            if( maxReturn == 0 )
            {
                vectorSize = v.size();
            }
            else if( v.size() > maxReturn )
            {
                vectorSize = maxReturn;
            }
            else
            {
                vectorSize = v.size();
            }

            retVal = new String[vectorSize];
            // No match gives null rather than an empty array; the copy loop then does nothing.
            if(0 == vectorSize){
                retVal = null;
            }

            for( int i = 0; i < vectorSize; i++ )
            {
                retVal[i] = (String)v.elementAt(i);
            }
        } catch( SQLException s ) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
        return retVal;
    }

    /**
     ** findObjectsSpecial -- returns the rows whose columns match the given patterns,
     ** joined with the conjunction (AND/OR), one array of the cols values per row,
     ** at most maxReturn rows (0 means no limit).  Returns null if nothing matches or
     ** if the arguments are not usable.
     **/
    public String[][] findObjectsSpecial(String tableName, String[] cols,
                                         String[] keys, String conjunction,
                                         int maxReturn)
        throws SecurityRepositoryException {
        String tx = "findObjectsSpecial";
        if(SecurityLog.trc.isLogging){SecurityLog.trc.entry(5,this,tx);}

        ResultSet rs = null;
        String retVal[][] = null;
        StringBuffer queryBuf = null;

        // Mismatched array lengths return null instead of throwing, so the caller sees the same
        // result as for no matches.
        if(cols.length == keys.length){
            // do nothing
        } else {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx+"-ids&pattern problem");}
            return null;
        }

        // conjunction is written into the SQL text itself, so only these four exact spellings are
        // accepted. Any other value, including "And", returns null.
        if((0 == conjunction.compareTo("AND"))
           ||(0 == conjunction.compareTo("and")) || (0 == conjunction.compareTo("OR"))
           || (0 == conjunction.compareTo("or")) ) {
            //do nothing
        } else {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx+"-AND/OR problem");}
            return null;
        }

        queryBuf = new StringBuffer("");
        try {
            queryBuf.append("SELECT * from "+m_schemaDot+tableName+" WHERE ");
            for( int i = 0; i < cols.length; i++){
                 // Each column gets its own LIKE pattern. For example, cols {a,b} with OR give "a
                 // LIKE ? OR b LIKE ? ORDER BY a".
                 queryBuf.append(cols[i] + " LIKE ?");
                if( i < cols.length-1 ){
                    queryBuf.append(" " + conjunction + " ");
                }
            }
            queryBuf.append(" ORDER BY " + cols[0]);

            PreparedStatement pstmt = m_con.prepareStatement(queryBuf.toString());
            for( int i = 0; i < cols.length; i++ )
            {
                pstmt.setString(i+1, String.valueOf(keys[i]));
            }
            rs = pstmt.executeQuery();
            // This uses the same per-column Vectors and transpose as getAllObjectCols, so each
            // result row holds the values of cols in the order given.
            Vector[] vs = new Vector[cols.length];
            for( int i = 0; i < cols.length; i++ )
            {
                vs[i] = new Vector();
            }
            
            while( rs.next() )
            {
                for( int i = 0; i < cols.length; i++ )
                {
                    vs[i].addElement(rs.getString(cols[i]));
                }
            }
            pstmt.close();

            int count = 0;
            int vectorSize = 0;
            // The limit is applied as in findObjects: maxReturn 0 means no limit, and otherwise
            // the first maxReturn rows in the order of the first column are kept.
            if( maxReturn == 0 )
            {
                vectorSize = vs[0].size();
            }
            else if( vs[0].size() > maxReturn )
            {
                vectorSize = maxReturn;
            }
            else
            {
                vectorSize = vs[0].size();
            }

            retVal = new String[vectorSize][cols.length];
            if(0 == vs[0].size()){
                retVal = null;
            }

            for( int i = 0; i < cols.length; i++ ) {
                for( int j = 0; j < vectorSize; j++ ) {
                    retVal[j][i] = (String)vs[i].elementAt(j);
                }
            }

            // A result with no rows is returned as null, the same as when the arguments are
            // rejected.
            if (0 == vectorSize) {
                retVal = null;
            }

        } catch( SQLException s ) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this, tx, s);}
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(7, this, tx, "SQL:" + queryBuf.toString());}
            throw new SecurityRepositoryException(s.toString(), queryBuf.toString() );
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6,this,tx);}
        return retVal;
    }

    /**
     ** Closes the given statement, if any, logging a failure to close.
     **/
    private void closeStatement(Statement stmt)
    {
        // Null is accepted so that finally blocks can call this before createStatement has
        // succeeded. A close failure is traced, not thrown, so it cannot replace the original
        // exception or stop the connection being freed.
        if (null != stmt) {
            try {
                stmt.close();
            } catch (SQLException e) {
                if(SecurityLog.trc.isLogging){SecurityLog.trc.exception(7,this,"closeStatement",e);}
            }
        }
    }

    /**
     ** Tells whether an instance of the given driver class is registered.
     **/
    private static boolean isDriverRegistered(Class driverClass)
    {
        // This walks the drivers DriverManager currently offers. isInstance also counts instances
        // of subclasses, and the search stops at the first match.
        Enumeration l_drivers = DriverManager.getDrivers();
        while (l_drivers.hasMoreElements()) {
            if (driverClass.isInstance(l_drivers.nextElement())) {
                return true;
            }
        }
        return false;
    }
}
