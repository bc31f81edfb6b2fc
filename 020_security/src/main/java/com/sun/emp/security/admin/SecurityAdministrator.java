package com.sun.emp.security.admin;

import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.PasswordFormatException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalAlreadyExistsException;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.runtime.Group;
import com.sun.emp.security.runtime.GroupNotFoundException;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.runtime.GroupAlreadyExistsException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.runtime.RoleAlreadyExistsException;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ApplicationRulePermission;
import com.sun.emp.security.CalendarRulePermission;
import com.sun.emp.security.PermissionTypePermission;
import com.sun.emp.security.ResourceDomainPermission;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.PermissionTypeAlreadyExistsException;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.ApplicationAlreadyExistsException;
import com.sun.emp.security.runtime.ApplicationNotFoundException;
import com.sun.emp.security.runtime.ApplicationRule;
import com.sun.emp.security.runtime.CalendarAlreadyExistsException;
import com.sun.emp.security.runtime.CalendarNotFoundException;
import com.sun.emp.security.runtime.Recurrence;
import java.text.SimpleDateFormat;
import com.sun.emp.security.ResourceTypePermission;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.ResourceTypeAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.ResourcePermission;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.Permission;

/**
 * The com.sun.emp.security.admin.SecurityAdministrator class affects the state of objects
 * in the Security System, such as Principals.
 *
 * Most functions used herein throw RBACSecurityExceptions
 */
public final class SecurityAdministrator {

  /**
   * Static, so it is shared by every instance. It becomes true only at the end of the static
   * initializer, and any constructor run without a security manager sets it back to false for all
   * instances, including ones already built.
   */
  private static boolean initialized;
  /**
   * These defaults are fixed once in the static initializer. createPrincipal substitutes them for
   * null arguments.
   */
  public static final Date defaultPasswordExpiresDate;
  public static final String defaultPasswordMaxDaysAllowed;
  public static final String defaultPasswordMinDaysRequired;
  public static final String defaultSuspendState;
  private String _adminName;
  private SecurityDBInterface m_sdbAdapter;
  private SecurityObjectManager _som;

  // read the password and suspend-state defaults from the configuration,
  // falling back to safe values when they are invalid
  static {
    initialized = false;
    boolean success = true;
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,"com.sun.emp.security.admin.SecurityAdministrator","static initializer" );

    // Registered once, when the class is first loaded, not once per instance.
    Runtime.getRuntime().addShutdownHook( new SecurityAdministratorShutdown() );
    SecurityConfiguration config = SecurityConfiguration.load();

    String expiresValue = config.getProperty( "com.sun.emp.security.passwordExpiresDate" );
    Date expiresDate;
    // DateFormat.getDateInstance(3) is the SHORT style for the default locale. The accepted text
    // of the property therefore depends on the JVM locale.
    try {
      if ( expiresValue != null )
        expiresDate = DateFormat.getDateInstance( 3 ).parse( expiresValue );
      else
        expiresDate = null;
    }
    catch ( ParseException e ) {
      if( SecurityLog.trc.isLogging ) {
        String text = "Invalid com.sun.emp.security.passwordExpiresDate encountered: ";
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.SecurityAdministrator","static initializer", e );
      }
      SecurityLog.out.message( SecurityLog.TYPE_WARNING,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                               "SecSvc_200","com.sun.emp.security.passwordExpiresDate",
                               DateFormat.getDateInstance( 3 ).format( new Date() ) );
      config.remove( "com.sun.emp.security.passwordExpiresDate" );
      expiresDate = null;
    }
    defaultPasswordExpiresDate = expiresDate;

    int maxDays;
    try {
      // The value defaults to "0" when absent. NumberFormatException extends
      // IllegalArgumentException, so text that is not an integer lands in the catch below. For
      // example, "30" gives 30, "-5" and "abc" both give 0, and "30 " fails because parseInt does
      // not trim.
      maxDays = Integer.parseInt( config.getProperty( "com.sun.emp.security.passwordMaxDaysAllowed", "0" ) );
      if ( maxDays < 0 ) {
        if( SecurityLog.trc.isLogging )
          SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                "com.sun.emp.security.passwordMaxDaysAllowed value cannot be less than zero" );
        SecurityLog.out.message( SecurityLog.TYPE_WARNING,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                 "SecSvc_201","com.sun.emp.security.passwordMaxDaysAllowed" );
        // The corrected value is written back so that later readers of the configuration see "0",
        // not the rejected text.
        config.setProperty( "com.sun.emp.security.passwordMaxDaysAllowed", "0" );
        maxDays = 0;
      }
    }
    catch ( IllegalArgumentException e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                              "com.sun.emp.security.passwordMaxDaysAllowed value must be a positive integer" );
      SecurityLog.out.message( SecurityLog.TYPE_WARNING,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                               "SecSvc_202","com.sun.emp.security.passwordMaxDaysAllowed" );
      config.setProperty( "com.sun.emp.security.passwordMaxDaysAllowed", "0" );
      maxDays = 0;
    }
    // Stored as a String because createUser takes the day counts as strings.
    defaultPasswordMaxDaysAllowed = Integer.toString( maxDays );

    int minDays;
    try {
      // Same rules as passwordMaxDaysAllowed. The value defaults to "0", and a negative or
      // non-integer value is reset to "0" in both the configuration and the default.
      minDays = Integer.parseInt( config.getProperty( "com.sun.emp.security.passwordMinDaysRequired", "0" ) );
      if ( minDays < 0 ) {
        if( SecurityLog.trc.isLogging )
          SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                "com.sun.emp.security.passwordMinDaysRequired value cannot be less than zero" );
        SecurityLog.out.message( SecurityLog.TYPE_WARNING,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                 "SecSvc_201","com.sun.emp.security.passwordMinDaysRequired" );
        config.setProperty( "com.sun.emp.security.passwordMinDaysRequired", "0" );
        minDays = 0;
      }
    }
    catch ( IllegalArgumentException e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                              "com.sun.emp.security.passwordMinDaysRequired value must be a positive integer" );
      SecurityLog.out.message( SecurityLog.TYPE_WARNING,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                               "SecSvc_202","com.sun.emp.security.passwordMinDaysRequired" );
      config.setProperty( "com.sun.emp.security.passwordMinDaysRequired", "0" );
      minDays = 0;
    }
    defaultPasswordMinDaysRequired = Integer.toString( minDays );

    String suspendState = config.getProperty( "com.sun.emp.security.initialSuspendState", "F" );
    // The comparison is exact and case-sensitive. Only "T" or "F" is kept, so "t" or "true" is
    // replaced by "F" and written back.
    if ( suspendState.compareTo( "T" ) != 0 && suspendState.compareTo( "F" ) != 0 ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                              "com.sun.emp.security.initialSuspendState Bad Value: " + suspendState + " Good value: T or F" );
      SecurityLog.out.message( SecurityLog.TYPE_WARNING,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                               "SecSvc_203",
                               new String[] { "com.sun.emp.security.initialSuspendState", suspendState, new String( "T|F" ) } );
      config.setProperty( "com.sun.emp.security.initialSuspendState", "F" );
      suspendState = "F";
    }
    defaultSuspendState = suspendState;

    if ( success )
      initialized = true;

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.text( SecurityLog.TYPE_LEVEL3,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                            "defaultPasswordExpiresDate=" + defaultPasswordExpiresDate
                            + ", defaultPasswordMaxDaysAllowed=" + defaultPasswordMaxDaysAllowed
                            + ", defaultPasswordMinDaysRequired=" + defaultPasswordMinDaysRequired
                            + ", defaultSuspendState=" + defaultSuspendState );
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,"com.sun.emp.security.admin.SecurityAdministrator","static initializer", success );
  }

  /**
   * minimum constructor, principal must go through SecurityDBInterface to
   * obtain administrative rights to database and perform changes
   *
   * @param principal the principal to use for accessing the database
   *
   * @see SecurityObjectManager
   * @see com.sun.emp.security.adapters.SecurityDBAdapter
   */
  public SecurityAdministrator( Principal principal ) {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"Constructor" );

    // if no security manager installed, can't be security admin
    if ( System.getSecurityManager() == null ) {
        initialized = false;
        if ( SecurityLog.trc.isLogging ) SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"Constructor","No Security Manager, not usable");
    }

    m_sdbAdapter = null;
    // principal is dereferenced before the try, so a null principal throws NullPointerException
    // from the constructor.
    _adminName = principal.getName();
    // Any failure here is only traced and the object is still constructed. If getHandle or the
    // adapter constructor throws, m_sdbAdapter stays null and every later adapter call on this
    // instance throws NullPointerException.
    try {
      _som = SecurityObjectManager.getHandle();
      m_sdbAdapter = new SecurityDBAdapter( true );
      _som.setAdapter( m_sdbAdapter );
    }
    catch ( Exception e ) {
      String msg = "can't get to the SecurityDBAdapter";
      if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.SecurityAdministrator","Constructor", e );
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"Constructor","principalName: " + _adminName );
  }

  /**
   * constructor taking the credentials used to obtain administrative rights
   * to the database through SecurityDBInterface
   *
   * @param userName the user name of the principal to use for accessing the database
   * @param password the password of the principal to use for accessing the database
   *
   * @see com.sun.emp.security.adapters.SecurityDBAdapter
   */
  public SecurityAdministrator( String userName, String password ) {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"Constructor" );

    // if no security manager installed, can't be security admin
    if ( System.getSecurityManager() == null ) {
        initialized = false;
        if ( SecurityLog.trc.isLogging ) SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"Constructor","No Security Manager, not usable");
    }

    m_sdbAdapter = null;
    _adminName = userName;
    try {
      _som = SecurityObjectManager.getHandle();
      // The given credentials are handed straight to the adapter. The same failure handling as the
      // principal-only constructor applies.
      m_sdbAdapter = new SecurityDBAdapter( userName, password );
      _som.setAdapter( m_sdbAdapter );
    }
    catch ( Exception e ) {
      String msg = "can't get to the SecurityDBAdapter";
      if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.SecurityAdministrator","Constructor", e );
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"Constructor","principalName: " + _adminName );
  }

  /**
   * constructor taking both the administering principal and the credentials
   * used to obtain administrative rights to the database through
   * SecurityDBInterface
   *
   * @param principal the principal whose name identifies this administrator
   * @param userName the user name of the principal to use for accessing the database
   * @param password the password of the principal to use for accessing the database
   *
   * @see SecurityObjectManager
   * @see com.sun.emp.security.adapters.SecurityDBAdapter
   */
  public SecurityAdministrator( Principal principal, String userName, String password ) {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"Constructor" );

    // if no security manager installed, can't be security admin
    if ( System.getSecurityManager() == null ) {
        initialized = false;
        if ( SecurityLog.trc.isLogging ) SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"Constructor","No Security Manager, not usable");
    }

    m_sdbAdapter = null;
    // The administrator name comes from principal, while the database connection uses userName and
    // password. The two need not match.
    _adminName = principal.getName();
    try {
      _som = SecurityObjectManager.getHandle();
      m_sdbAdapter = new SecurityDBAdapter( userName, password );
      _som.setAdapter( m_sdbAdapter );
    }
    catch ( Exception e ) {
      String msg = "can't get to the SecurityDBAdapter";
      if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.SecurityAdministrator","Constructor", e );
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"Constructor","principalName: " + _adminName );
  }

  /**
   * Only traces entry and exit. It releases nothing, and the adapter is not closed here.
   */
  public void finalize() {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"finalize",_adminName );

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"finalize", _adminName );

  }

  /**
   * return the SecurityDBAdapter associated with this security administrator
   *
   * @return SecurityDBInterface implementation
   */
  public SecurityDBInterface adapter() {
    // May return null if the adapter could not be created in the constructor.
    return m_sdbAdapter;
  }

  /**
   * begin a transaction with the underlying Security database according to
   * the adapter in use
   */
  public void beginTransaction () throws RBACSecurityException {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"beginTransaction",_adminName );

    try {
      // The transaction log entry is written only after the adapter call returns. A failure is
      // rethrown unchanged and leaves no transaction log record.
      m_sdbAdapter.beginTransaction();
      if( SecurityLog.txl.isLogging )
        SecurityLog.txl.begin();
    }
    catch ( RBACSecurityException e ) {
        throw e;
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"beginTransaction",_adminName);
  }

  /**
   * commit a transaction object to the Security database according to
   * the adapter in use
   */
  public void commitTransaction () throws RBACSecurityException{
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"commitTransaction", _adminName );

    try {
      // The same ordering as beginTransaction applies. Commit is logged only once the adapter has
      // committed.
      m_sdbAdapter.commitTransaction(false);
      if( SecurityLog.txl.isLogging )
        SecurityLog.txl.commit();
    }
    catch ( RBACSecurityException e ) {
        throw e;
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"commitTransaction", _adminName );
  }

  /**
   * rollback a transaction object to the Security database according to
   * the adapter in use
   */
  public void rollbackTransaction () throws RBACSecurityException{
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"rollbackTransaction", _adminName );

    try {
      // Rollback is logged only once the adapter has rolled back.
      m_sdbAdapter.rollbackTransaction(false);
      if( SecurityLog.txl.isLogging )
        SecurityLog.txl.rollback();
    }
    catch ( RBACSecurityException e ) {
        throw e;
    }
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"rollbackTransaction", _adminName );
  }

  /**
   * Creates a new Principal object and registers it with the security service.
   * A Principal object must be unique in the system. If another object with the same name already
   * exists in the db, an PrincipalAlreadyExistsException is thrown.
   *
   * @param principalName         String representing the name of the requested new Principal object.
   * @param password              String representing the password (unencrypted)
   * @param passwordExpiresDate   Date representing the date the password expires.
   * @param passwordMaxDaysAllowed String representing the max number of days the password is valid.
   * @param passwordMinDaysRequired String  representing the min number of days the password is allowed or required
   * @param initialSuspendState    String next suspendstate (T/F)
   * @param comment               String
   * @return Principal object.
   * @exception PrincipalAlreadyExistsException
   * @exception RBACSecurityException
   */
  public Principal createPrincipal (String principalName, String password,
                                    Date passwordExpiresDate,
                                    String passwordMaxDaysAllowed,
                                    String passwordMinDaysRequired,
                                    String initialSuspendState,
                                    String comment) throws RBACSecurityException {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"createPrincipal", _adminName );
    if (!initialized) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"createPrincipal", "SecurityAdministrator not initialized properly" );
      throw new RBACSecurityException("SecurityAdministrator not initialized properly",
                  "SecSvc_FATAL");
    }

    // The permission check runs before defaults are filled in and before the password format is
    // tested. A caller without "manage" on this name gets AccessDeniedException even when the
    // password would also be rejected.
    try {
      AccessController.checkPermission(new PrincipalPermission(principalName, "manage"));
    } catch (AccessControlException ex) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"createPrincipal", ex.toString() );

      throw new AccessDeniedException("No permission to create " + principalName);
    } catch (Exception ex) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,this,"createPrincipal", ex );
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "createPrincipal", "SecSvc_FATAL", ex.toString());

      throw new RBACSecurityException("Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
    }
    // Defaults replace only null arguments. An empty string is passed to createUser as it is, so
    // "" for passwordMaxDaysAllowed does not become the configured default.
    if (passwordExpiresDate == null)
      passwordExpiresDate = defaultPasswordExpiresDate;
    if (passwordMaxDaysAllowed == null)
      passwordMaxDaysAllowed = defaultPasswordMaxDaysAllowed;
    if (passwordMinDaysRequired == null)
      passwordMinDaysRequired = defaultPasswordMinDaysRequired;
    if (initialSuspendState == null)
      initialSuspendState = defaultSuspendState;

    // The format is checked before anything is written, so a rejected password never reaches
    // createUser. The rejection is thrown as PasswordFormatException in the else branch.
    boolean passwordOk = Principal.isPasswordFormatAcceptable(password);
    Principal p;
    if (passwordOk) {
        try {

          m_sdbAdapter.createUser (principalName, password,
                                   passwordExpiresDate,
                                   passwordMaxDaysAllowed,
                                   passwordMinDaysRequired,
                                   initialSuspendState,
                                   comment);

          // The returned Principal is read back through the object manager after the insert rather
          // than built locally.
          p = (Principal)_som.get("Principal", principalName);
        }
        catch (ObjectAlreadyExistsException sbe) {
            if( SecurityLog.trc.isLogging )
                SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"createPrincipal",sbe.toString());
            if( SecurityLog.msg.isLogging )
                SecurityLog.msg.message( SecurityLog.TYPE_WARNING,this,"createPrincipal","SecSvc_112",principalName,_adminName );
            throw new PrincipalAlreadyExistsException(principalName);
        }
        catch (SecurityRepositoryException sre) {
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "createPrincipal", "SecSvc_300", sre.toString());
            throw sre;
        }
        catch (Exception ex) {
            if( SecurityLog.trc.isLogging )
                SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,this,"createPrincipal", ex );
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "createPrincipal", "SecSvc_FATAL", ex.toString());
            throw new RBACSecurityException("Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
        }
      if( SecurityLog.txl.isLogging )
        SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"createPrincipal","SecSvc_110",principalName,_adminName);

      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"createPrincipal: " + _adminName, principalName );
    } else {

      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"createPrincipal", "Principal " + principalName + " password format is not acceptable." + ": " + _adminName );

      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( SecurityLog.TYPE_WARNING,this,"createPrincipal","SecSvc_008",
                     principalName );

      throw new PasswordFormatException("Principal " + principalName + " password format is not acceptable");
    }

    // p is always assigned here, because the only path that skips the assignment throws.
    return p;
  }

  /**
   * Deletes a Principal object from the system.
   *
   * If no principal with that name exists in the db, a PrincipalNotFoundException is thrown.
   *
   * @param principal             Principal object to delete.
   * @exception PrincipalNotFoundException
   * @exception RBACSecurityException
   */
  public void deletePrincipal(Principal principal) throws RBACSecurityException {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"deletePrincipal", _adminName );
    if (!initialized) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"deletePrincipal", "SecurityAdministrator not initialized properly" );
      throw new RBACSecurityException("SecurityAdministrator not initialized properly",
                  "SecSvc_FATAL");
    }

    // A null argument is reported as PrincipalNotFoundException, the same type used for a name
    // missing from the database.
    if(null == principal) {
      throw new PrincipalNotFoundException("deletePrincipal:Problem with input parameters, principal is null!!");
    }
    String principalName = principal.getName();

    try {
      AccessController.checkPermission(new PrincipalPermission(principalName, "manage"));
    } catch (AccessControlException ex) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"deletePrincipal", ex.toString() );

      throw new AccessDeniedException("No permission to delete " + principalName);
    } catch (Exception ex) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,this,"deletePrincipal", ex );
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "deletePrincipal", "SecSvc_FATAL", ex.toString());
      throw new RBACSecurityException("Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
    }
    // The adapter delete comes first. The object manager entry is removed only once the database
    // delete has succeeded, so any failure leaves that entry in place.
    try {
      m_sdbAdapter.deleteUser( principalName );
    } catch ( ObjectNotFoundException ne ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"deletePrincipal", ne.toString() );
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( SecurityLog.TYPE_WARNING,this,"deletePrincipal","SecSvc_115",
            principalName,_adminName );
      throw new PrincipalNotFoundException(principalName);
    } catch (SecurityRepositoryException sre) {
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "deletePrincipal", "SecSvc_300", sre.toString());
      throw sre;
    } catch ( Exception e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,this,"deletePrincipal", e );
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( SecurityLog.TYPE_FATAL,this,"deletePrincipal","SecSvc_FATAL",e.toString());
      throw new RBACSecurityException("Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
    }
    _som.remove( "Principal",principalName );

    if( SecurityLog.txl.isLogging )
      SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"deletePrincipal","SecSvc_114",principalName,_adminName);
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"deletePrincipal: " + _adminName, principalName  );
  }

  /**
   * set a new password for the given principal.
   *
   * If no principal with that name exists in the db, a PrincipalNotFoundException is thrown.
   *
   * @param principal          the principal to alter.
   * @param newPassword        the new password
   * @exception PrincipalNotFoundException
   * @exception RBACSecurityException
   */
  public void resetPassword (Principal principal, String newPassword) throws RBACSecurityException
                                                               {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( SecurityLog.TYPE_ENTRY,this,"resetPassword", _adminName );

    if (!initialized) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"resetPassword", "SecurityAdministrator not initialized properly" );
      throw new RBACSecurityException("SecurityAdministrator not initialized properly",
                  "SecSvc_FATAL");
    }
    if (null == principal) {
      throw new PrincipalNotFoundException("resetPassword:Problem with input parameters, principal is null!!");
    }
    String principalName = principal.getName();

    // The permission check and the password write share one try, so an AccessControlException from
    // either is reported as AccessDeniedException. This check asks for "write", not the "manage"
    // that create and delete require.
    try {
      AccessController.checkPermission(new PrincipalPermission(principalName, "write"));
      m_sdbAdapter.setUserPassword (principalName, newPassword);
    } catch (AccessControlException ex) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"resetPassword",ex.toString() );

      throw new AccessDeniedException("No permission to reset password for " + principalName);
    } catch ( ObjectNotFoundException nfex ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,this,"resetPassword",nfex.toString());
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( SecurityLog.TYPE_WARNING,this,"resetPassword","SecSvc_115",
            principalName,_adminName );
      throw new PrincipalNotFoundException(principalName);
    } catch (SecurityRepositoryException sre) {
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "resetPassword", "SecSvc_300", sre.toString());
      throw sre;
    } catch ( Exception e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( SecurityLog.TYPE_ERROR_EXC,this,"resetPassword", e );
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( SecurityLog.TYPE_FATAL,this,"resetPassword","SecSvc_FATAL",e.toString());
      throw new RBACSecurityException("Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
    }
    // The object manager entry for this name is removed only after the new password has been
    // stored.
    _som.remove ("Principal", principalName);

    if( SecurityLog.txl.isLogging )
      SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"resetPassword","SecSvc_100",
        principalName,_adminName);
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,this,"resetPassword: " + _adminName, principalName);

  }

    /**
     * Reset the password durations for the given user.
     * @param principal Represents the identifier of the user to reset.
     * @param minDuration The first password duration passed to the repository.
     * @param maxDuration The second password duration passed to the repository.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    resetting the password durations.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void resetPasswordDuration(Principal principal,int minDuration,int maxDuration)
	throws RBACSecurityException
    {
	// Make sure that initialize was successful
	if(!initialized) {
	    // An exit trace is written with no matching entry trace, because the entry trace comes
	    // after this check.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				     this, "resetPasswordDuration",
				     "SecurityAdministrator not initialized properly");
	    throw new
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}

	// Every trace and log call is guarded by isLogging, so the string concatenation and array
	// building are skipped when that log is off.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
				  this, "resetPasswordDuration",_adminName);

	if(null == principal)
	    throw new PrincipalNotFoundException("resetPasswordDuration:Problem with input parameters, principal is null!!");
	// A null principal is reported as PrincipalNotFoundException before any permission check or
	// repository call is made.
	String principalName = principal.getName();

	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				 this, "resetPasswordDuration",
				 "Principal = " + principalName);

	// The permission check comes first in the same try block, so a denied admin never reaches the
	// repository write and nothing is evicted or audited.
	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));

	    // Do the deed
	    m_sdbAdapter.setUserPasswordDuration(principalName, minDuration, maxDuration);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"resetPasswordDuration",
				     accessEx.toString());
	    // Throwing from a catch clause leaves the method directly, so the later catch(Exception)
	    // of this same try never rewraps this exception.
	    throw new AccessDeniedException("No permission to reset password durations for " +
			  principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"resetPasswordDuration",
				     e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,
					"resetPasswordDuration",
					"SecSvc_115",principalName,
					_adminName);
	    // The repository's not-found is turned into a PrincipalNotFoundException carrying only the
	    // name, so callers do not see the original cause.
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,
					this, "resetPasswordDuration",
					"SecSvc_300",repEx.toString());

	    // Rethrown unchanged so callers get the repository's own failure rather than the
	    // SecSvc_FATAL wrapper below.
	    throw repEx;
	}
	catch(Exception ex) {
	    // Anything not matched above, including runtime exceptions from the permission constructor
	    // or the adapter, ends up as an RBACSecurityException with code SecSvc_FATAL.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
					  this, "resetPasswordDuration", ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,
					this, "resetPasswordDuration",
					"SecSvc_FATAL",ex.toString());
	    // Every catch clause throws, so the cache eviction and audit entry below run only after
	    // the repository write has succeeded.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
	//
	// Remove the principal attributes from the cache
	//
	_som.remove("Principal",principalName);

	// audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,
				    "resetPasswordDuration",
				    "SecSvc_101",
				    new String[]{principalName,_adminName,
						 String.valueOf(minDuration),
						 String.valueOf(maxDuration)});

	// The values follow the audit entry's order: principal, admin, minDuration, maxDuration.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				 this,
				 "resetPasswordDuration",
				 new String[]{principalName,_adminName,
					      String.valueOf(minDuration),
					      String.valueOf(maxDuration)});
    }

    /**
     * Reset the password expiration date for the given user. 
     * @param principal Represents the identifier of the user to reset. 
     * @param date Represents the new password expiration date.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    resetting the password expiration date.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void resetPasswordExpirationDate(Principal principal,Date date)
	throws RBACSecurityException
    {
	// Make sure that initialize was successful
	if(!initialized) {
	    // Same initialization, null and permission order as resetPasswordDuration.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				     this, "resetPasswordExpirationDate",
				     "SecurityAdministrator not initialized properly");
	    throw new
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}
	
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
				  this, "resetPasswordExpirationDate",_adminName);
	
	if(null == principal)
	    throw new PrincipalNotFoundException("resetPasswordExpirationDate: Problem with input parameters, principal is null!!");
	// The date is not checked for null and goes to the repository unchanged.
	String principalName = principal.getName();

	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				 this, "resetPasswordExpirationDate",
				 "Principal = " + principalName);

	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));
	    
	    // Do the deed
	    m_sdbAdapter.setUserPasswordExpirationDate(principalName, date);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"resetPasswordExpirationDate",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to reset password durations for " + 
			  principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"resetPasswordExpirationDate",
				     e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,
					"resetPasswordExpirationDate",
					"SecSvc_115",principalName,
					_adminName);
	    // As in the other principal operations, the not-found is reported with the principal name
	    // alone.
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,
					this, "resetPasswordExpirationDate",
					"SecSvc_300",repEx.toString());
				
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
					  this, "resetPasswordExpirationDate", ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,
					this, "resetPasswordExpirationDate",
					"SecSvc_FATAL",ex.toString());
	    // Every catch clause throws, so the eviction below happens only after a successful update.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
	//
	// Remove the principal attributes from the cache
	//
	_som.remove("Principal",principalName);

	// audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,
				    "resetPasswordExpirationDate",
				    "SecSvc_104",
				    new String[]{principalName,_adminName,(date!=null)?date.toString():null});

    
	// A null date is logged as a null element rather than the text "null".
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				 this, 
				 "resetPasswordExpirationDate",
				 new String[]{principalName,_adminName,(date!=null)?date.toString():null});
   
    }

    /**
     * Suspend the given user from accessing the server application.
     * @param principal Update the suspension setting for this user
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    suspending the user.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void suspendPrincipal(Principal principal)
	throws RBACSecurityException
    {
	// Make sure that initialize was successful
	if(!initialized) {
	    // Same initialization, null and permission order as the password methods.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				     this, "suspendPrincipal",
				     "SecurityAdministrator not initialized properly");
	    throw new
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}
	
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
				  this, "suspendPrincipal", _adminName);
	
	if(null == principal)
	    throw new PrincipalNotFoundException("suspendPrincipal:Problem with input parameters, principal is null!!");
	String principalName = principal.getName();

	// The suspension is written to the repository first. Only after that succeeds is the cached
	// principal removed below.
	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName, "write"));

	    // Do the deed
	    m_sdbAdapter.suspendUser(principalName);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"suspendPrincipal",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to suspend "+principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this ,"suspendPrincipal",e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,
					"suspendPrincipal","SecSvc_115",
					principalName, _adminName);
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"suspendPrincipal","SecSvc_300",
					repEx.toString());
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
					  this,"suspendPrincipal",
					  ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"suspendPrincipal","SecSvc_FATAL",
					ex.toString());
	    // Every catch clause throws, so a failed suspension leaves the cache entry for the
	    // principal in place.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
		
	}

	//
	// Remove the principal from cache
	//
	_som.remove("Principal",principalName);

	// Audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,
				    "suspendPrincipal","SecSvc_102",
				    principalName, _adminName);
	// The admin name is appended to the method name here, unlike the exit traces of the password
	// methods.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				 this,
				 "suspendPrincipal: "+_adminName,
				 principalName);
    }

    /**
     * Unsuspend the given user so that it can access the server application.
     * @param principal Update the suspension setting for this user.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    enabling the user.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to modify the user.
     */
    public void enablePrincipal(Principal principal)
	throws RBACSecurityException
    {
	
	// Here the entry trace is written before the initialization check, so a failed initialization
	// shows both entry and exit traces.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
				  this, "enablePrincipal",_adminName);
	
	// Make sure that initialize was successful
	if(!initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				     this, "enablePrincipal",
				     "SecurityAdministrator not initialized properly");
	    throw new 
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL"); 
	}

	if(null == principal)
	    throw new PrincipalNotFoundException("enablePrincipal:Problem with input parameters, principal is null!!");
	String principalName = principal.getName();

	// The write permission is checked before the repository call, as in suspendPrincipal.
	try {
	    // Make sure we have permission to do this
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));

	    // Do the deed
	    m_sdbAdapter.unSuspendUser(principalName);
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"enablePrincipal",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to enable "+principalName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"enablePrincipal",e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,
					"enablePrincipal","SecSvc_115",
					principalName,_adminName);
	    throw new PrincipalNotFoundException(principalName);
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"enablePrincipal","SecSvc_300",
					repEx.toString());
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
					  this,"enablePrincipal",ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"enablePrincipal","SecSvc_FATAL",
					ex.toString());
	    // Every catch clause throws, so the eviction below follows only a successful update.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
		
	}

	//
	// Remove the principal attributes from the cache
	//
	_som.remove("Principal",principalName);

	// Audit log

	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,
				    "enablePrincipal","SecSvc_103",
				    principalName, _adminName);
     
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				 this,
				 "enablePrincipal: "+_adminName,
				 principalName);
    }
	
    /**
     * Add a user to a group.
     * @param principal Represents the identifier of the user.
     * @param group Represents the identifier of the group.
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    adding the user to the group.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to add the user
     *    to the group.
     */
    public void addPrincipalToGroup(Principal principal,Group group)
	throws RBACSecurityException
    {
    
	// Entry is traced before the initialization check, as in enablePrincipal.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
				  this, "addPrincipalToGroup",_adminName);
	
	// Make sure that initialize was successful
	if(!initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				     this, "addPrincipalToGroup",
				     "SecurityAdministrator not initialized properly");
	    throw new 
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL"); 
	}

	// The principal is checked before the group, so if both are null the caller gets
	// PrincipalNotFoundException.
	if(null == principal)
	    throw new PrincipalNotFoundException("addPrincipalToGroup():Problem with input parameters:principal is null!!");
	// A null group gets GroupNotFoundException. No name lookup is attempted.
	if(null == group)
	    throw new GroupNotFoundException("addPrincipalToGroup():Problem with input parameters:groupName is null!!");
	String principalName = principal.getName();
	String groupName     = group.getName();

	//
	// Check for permissions
	//
	try {
	    // Make sure this admin has permission
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write") );
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"addPrincipalToGroup",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to modify Principal "+principalName);
	}
	catch(Exception ex) {
	    // This covers anything other than AccessControlException thrown while building or checking
	    // the permission. It is wrapped as SecSvc_FATAL and no repository call is made.
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"addPrincipalToGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"addPrincipalToGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
    
	// Runs only after the principal check passed, so denial here means the admin may change the
	// principal but not the group.
	try {
	    // Make sure this admin has permission
	    AccessController.checkPermission( new GroupPermission(group.getName(),"write") );
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"addPrincipalToGroup",
				     accessEx.toString());
	    throw new AccessDeniedException("No permission to modify Group "+groupName);
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
					  this,"addPrincipalToGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"addPrincipalToGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}

	// Do the deed
	try {
	    // The repository call is in its own try block, after both permission checks have passed.
	    m_sdbAdapter.addUserToGroup(principalName,groupName);
	} 
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
				     this,"addPrincipalToGroup",e.toString());

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,
					"addPrincipalToGroup","SecSvc_119",
					new String[]{principalName,groupName,
						     _adminName,e.getObjectType(),
						     "not found"});
	    // Only the object type "Group" maps to GroupNotFoundException. Any other type is reported
	    // as a missing principal.
	    if (e.getObjectType().equals("Group")) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
					 "addPrincipalToGroup","Group "+groupName+
					 "does not exist!");
		throw new GroupNotFoundException(groupName);
	    }
	    else {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
					 "addPrincipalToGroup","Principal "+
					 principalName+"does not exist!");
		
		throw new PrincipalNotFoundException(principalName);
	    }
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"addPrincipalToGroup","SecSvc_300",
					repEx.toString());
	    // Repository failures pass through unchanged, as in the principal operations.
	    throw repEx;
	}
	catch (Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
					  this,"addPrincipalToGroup", ex);

	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"addPrincipalToGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}
	//
	// Audit log
	//
	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,
				    "addPrincipalToGroup","SecSvc_116",
				    new String[]{principalName,groupName,
						 _adminName});
	// The exit trace repeats the audit values in the same order: principal, group, admin.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				 this,
				 "addPrincipalToGroup",
				 new String[]{principalName,groupName,
					      _adminName});
    }

    /**
     * Remove a user from a group.
     * @param principal Represents the identifier of the user
     * @param group Represents the identifier of the group
     * @throws PrincipalNotFoundException
     *    Thrown if the user name isn't found in the user repository.
     * @throws RBACSecurityException
     *    Thrown if a problem occurred that kept the admin from
     *    removing the user from the group.
     * @throws AccessDeniedException
     *    Thrown if the admin doesn't have permission to remove the user
     *    from the group.
     */
    public void removePrincipalfromGroup(Principal principal,Group group)
	throws RBACSecurityException
    {
	// Entry is traced before the initialization check, as in addPrincipalToGroup.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
				  this,"removePrincipalfromGroup",_adminName);
	
	// Make sure that initialize was successful
	if(!initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				     this, "removePrincipalfromGroup",
				     "SecurityAdministrator not initialized properly");
	    throw new 
		RBACSecurityException("SecurityAdministrator not initialized properly","SecSvc_FATAL"); 
	}

	// Same null order as addPrincipalToGroup: principal first, then group.
	if(null == principal)
	    throw new PrincipalNotFoundException("removePrincipalfromGroup():Problem with input parameters:principalName is null!!");
	if(null == group)
	    throw new GroupNotFoundException("removePrincipalfromGroup():Problem with input parameters:groupName is null!!");
	String principalName = principal.getName();
	String groupName     = group.getName();

	// Same two-step check as addPrincipalToGroup: principal write first, then group write, each
	// with its own denial message.
	try {
	    //
	    // Check for permissions
	    //

	    // Make sure this admin has permission
	    AccessController.checkPermission(new PrincipalPermission(principalName,"write"));
	}
	catch(AccessControlException accessEx) {

	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,
				     "removePrincipalfromGroup",accessEx.toString());
	    throw new AccessDeniedException("No permission to modify Principal "+principalName);
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,
					  "removePrincipalfromGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"removePrincipalfromGroup","SecSvc_FATAL",
					ex.toString());
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");

	}

	// Runs only when principal write permission was granted.
	try {
	    // Make sure this admin has permission
	    AccessController.checkPermission(new GroupPermission(groupName,"write"));
	}
	catch(AccessControlException accessEx) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,
				     "removePrincipalfromGroup",accessEx.toString());

	    throw new AccessDeniedException("No permission to modify Group " + 
			  groupName);
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,
					  "removePrincipalfromGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"removePrincipalfromGroup","SecSvc_FATAL",
					ex.toString());
	    
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
	}

	// Do the deed
	try {
	    // Reached only after both permissions are granted.
	    m_sdbAdapter.removeUserFromGroup(principalName,groupName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,
				     "removePrincipalfromGroup",e.toString());
	    
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,
					"removePrinciplFromGroup","SecSvc_121",
					new String[]{principalName,groupName,
						     _adminName,e.getObjectType(),
						     "not found"});
	    
	    // Only the object type "Group" gives GroupNotFoundException. Any other type is reported
	    // against the principal.
	    if (e.getObjectType().equals("Group")) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
					 "addPrincipalToGroup","Group "+groupName+"does not exist!");
		throw new GroupNotFoundException(groupName);
	    }
	    else {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,
					 "addPrincipalToGroup","Principal "+principalName+"does not exist!");
		
		throw new PrincipalNotFoundException(principalName);
	    }
	}
	catch(SecurityRepositoryException repEx) {
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"removePrincipalFromGroup","SecSvc_300",
					repEx.toString());
	    throw repEx;
	}
	catch(Exception ex) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,
					  "removePrincipalFromGroup",ex);
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
					"removePrincipalfromGroup","SecSvc_FATAL",
					ex.toString());

	    // Every catch clause throws, so the audit entry below records only removals the repository
	    // accepted.
	    throw new
		RBACSecurityException("Unexpected Exception Occurred "+ex,
				      "SecSvc_FATAL");
		
	}

	//
	// Audit log
	//
	if(SecurityLog.txl.isLogging)
	    SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,
				    "removePrincipalFromGroup","SecSvc_120",
				    new String[]{principalName,groupName,
						 _adminName});

	// As with adding, no cache entry is removed after the membership change.
	if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				 this,
				 "removePrincipalFromGroup",
				 new String[]{principalName,groupName,
					      _adminName});
    }

    /**
     * Sets a principal's primary group.
     */
    public void setPrimaryGroup(Principal principal, Group group)
            throws RBACSecurityException {

		String principalName;
		String groupName;

		if (SecurityLog.trc.isLogging)
	   SecurityLog.trc.entry(
			   SecurityLog.TYPE_ENTRY,
			   this,
			   "setPrimaryGroup",
			   _adminName);

		if (initialized == false) {
			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
		                SecurityLog.TYPE_EXIT,
		                this,
		                "setPrimaryGroup",
		        		"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException(
		"SecurityAdministrator not initialized properly",
			"SecSvc_FATAL");
		}

		// validate arguments
		if (null == principal)	{
			// A null argument is reported as not found rather than as an illegal argument, so
			// callers see the same exception types as for a missing repository entry.
			throw new PrincipalNotFoundException(
				"setPrimaryGroup():Problem with input parameters:principal"+
				" is null!!");
		}
		if (null == group)	{
			throw new GroupNotFoundException(
				"setPrimaryGroup():Problem with input parameters:groupName"+
				" is null!!");
		}

		principalName = principal.getName();
		groupName = group.getName();
		// check authorization for setting a users primary group
		try {
			// Write permission on the principal and then on the group must both pass before the
			// repository is touched. A denial from either leaves the stored primary group
			// unchanged.
			AccessController.checkPermission(
					new PrincipalPermission(   principalName,
											"write"));
		}
		catch (java.security.AccessControlException ace){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						SecurityLog.TYPE_LEVEL1,
						this,
						"setPrimaryGroup",
						ace.toString () );
			// Only AccessControlException becomes AccessDeniedException. Any other exception from
			// the check is logged and wrapped as SecSvc_FATAL below. This catch must stay ahead of
			// catch (Exception), since Java rejects a subclass catch placed after its superclass.
			throw new AccessDeniedException(
				"No permission to modify Principal "+principalName);
		}
		catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC,
						this,
						"setPrimaryGroup",
						e);

			if (SecurityLog.msg.isLogging)
	          SecurityLog.msg.message(
	              SecurityLog.TYPE_FATAL,
					  this,
	              "setPrimaryGroup",
					  "SecSvc_FATAL",
					  e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		// check authorization for setting a this group as this users
		// primary group
		try {
			AccessController.checkPermission(
					new GroupPermission(	groupName,
											"write"));
		}
		catch (java.security.AccessControlException ace){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						SecurityLog.TYPE_LEVEL1,
						this,
						"setPrimaryGroup",
						ace.toString () );
			throw new AccessDeniedException(
				"No permission to modify Group "+groupName);
		}
		catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC,
						this,
						"setPrimaryGroup",
						e);

			if (SecurityLog.msg.isLogging)
	          SecurityLog.msg.message(
	              SecurityLog.TYPE_FATAL,
					  this,
	              "setPrimaryGroup",
					  "SecSvc_FATAL",
					  e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		/* Set user's primary group */
		try {
			m_sdbAdapter.setUsersPrimaryGroup(
				principalName,
				groupName);
		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						SecurityLog.TYPE_LEVEL1,
						this,
						"setPrimaryGroup",
						onfe.toString () );

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
	                SecurityLog.TYPE_WARNING,
					   this,
					   "setPrimaryGroup",
					   "SecSvc_123",
	                    new String[]{principalName,
										groupName,
										_adminName,
										onfe.getObjectType(),
										"not found" } );

			// The repository's object type decides which exception escapes. Exactly "Group" gives
			// GroupNotFoundException, and any other type is treated as the principal missing.
			// Exceptions thrown inside a catch leave the method; the later catch clauses of the
			// same try never see them.
			if (onfe.getObjectType().equals("Group")){
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							SecurityLog.TYPE_LEVEL3,
							this,
							"addPrincipalToGroup",
							"Group " + groupName + "does not exist!");
				throw new GroupNotFoundException(groupName);
			} else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							SecurityLog.TYPE_LEVEL3,
							this,
							"setPrimaryGroup",
							"Principal " + 
								principalName + "does not exist!");
				throw new PrincipalNotFoundException(principalName);
			}


		} catch (SecurityRepositoryException srep) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					   this,
					   "setPrimaryGroup",
					   "SecSvc_300",
					   srep.toString());

			// Repository errors propagate with their own type. Only exceptions outside that
			// hierarchy are wrapped as fatal below.
			throw srep;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC,
						this,
						"setPrimaryGroup",
						e);

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
					   SecurityLog.TYPE_FATAL,
					   this,
					   "setPrimaryGroup",
					   "SecSvc_FATAL",
					   e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}


        // The transaction log entry is written only after the repository call returned normally.
        if (SecurityLog.txl.isLogging)
	       SecurityLog.txl.message(
	              SecurityLog.TYPE_WARNING,
	              this,
	              "setPrimaryGroup",
	              "SecSvc_122",
	              new String[] { principalName, groupName, _adminName } );

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				this,
				"setPrimaryGroup",
				new String[] {	principalName,
										groupName,
										_adminName });
		}
    }


    /**
     * Sets a principal's primary role.
     */
    public Principal setPrimaryRole(Principal principal,
    								Role role)
            throws RBACSecurityException {

		String principalName;
		String roleName;
		Principal directRead;

		if (SecurityLog.trc.isLogging)
	   SecurityLog.trc.entry(
			   SecurityLog.TYPE_ENTRY,
			   this,
			   "setPrimaryRole",
			   _adminName);

		if (initialized == false) {
			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
		                SecurityLog.TYPE_EXIT,
		                this,
		                "setPrimaryRole",
		        		"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException(
		"SecurityAdministrator not initialized properly",
			"SecSvc_FATAL");
		}

		// validate arguments
		if (null == principal)	{
			throw new PrincipalNotFoundException(
				"setPrimaryRole():Problem with input parameters:principal"+
				" is null!!");
		}

		principalName = principal.getName();
		// role may be null; the role permission is then not checked
		if (null == role) {
			roleName = null;
		} else {
			roleName = role.getName();
		}

		// check authorization for setting a users primary Role
		try {
			AccessController.checkPermission(
					new PrincipalPermission(   principalName,
											"write"));
		}
		catch (java.security.AccessControlException ace){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						SecurityLog.TYPE_LEVEL1,
						this,
						"setPrimaryRole",
						ace.toString () );
			throw new AccessDeniedException(
				"No permission to modify Principal "+principalName);
		}
		catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC,
						this,
						"setPrimaryRole",
						e);

			if (SecurityLog.msg.isLogging)
	          SecurityLog.msg.message(
	              SecurityLog.TYPE_FATAL,
					  this,
	              "setPrimaryRole",
					  "SecSvc_FATAL",
					  e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		// check authorization for setting a this role as this users
		// primary Role
		// only check if roleName isn't null
		if (null != role) {
				try {
					AccessController.checkPermission(
							new RolePermission(	roleName,
											"write"));
				}
				catch (java.security.AccessControlException ace){
					if (SecurityLog.trc.isLogging)
						SecurityLog.trc.text (
								SecurityLog.TYPE_LEVEL1,
								this,
								"setPrimaryRole",
								ace.toString () );
					throw new AccessDeniedException(
						"No permission to modify Role "+roleName);
				}
				catch (Exception e) {
					if (SecurityLog.trc.isLogging)
						SecurityLog.trc.exception(
								SecurityLog.TYPE_ERROR_EXC,
								this,
								"setPrimaryRole",
								e);
		
					if (SecurityLog.msg.isLogging)
		          SecurityLog.msg.message(
		              SecurityLog.TYPE_FATAL,
							  this,
		              "setPrimaryRole",
							  "SecSvc_FATAL",
							  e.toString());
		
					throw new RBACSecurityException(
						"Unexpected Exception Occurred "+ e,
							"SecSvc_FATAL");
				}
		}

		/* Set user's primary Role */
		try {
			// With a null role, roleName is null and is passed to the repository as it is.
			m_sdbAdapter.setUsersPrimaryRole(
				principalName,
				roleName);

			// Read straight after the write, past any principal the object manager holds. This
			// is the object returned to the caller.
			_som.remove("Principal",principalName);
			directRead = (Principal)_som.get("Principal",
				principalName);

		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (
						SecurityLog.TYPE_LEVEL1,
						this,
						"setPrimaryRole",
						onfe.toString () );

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
	                SecurityLog.TYPE_WARNING,
					   this,
					   "setPrimaryRole",
					   "SecSvc_123",
	                    new String[]{principalName,
										roleName,
										_adminName,
										onfe.getObjectType(),
										"not found" } );

			// Same mapping as for groups: exactly "Role" gives RoleNotFoundException, and any
			// other type is reported as the principal missing.
			if (onfe.getObjectType().equals("Role")){
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							SecurityLog.TYPE_LEVEL3,
							this,
							"setPrimaryRole",
							"Role " + roleName + "does not exist!");
				throw new RoleNotFoundException(roleName);
			} else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text (
							SecurityLog.TYPE_LEVEL3,
							this,
							"setPrimaryRole",
							"Principal " + 
								principalName + "does not exist!");
				throw new PrincipalNotFoundException(principalName);
			}


		} catch (SecurityRepositoryException srep) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					   this,
					   "setPrimaryRole",
					   "SecSvc_300",
					   srep.toString());

			throw srep;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC,
						this,
						"setPrimaryRole",
						e);

			if (SecurityLog.msg.isLogging)
	           SecurityLog.msg.message(
					   SecurityLog.TYPE_FATAL,
					   this,
					   "setPrimaryRole",
					   "SecSvc_FATAL",
					   e.toString());

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e,
					"SecSvc_FATAL");
		}

		// remove the principal from the object manager
		_som.remove("Principal",principalName);
		// if new role isn't null remove it from the object manager
		if (null != role) {
			// A failure of disassociate is only traced. The role is still removed from the object
			// manager and the method still returns normally.
			try {
				role.disassociate(false);
			} catch (RBACSecurityException sece) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.exit(
							SecurityLog.TYPE_LEVEL2,
							this,
							"remove",
							"ERROR - "+sece.toString());
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.exit(
							SecurityLog.TYPE_LEVEL2,
							this,
							"remove",
							"ERROR - "+e.toString());
			}
			_som.remove("Role",roleName);
		}


        if (SecurityLog.txl.isLogging)
	       SecurityLog.txl.message(
	              SecurityLog.TYPE_WARNING,
	              this,
	              "setPrimaryRole",
	              "SecSvc_122",
	              new String[] { principalName, roleName, _adminName } );

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
				this,
				"setPrimaryRole",
				new String[] {	principalName,
										roleName,
										_adminName });
		}
        // This principal was read before its entry was removed from the object manager above.
        return directRead;
    }



    /**
     * Returns the names of all principals the caller may read.
     * @return The array of principal names, or null if there are none.
     */
    public String [] getAllPrincipalNames ()
        throws RBACSecurityException
    {
		String resultArray[] = null;
        String allPrincipals[];
		String principalArray[];
		int arrayElCnt = 0;

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.entry(
                   SecurityLog.TYPE_ENTRY,
                   this,
                   "getAllPrincipalNames",
                   _adminName);

		if (initialized == false) {

			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
		                SecurityLog.TYPE_EXIT,
		                this,
		                "getAllPrincipalNames",
		        		"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException(	"SecurityAdministrator not initialized properly",
											"SecSvc_FATAL");
		}

		try {

			allPrincipals = m_sdbAdapter.getAllUserNames();

		} catch (SecurityRepositoryException sre) {

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"getAllPrincipalNames",
					"SecSvc_300",
					sre.toString());

			throw sre;

		} catch (Exception re){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
					SecurityLog.TYPE_ERROR_EXC,
					this,
					"getAllPrincipalNames",
					re);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(

						SecurityLog.TYPE_FATAL,
						this,
                    "getAllPrincipalNames",
						"SecSvc_FATAL",
                    re.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred "+re,
					"SecSvc_FATAL");
		}

		// A null from the repository returns null, not an empty array, so callers must treat null
		// as "none".
		if (null == allPrincipals) {
			if (SecurityLog.trc.isLogging)
		        SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
		        "getAllPrincipalNames",
		        		"NULL");

			return resultArray;
		}

		// Sized for the case where every name is readable. arrayElCnt counts the names kept so far
		// and is the next free index.
		principalArray = new String[allPrincipals.length];

		for(int i=0; i< allPrincipals.length; i++) {
			try {
			   // A denied read skips that name quietly. Any other exception aborts the whole
			   // listing with a fatal error.
			   AccessController.checkPermission(
													new PrincipalPermission(allPrincipals[i],
														"read"));
			} catch (java.security.AccessControlException ace) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text (
						SecurityLog.TYPE_LEVEL1,
						this,
						"getAllPrincipals",
						ace.toString () );

				}
				continue;
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC, this, "getAllPrincipals", e);
				}

				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(
						SecurityLog.TYPE_FATAL,
						this,
						"getAllPrincipalNames",
						"SecSvc_FATAL",
						e.toString());
				}
				throw new RBACSecurityException(
					"Unexpected Exception Occurred "+ e,
						"SecSvc_FATAL");
			}

			// new String gives the caller String instances distinct from the ones the repository
			// returned.
			principalArray[arrayElCnt++] = new String(allPrincipals[i]);
		}

		// Trims to the kept names. For example, 5 names with 2 denied gives arrayElCnt 3 and a
		// 3-element result. When no name is kept, including when the repository returns an empty
		// array, the result stays null.
		if ( arrayElCnt > 0) {
			resultArray = new String[arrayElCnt];

			for(int i=0; i<arrayElCnt; i++) {
				resultArray[i] = principalArray[i];
			}
		}

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(
                    SecurityLog.TYPE_EXIT,
                    this,
                    "getAllPrincipalNames: " + _adminName,
                    arrayElCnt);
        return resultArray;
    }


    /**
	 * Returns the names of the principals matching a filter that the
	 * caller may read.
	 * @param  filterString filter string passed to the repository.
	 * @param  maxEntries Specifies the maximum number of user entries to be
	 *		returned.
	 * @return The array of principal names, or null if there are none.
	 */
    public String [] findPrincipals (String filterString,
											 int maxEntries)
        throws RBACSecurityException
    {
		String resultArray[] = null;
		String foundPrincipals[];
		String principalArray[];
		int arrayElCnt = 0;

		if (SecurityLog.trc.isLogging)
		   SecurityLog.trc.entry(
				   SecurityLog.TYPE_ENTRY,
				   this,
				   "findPrincipals",
				   _adminName);

		if (initialized == false) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(
						SecurityLog.TYPE_EXIT,
						this,
                    "findPrincipals",
						"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException( "SecurityAdministrator not initialized properly",
											"SecSvc_FATAL");
		}

		try {

			// filterString and maxEntries go to the repository unchanged. Nothing here checks
			// them.
			foundPrincipals = m_sdbAdapter.findUsers(	filterString,
														maxEntries);
		} catch (SecurityRepositoryException sre) {

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
                "findPrincipals",
					"SecSvc_300",
                sre.toString());

			throw sre;

		} catch (Exception re){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC,
						this,
                    "findPrincipals",
						re);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(
						SecurityLog.TYPE_FATAL,
						this,
                    "findPrincipals",
						"SecSvc_FATAL",
                    re.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred "+re,
					"SecSvc_FATAL");
		}

		if (null == foundPrincipals) {
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
	        "findPrincipals",
				"NULL");

			return resultArray;
		}

		// Read filtering happens after the repository call, so the result can only be shorter than
		// what findUsers returned.
		principalArray = new String[foundPrincipals.length];

		for(int i=0; i< foundPrincipals.length; i++) {
			try {
				AccessController.checkPermission(
													new PrincipalPermission(foundPrincipals[i],
														"read"));
			} catch (java.security.AccessControlException ace) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text (
						SecurityLog.TYPE_LEVEL1,
						this,
						"findPrincipals",
						ace.toString () );

				}
				continue;
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC, this, "findPrincipals", e);
				}

				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(
						SecurityLog.TYPE_FATAL,
						this,
						"findPrincipals",
						"SecSvc_FATAL",
						e.toString());
				}
				throw new RBACSecurityException(
					"Unexpected Exception Occurred "+ e,
						"SecSvc_FATAL");
			}

			principalArray[arrayElCnt++] = new String(foundPrincipals[i]);
		}

		// Same trimming as in getAllPrincipalNames. The result is null when no match is found or
		// every match is denied.
		if ( arrayElCnt > 0) {
			resultArray = new String[arrayElCnt];

			for(int i=0; i<arrayElCnt; i++) {
				resultArray[i] = principalArray[i];
			}
		}

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.exit(
                   SecurityLog.TYPE_EXIT,
                   this,
                   "findPrincipals: " + _adminName,
                   arrayElCnt);

        return resultArray;
    }


	/**
    * Add a new group to the list of all groups.
    * @param groupParent parent of the group to be added, may be null
    * @param groupName name of the group to be added
    * @param desc description of the group to be added
    * @return Group created
    */
    public Group createGroup(Group groupParent,
							String groupName,
							String desc)
        throws RBACSecurityException
    {
	    Group result = null;
		// "NULL" is only a label for logs, messages and exceptions. The parent is set in the
		// repository only when groupParent is non-null.
		String parentGroup =

			(null == groupParent ? "NULL" : groupParent.getName() );

        if (SecurityLog.trc.isLogging)
           SecurityLog.trc.entry(
				SecurityLog.TYPE_ENTRY,
            this,
				"createGroup",
				_adminName + ":" +
						"parent group=\"" + parentGroup +
							"\" group to add=\"" + groupName);

		if (initialized == false) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(
						SecurityLog.TYPE_EXIT,
						this,
                   "createGroup",
						"SecurityAdministrator not initialized properly");

			throw new RBACSecurityException( "SecurityAdministrator not initialized properly",
											"SecSvc_FATAL");
		}

		// compareTo("") returns 0 only for the empty string, so both null and empty names are
		// rejected. This runs before the permission checks, so they never see such a name.
		if ((groupName == null) || (0 == groupName.compareTo("")))	{
			throw new RBACSecurityException(
				"Error with input parameters: groupName NULL or invalid"
				);
		}
	    // Is this thread allowed to access Groups...
		try {
			// Creating a group needs manage on the new name. Attaching it to a parent also needs
			// write on the parent. Both checks pass before any repository change.
			AccessController.checkPermission(
				new GroupPermission(		groupName,
										"manage"));
			// Only check groupParent if it isn't null
			// You only must have manage on child and write on parent
			if (null != groupParent) {
				AccessController.checkPermission(
					new GroupPermission(		parentGroup,
											"write"));
			}
        } catch (java.security.AccessControlException ace) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (SecurityLog.TYPE_LEVEL1, this, "createGroup",
					ace.toString () );
			throw new AccessDeniedException(
						"No permission to create Group "+groupName);
        } catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createGroup", e);


	        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createGroup",
	                "SecSvc_FATAL", e.toString());

            throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
        }

		try {
			// The group is created before its parent is set. An error from setParentOfGroup
			// therefore arrives after createGroup has already returned.
			m_sdbAdapter.createGroup(groupName, desc);
			// if groupParent isn't null set it in the directory
			if (null != groupParent) {
				m_sdbAdapter.setParentOfGroup(groupName, parentGroup);
			}
		} catch (ObjectAlreadyExistsException oaee) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (SecurityLog.TYPE_LEVEL1, this, "createGroup",
					oaee.toString () );

			if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createGroup",
				"SecSvc_112",
					groupName,
					_adminName);

			// A duplicate name surfaces as GroupAlreadyExistsException, the runtime type, not the
			// repository's own exception.
			throw new GroupAlreadyExistsException(groupName);
		} catch (ObjectNotFoundException onfe) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text (SecurityLog.TYPE_LEVEL1, this, "createGroup",
					onfe.toString () );

			if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createGroup",
				"SecSvc_117",
				new String[] {parentGroup, groupName, _adminName, "not found"} );

			// Every ObjectNotFoundException from this block is reported as the parent missing.
			// When there was no parent, the name given is "NULL".
			throw new GroupNotFoundException(parentGroup) ;
		} catch (SecurityRepositoryException srep) {

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createGroup",
						"SecSvc_300",
							srep.toString());

	           throw srep;
	       } catch (Exception e) {

			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createGroup", e);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createGroup",
				"SecSvc_FATAL", e.toString() );

			throw new RBACSecurityException(
				"Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
        }
		// Looked up by name through the object manager once both repository calls have succeeded.
		result = (Group)_som.get("Group", groupName);
		if (SecurityLog.txl.isLogging)
        SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "createGroup",
	          "SecSvc_111",
	          	new String[] {groupName, parentGroup, _adminName} );


		if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createGroup",
	          new String[] {groupName, parentGroup,_adminName});

       }
	    return result;

    }

    /**
     * Deletes a group.
     *
     * @param group The group to be deleted.
     * @exception GroupNotFoundException A group of the given name does not
     * exist.
     * @exception SecurityRepositoryException An unexpected error occured 
     *             during an interaction with the database.
     * @exception AccessDeniedException if the caller does not have permission
     *     to delete the group.   
     */
    public void deleteGroup(Group group)
	throws
        com.sun.emp.security.RBACSecurityException
    {
	String groupName;                      //group name
	// This stays empty for a group without a parent and is used only when a parent exists.
	String parentName; parentName = "";    //parent group name
        // Each trace and log call is guarded by isLogging, so its message string is built only
        // when that log is on.
        if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"deleteGroup",
		   _adminName+":group to delete="+
				    "\""+group.getName()+"\"");

        // When the class-wide flag is false, every method fails with SecSvc_FATAL before any
        // permission check or repository call. A null group still throws NullPointerException, and
        // with tracing on it does so even before this check.
        if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"deleteGroup",
			"SecurityAdministrator not initialized properly" );
            throw new RBACSecurityException(
	    	"SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

	groupName = group.getName();

	//retrive parent group name for security check
	Group parentGroup = group.getParent();

	if (null != parentGroup) {
	    parentName=parentGroup.getName();
	}

	// Check permission
	try {
	    // Check if user has delete permission
	    AccessController.checkPermission(new GroupPermission(groupName,
							  "manage"));

      	    // User must also have write permission on the parent group
	    if (null != parentGroup) {
	    	// Deleting a group needs "manage" on the group and, only when it has a parent, "write"
	    	// on that parent too. A group with no parent is deleted after the "manage" check
	    	// alone.
	    	AccessController.checkPermission(new GroupPermission(parentName,
							"write"));
	    }
	} catch (AccessControlException e) {

	    // The denial detail goes only to the trace. The caller gets an AccessDeniedException that
	    // names just the group.
	    if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"deleteGroup", e.toString());

            // No Log message
	    throw new com.sun.emp.security.runtime.AccessDeniedException(
		"No permission to delete Group " + groupName );
	} catch (Exception e ) {
    	    // AccessControlException is itself an Exception, so its catch must stay first. Any
    	    // other failure from the checks is reported as fatal rather than as a denial.
    	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteGroup", e);

	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"deleteGroup","SecSvc_FATAL",
		   e.toString());
	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
						"SecSvc_FATAL");
	}


	// The group is detached from its parent before it is deleted. If removeGroupParent throws,
	// deleteGroup is never called. If deleteGroup throws after removeGroupParent succeeded, the
	// group stays in the repository with no parent.
	try {
	    if (null != parentGroup) {
		// Delete this group from its parent
		m_sdbAdapter.removeGroupParent(groupName);
	    }
	    // Delete this group
	    m_sdbAdapter.deleteGroup(groupName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"deleteGroup",e.toString());

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,"deleteGroup",
		"SecSvc_115",groupName,_adminName);

	    // A missing object in either repository call becomes GroupNotFoundException carrying the
	    // original exception's text.
	    throw new GroupNotFoundException(e.toString());
	}
	catch(SecurityRepositoryException e) {
		//log message
		if(SecurityLog.msg.isLogging)
		   SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deleteGroup", "SecSvc_300",
			   e.toString());
		// Repository errors are rethrown unchanged so callers can tell them apart from the fatal
		// wrapper thrown below.
		throw e;
	}
	catch(Exception e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteGroup", e);

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"deleteGroup","SecSvc_FATAL",
		e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
					    "SecSvc_FATAL");
	}

	if(SecurityLog.trc.isLogging)
        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"deleteGroup",
                                        "deleted group=\"" + groupName+"\"");

        // The transaction log entry is written only after both repository calls succeed.
        if(SecurityLog.txl.isLogging)
       SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"deleteGroup","SecSvc_114",groupName,
        _adminName);

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
		SecurityLog.TYPE_EXIT,this,"deleteGroup: " + _adminName,groupName);
        }
    }

    /**
     * Sets the parent group for this group.
     * <b>Preconditions:</b> The caller must have write permission for the
     * group and, if the parent is a non-null value, for the parent group.
     * If the parent is null then "NULL" is passed to the repository as
     * the parent name.
     *
     * @param group The group whose parent group is being set.
     * @param parentGroup The parent group.
     * @exception  AccessDeniedException if the caller does not have write
     *     permission on the group or the parent group.
     * @see Group#getParent
     */
    public void setGroupParent(Group group, Group parentGroup)
        throws RBACSecurityException
    {
	String groupName;
	String parentName;

        // Log activity.
        groupName = group.getName();
	// When no parent is given, the literal string "NULL" is sent to the repository as the parent
	// name and also appears in the log messages. The parent write check is skipped in that case.
	parentName = "NULL";
        if (null != parentGroup) {
	    parentName = parentGroup.getName();
	}
        if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,
				"setGroupParent",(_adminName+":"+groupName));
        if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"setGroupParent",
			"SecurityAdministrator not initialized properly" );
	    throw new RBACSecurityException(
				    "SecurityAdministrator not initialized properly",
				    "SecSvc_FATAL");
        }

	try {
	    // Both permission checks run before the repository is touched, so a denied caller leaves
	    // the group's parent unchanged.
	    AccessController.checkPermission(new GroupPermission(groupName,
							  "write"));

	    // If the new parent is not the RootGroup then we need to make
	    // sure that the user has permission to modify the new parent
	    // of the group as well.
	    if (null != parentGroup) {
		AccessController.checkPermission(new GroupPermission(parentName,
							      "write"));
	    }
	}
	catch (AccessControlException e) {

	    if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"setGroupParent", e.toString());

	    throw new com.sun.emp.security.runtime.AccessDeniedException(
		"No permission to setGroupParent " + groupName);

	}
	catch (Exception e)
	{
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"setGroupParent", e);

	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"setGroupParent","SecSvc_FATAL",
		e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							"SecSvc_FATAL");
	}

        // Now handle setting the parent.
	try {
	  // An ObjectNotFoundException here may concern either the group or the new parent, so the
	  // message log records both names.
	  m_sdbAdapter.setParentOfGroup(groupName,parentName);
	}
	catch(ObjectNotFoundException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"setGroupParent",e.toString());

	    // Log message
	    if(SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this,"setGroupParent",
               "SecSvc_117", new String[]{ parentName, groupName,
		     _adminName, "not found" });
	    }
	    throw new GroupNotFoundException(e.toString());
	}
	catch(SecurityRepositoryException e)
	{
	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"setGroupParent","SecSvc_300",
		e.toString());
	    throw e;
	}
	catch(Exception e)
	{
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"setGroupParent", e);

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"setGroupParent","SecSvc_FATAL",
		e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
						       "SecSvc_FATAL");
	}

        //Log message
        if(SecurityLog.txl.isLogging)
	SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"setGroupParent","SecSvc_113",
	new String[]{ parentName, groupName, _adminName});
        if(SecurityLog.trc.isLogging)
	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"setGroupParent",
	new String[]{ parentName, groupName, _adminName});
    }

    /**
     * Returns the names of the groups the caller has read permission on,
     * or null if there are none.
     *
     * @param onlyRootGroups not used; all group names are read from the
     *        repository whatever its value.
     */
    private String [] getAllGroupNames(boolean onlyRootGroups)
        throws RBACSecurityException
    {
        String returnValue[] = null; // Return value of method
        String allGroupNames[] = null;

        if(SecurityLog.trc.isLogging) {
             SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,
		    "getAllGroupNames",_adminName);
        }

        if (false == initialized) {
             if(SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(
		   SecurityLog.TYPE_EXIT,this,"getAllGroupNames",
		     "SecurityAdministrator not initialized properly" );
             }

             throw new RBACSecurityException(
			"SecurityAdministrator not initialized properly",
                        "SecSvc_FATAL");
        }

        try {
	    allGroupNames = m_sdbAdapter.getAllGroupNames();
        } // end of try block
        catch(SecurityRepositoryException e) {
            //Log message
            if(SecurityLog.msg.isLogging) {
              SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllGroupNames","SecSvc_300",
                e.toString());
	    }
	    throw e;
        }
        catch (Exception e) {
             if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllGroupNames",e);

             //Log message
             if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllGroupNames","SecSvc_FATAL",
		   e.toString());

             throw new RBACSecurityException(
			"Unexpected Exception Occurred " + e,
                          "SecSvc_FATAL");
         }

        // A null list from the repository returns null at once, with no permission checks made.
        if (allGroupNames == null) {
         if(SecurityLog.trc.isLogging) {
          SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllGroupNames",returnValue);
	}

       return returnValue; /* Note that the return value is null */
      }

      // we found some groups
      // go through array of strings. Only keep those that are readable.

      int numValues=0;
      // Sized for the case where every name is readable. The readable prefix is then copied into
      // an exactly sized array. For example, 5 names of which 2 are readable leave numValues at 2
      // and return a 2-element array.
      String tempArray[] = new String[allGroupNames.length];

      for(int i=0; i<allGroupNames.length ;i++) {
         try {
            // Check if security policy allows for read of the group.
            AccessController.checkPermission(
			new GroupPermission(allGroupNames[i],"read"));
         }
         catch (AccessControlException e) {
               if(SecurityLog.trc.isLogging)
		   SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"getAllGroups", e.toString());
	       // A name the caller may not read is skipped and only traced.
	       continue;
         }
         catch (Exception e) {
               if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllGroups", e);

               //Log message
               if(SecurityLog.msg.isLogging)
                 SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllGroupNames",
                         "SecSvc_FATAL", e.toString());

               // Any failure other than a denial aborts the whole listing instead of skipping that
               // one name.
               throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
                                     "SecSvc_FATAL");
         }

         // if we get here, then we can read.
         tempArray[numValues++] = new String(allGroupNames[i]);

         } // end of for loop

         // An empty result is reported as null, never as a zero-length array. Both a null from the
         // repository and a list with no readable name come back as null, so callers must test for
         // null rather than for length.
         if (numValues > 0) {
            returnValue = new String[numValues];
            for (int i0 = 0; i0 < numValues; i0++)
                  returnValue[i0] = tempArray[i0];
          } // end of if statement

          if(SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                     SecurityLog.TYPE_EXIT,this,"getAllGroupNames: " + _adminName,numValues);
        }

        return returnValue;
    }



    /**
     * Returns the names of all the groups the caller has read permission on.
     *
     * @return An array of group names, or null if there are none.
     */
    public String[] getAllGroupNames()
	throws
		com.sun.emp.security.RBACSecurityException  {
			return getAllGroupNames(false);
	}


    /**
     * Returns the names of the groups the caller has read permission on,
     * as read by getAllGroupNames(boolean).
     *
     * @return An array of group names, or null if there are none.
     */
    public String[] getAllRootGroupNames()
	throws
		com.sun.emp.security.RBACSecurityException  {
			return getAllGroupNames(true);
	}


    /**
     * Returns an array containing the names of the groups that match
     * the given pattern and that the caller has read permission on.
     * @param pattern the pattern passed to the repository search.
     * @param filter the filter passed to the repository search.
     *
     * @exception SecurityRepositoryException An unexpected error occured during
     *             an interaction with a database.
     * @return An array of group names, or null if none was found.
     */

    public String[] findGroups(String pattern, int filter)
		throws
		com.sun.emp.security.RBACSecurityException {

        String returnValue[] = null; /* Return value of method */
        String m_cacheValues[]; /* return values from the repository */

        if(SecurityLog.trc.isLogging)
	SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"findGroups",_adminName);

        if (false == initialized) {
           if(SecurityLog.trc.isLogging)
       	     SecurityLog.trc.exit(
		SecurityLog.TYPE_EXIT,this,"findGroups","SecurityAdministrator not initialized properly" );

           throw new RBACSecurityException(
	         "SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        try {
         // The pattern and filter are passed to the repository as given.
         m_cacheValues = m_sdbAdapter.findGroups(pattern, filter);
        } // end of try block
        catch(SecurityRepositoryException e) {
         //Log message
         if(SecurityLog.msg.isLogging)
           SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findGroups","SecSvc_300",
                           e.toString());
         throw e;
        }
        catch (Exception e) {
           if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"findGroups",e);

           //Log message
           if(SecurityLog.msg.isLogging)
	      SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findGroups","SecSvc_FATAL",
		    e.toString());

           throw new RBACSecurityException(
			"Unexpected Exception Occurred " + e,
			   "SecSvc_FATAL");
        }

        if (m_cacheValues == null) {
           if(SecurityLog.trc.isLogging) {
               SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findGroups","NULL");
           }
          return returnValue; /* Note that the return value is null */
        }

        // we found some groups
        // go through array of strings. Only keep those that are readable.

        int numValues=0;
        String tempArray[] = new String[m_cacheValues.length];

        for(int i=0; i<m_cacheValues.length ;i++) {
          try {
            // Check if security policy allows for read of the group.
            AccessController.checkPermission(
			new GroupPermission(m_cacheValues[i],"read"));
          }
          catch (AccessControlException e) {
               if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"findGroups", e.toString());

              // No Log message since this is not a "problem" per se.
              continue;
          }
          catch (Exception e) {
               if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"findGroups", e);

               if(SecurityLog.msg.isLogging)
                 SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findGroups",
                      "SecSvc_FATAL", e.toString());

               throw new RBACSecurityException(
			"Unexpected Exception Occurred " + e,"SecSvc_FATAL");
          }

          // if we get here, then we can read.
          tempArray[numValues++] = new String(m_cacheValues[i]);

        } // end of for loop

        if (numValues > 0) {
          returnValue = new String[numValues];
          for (int i0 = 0; i0 < numValues; i0++)
            returnValue[i0] = tempArray[i0];
        } // end of if statement

	if(SecurityLog.trc.isLogging) {
		// The exit trace records how many names are returned, not the names themselves.
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findGroups: " + _adminName,numValues);
        }

        return returnValue;
    }

    /**
     * Retrieve an array of all the Principals who have not been assigned do a
     * group
     * @return An array of Principals, or null if there are none.
     */

    public com.sun.emp.security.runtime.Principal[] getAllUngroupedPrincipals()
	throws com.sun.emp.security.RBACSecurityException
    {
	String[] nameArray;
        com.sun.emp.security.runtime.Principal[] returnValue = null;

        // Log activity.
        if(SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,
	      "getAllUngroupedPrincipals",_adminName);

        if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllUngroupedPrincipals",
			"SecurityAdministrator not initialized properly" );
	     throw new RBACSecurityException(
  		 "SecurityAdministrator not initialized properly",
				 "SecSvc_FATAL");
        }

	// The names come from the public method, which repeats the initialization check and drops
	// principals the caller may not read. Objects are therefore fetched only for readable
	// principals.
	nameArray = getAllUngroupedPrincipalNames();

	if (nameArray != null && nameArray.length > 0)
	{
	    // One object per name is looked up under the type "Principal", keeping the order of the
	    // names.
	    returnValue = new com.sun.emp.security.runtime.Principal[nameArray.length];
	    for (int i = 0; i < nameArray.length; i++) {
	        returnValue[i] = (com.sun.emp.security.runtime.Principal)_som.get(
		    "Principal",nameArray[i]);
	    }
	}


        if(SecurityLog.trc.isLogging) {
	    // The traced count is the number of readable names, or 0 when there were none.
	    SecurityLog.trc.exit(
		SecurityLog.TYPE_EXIT,this,"getAllUngroupedPrincipals: " + _adminName,
				nameArray == null ? 0 : nameArray.length);
        }

        return returnValue;
    }

    /**
     * Retrieve an array of the names of all the Principals who have not been assigned do a
     * group and that the caller has read permission on.
     * @return An array of principal names, or null if there are none.
     */

    public String[] getAllUngroupedPrincipalNames()
	throws
		com.sun.emp.security.RBACSecurityException {

	String returnValue[] = null; /* Return value of method */
	String cacheValues[]; /* return values from the repository */

	// Log activity.
	if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"getAllUngroupedPrincipalNames",_adminName);

	if (false == initialized) {
	    if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllUngroupedPrincipalNames",
			"SecurityAdministrator not initialized properly");
	    throw new RBACSecurityException(
		"SecurityAdministrator not initialized properly","SecSvc_FATAL");
	}

	try {
	    cacheValues = m_sdbAdapter.getAllUngroupedUserNames();
	} // end of try block
	catch(SecurityRepositoryException e)
	{
	    // Log message.
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllUngroupedPrincipalNames",
							"SecSvc_300",e.toString());
	    throw e;
	}
	catch(Exception e)
	{
      	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllUngroupedPrincipalNames", e);

	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllUngroupedPrincipalNames",
							"SecSvc_FATAL",e.toString());

	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							   "SecSvc_FATAL");
	}

   	if (cacheValues == null) {
       	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllUngroupedPrincipalNames: " +
				_adminName,returnValue);
	    return returnValue; // Note that the return value is null.
	}

	// we found some principals
	// go through array of strings. Only keep those that are readable.

	int numValues = 0;
	String tempArray[] = new String[cacheValues.length];

	for (int i=0; i< cacheValues.length ;i++) {
	    // Principals are checked with PrincipalPermission "read", whereas group listings use
	    // GroupPermission.
	    try {

	        // Check if security policy allows the admin user to read
	        // the cacheValues.
		AccessController.checkPermission(
		    new PrincipalPermission(cacheValues[i],"read"));
	    }
	    catch (AccessControlException e) {
    	        if(SecurityLog.trc.isLogging)
	            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"getAllUngroupedPrincipalNames",
							e.toString());

	        // No Log message since this is not a "problem" per se.
	        continue;
	    }
	    catch (Exception e) {
    	        if(SecurityLog.trc.isLogging)
	            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllUngroupedPrincipalNames", e);

	        // Log message
	        if(SecurityLog.msg.isLogging)
		    SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllUngroupedPrincipalNames",
						"SecSvc_FATAL",e.toString());
	            throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							    "SecSvc_FATAL");
	    }

	    // if we get here, then we can read.
	    tempArray[numValues++] = new String(cacheValues[i]);

	} // end of for loop

	if (numValues > 0) {
	    returnValue = new String[numValues];
	    for (int i = 0; i < numValues; i++) {
		returnValue[i] = tempArray[i];
	    }
	}


	if(SecurityLog.trc.isLogging) {
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllUngroupedPrincipalNames: " +
							_adminName,numValues);
	}
	return returnValue;
    }

    /**
     * Returns an array containing principal names stored in this group.
     * @exception SecurityRepositoryException An unexpected error occured
     *             during an interaction with a database.
     * @return An array of principal names, or null if there are none.
     * @exception AccessDeniedException if the caller does not have read permission
     *     on the group.
     */

    public String[] getGroupPrincipalNames(Group group)
        throws
        com.sun.emp.security.RBACSecurityException {
	String returnValue[] = null;  /* Return value of method */
	String cacheValues[]; /* return values from the repository */
	    // Log activity.
	if(SecurityLog.trc.isLogging)
	        SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"getGroupPrincipalNames",_adminName);

	if (false == initialized) {
		 if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getGroupPrincipalNames",
			"SecurityAdministrator not initialized properly" );
		 throw new RBACSecurityException(
		     "SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
	}

        // Unlike in deleteGroup, the group name is read only after the initialization check.
        String groupName = group.getName();
	try {
	    // Check if security policy allows for read of the group.
	    AccessController.checkPermission(
		new GroupPermission(groupName,"read"));
	}
	catch (AccessControlException e) {
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"getGroupPrincipalNames",e.toString());

	    throw new com.sun.emp.security.runtime.AccessDeniedException(
		"No permission to getGroupPrincipalNames " + groupName);

	}
	catch (Exception e)
	{
  	     if(SecurityLog.trc.isLogging)
		 SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getGroupPrincipalNames", e);

	     // Log message
	     if(SecurityLog.msg.isLogging)
		 SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getGroupPrincipalNames","SecSvc_FATAL",
		   e.toString());
	     throw new RBACSecurityException("Unexpected Exception Occurred " + e,
		    						 "SecSvc_FATAL");
	}

        // Now that we've determined that we can read the group,
	// retrieve the names of the users assigned to it.
	try {
	    // Only read permission on the group itself is checked. The principal names in it are
	    // returned without a per-principal read check, unlike in getAllUngroupedPrincipalNames.
	    cacheValues = m_sdbAdapter.getGroupUserNames(groupName);
	} // end of try block
	catch(SecurityRepositoryException e)
	{
	    // Log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getGroupPrincipalNames","SecSvc_300",
						e.toString());
  	    throw e;
	}
	catch(Exception e)
	{
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getGroupPrincipalNames", e);

	    //log message
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getGroupPrincipalNames",
				"SecSvc_FATAL",e.toString());
	    throw new RBACSecurityException("Unexpected Exception Occurred " + e,
							"SecSvc_FATAL");
	}

   	if (cacheValues == null) {
         	if(SecurityLog.trc.isLogging) {
	    	SecurityLog.trc.exit(
		    SecurityLog.TYPE_EXIT,this,"getGroupPrincipalNames: " +
					_adminName,returnValue);
		}

	    return returnValue; // Note that the return value is null.
	}

	// we found some principals
	// copy the names into the array to return.

	int numValues=0;
	String tempArray[] = new String[cacheValues.length];

	for(int i=0; i<cacheValues.length ;i++) {

	    tempArray[numValues++] = new String(cacheValues[i]);

	} // end of for loop

        // Every name is copied, so numValues equals cacheValues.length. Null is returned only when
        // the repository returned null or an empty array.
        if (numValues > 0) {
          returnValue = new String[numValues];
          for (int i0 = 0; i0 < numValues; i0++)
            returnValue[i0] = tempArray[i0];
        } // end of if statement

	if(SecurityLog.trc.isLogging) {
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getGroupPrincipalNames: " +
					_adminName,numValues);
	}
	return returnValue;
    }

	/**
	 * Lists the direct child groups of group that the caller may read. group must not be null.
	 * Returns null, never an empty array, when the repository gives null or when no child passes
	 * the read check.
	 */
	public String[] getSubGroupNames( Group group ) throws RBACSecurityException {

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				SecurityLog.TYPE_ENTRY,
				this,
				"getSubGroupNames",
				_adminName);
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
				"getSubGroupNames",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}

		String inputName = group.getName();

		// Always replaced by the adapter result, since every failure path below throws instead.
		String[] names = new String[0];

		try {
			names = m_sdbAdapter.getChildGroupNames( inputName );
		} catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"getSubGroupNames",
					"SecSvc_300",
					repReX.toString() );
			}
			// Repository errors propagate unchanged. This catch must stay ahead of the generic
			// one, which wraps everything else as a fatal RBACSecurityException.
			throw repReX;
		} catch( Exception e ) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				SecurityLog.TYPE_ERROR_EXC,
				this,
				"getSubGroupNames",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"getSubGroupNames",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");
		}

		if (names == null) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
				"getSubGroupNames: "  + _adminName,
				names);
			}
			return(names);
		}

		// keep only the groups the caller may read
		int iIndex=0;
		// Sized for the case where every name is readable; only the first iIndex slots get filled.
		String groupNames[] = new String[names.length];
		for (int i=0;i<names.length;i++) {
			try {
				AccessController.checkPermission(
						new GroupPermission(names[i],"read"));
			} catch( AccessControlException accessEX ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
						this,
						"getSubGroupNames",
						accessEX.toString()
						);
				}

				// A denied read hides just that one group and the loop goes on; any other failure
				// in the check aborts the whole listing.
				continue;
			} catch( Exception e) {

				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exception(
					SecurityLog.TYPE_ERROR_EXC,
					this,
					"getSubGroupNames",
					e);
				}

				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						SecurityLog.TYPE_FATAL,
						this,
						"getSubGroupNames",
						"SecSvc_FATAL",
						e.toString() );
				}

				throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e,
					"SecSvc_FATAL");

			}
			groupNames[iIndex++] = new String(names[i]);
		}
		if (iIndex > 0) {
			// Trim to the filled count, e.g. 5 children with 2 denied gives an array of 3.
			names = new String[iIndex];
			for (int i2=0;i2<iIndex;i2++) {
				names[i2] = groupNames[i2];
			}
		}
		else {
			// No readable child is reported as null, the same as a null from the repository.
			names = null;
		}

		if( SecurityLog.trc.isLogging ) {
			// The exit trace records how many names were kept, not the names themselves.
			SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
				"getSubGroupNames: "  + _adminName,
				iIndex);
		}

		return(names);
	}


	/**
	 * Creates roleName in the repository and, when role is non-null, makes role its parent. This
	 * needs "manage" on the new name and "write" on the parent. Returns the object the object
	 * manager holds for the new name, not the role argument.
	 */
	public Role createRole(Role role, String roleName, String supressWarnings)
		throws RBACSecurityException {
		// "NULL" marks a missing parent only in log text; the parent link below is set only when
		// role is non-null.
		String roleParentName = (null == role)?"NULL":role.getName();

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				SecurityLog.TYPE_ENTRY,
				this,
				"addRole",
				_adminName + ":" +
				"parent role=" + "\"" + roleParentName + "\"" +
				" role to add=" + "\"" + roleName );
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
				"createRole",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}

		// Null or empty names are rejected before any permission check; any other string,
		// including blanks, is passed on.
		if ((roleName == null) || (0 == roleName.compareTo(""))) {
			throw new RBACSecurityException(
				"Error with input parameters: roleName NULL or invalid");
		}

		try {
			AccessController.checkPermission( new RolePermission(
					roleName,"manage"));
			if (null != role) {
				AccessController.checkPermission(
					new RolePermission(roleParentName, "write"));
			}
		} catch( AccessControlException accessEX ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
					this,
					"createRole",
					accessEX.toString()
					);
			}

			throw new AccessDeniedException("No permission to create Role " +
									roleName );

		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				SecurityLog.TYPE_ERROR_EXC,
				this,
				"createrole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"createRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}


		try {
			m_sdbAdapter.createRole( roleName, supressWarnings);
		} catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"createRole",
					"SecSvc_300",
					repReX.toString() );
			}
			throw repReX;

		} catch( com.sun.emp.security.ObjectAlreadyExistsException oaeX ) {
			// An existing name becomes RoleAlreadyExistsException, logged as a level 2 message
			// rather than as a fatal error.
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
					this,
					"createRole",
					oaeX.toString()
					);

			}


			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_WARNING,
					this,
					"createRole",
					"SecSvc_112",
					roleName,
					_adminName );

			}
			throw new RoleAlreadyExistsException(roleName);
		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				SecurityLog.TYPE_ERROR_EXC,
				this,
				"createRole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"createRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred" + e,
				"SecSvc_FATAL");

		}

		if (null != role) {
			try {
				m_sdbAdapter.setParentOfRole( roleName, roleParentName );
			} catch( com.sun.emp.security.ObjectNotFoundException onfE ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
						this,
						"createRole",
						onfE.toString()
						);

				}


				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						SecurityLog.TYPE_WARNING,
						this,
						"createRole",
						"SecSvc_117",
						new String[] {
							roleParentName,
							roleName,
							_adminName,
							"not found" } );
				}
				// A missing parent is reported by the parent's name.
				throw new RoleNotFoundException(roleParentName);
			} catch( com.sun.emp.security.CircularRelationException crE ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
						this,
						"createRole",
						crE.toString()
						);

				}

				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						SecurityLog.TYPE_WARNING,
						this,
						"createRole",
						"SecSvc_117",
						new String[] {
							roleParentName,
							roleName,
							_adminName,
							"circular relationship would result" } );
				}

				throw new
					CircularRelationException(roleParentName, roleName);
			} catch( com.sun.emp.security.RelationshipAlreadyExistsException
						raeE ) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
						this,
						"createRole",
						raeE.toString()
						);

				}

				if( SecurityLog.msg.isLogging ) {
					SecurityLog.msg.message(
						SecurityLog.TYPE_WARNING,
						this,
						"createRole",
						"SecSvc_117",
						new String[] {
							roleParentName,
							roleName,
							_adminName,
							"relationship already exists" } );
				}

				throw new
					RelationshipAlreadyExistsException(roleParentName,
													   roleName);
			}
			catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
					if( SecurityLog.msg.isLogging ) {
						SecurityLog.msg.message(
							SecurityLog.TYPE_FATAL,
							this,
							"createRole",
							"SecSvc_300",
							repReX.toString() );
					}
					throw repReX;
			} catch( Exception e) {
					if( SecurityLog.trc.isLogging ) {
						SecurityLog.trc.exception(
						SecurityLog.TYPE_ERROR_EXC,
						this,
						"createRole",
						e);
					}

					if( SecurityLog.msg.isLogging ) {
						SecurityLog.msg.message(
							SecurityLog.TYPE_FATAL,
							this,
							"createRole",
							"SecSvc_FATAL",
							e.toString() );
					}

					throw new RBACSecurityException(
						"Unexpected Exception Occurred" + e,
						"SecSvc_FATAL");

			}
		}

		if( SecurityLog.txl.isLogging ) {
			SecurityLog.txl.message(
				SecurityLog.TYPE_WARNING,
				this,
				"createRole",
				"SecSvc_111",
				new String[] {roleName,
							roleParentName,
							_adminName } );
		}

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(
			SecurityLog.TYPE_EXIT,
			this,
			"createRole",
			new String[] {roleName,
						roleParentName,
						_adminName } );
		}

		// Looked up by name after the repository writes. The cast expects the manager to return a
		// Role for the "Role" type.
		Role roleLocal = (Role)_som.get("Role",roleName);
		return(roleLocal);
	}

	/**
	 * Removes role from the repository and from the object manager. role must not be null, because
	 * its name is read for tracing before the initialization check. This needs "manage" on the
	 * role and "write" on its parent, if it has one.
	 */
	public void deleteRole(Role role) throws RBACSecurityException {
		Role roleParent = null;
		String roleParentName = "";


		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				SecurityLog.TYPE_ENTRY,
				this,
				"deleteRole",
				_adminName + ":" +
				"role to delete=" + "\"" + role.getName() + "\"" );
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
				"deleteRole",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}

		String roleName = role.getName();
		if ((roleParent = role.getParent()) != null) {
			roleParentName = roleParent.getName();
		}


		try {
			AccessController.checkPermission(
				new RolePermission(roleName, "manage"));
			if (null != roleParent) {
				AccessController.checkPermission(
					new RolePermission(roleParentName, "write"));
			}

		} catch( AccessControlException accessEX ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
					this,
					"deleteRole",
					accessEX.toString()
					);
			}

			throw new AccessDeniedException("No permission to delete Role " +
									roleName );

		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				SecurityLog.TYPE_ERROR_EXC,
				this,
				"deleteRole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"deleteRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}


		try {
			// The parent link is removed first, then the role itself, and both steps share one
			// error mapping.
			if (null != roleParent)
				m_sdbAdapter.removeRoleParent( roleName);

			m_sdbAdapter.deleteRole( roleName);
		} catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"deleteRole",
					"SecSvc_300",
					repReX.toString() );
			}
			throw repReX;
		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				SecurityLog.TYPE_ERROR_EXC,
				this,
				"deleteRole",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_FATAL,
					this,
					"deleteRole",
					"SecSvc_FATAL",
					e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.text(
				SecurityLog.TYPE_LEVEL1,
				this,
				"deleteRole",
				"deleted role=" + "\"" + role.getName() + "\"" );
		}

		if( SecurityLog.txl.isLogging ) {
			SecurityLog.txl.message(
				SecurityLog.TYPE_WARNING,
				this,
				"deleteRole",
				"SecSvc_114",
				roleName,
				_adminName );
		}

		Role roleLocal = role;
		// A failed disassociate is only traced. The repository delete has already happened, and
		// the object manager entry is removed regardless.
		try {
			roleLocal.disassociate(true);
		} catch (RBACSecurityException rbacex) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				SecurityLog.TYPE_LEVEL2,
				this,
				"remove",
				"ERROR - " + rbacex.toString() );
			}
		} catch (Exception ex) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				SecurityLog.TYPE_LEVEL2,
				this,
				"remove",
				"ERROR - " + ex.toString() );
			}
		}

		_som.remove("Role",roleName);

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(
			SecurityLog.TYPE_EXIT,
			this,
			"deleteRole" + ": " + _adminName,
			roleName);
		}
	}


	/**
	 * Moves role under parentRole, or detaches it when parentRole is null. This needs "write" on
	 * the child and, if given, on the new parent. The old parent is found from role itself.
	 */
	public void setRoleParent(Role role, Role parentRole)
		throws RBACSecurityException {

		String childRoleName = role.getName();
		String roleParentName = null == parentRole?null:parentRole.getName();

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.entry(
				SecurityLog.TYPE_ENTRY,
				this,
				"setRoleParent",
				_adminName);
		}

		if( !initialized ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exit(
				SecurityLog.TYPE_EXIT,
				this,
				"setRoleParent",
				"SecurityAdministrator not initialized properly");
			}

			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly",
				"SecSvc_FATAL");
		}


		try {
			AccessController.checkPermission(
				new RolePermission(childRoleName, "write"));
			if (null != parentRole)
				AccessController.checkPermission(
					new RolePermission(roleParentName, "write"));

		} catch( AccessControlException accessEX ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
					this,
					"setRoleParent",
					accessEX.toString()
					);
			}

			throw new AccessDeniedException(
			"No permission to setRoleParent " + childRoleName );

		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				SecurityLog.TYPE_ERROR_EXC,
				this,
				"setRoleParent",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
				SecurityLog.TYPE_FATAL,
				this,
				"setRoleParent",
				"SecSvc_FATAL",
				e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred " + e,
				"SecSvc_FATAL");

		}

		Role roleParentOld = null;
		Role roleLocal = null;

		try {
			//get current parent

			roleParentOld = role.getParent ();

			// When detaching, roleParentName is null and goes to the adapter as is.
			m_sdbAdapter.setParentOfRole( childRoleName, roleParentName );
		} catch( com.sun.emp.security.ObjectNotFoundException onfE ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
					this,
					"setRoleParent",
					onfE.toString()
					);

			}


			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_WARNING,
					this,
					"setRoleParent",
					"SecSvc_117",
					new String[] {
								roleParentName,
								childRoleName,
								_adminName,
								"not found" } );
			}
			// Unlike createRole, this exception carries the repository exception text, not the
			// parent name.
			throw new RoleNotFoundException(onfE.toString());
		} catch( com.sun.emp.security.CircularRelationException crE ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
					this,
					"setRoleParent",
					crE.toString()
					);

			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_WARNING,
					this,
					"setRoleParent",
					"SecSvc_117",
					new String[] {
								roleParentName,
								childRoleName,
								_adminName,
								"circular relationship would result" } );
			}

			throw new
			CircularRelationException(roleParentName, childRoleName);
		} catch
			( com.sun.emp.security.RelationshipAlreadyExistsException rae ) {
			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
					this,
					"setRoleParent",
					rae.toString()
					);

			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
					SecurityLog.TYPE_WARNING,
					this,
					"setRoleParent",
					"SecSvc_117",
					new String[] {
								roleParentName,
								childRoleName,
								_adminName,
								"relationship already exists" } );
			}

			throw new
			RelationshipAlreadyExistsException(roleParentName, childRoleName);
		}	catch( com.sun.emp.security.SecurityRepositoryException repReX ) {
			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
				SecurityLog.TYPE_FATAL,
				this,
				"setRoleParent",
				"SecSvc_300",
				repReX.toString() );
			}
			throw repReX;
		} catch( Exception e) {

			if( SecurityLog.trc.isLogging ) {
				SecurityLog.trc.exception(
				SecurityLog.TYPE_ERROR_EXC,
				this,
				"setRoleParent",
				e);
			}

			if( SecurityLog.msg.isLogging ) {
				SecurityLog.msg.message(
				SecurityLog.TYPE_FATAL,
				this,
				"setRoleParent",
				"SecSvc_FATAL",
				e.toString() );
			}

			throw new RBACSecurityException(
				"Unexpected Exception Occurred" + e,
				"SecSvc_FATAL");

		}

		// The old parent, read before the repository change, is disassociated with false, not the
		// true used in deleteRole. It is then dropped from the object manager, and failures are
		// only traced.
		if (roleParentOld != null) {
			roleLocal = roleParentOld;
			try {
				roleLocal.disassociate(false);
			} catch (RBACSecurityException rbacex) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(
					SecurityLog.TYPE_LEVEL2,
					this,
					"remove",
					"ERROR - " + rbacex.toString() );
				}
			} catch (Exception ex) {
				if( SecurityLog.trc.isLogging ) {
					SecurityLog.trc.exit(
					SecurityLog.TYPE_LEVEL2,
					this,
					"remove",
					"ERROR - " + ex.toString() );
				}
			}

			_som.remove( "Role", roleParentOld.getName());
		}

		// The in-memory link follows the repository: either register the child with the new parent
		// or clear the child's parent.
		if (null != parentRole)
		{
			parentRole.addChild(childRoleName, role);
		}
		else {
			role.clearParent();
		}

		if( SecurityLog.txl.isLogging ) {
			SecurityLog.txl.message(
				SecurityLog.TYPE_WARNING,
				this,
				"setRoleParent",
				"SecSvc_113",
				new String[] {roleParentName,
							  childRoleName,
							  _adminName } );
		}

		if( SecurityLog.trc.isLogging ) {
			SecurityLog.trc.exit(
			SecurityLog.TYPE_EXIT,
			this,
			"setRoleParent",
			new String[] {roleParentName,
						  childRoleName,
						  _adminName } );
		}

	}

	/**
	 * Adds a Principal to the specified Role.
	 *
	 * @param principal
	 *            The Principal we want to add to the Role.
	 * @param role
	 *            The Role to which the Principal must be added.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception PrincipalNotFoundException
	 *                Thrown when a Principal is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception MembershipAlreadyExistsException
	 *                Thrown when the Principal is already a member of the Role.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void addPrincipalToRole(Principal principal, Role role)
			throws RBACSecurityException {
		// Runs in a fixed order: initialisation check, null checks, write permission on the
		// Principal, write permission on the Role, repository update, removal from the object
		// manager, transaction log. A failure at any step throws and skips every later step.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "addPrincipalToRole", _adminName);

		// Every public method checks this flag before anything else, including the null checks, so
		// an uninitialised administrator reports SecSvc_FATAL even for null arguments. The flag is
		// static, so a single value governs every instance.
		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "addPrincipalToRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// Null arguments are reported as not-found exceptions rather than NullPointerException.
		// Because they are rejected here, the getName calls below never see null.
		if (null == principal)
			throw new PrincipalNotFoundException(
					"addPrincipalToRole():Problem with input parameters:principal is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"addPrincipalToRole():Problem with input parameters:roleName is null!!");

		String principalName = principal.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Principal and the Role is needed

		try {
			// The Principal is checked before the Role, so a caller denied both is told only about
			// the Principal. Both checks finish before the repository is touched.
			AccessController.checkPermission(new PrincipalPermission(
					principalName, "write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "addPrincipalToRole", ex
						.toString());

			throw new AccessDeniedException(
					"No permission to modify Principal " + principalName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "addPrincipalToRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "addPrincipalToRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(role.getName(),
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "addPrincipalToRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "addPrincipalToRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "addPrincipalToRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			m_sdbAdapter.addUserToRole(principalName, roleName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "addPrincipalToRole", ex
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "addPrincipalToRole",
						"SecSvc_119", new String[] { principalName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type reported
			// by the repository is surfaced as PrincipalNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "addPrincipalToRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "addPrincipalToRole",
							"Principal " + principalName + "does not exist!");

				throw new PrincipalNotFoundException(principalName);
			}
		}

		catch (MembershipAlreadyExistsException exception) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "addPrincipalToRole", exception
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "addPrincipalToRole",
						"SecSvc_119", new String[] { principalName, roleName,
								_adminName, "Role", "already has this member" });

			// A fresh exception is built from the names and thrown, so the caller sees the role
			// name and principal name rather than the repository's own message.
			throw new MembershipAlreadyExistsException(roleName, principalName);
		}

		catch (SecurityRepositoryException e) {
			// Repository failures pass through unchanged. This clause sits ahead of the catch of
			// Exception, which would otherwise wrap them as SecSvc_FATAL.
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "addPrincipalToRole",
						"SecSvc_300", e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "addPrincipalToRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "addPrincipalToRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// Reached only after the repository call succeeded: every failure path above throws first.
		// The object manager is therefore left as it was whenever the membership did not change.
		_som.remove("Principal", principalName);

		// Failures of disassociate are only traced and never propagate. A failure here neither
		// undoes the repository change nor stops the Role entry from being removed below.
		try {
			role.disassociate(false);
		} catch (RBACSecurityException e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - "
						+ e.toString());
		} catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - "
						+ ex.toString());
		}

		// The Role entry is removed after disassociate has run, so disassociate still works on the
		// Role object while its entry is present.
		_som.remove("Role", roleName);

		// The transaction log entry is written only on success, after the object manager has been
		// updated.
		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "addPrincipalToRole",
					"SecSvc_116", new String[] { principalName, roleName,
							_adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "addPrincipalToRole", new String[] {
					principalName, roleName, _adminName });
	}
	/**
	 * Removes a Principal from the specified Role.
	 *
	 * @param principal
	 *            The Principal we want to remove from the Role.
	 * @param role
	 *            The Role from which the Principal must be removed.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception PrincipalNotFoundException
	 *                Thrown when a Principal is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception MembershipNotFoundException
	 *                Thrown when the Principal is not a member of the Role.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void removePrincipalfromRole(Principal principal, Role role)
			throws RBACSecurityException {
		// Mirrors addPrincipalToRole step for step. The differences are the repository call, the
		// message codes SecSvc_121 and SecSvc_120, and MembershipNotFoundException in place of
		// MembershipAlreadyExistsException.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removePrincipalfromRole", _adminName);

		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removePrincipalfromRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		if (null == principal)
			throw new PrincipalNotFoundException(
					"removePrincipalfromRole():Problem with input parameters:principalName is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"removePrincipalfromRole():Problem with input parameters:roleName is null!!");

		String principalName = principal.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Principal and the Role is needed

		try {
			AccessController.checkPermission(new PrincipalPermission(
					principalName, "write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "removePrincipalfromRole", ex
						.toString());

			throw new AccessDeniedException(
					"No permission to modify Principal " + principalName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc
						.exception(SecurityLog.TYPE_ERROR_EXC, this, "removePrincipalfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removePrincipalfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(roleName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "removePrincipalfromRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "removePrincipalfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removePrincipalfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			m_sdbAdapter.removeUserFromRole(principalName, roleName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "removePrincipalfromRole", ex
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "removePrincipalfromRole",
						"SecSvc_121", new String[] { principalName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type is
			// surfaced as PrincipalNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "removePrincipalfromRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "removePrincipalfromRole",
							"Principal " + principalName + "does not exist!");

				throw new PrincipalNotFoundException(principalName);
			}
		}

		catch (MembershipNotFoundException exception) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "removeUserFromRole", exception
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "removeUserFromRole",
						"SecSvc_121", new String[] { principalName, roleName,
								_adminName, "Role", "does not have this member" });

			// A fresh exception is built from the role name and principal name rather than
			// rethrowing the repository's instance.
			throw new MembershipNotFoundException(roleName, principalName);
		}

		catch (SecurityRepositoryException e) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removePrincipalfromRole",
						"SecSvc_300", e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc
						.exception(SecurityLog.TYPE_ERROR_EXC, this, "removePrincipalfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removePrincipalfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// Reached only after the repository removed the membership. Any earlier failure leaves the
		// object manager untouched.
		_som.remove("Principal", principalName);

		// Failures of disassociate are only traced. The Role entry below is removed regardless.
		try {
			role.disassociate(false);
		} catch (RBACSecurityException e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - "
						+ e.toString());
		} catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - "
						+ ex.toString());
		}

		_som.remove("Role", roleName);

		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "removePrincipalfromRole",
					"SecSvc_120", new String[] { principalName, roleName,
							_adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removePrincipalfromRole",
					new String[] { principalName, roleName, _adminName });
	}

	/**
	 * Assigns the specified Role to the specified Group.
	 *
	 * @param group
	 *            The Group to which the Role has to be assigned.
	 * @param role
	 *            The Role which has to be assigned to the Group.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception GroupNotFoundException
	 *                Thrown when a Group is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void setGroupRole(Group group, Role role)
			throws RBACSecurityException {
		// Same order of steps as the Principal methods, using a Group permission in place of a
		// Principal permission. There is no membership-exists case, and no object manager entries
		// are removed afterwards.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setGroupRole", _adminName);

		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setGroupRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		if (null == group)
			throw new GroupNotFoundException(
					"setGroupRole():Problem with input parameters:group is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"setGroupRole():Problem with input parameters:roleName is null!!");

		String groupName = group.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Group and the Role is needed

		try {
			// The Group is checked before the Role. A denial on either throws
			// AccessDeniedException before the repository is called.
			AccessController.checkPermission(new GroupPermission(groupName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setGroupRole", ex.toString());

			throw new AccessDeniedException("No permission to modify Group "
					+ groupName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setGroupRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "setGroupRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(role.getName(),
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setGroupRole", ex.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setGroupRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "setGroupRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			m_sdbAdapter.setGroupRole(groupName, roleName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setGroupRole", ex.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "setGroupRole",
						"SecSvc_119", new String[] { groupName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type is
			// surfaced as GroupNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "setGroupRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "setGroupRole",
							"Group " + groupName + "does not exist!");

				throw new GroupNotFoundException(groupName);
			}
		}

		catch (SecurityRepositoryException e) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "setGroupRole", "SecSvc_300",
						e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setGroupRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "setGroupRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// The transaction log uses SecSvc_118 and is written only after the repository call
		// returned normally.
		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "setGroupRole", "SecSvc_118",
					new String[] { groupName, roleName, _adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setGroupRole", new String[] {
					groupName, roleName, _adminName });
	}
	/**
	 * Removes the Role from the specified Group.
	 *
	 * @param group
	 *            The Group which has to be removed from the Role.
	 * @param role
	 *            The Role from which the group should be removed.
	 * @exception RBACSecurityException
	 *                Thrown when there is a general security exception.
	 * @exception AccessDeniedException
	 *                Thrown when user has no permission.
	 * @exception GroupNotFoundException
	 *                Thrown when a Group is not existing.
	 * @exception RoleNotFoundException
	 *                Thrown when a Role is not existing.
	 * @exception SecurityRepositoryException
	 *                Thrown when an access to the security repository fails.
	 */
	public void removeGroupfromRole(Group group, Role role)
			throws RBACSecurityException {
		// Same order of steps as setGroupRole: initialisation check, null checks, Group
		// permission, Role permission, repository call, transaction log.
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeGroupfromRole", _adminName);

		if (!initialized) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeGroupfromRole",
						"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
					"SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		if (null == group)
			throw new GroupNotFoundException(
					"removeGroupfromRole():Problem with input parameters:groupName is null!!");

		if (null == role)
			throw new RoleNotFoundException(
					"removeGroupfromRole():Problem with input parameters:roleName is null!!");

		String groupName = group.getName();
		String roleName = role.getName();

		// Check Permission
		// Write permission on both the Group and the Role is needed

		try {
			AccessController.checkPermission(new GroupPermission(groupName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "removeGroupfromRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Group "
					+ groupName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "removeGroupfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removeGroupfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			AccessController.checkPermission(new RolePermission(roleName,
					"write"));
		}

		catch (AccessControlException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "removeGroupfromRole", ex
						.toString());

			throw new AccessDeniedException("No permission to modify Role "
					+ roleName);
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "removeGroupfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removeGroupfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		try {
			// The repository call receives only the group name. roleName serves the permission
			// check and the log entries.
			m_sdbAdapter.removeGroupRole(groupName);
		}

		catch (ObjectNotFoundException ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "removeGroupfromRole", ex
						.toString());

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "removeGroupfromRole",
						"SecSvc_121", new String[] { groupName, roleName,
								_adminName, ex.getObjectType(), "not found" });

			// Only the object type "Role" maps to RoleNotFoundException. Any other type is
			// surfaced as GroupNotFoundException.
			if (ex.getObjectType().equals("Role")) {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "removeGroupfromRole",
							"Role " + roleName + "does not exist!");

				throw new RoleNotFoundException(roleName);
			}

			else {
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "removeGroupfromRole",
							"Group " + groupName + "does not exist!");

				throw new GroupNotFoundException(groupName);
			}
		}

		catch (SecurityRepositoryException e) {
			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removeGroupfromRole",
						"SecSvc_300", e.toString());

			throw e;
		}

		catch (Exception ex) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "removeGroupfromRole", ex);

			if (SecurityLog.msg.isLogging)
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "removeGroupfromRole",
						"SecSvc_FATAL", ex.toString());

			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
		}

		// Written only on success, with the same code SecSvc_120 that removePrincipalfromRole
		// uses.
		if (SecurityLog.txl.isLogging)
			SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "removeGroupfromRole",
					"SecSvc_120",
					new String[] { groupName, roleName, _adminName });

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "removeGroupfromRole", new String[] {
					groupName, roleName, _adminName });
	}

    // complete the list of roles from the database.
    // It filters the list based on the permissions of the current user.
	private String [] getAllRoleNames(boolean rootOnly)
			throws RBACSecurityException {
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				SecurityLog.TYPE_ENTRY, this,"getAllRoles", _adminName);

		// The initialization test runs before any adapter call, so an uninitialized instance never
		// reaches the repository.
		if( !initialized ) {
				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, "getAllRoleNames",
					"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		String [] rolenames=null;
		String [] response=null;
		try {
			// complete the list of roles from the database
			if (rootOnly)
				rolenames = m_sdbAdapter.getAllRootRoleNames ( );
			else
				rolenames = m_sdbAdapter.getAllRoleNames ( );
		} 
		catch (SecurityRepositoryException sre) {
			// The repository's own exception is caught ahead of the generic handler, so it reaches
			// the caller unwrapped after being logged as SecSvc_300. Any other exception is
			// wrapped as SecSvc_FATAL.
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getAllRoles", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					SecurityLog.TYPE_ERROR_EXC, this,"getAllRoles", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getAllRoleNames", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// A null list from the repository is passed on as null rather than as an empty array.
		if (rolenames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, 
					"getAllRoles: "+_adminName,
					"NULL");
			return response;
			}

		int i, j;

		j = 0;
		// Sized for the case where nothing is filtered; j counts the kept entries, and only the
		// first j slots are copied into the exact-length result.
		String[] tmpRole = new String[rolenames.length];

		// Each name is kept only if the caller's access control context holds read permission on
		// that role. A denied role is skipped silently, while any other failure from the check
		// aborts the whole listing with SecSvc_FATAL. For example, 5 names with 2 denied gives j =
		// 3 and a 3-element result.
		for (i=0; i < rolenames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					(new RolePermission( rolenames[i], "read") );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						SecurityLog.TYPE_LEVEL1, this,"getAllRoles", ace.toString());

				// skip this role
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						SecurityLog.TYPE_ERROR_EXC, this,"getAllRoles", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						SecurityLog.TYPE_FATAL, this,"getAllRoleNames", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested roles
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
			// A new String object is stored, so the returned array does not share string instances
			// with the adapter's array.
			tmpRole[j++] = new String(rolenames[i]);
			}

		// An empty result comes back as null, never as a zero-length array. Callers must test for
		// null whether the repository held nothing or every entry was filtered out.
		if (j > 0) 
			{
				response = new String[j];
				for (i=0; i<j; i++) 
					{
					response[i] = tmpRole[i];
					}
			}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				SecurityLog.TYPE_EXIT, this, 
				"getAllRoles: "+_adminName,j); 

		return response;
	}

	/**
	 * Lists every role the caller may read; returns null when none remain.
	 */
	public String [] getAllRoleNames() throws RBACSecurityException {
	    return getAllRoleNames(false);
	};

	/**
	 * Same as getAllRoleNames but limited to root roles as the adapter defines them; returns null
	 * when none remain.
	 */
	public String [] getAllRootRoleNames() throws RBACSecurityException {
	    return getAllRoleNames(true);
	};

	public String [] findRoles(String string, int maxrecords) 
			throws RBACSecurityException {
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				SecurityLog.TYPE_ENTRY, this,"findRoles", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, "findRoles",
					"SecurityAdministrator not initialized properly");
					throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		String [] rolenames=null;
		String [] response=null;
		try {
			// complete the list of roles from the database
			rolenames = m_sdbAdapter.findRoles ( string, maxrecords );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"findRoles", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					SecurityLog.TYPE_ERROR_EXC, this,"findRoles", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"findRoles", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (rolenames == null)
			{
				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exit( 
						SecurityLog.TYPE_EXIT, this, 
						"findRoles: "+_adminName,
						"NULL");
				return response;
			}

		int i, j;

		j = 0;
		String[] tmpRole = new String[rolenames.length];

		for (i=0; i < rolenames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					( new RolePermission( rolenames[i], "read" ) );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						SecurityLog.TYPE_LEVEL1, this,"findRoles", ace.toString());

				// skip this role
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						SecurityLog.TYPE_ERROR_EXC, this,"findRoles", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						SecurityLog.TYPE_FATAL, this,"findRoles", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested roles
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
			tmpRole[j++] = new String(rolenames[i]);
			}

			if (j > 0) 
				{
				response = new String[j];
				for (i=0; i<j; i++) 
					{
					response[i] = tmpRole[i];
					}
				}

			if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				SecurityLog.TYPE_EXIT, this, 
				"findRoles: "+_adminName,j); 

			return response;
	}

	// complete the list of Principals from the database that have no roles assigned
	public Principal[] getAllPrincipalsLackingAnyRole () throws RBACSecurityException {

		// Returns Principal objects for names that have no role assigned and that the caller may
		// read, or null when there are none.
		Principal[] response=null;

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				SecurityLog.TYPE_ENTRY, this,"getAllPrincipalsLackingAnyRole", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, "getAllPrincipalsLackingAnyRole",
							"SecurityAdministrator not initialized properly");
							throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// These names have already passed the PrincipalPermission read filter inside this call.
		// The loop below applies the same check again before each surviving name is resolved.
		String [] usernames = getAllPrincipalNamesLackingAnyRole ();

		if (usernames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, 
					"getAllPrincipalsLackingAnyRole: "+_adminName,
					usernames);
			return response;
			}

		int i, j;

		j = 0;
		String[] tmpStr = new String[usernames.length];

		for (i=0; i < usernames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					(new PrincipalPermission( usernames[i], "read") );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						SecurityLog.TYPE_LEVEL1, this,"getAllPrincipalsLackingAnyRole", ace.toString());

				// skip this username
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						SecurityLog.TYPE_ERROR_EXC, this,"getAllPrincipalsLackingAnyRole", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						SecurityLog.TYPE_FATAL, this,"getAllPrincipalsLackingAnyRole", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested users
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
				tmpStr[j++] = new String(usernames[i]);
			}

		if (j > 0) 
			{
				response = new Principal[j];
			for (i=0; i<j; i++) 
				{
				// Each permitted name is resolved through the object manager under type
				// "Principal" and cast. The order follows the name order from the repository.
				response[i] = (Principal) _som.get( "Principal", tmpStr[i] );
				}
			}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				SecurityLog.TYPE_EXIT, this, 
				"getAllPrincipalsLackingAnyRole: "+_adminName,j); 

			return response;
	};

	/**
	 * Returns the names of principals with no role assigned, filtered by PrincipalPermission
	 * "read", or null when none remain.
	 */
	public String[] getAllPrincipalNamesLackingAnyRole ()
			throws RBACSecurityException {

		String [] response = null;

		String [] usernames=null;
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				SecurityLog.TYPE_ENTRY, this,"getAllPrincipalNamesLackingAnyRole", 
				_adminName);

		if( !initialized ) 
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, 
					"getAllPrincipalNamesLackingAnyRole",
					"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly", "SecSvc_FATAL");
			}

		try {
			// complete the list of usernames from the database
			usernames = m_sdbAdapter.getAllUsersWithNoRole ( );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getAllPrincipalNamesLackingAnyRole", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					SecurityLog.TYPE_ERROR_EXC, this,"getAllPrincipalNamesLackingAnyRole", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getAllPrincipalsLackingAnyRole", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (usernames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, 
					"getAllPrincipalNamesLackingAnyRole: "+_adminName,
					response);
			return response;
			}

		int i, j;

		j = 0;
		String[] tmpStr = new String[usernames.length];

		// A denied principal is skipped, but any other failure from the check aborts the whole
		// call with SecSvc_FATAL.
		for (i=0; i < usernames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					(new PrincipalPermission( usernames[i], 
						"read") );
				}
				catch( java.security.AccessControlException ace )
					{
					// log an acces control exception
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.text( 
							SecurityLog.TYPE_LEVEL1, this,
							"getAllPrincipalNamesLackingAnyRole", ace.toString());

					// skip this username
					continue;
					} catch (Exception exception) {

					// log an exception
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.exception( 
							SecurityLog.TYPE_ERROR_EXC, this,
							"getAllPrincipalNamesLackingAnyRole", exception);
					if (SecurityLog.msg.isLogging) 
						{
						SecurityLog.msg.message( 
							SecurityLog.TYPE_FATAL, this,"getAllPrincipalsLackingAnyRole", 
							"SecSvc_FATAL", exception.toString() );
						}

					// throw a new exception that instances is unable to return the requested users
					throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
					}
					tmpStr[j++] = new String(usernames[i]);
			}

		if (j > 0) 
			{
				response = new String[j];
			for (i=0; i<j; i++) 
				{
				response[i] = tmpStr[i];
				}
			}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				SecurityLog.TYPE_EXIT, this, 
				"getAllPrincipalNamesLackingAnyRole: "+_adminName,j); 

			return response;
	}

	// complete the list of principals from the database
	public String[] getRolePrincipalNames (Role role)
			throws RBACSecurityException {
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				SecurityLog.TYPE_ENTRY, this,"getRolePrincipalNames", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
				SecurityLog.TYPE_EXIT, this, "getRolePrincipalNames",
				"SecurityAdministrator not initialized properly");
						throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// A null role throws NullPointerException here, after the initialization check and before
		// any permission check.
		String rolename = role.getName();
		try {
			// Unlike the list methods, this is a single check on the named role for the whole
			// call. Denial throws AccessDeniedException instead of filtering, and the member names
			// returned afterwards are not checked one by one.
			AccessController.checkPermission 
				(new RolePermission(rolename, "read") );
		}
		catch( java.security.AccessControlException ace )
			{
			// log an acces control exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.text( 
					SecurityLog.TYPE_LEVEL1, this,"getRolePrincipalNames", ace.toString());

			// throw AccessDeniedException
			throw new AccessDeniedException("No permission to getRolePrincipalNames " + rolename);

			}
			catch (Exception exception) {

			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					SecurityLog.TYPE_ERROR_EXC, this,"getRolePrincipalNames", exception);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getRolePrincipalNames", "SecSvc_FATAL", 
					exception.toString() );
				}

			// throw a new exception that instances is unable to return the requested users
			throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
			}

		String [] usernames=null;
		String [] response=null;
		try {
			// complete the list of users from the database
			usernames = m_sdbAdapter.getRoleUserNames( rolename );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getRolePrincipalNames", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					SecurityLog.TYPE_ERROR_EXC, this,"getRolePrincipalNames", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getRolePrincipalNames", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (usernames == null)
			{
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, 
					"getRolePrincipalNames: "+_adminName,
					"NULL");
			return response;
			}

		int i, j;

		j = 0;
		String[] tmpStr = new String[usernames.length];

		// There is no permission filter in this loop, so j always ends equal to usernames.length.
		// An empty list still yields null through the j > 0 test.
		for (i=0; i<usernames.length; i++) 
			{
			tmpStr[j++] = new String(usernames[i]);
		}

		if (j > 0) 
			{
			response = new String[j];
			for (i=0; i<j; i++) 
				{
				response[i] = tmpStr[i];
				}
			}
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, 
						"getRolePrincipalNames: "+_adminName,j); 

			return response;
		}
		
		// complete the list of Group names from the database
		public String[] getRoleGroupNames (Role role)
				throws RBACSecurityException {
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.entry( 
							SecurityLog.TYPE_ENTRY, this,"getRoleGroupNames", _adminName);
			
					if( !initialized ) {
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exit( 
							SecurityLog.TYPE_EXIT, this, "getRoleGroupNames",
							"SecurityAdministrator not initialized properly");
									throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
					}
			
					String reponse[] = null;
					String rolename = role.getName();
					try {
						// A single read check on the role guards the whole call; denial throws
						// AccessDeniedException, and the group names returned are not checked
						// individually.
						AccessController.checkPermission 
							(new RolePermission( rolename, "read") );
					}
					catch( java.security.AccessControlException ace )
						{
						// log an acces control exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.text( 
								SecurityLog.TYPE_LEVEL1, this,"createRole", ace.toString());
			
						// throw AccessDeniedException
						throw new AccessDeniedException("No permission to getRoleGroupNames " + rolename);
		
						}
						catch (Exception exception) {
			
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exception( 
								SecurityLog.TYPE_ERROR_EXC, this,"getRoleGroupNames", exception);
						if (SecurityLog.msg.isLogging) 
							{
							SecurityLog.msg.message( 
								SecurityLog.TYPE_FATAL, this,"getRoleGroupNames", "SecSvc_FATAL", 
								exception.toString() );
							}
			
						// throw a new exception that instances is unable to return the requested groups
						throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
						}
			
					String [] roleGroupNames=null;
					String [] tmpStr=null;
					try {
						// complete the list of groups from the database
						roleGroupNames = 
							m_sdbAdapter.getRoleGroupNames( rolename );
					} 
					catch (SecurityRepositoryException sre) {
						if (SecurityLog.msg.isLogging) 
							{
							SecurityLog.msg.message( 
								SecurityLog.TYPE_FATAL, this,"getRoleGroupNames", "SecSvc_300", 
								sre.toString() );
							}
						throw sre;
					} 
					catch (Exception e) {
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exception( 
								SecurityLog.TYPE_ERROR_EXC, this,"getRoleGroupNames", e);
						if (SecurityLog.msg.isLogging) 
							{
							SecurityLog.msg.message( 
								SecurityLog.TYPE_FATAL, this,"getRoleGroupNames", "SecSvc_FATAL", 
								e.toString() );
							}
			
						throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
					}
			
					if (roleGroupNames == null)
						{
						// log an exception
						if (SecurityLog.trc.isLogging) 
							SecurityLog.trc.exit( 
								SecurityLog.TYPE_EXIT, this, 
								"getRoleGroupNames: "+_adminName,
								"NULL");
						// reponse is still null here, so a null group list from the repository is
						// returned as null.
						return reponse;
						}
			
					String[] response = null;
					int i, j=0;
					tmpStr = new String [roleGroupNames.length];
					for (i=0; i<roleGroupNames.length; i++) 
						{
						// Every group name is copied unfiltered, so j equals
						// roleGroupNames.length; an empty list yields null.
						tmpStr[j++] = new String( roleGroupNames[i]);
					}
		
					if (j > 0) 
						{
						response = new String[j];
						for (i=0; i<j; i++) 
							{
							response[i] = tmpStr[i];
							}
						}
			
					if (SecurityLog.trc.isLogging) 
						SecurityLog.trc.exit( 
							SecurityLog.TYPE_EXIT, this, 
							"getRoleGroupNames: "+_adminName,j); 
		
					return response;
				}

	// complete the list of subRole names from the database
	public String[] getSubRoleNames( Role role ) 
			throws RBACSecurityException {

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.entry( 
				SecurityLog.TYPE_ENTRY, this,"getSubRoles", _adminName);

		if( !initialized ) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exit( 
					SecurityLog.TYPE_EXIT, this, 
					"getSubRoleNames",
					"SecurityAdministrator not initialized properly");
			throw new RBACSecurityException(
				"SecurityAdministrator not initialized properly", 
				"SecSvc_FATAL");
		}

		// Only the child roles are permission-checked below; read access to the parent role is not
		// tested. A null role throws NullPointerException here.
		String parentRole = role.getName();

		String [] rolenames=null;
		String [] response=null;
		try {
			// complete the list of roles from the database
			rolenames = m_sdbAdapter.getChildRoleNames ( parentRole );
		} 
		catch (SecurityRepositoryException sre) {
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getSubRoles", "SecSvc_300", 
					sre.toString() );
				}
			throw sre;
		} 
		catch (Exception e) {
			// log an exception
			if (SecurityLog.trc.isLogging) 
				SecurityLog.trc.exception( 
					SecurityLog.TYPE_ERROR_EXC, this,"getSubRoles", e);
			if (SecurityLog.msg.isLogging) 
				{
				SecurityLog.msg.message( 
					SecurityLog.TYPE_FATAL, this,"getSubRoleNames", "SecSvc_FATAL", 
					e.toString() );
				}

			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (rolenames == null)
			{
				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exit( 
						SecurityLog.TYPE_EXIT, this, 
						"getSubRoles: "+_adminName,
						"NULL");
				return response;
			}

		int i, j;

		j = 0;
		String[] tmpRole = new String[rolenames.length];

		// Children the caller cannot read are dropped; the others keep the order the repository
		// returned.
		for (i=0; i < rolenames.length; i++) 
			{
			try {
				AccessController.checkPermission 
					( new RolePermission( rolenames[i], "read" ) );
			}
			catch( java.security.AccessControlException ace )
				{
				// log an acces control exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.text( 
						SecurityLog.TYPE_LEVEL1, this,"getSubRoles", ace.toString());

				// skip this role
				continue;
				} catch (Exception exception) {

				// log an exception
				if (SecurityLog.trc.isLogging) 
					SecurityLog.trc.exception( 
						SecurityLog.TYPE_ERROR_EXC, this,"getSubRoles", exception);
				if (SecurityLog.msg.isLogging) 
					{
					SecurityLog.msg.message( 
						SecurityLog.TYPE_FATAL, this,"getSubRoleNames", "SecSvc_FATAL", 
						exception.toString() );
					}

				// throw a new exception that instances is unable to return the requested roles
				throw new RBACSecurityException("Unexpected Exception Occurred " + exception, "SecSvc_FATAL");
				}
			tmpRole[j++] = new String(rolenames[i]);
			}

			if (j > 0) 
				{
				response = new String[j];
				for (i=0; i<j; i++) 
					{
					response[i] = tmpRole[i];
					}
				}

			if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit( 
				SecurityLog.TYPE_EXIT, this, 
				"getSubRoles: "+_adminName,j); 

			return response;
	}

 /**
  * add a <code>PermissionType</code> to the repository.
  *
  * @param name String - the PermissionType name.
  *
  * @param description String - the PermissionType description.
  *
  * @return PermissionType - a reference to the added PermissionType.
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	 public PermissionType createPermissionType(String name, String description)
	 throws RBACSecurityException
	 {
		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createPermissionType", _adminName, " PermissionType to add=\""+name+"\" "+description);

		// initialized is static, so one flag covers every administrator instance. It is checked
		// before any permission check or repository call.
		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createPermissionType", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		try
		{
			// This checks the whole calling stack. AccessControlException must be caught before
			// the general Exception clause because it is itself an Exception. An
			// AccessDeniedException thrown from that clause is not caught by the clause after it.
			AccessController.checkPermission(new PermissionTypePermission(name, "manage"));
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "createPermissionType", ace.toString());
			throw new AccessDeniedException("No permission to create PermissionType " + name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "createPermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "createPermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The repository is only touched once the permission check has passed.
		try
		{
			m_sdbAdapter.createPermissionType(name, description);

		}
		catch(SecurityRepositoryException re)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "createPermissionType", "SecSvc_300", re.toString());
			throw re;
		}
		catch(ObjectAlreadyExistsException oae)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "createPermissionType", oae.toString());
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(2, this, "createPermissionType", "SecSvc_112", name, _adminName);
			throw new PermissionTypeAlreadyExistsException(name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "createPermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "createPermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The transaction log entry is written only after the repository call has succeeded.
		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "createPermissionType", "SecSvc_110",	name, _adminName);
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createPermissionType: " + _adminName, name);

		// The object is read back through the object manager after the repository write, so the
		// caller gets the managed instance for the new name.
		return (PermissionType)_som.get("PermissionType", name);
	}

 /**
  * delete a PermissionType from the repository.
  *
  * @param type PermissionType reference to the PermissionType to be deleted.
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	 public void deletePermissionType(PermissionType type)
	 throws RBACSecurityException
	 {
		// A null type fails with a NullPointerException here when tracing is on, or at the getName
		// call below otherwise. Either way this happens before the initialization check.
		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deletePermissionType", _adminName, " PermissionType to delete=\""+type.getName()+"\"");

		// Same static flag as in createPermissionType, checked before the permission check.
		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deletePermissionType", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// The name is read once and used for the permission check, the repository delete and the
		// cache removal.
		String name = type.getName();

		try
		{
			AccessController.checkPermission(new PermissionTypePermission(name, "manage"));
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "deletePermissionType", ace.toString());
			throw new AccessDeniedException("No permission to delete PermissionType " + name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "deletePermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "deletePermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		try
		{
			m_sdbAdapter.deletePermissionType(name);
		}
		catch(SecurityRepositoryException re)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "deletePermissionType", "SecSvc_300", re.toString());
			throw re;
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "deletePermissionType", onf.toString());
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(2, this, "deletePermissionType", "SecSvc_115", name, _adminName);
			throw new PermissionTypeNotFoundException(name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "deletePermissionType", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "deletePermissionType", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The cache entry is dropped only after the repository delete succeeds. If the delete
		// throws, the cached PermissionType stays.
		_som.remove("PermissionType", name);

		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "deletePermissionType", "SecSvc_114", name, _adminName);
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deletePermissionType: " + _adminName, name);

	}

	// return String version of rights string for GrantedPermissions, null if null rights
	private String concatRightsString(String rights[])
	{
		// This joins the rights with commas and no spaces, e.g. {"read","write"} gives
		// "read,write". An empty array gives "" and a null array gives null.
		StringBuffer tmp = new StringBuffer("");

		if(null == rights)
		{
			return null;
		}

		for(int i=0; i<rights.length; i++)
		{
			tmp.append(rights[i]);
			// The comma is appended only between elements, so there is none after the last right.
			if (i < (rights.length - 1))
			{
				tmp.append(",");
			}
		}
		return tmp.toString();
	}


 /**
  * add <code>GrantedPermissions</code> to the repository
  * that are associated with the specified <code>Principal</code> and 
  * <code>ResourceDomain</code> of the specified <code>GrantedPermissions</code>.
  *
  * @param principal - the <code>Principal</code> that is to be granted the <code>GrantedPermissions</code>.
  * 
  * @param gp - the <code>GrantedPermissions</code> that are to be granted to the <code>Principal</code>.
  * 
  * @param rule - a calendar rule specifying a time when principal will have these permissions
  * 
  * @param applicationRule - a rule consisting of an SQL-like syntax; used to filter data during retrieval
  * 			i.e.   "CREDIT_RATING = 'GOOD' AND ACCOUNT_LOCATION = 'SWITZERLAND'"; null means no rule
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	public void addPrincipalPermissions(Principal principal, GrantedPermissions gp, CalendarRule rule, String applicationRule)
	throws RBACSecurityException
	{
		// Principal, gp and its resource domain must be non-null. They are dereferenced before the
		// initialization check, so a null gives a NullPointerException, not an
		// RBACSecurityException.
		String rdp_name = gp.getResourceDomain().getName();
		String pp_name = principal.getName();

		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "addPrincipalPermissions", _adminName, "Principal="+pp_name+" Permissions to add=\""+gp.getPermissions().getRights()+"\" ResourceDomain="+rdp_name);

		// No permission check or repository call happens until initialization has finished.
		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addPrincipalPermissions", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// Writing both the principal and the domain is required. The calendar rule and the
		// application rule are checked for read only when they are supplied.
		try
		{
			AccessController.checkPermission(new PrincipalPermission(pp_name, "write"));
			AccessController.checkPermission(new ResourceDomainPermission(rdp_name, "write"));
			if (rule != null)
			{
				AccessController.checkPermission(new CalendarRulePermission(rule.getName(), "read"));
			}
			if (applicationRule != null)
			{
				AccessController.checkPermission(new ApplicationRulePermission(applicationRule, "read"));
			}
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addPrincipalPermissions", ace.toString());
			throw new AccessDeniedException("No permission to add PrincipalPermissions for " + pp_name + " to ResourceDomain " + rdp_name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addPrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addPrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// Rights are read once and the same array is written to the repository and logged.
		String[] rights = gp.getPermissions().getRights();
		try
		{
			// 'U' is passed for a principal here, and addGroupPermissions passes 'G' for a group.
			// A null calendar rule is passed on as a null rule name, and a null application rule
			// is passed as is.
			m_sdbAdapter.setPermissions('U', pp_name, rdp_name, rights,
									(rule == null) ? null : rule.getName(),
									applicationRule);

			
		}
		catch(SecurityRepositoryException se)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addPrincipalPermissions", "SecSvc_300", se.toString());
			throw se;
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addPrincipalPermissions", onf.toString());
			// The repository names the missing object's type. Only "ResourceDomain" maps to
			// ResourceDomainNotFoundException; any other type is reported as a missing principal.
			if (onf.getObjectType().equals("ResourceDomain"))
			{
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addPrincipalPermissions", "Resource Domain " + rdp_name + "does not exist!");
				throw new ResourceDomainNotFoundException(rdp_name);
			}
			else
			{						  
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addPrincipalPermissions", "Principal " + pp_name + "does not exist!");
				throw new PrincipalNotFoundException(pp_name);
			}
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addPrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addPrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		//
		// must remove object to force refresh from DB, else will be old cached value
		//

		_som.remove("Principal", pp_name);
		// The principal and its domain both hold the changed grant, so both cache entries are
		// dropped. Otherwise later lookups would return the old cached value.
		ResourceDomain rdp = null;
		try
		{
			// The domain is fetched and disassociated before its cache entry is dropped. Failures
			// here are only traced and never rethrown, because the repository change has already
			// been made and the call should still succeed.
			rdp = (ResourceDomain)_som.get("ResourceDomain", rdp_name);
			rdp.disassociate(false);
		}
		catch(RBACSecurityException rbse)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + rbse.toString());
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + e.toString());
		}
		// This runs whether or not the disassociate above worked, so the next lookup of this
		// domain always goes back to the repository.
		_som.remove("ResourceDomain", rdp_name);

		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "addPrincipalPermissions", "SecSvc_130", new String[] { concatRightsString(rights), rdp_name, pp_name, _adminName });
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addPrincipalPermissions", new String[]{ rights.toString(), rdp_name, pp_name, _adminName });

	}


 /**
  * Removes the permissions that are associated with the specified <code>Principal</code> in 
  * the <code>ResourceDomain</code> of the specified <code>GrantedPermissions</code> from the repository.
  *
  * @param principal - the <code>Principal</code> whose permissions are to be removed.
  * 
  * @param gp - the <code>GrantedPermissions</code> that are to be removed from the <code>Principal</code>.
  * 
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	 public void removePrincipalPermissions(Principal principal, GrantedPermissions gp)
	 throws RBACSecurityException
	 {
		// Both arguments and gp's resource domain are dereferenced before the initialization
		// check.
		String rdp_name = gp.getResourceDomain().getName();
		String pp_name = principal.getName();

		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "removePrincipalPermissions", _adminName, "Principal="+pp_name+" Permissions to remove=\""+gp.getPermissions().getRights()+"\" ResourceDomain="+rdp_name);

		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "removePrincipalPermissions", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		try
		{
			AccessController.checkPermission(new PrincipalPermission(pp_name, "write"));
			AccessController.checkPermission(new ResourceDomainPermission(rdp_name, "write"));
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "removePrincipalPermissions", ace.toString());
			throw new AccessDeniedException("No permission to remove PrincipalPermissions for " + pp_name + " to ResourceDomain " + rdp_name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "removePrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "removePrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		try
		{
			// Only the principal and domain names are sent, so every right this principal holds in
			// the domain is removed, not just the rights listed in gp.
			m_sdbAdapter.removePermissions('U', pp_name, rdp_name);
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "removePrincipalPermissions", onf.toString());
			// As when adding, any object type other than "ResourceDomain" is reported as a missing
			// principal.
			if (onf.getObjectType().equals("ResourceDomain"))
			{
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "removePrincipalPermissions", "Resource Domain " + rdp_name + "does not exist!");
				throw new ResourceDomainNotFoundException(rdp_name);
			}
			else
			{						  
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "removePrincipalPermissions", "Principal " + pp_name + "does not exist!");
				throw new PrincipalNotFoundException(pp_name);
			}

		}
		catch(SecurityRepositoryException se)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "removePrincipalPermissions", "SecSvc_300", se.toString());
			throw se;
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "removePrincipalPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "removePrincipalPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		//
		// must remove object to force refresh from DB, else will be old cached value
		//
		_som.remove("Principal", pp_name);
		// Same refresh as in addPrincipalPermissions: drop the principal, disassociate the domain
		// and drop it, ignoring any failure in between.
		ResourceDomain rdp = null;
		try
		{
			rdp = (ResourceDomain)_som.get("ResourceDomain", rdp_name);
			rdp.disassociate(false);
		}
		catch(RBACSecurityException rbse)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + rbse.toString());
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(9, this, "remove", "ERROR - " + e.toString());
		}

		_som.remove("ResourceDomain", rdp_name);

		// The rights are only fetched for the transaction log when that log is on.
		if(SecurityLog.txl.isLogging)
		{
			String rights[] = gp.getPermissions().getRights();
			SecurityLog.txl.message(2, this, "removePrincipalPermissions", "SecSvc_131", new String[] { concatRightsString(rights), rdp_name, pp_name, _adminName });
		}
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "removePrincipalPermissions", new String[]{ gp.getPermissions().getRights().toString(), rdp_name, pp_name, _adminName });
	}


 /**
  * add <code>GrantedPermissions</code> to the repository
  * that are associated with the specified <code>Group</code> and 
  * <code>ResourceDomain</code> of the specified <code>GrantedPermissions</code>.
  *
  * @param group - the <code>Group</code> that is to be granted the <code>GrantedPermissions</code>.
  * 
  * @param gp - the <code>GrantedPermissions</code> that are to be granted to the <code>Group</code>.
  * 
  * @param rule - a calendar rule specifying a time when group will have these permissions
  * 
  * @param applicationRule - a rule consisting of an SQL-like syntax; used to filter data during retrieval
  * 			i.e.   "CREDIT_RATING = 'GOOD' AND ACCOUNT_LOCATION = 'SWITZERLAND'"; null means no rule
  *
  * @exception RBACSecurityException - thrown if an exception error occurs in the security service.
  */
	public void addGroupPermissions(Group group, GrantedPermissions gp, CalendarRule rule, String applicationRule)
	throws RBACSecurityException
	{
		// Group, gp and gp's resource domain must be non-null. They are dereferenced before the
		// initialization check.
		String rdp_name = gp.getResourceDomain().getName();
		String g_name = group.getName();

		if(SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "addGroupPermissions", _adminName, "Group="+g_name+" Permissions to add=\""+gp.getPermissions().getRights()+"\" ResourceDomain="+rdp_name);

		if(! initialized)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addGroupPermissions", "SecurityAdministrator not initialized properly");
			throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
		}

		// Writing both the group and the domain is required. Rule permissions are checked only for
		// rules that are supplied.
		try
		{
			AccessController.checkPermission(new GroupPermission(g_name, "write"));
			AccessController.checkPermission(new ResourceDomainPermission(rdp_name, "write"));
			if (rule != null)
			{
				AccessController.checkPermission(new CalendarRulePermission(rule.getName(), "read"));
			}
			if (applicationRule != null)
			{
				AccessController.checkPermission(new ApplicationRulePermission(applicationRule, "read"));
			}
		}
		catch(AccessControlException ace)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addGroupPermissions", ace.toString());
			throw new AccessDeniedException("No permission to add GroupPermissions for " + group + " to ResourceDomain " + rdp_name);
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addGroupPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addGroupPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}
		String[] rights = gp.getPermissions().getRights();
		try
		{
			// A null calendar rule becomes a null rule name in the repository call.
			m_sdbAdapter.setPermissions('G', g_name, rdp_name, rights,
			(rule == null) ? null : rule.getName(), applicationRule);
		}
		catch(ObjectNotFoundException onf)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.text(8, this, "addGroupPermissions", onf.toString());
			// Any object type other than "ResourceDomain" is reported as a missing group.
			if (onf.getObjectType().equals("ResourceDomain"))
			{
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addGroupPermissions", "Resource Domain " + rdp_name + "does not exist!");
				throw new ResourceDomainNotFoundException(rdp_name);
			}
			else
			{						  
				if(SecurityLog.trc.isLogging) SecurityLog.trc.text(10, this, "addGroupPermissions", "Group " + g_name + "does not exist!");
				throw new GroupNotFoundException(g_name);
			}
		}
		catch(SecurityRepositoryException se)
		{
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addGroupPermissions", "SecSvc_300", se.toString());
			throw se;
		}
		catch(Exception e)
		{
			if(SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "addGroupPermissions", e);
			if(SecurityLog.msg.isLogging) SecurityLog.msg.message(4, this, "addGroupPermissions", "SecSvc_FATAL", e.toString());
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if(SecurityLog.txl.isLogging) SecurityLog.txl.message(2, this, "addGroupPermissions", "SecSvc_130", new String[] { concatRightsString(rights), rdp_name, g_name, _adminName });
		if(SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addGroupPermissions", new String[]{ rights.toString(), rdp_name, g_name, _adminName });

	}

  /************************************************************
   *
   * removeGroupPermissions method
   * 
   * public void removeGroupPermissions(Group group,GrantedPermissions permissionsToRemove) throws RBACSecurityException;
   *
   * Removes the permissions of the group on the resource domain of the given permissions.
   *
   * @param group Group
   * @param permissionsToRemove GrantedPermissions
   *
   * @return Nothing
   * @exception com.sun.emp.security.RBACSecurityException throws when there's an unexcptected 
   * exception occurred while running the method.  
   * @exception  com.sun.emp.security.SecurityRepositoryException 
   * - a subclass of RBACSecurityException. Rethrown when the repository reports an error.
   * @exception com.sun.emp.security.runtime.ResourceDomainNotFoundException - Thrown if the resource domain is not found.
   * @exception com.sun.emp.security.runtime.GroupNotFoundException  - Thrown if the group is not found.
   * @exception com.sun.emp.security.runtime.AccessDeniedException - Thrown if the current user does not have write permission on the group and ResourceDomain.
   */

    public void removeGroupPermissions(Group group,GrantedPermissions permissionsToRemove)
         throws RBACSecurityException {
        // A null group or permissionsToRemove fails here with a NullPointerException, before the
        // initialization check and before any logging.
        String rd = permissionsToRemove.getResourceDomain().getName();
        String groupName = group.getName();
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"removePrincipalPermissions",_adminName,
                                  "Group="+groupName+" Permissions to remove="
                                  + "\""+permissionsToRemove.getPermissions().getRights()
                                  + "\" ResourceDomain="+rd);
        }
        // When not initialized, the method fails before any permission check, so the caller gets
        // RBACSecurityException rather than AccessDeniedException.
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"removeGroupPermissions",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
        }
        // Both write checks run against the caller's access control context before the repository
        // is touched, so a denied caller changes nothing. The first failed check stops the method.
        try {
            AccessController.checkPermission(new GroupPermission(groupName,"write"));
            AccessController.checkPermission(new ResourceDomainPermission(rd,"write"));
        }
        catch (AccessControlException ace) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"removeGroupPermissions",ace.toString());
        }
        // This is thrown from inside a catch clause, so the catch (Exception) below does not
        // rewrap it.
        throw new AccessDeniedException("No permission to remove GroupPermissions for " + groupName
        + " to ResourceDomain " + rd);
      }
      catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"removeGroupPermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"removeGroupPermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }

        try {
            // Only the principal type, the principal name and the domain name reach the
            // repository. The rights in permissionsToRemove are used only in the log lines below.
            m_sdbAdapter.removePermissions('G',groupName,rd);
        } catch (ObjectNotFoundException onfe) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"removeGroupPermissions",onfe.toString());
                }
            // Any object type other than "ResourceDomain" is reported as a missing group.
            if (onfe.getObjectType().equals("ResourceDomain")) { 
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"removeGroupPermissions",
				 "Resource Domain "+ rd + "does not exist!"); 
		}           
                throw new ResourceDomainNotFoundException(rd);
            }
            else {
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"removeGroupPermissions",
				 "Group "+ groupName + "does not exist!"); 
		} 
                throw new GroupNotFoundException(groupName); 
            }
        }
        catch (SecurityRepositoryException sre) {
            // Repository errors are logged under "SecSvc_300" and rethrown unchanged, so callers
            // can tell them apart from the generic "SecSvc_FATAL" wrap.
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"removeGroupPermissions",
                "SecSvc_300",sre.toString());
            }
            throw sre;
        }
        catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"removeGroupPermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"removeGroupPermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }

        // The transaction log entry is written only after the repository call returned normally,
        // because every failure path above throws.
        if (SecurityLog.txl.isLogging) {
            String rightsStr[] = permissionsToRemove.getPermissions().getRights();
            String txRightsStr = concatRightsString(rightsStr);
            SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"removeGroupPermissions","SecSvc_131",new
                String[] {txRightsStr,rd,groupName,_adminName});
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"removeGroupPermissions", new String [] {
               permissionsToRemove.getPermissions().getRights().toString(),rd,groupName,_adminName});
        }

        return;

    }

  /************************************************************
   *
   * addRolePermissions method
   * 
   * public void addRolePermissions(Role role,
   *                                GrantedPermissions granted,
   *                                CalendarRule rule,
   *                                String applicationRuleName)
   *    throws RBACSecurityException
   * 
   * @param role Role object
   * @param granted GrantedPermissions object
   * @param rule CalendarRule object, may be null
   * @param applicationRuleName application rule name, may be null
   * @return Nothing
   * @exception com.sun.emp.security.SecurityRepositoryException               - Rethrown when the repository reports an error.
   * @exception com.sun.emp.security.RBACSecurityException                     - Thrown if an unexpected exception occurs and prevents the method from running correctly
   * @exception com.sun.emp.security.runtime.RoleNotFoundException             - Thrown if the specified role is not found.
   * @exception com.sun.emp.security.runtime.ResourceDomainNotFoundException   - Thrown if the specified resource domain is not found.
   * @exception com.sun.emp.security.runtime.AccessDeniedException             - Thrown if the current user lacks write permission on the role and ResourceDomain or read permission on the rules.
   **************************************************************/

    public void addRolePermissions(Role role,
                                      GrantedPermissions granted,
                                      CalendarRule rule,
				      String applicationRuleName)
         throws RBACSecurityException {
        // A null role or granted fails here with a NullPointerException, before the initialization
        // check.
        String rd = granted.getResourceDomain().getName();
        String r = role.getName();
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"addRolePermissions",_adminName,
                                  "Role="+r+" Permissions to add="
                                  + "\""+granted.getPermissions().getRights()+ "\""
                                  + " ResourceDomain="+rd);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"addRolePermissions",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
       }
        // The role and domain must both be writable. The calendar and application rules are
        // checked for read only when they are supplied, and a null rule is passed to the
        // repository as a null name.
        try {
            AccessController.checkPermission(new RolePermission(r,"write"));
            AccessController.checkPermission(new ResourceDomainPermission(rd,"write"));
            if (rule != null) {
                AccessController.checkPermission(new CalendarRulePermission(rule.getName(),"read"));
            }
            if (applicationRuleName != null) {
                AccessController.checkPermission(new ApplicationRulePermission(applicationRuleName,"read"));
            }
        }
        catch (AccessControlException ace) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"addRolePermissions",ace.toString());
        }
	throw new AccessDeniedException("No permission to add RolePermissions for " + r
        + " to ResourceDomain " + rd);
      }
      catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"addRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"addRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }        
        // The rights are read once before the write and reused for the transaction log and the
        // exit trace.
        String [] actions = granted.getPermissions().getRights();
        try {
            // 'R' is the type code passed for roles, as 'G' is for groups in
            // removeGroupPermissions.
            m_sdbAdapter.setPermissions('R',r,rd,actions,
                                        rule == null ? null : rule.getName(),applicationRuleName);
            rule = null;
        } catch (ObjectNotFoundException onfe) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"addRolePermissions",onfe.toString());
                }
            // Any object type other than "ResourceDomain" is reported as a missing role.
            if (onfe.getObjectType().equals("ResourceDomain")) { 
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"addRolePermissions",
				 "Resource Domain "+ rd + "does not exist!"); 
		}           
                throw new ResourceDomainNotFoundException(rd);
            }
            else {
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"addRolePermissions",
				 "Role "+ r + "does not exist!"); 
		} 
                throw new RoleNotFoundException(r); 
            }
        }
        catch (SecurityRepositoryException sre) {
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"addRolePermissions",
                                        "SecSvc_300",sre.toString());
            }
            throw sre;
        }
        catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"addRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"addRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }
        // The cached Role and ResourceDomain are dropped from _som only after the repository write
        // has succeeded, since every failure above throws first. A failure while disassociating is
        // only traced, so the repository change stands and both remove calls below still run.
        try { 
            // The cast and the get sit inside the try, so a missing entry or an object of another
            // type ends in the catch (Exception) below instead of escaping to the caller.
            ResourceDomain resourceDomain = (ResourceDomain)_som.get("ResourceDomain",rd);
            role.disassociate(false);
            resourceDomain.disassociate(false); 
        } catch (com.sun.emp.security.RBACSecurityException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        }
      _som.remove("Role",r);
      _som.remove("ResourceDomain",rd);
      // This is reached only after a successful write. Cache clean-up failures do not prevent this
      // entry.
      if (SecurityLog.txl.isLogging) {
            String txRightsStr = concatRightsString(actions);
            SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"addRolePermissions","SecSvc_130",new
                String[] {txRightsStr,rd,r,_adminName});
      }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"addRolePermissions",new String [] {
               actions.toString(),rd,r,_adminName});
        }

        return;
    }


  /************************************************************
   *
   * removeRolePermissions method
   * 
   * public void removeRolePermissions(Role role,GrantedPermissions permissionsToRemove)
   *     throws RBACSecurityException {
   *
   * @param role The <a href="../../../../../com/sun/emp/security/runtime/Role.html">Role</a> Object for which permissions are to be revoked.
   * @param permissionsToRemove The set of <a href="../../../../../com/sun/emp/security/runtime/GrantedPermissions.html">GrantedPermissions</a> to 
   * be revoked from the specified Role.
   * @return Nothing.
   * @exception  com.sun.emp.security.SecurityRepositoryException 
   * - a subclass of RBACSecurityException. Rethrown when the repository reports an error.
   * @exception com.sun.emp.security.runtime.ResourceDomainNotFoundException - Thrown if the resource domain is not found.
   * @exception com.sun.emp.security.runtime.RoleNotFoundException - Thrown if the role is not found.
   * @exception com.sun.emp.security.runtime.AccessDeniedException - Thrown if the current user does not have write permission on the role and ResourceDomain.
   **************************************************************/

    public void removeRolePermissions(Role role,GrantedPermissions permissionsToRemove)
         throws RBACSecurityException {
        // A null role or permissionsToRemove fails here with a NullPointerException, before the
        // initialization check.
        String rd = permissionsToRemove.getResourceDomain().getName();
        String r = role.getName();
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"removePrincipalPermissions",_adminName,
                                  "Role="+r+" Permissions to remove="
                                  + "\""+permissionsToRemove.getPermissions().getRights() + "\""
                                  + " ResourceDomain="+rd);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"removeRolePermissions",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
        }
        try {
            AccessController.checkPermission(new RolePermission(r,"write"));
            AccessController.checkPermission(new ResourceDomainPermission(rd,"write"));
        }
        catch (AccessControlException ace) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"removeRolePermissions",ace.toString());
        }
        throw new AccessDeniedException("No permission to remove RolePermissions for " + r
        + " to ResourceDomain " + rd); 
      }
      catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"removeRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"removeRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
      }
        try {
            m_sdbAdapter.removePermissions('R',r,rd);
        } catch (ObjectNotFoundException onfe) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"removeRolePermissions",onfe.toString());
                }
            // Any object type other than "ResourceDomain" is reported as a missing role.
            if (onfe.getObjectType().equals("ResourceDomain")) { 
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"removeRolePermissions",
				 "Resource Domain "+ rd + "does not exist!"); 
		}           
                throw new ResourceDomainNotFoundException(rd);
            }
            else {
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"removeRolePermissions",
				 "Role "+ r + "does not exist!"); 
		} 
                throw new RoleNotFoundException(r); 
            }
        }
        catch (SecurityRepositoryException sre) {
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"removeRolePermissions",
                                        "SecSvc_300",sre.toString());
            }
            throw sre;
      }
        catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"removeRolePermissions",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"removeRolePermissions","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
        }
       // The domain and the role are disassociated in separate try blocks, so a failure on one
       // never skips clearing the other from _som.
       try { 
            ResourceDomain resourceDomain = (ResourceDomain)_som.get("ResourceDomain",rd);
            resourceDomain.disassociate(false); 
        } catch (com.sun.emp.security.RBACSecurityException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove",new String("ERROR - "+ e.toString())); 
            }
      }
      _som.remove("ResourceDomain",rd);
      try {
            role.disassociate(false);
        } catch (com.sun.emp.security.RBACSecurityException e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove",new String("ERROR - "+ e.toString())); 
            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove",new String("ERROR - "+ e.toString())); 
            }
      }
      _som.remove("Role",r);
        // This is reached only after a successful repository removal, whatever happened during
        // cache clean-up.
        if (SecurityLog.txl.isLogging) {
            String rightsStr[] = permissionsToRemove.getPermissions().getRights();
            String txRightsStr = concatRightsString(rightsStr);
            SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,"removeRolePermissions","SecSvc_131",new String[] {
               txRightsStr,rd,r,_adminName});
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"removeRolePermissions", new String [] {
              permissionsToRemove.getPermissions().getRights().toString(),rd,r,_adminName});
        }


    }

  /************************************************************
   *
   * getAllPermissionTypeNames method
   *
   * Gets the names of all permission types that the current user
   * has read permission on.
   *
   * @exception com.sun.emp.security.RBACSecurityException Thrown if an unexpected 
   * exception occurs that prevents the method from running correctly.
   * @return An array of the readable PermissionType names, or null if there are none.
   **************************************************************/

    public String[] getAllPermissionTypeNames() throws RBACSecurityException {
        String[] permTypeArray = null;
        String permTypeArrayCopy[];
        int j = 0;
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"getAllPermissionTypeNames",_adminName);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllPermissionTypeNames",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
	  }
	  try { 
         	permTypeArray = m_sdbAdapter.getAllPermissionTypeNames();
	   }catch
	   (SecurityRepositoryException sre) {
                if (SecurityLog.msg.isLogging) {
                    SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllPermissionTypeNames",
                                            "SecSvc_300",sre.toString());
                }
                throw sre;
	   }
	   catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllPermissionTypeNames",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllPermissionTypeNames","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
	      }
	  // A null answer from the repository is passed straight back as null, without any permission
	  // filtering.
	  if (permTypeArray == null) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllPermissionTypeNames: "+_adminName,
                                    "NULL");
            }
            return permTypeArray;
       }
        permTypeArrayCopy = new String[permTypeArray.length];
	 // This keeps only the names the caller may read, in repository order, and j counts them. For
	 // example, with ["A","B","C"] and read denied on "B", the copy holds "A","C" and j is 2.
	 for(int i = 0; i < permTypeArray.length; i++) {
		try {
            		AccessController.checkPermission(new PermissionTypePermission(permTypeArray[i],"read"));
        	    } 
        	catch (AccessControlException ace) {
            	if (SecurityLog.trc.isLogging){
                	SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"getAllPermissionTypeNames",ace.toString());
        	}
        	// A denied name is skipped silently. It is not an error for the whole call.
        	continue;
      		}
      		catch(Exception e) {
            		if (SecurityLog.trc.isLogging){
                		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllPermissionTypeNames",e); 
	    		}         
            		if (SecurityLog.msg.isLogging) {
                	SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllPermissionTypeNames","SecSvc_FATAL",e.toString());
            		}
            		throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
            		}
			// The returned array holds new String objects, not the references the repository
			// returned.
			String tempPermTypeStr = new String(permTypeArray[i]);
			permTypeArrayCopy[j++] = tempPermTypeStr;
	 	  
	   }
	 // The result is trimmed to exactly j entries. When nothing is readable, including a
	 // zero-length array from the repository, null is returned rather than an empty array.
	 if(j > 0) {
        	permTypeArray = new String[j];
          	for (int k = 0; k < j; k++) {
              	permTypeArray[k] = permTypeArrayCopy[k];
          		}
	  }
	  else {
         	permTypeArray = null;
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllPermissionTypeNames: "+_adminName,
                                 j );
        }
        return permTypeArray;

    }
  /************************************************************
   *
   * findPermissionTypes method
   * 
   * Given a query string and a count, gets the names of the matching
   * permission types that the current user has read permission on.
   *
   * @param query The search string passed to the repository.
   * @param increment The count passed to the repository with the query.
   * @exception com.sun.emp.security.RBACSecurityException Thrown if an unexpected 
   * exception occurs that prevents the method from running correctly.
   * @return An array of the readable PermissionType names, or null if there are none.
   *
   **************************************************************/

    public String[] findPermissionTypes(String query,int increment) throws RBACSecurityException {
        String[] permTypeArray = null;
        String permTypeArrayCopy[];
        int j = 0;
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"findPermissionTypes",_adminName);
        }
        if (!initialized) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findPermissionTypes",
				 "SecurityAdministrator not initialized properly"); 
	    }         
            throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly",
                "SecSvc_FATAL");
	  }
	  // The query and increment are passed to the repository unchanged. The read filter below may
	  // return fewer names than the repository did.
	  try { 
         	permTypeArray = m_sdbAdapter.findPermissionTypes(query,increment);
	   }catch
	   (SecurityRepositoryException sre) {
                if (SecurityLog.msg.isLogging) {
                    SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findPermissionTypes",
                                            "SecSvc_300",sre.toString());
                }
                throw sre;
	   }
	   catch(Exception e) {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"findPermissionTypes",e); 
	    }         
            if (SecurityLog.msg.isLogging) {
                SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findPermissionTypes","SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
	      }
	  if (permTypeArray == null) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findPermissionTypes: "+_adminName,
                                    "NULL");
            }
            return permTypeArray;
       }
        permTypeArrayCopy = new String[permTypeArray.length];
	 // This is the same read filter as in getAllPermissionTypeNames: unreadable names are skipped,
	 // and j counts the ones kept.
	 for(int i = 0; i < permTypeArray.length; i++) {
		try {
            		AccessController.checkPermission(new PermissionTypePermission(permTypeArray[i],"read"));
        	    } 
        	catch (AccessControlException ace) {
            	if (SecurityLog.trc.isLogging){
                	SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"findPermissionTypes",ace.toString());
        	}
        	continue;
      		}
      		catch(Exception e) {
            		if (SecurityLog.trc.isLogging){
                		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"findPermissionTypes",e); 
	    		}         
            		if (SecurityLog.msg.isLogging) {
                		SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findPermissionTypes","SecSvc_FATAL",e.toString());
            		}
            		throw new RBACSecurityException("Unexpected Exception Occurred " + e, 
                                        "SecSvc_FATAL");
            		}
			String tempPermTypeStr = new String(permTypeArray[i]);
			permTypeArrayCopy[j++] = tempPermTypeStr;
	 	  
	   }
	 // The result is trimmed to j entries, and null is returned when none survive the filter,
	 // including a zero-length repository result.
	 if(j > 0) {
        	permTypeArray = new String[j];
          	for (int k = 0; k < j; k++) {
              	permTypeArray[k] = permTypeArrayCopy[k];
          		}
	  }
	  else {
         	permTypeArray = null;
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findPermissionTypes: "+_adminName,
                                 j );
        }
        return permTypeArray;

    }

public CalendarRule createCalendarRule
( String actAlternateKey, Recurrence cal, String description ) 
throws RBACSecurityException 
{
    // The entry is traced before the initialization check, so calls on an uninitialized instance
    // still appear in the trace.
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( SecurityLog.TYPE_ENTRY, this, "createCalendarRule", _adminName,
          " CalendarRule to add=\"" + actAlternateKey + "\" " 
          + description );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( SecurityLog.TYPE_EXIT, this, "createCalendarRule", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException
            ("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
    }  
    
    try {

        // AccessControlException must be caught before the general Exception clause, which would
        // otherwise make this clause unreachable. Its detail goes only to the trace; the caller
        // gets an AccessDeniedException naming just the rule.
        java.security.AccessController.checkPermission( new 
            CalendarRulePermission( actAlternateKey, "manage") ); 

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "createCalendarRule", 
              ace.toString() );

        throw new AccessDeniedException( "No permission to create " +
                "CalendarRule " + actAlternateKey );

    }catch (Exception e) { 
        // Anything else raised while checking the permission is wrapped as a fatal
        // RBACSecurityException.
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "createCalendarRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
                ( SecurityLog.TYPE_FATAL, this, "createCalendarRule", "SecSvc_FATAL",
                     e.toString() );
        throw new RBACSecurityException("Unexpected Exception Occurred " + e,
                                        "SecSvc_FATAL");
    }
    // Security check for CalendarRulePermission passed.

    SimpleDateFormat df = new SimpleDateFormat
                             ("yyyy-MM-dd kk:mm:ss z");

    // kk is the 1-24 hour field, so times in the first hour after midnight are written with hour
    // 24, not 00. z appends the JVM default time zone, which the formatter also uses. A
    // SimpleDateFormat instance is not thread-safe, so it must stay local if this code is ever
    // moved.
    String start    = df.format(cal.start);
    String end      = df.format(cal.end);
    // duration is passed as its decimal string, so 90 becomes "90".
    String dur      = new Integer(cal.duration).toString();
    String type     = cal.pattern.type;
    // The recurrence value is always "3", whatever cal holds. Only start, end, duration and
    // pattern type are taken from cal.
    String recur    = new String("3");

    try { 
	m_sdbAdapter.createCalendar(actAlternateKey, start, end, dur, 
	                            recur, type, description);
    }catch  (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "createCalendarRule", "SecSvc_300",
              e.toString() );

        // Repository failures are logged under "SecSvc_300" and rethrown unchanged.
        throw e;

    }catch (ObjectAlreadyExistsException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "createCalendarRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_WARNING, this, "createCalendarRule", "SecSvc_112", 
              actAlternateKey, _adminName );

        // A duplicate name reaches the caller as CalendarAlreadyExistsException, not as the
        // repository's exception.
        throw new CalendarAlreadyExistsException( actAlternateKey );

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "createCalendarRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "createCalendarRule", "SecSvc_FATAL",
	      e.toString() );
        throw new RBACSecurityException
	    ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    // The transaction log records the create only once the repository call has returned normally;
    // failed attempts appear only in the trace and message logs.
    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( SecurityLog.TYPE_WARNING, this, "createCalendarRule", "SecSvc_110", 
          actAlternateKey, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( SecurityLog.TYPE_EXIT, this, 
          "createCalendarRule: " + _adminName, actAlternateKey );

    // This lookup happens only after the repository insert succeeded. The returned rule comes from
    // the object manager, not from the arguments.
    return (CalendarRule)_som.get("CalendarRule",actAlternateKey );

}

public void deleteCalendarRule( CalendarRule calendarRule) 
throws RBACSecurityException 
{
    // getName() runs before the initialization check, so a null rule throws NullPointerException
    // before any other check or log entry.
    String actAlternateKey = calendarRule.getName();
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( SecurityLog.TYPE_ENTRY,this, "deleteCalendarRule", _adminName,
          " CalendarRule to delete=\"" + actAlternateKey + "\"" );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( SecurityLog.TYPE_EXIT, this, "deleteCalendarRule", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException("SecurityAdministrator not " +
                "initialized properly", "SecSvc_FATAL");
    }

    try {

        java.security.AccessController.checkPermission( new
            CalendarRulePermission(actAlternateKey,"manage") );

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "deleteCalendarRule", ace.toString() );

        throw new AccessDeniedException( "No permission to delete " +
                "CalendarRule " + actAlternateKey );
    }catch (Exception e) { 
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "deleteCalendarRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "deleteCalendarRule", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    try{
    
	m_sdbAdapter.deleteCalendar(actAlternateKey);

    }catch (ObjectNotFoundException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "deleteCalendarRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_WARNING, this, "deleteCalendarRule", "SecSvc_115", 
              actAlternateKey, _adminName );

        // A missing calendar reaches the caller as CalendarNotFoundException. The object manager
        // is not touched on this path.
        throw new CalendarNotFoundException(actAlternateKey);

    }catch (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "deleteCalendarRule", "SecSvc_300",
              e.toString() );

        throw e;  

    }catch( Exception e ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "deleteCalendarRule",  e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "deleteCalendarRule", "SecSvc_FATAL", 
              e.toString() );

        throw new RBACSecurityException
            ( "Unexpected Exception Occurred " + e, "SecSvc_FATAL" );
    }

    // The rule is removed from the object manager only after the repository delete succeeded. A
    // failed delete leaves the entry in place.
    _som.remove("CalendarRule",actAlternateKey);

    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( SecurityLog.TYPE_WARNING, this, "deleteCalendarRule", "SecSvc_114",   
          actAlternateKey, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( SecurityLog.TYPE_EXIT, this, 
          "deleteCalendarRule: " + _adminName, actAlternateKey );

}
       
public String[] getAllCalendarNames() 
throws RBACSecurityException {

    String[] result = null;
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( SecurityLog.TYPE_ENTRY, this, "getAllCalendarNames", _adminName );

    if ( !initialized )  {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( SecurityLog.TYPE_EXIT, this,  "getAllCalendarNames", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException("SecurityAdministrator not " + 
                                        "initialized properly", 
                                        "SecSvc_FATAL");
    }

    String[] rn = null;
    try {

	rn =  m_sdbAdapter.getAllCalendarNames();

    }catch (SecurityRepositoryException e) {
        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "getAllCalendarNames", "SecSvc_300",
              e.toString() );

        throw e;  

    }catch (Exception e) {
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "getAllCalendarNames", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "getAllCalendarNames", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
    }

    // A null from the repository is returned as null. Together with the filter below, this means
    // callers get null, never an empty array, both when there are no calendars and when none of
    // them is readable.
    if (rn == null)  {

          if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
              ( SecurityLog.TYPE_EXIT, this,  "getAllCalendarNames: " + _adminName, 
                "NULL" ); 

        return result;
    }

    // checkedResult is sized for the case where every name is readable, and only its first
    // checkedCount slots are filled. For example, 5 names with 2 denied "read" give checkedCount 3
    // and a 3-element result in repository order.
    int checkedCount = 0;
    String[] checkedResult = new String[rn.length];

    for(int i=0; i < rn.length; i++) {

	try{

	 	java.security.AccessController.checkPermission
			(new CalendarRulePermission(rn[i],"read"));

	}catch (java.security.AccessControlException ace){

            if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
                ( SecurityLog.TYPE_LEVEL1, this, "getAllCalendarNames", 
                  ace.toString() );

	    // A name the caller may not read is dropped silently and only traced. Any other failure in
	    // the loop aborts the whole listing.
	    continue;
        }catch (Exception e) {
            if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
                ( SecurityLog.TYPE_ERROR_EXC, this, "getAllCalendarNames", e );

            if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
                ( SecurityLog.TYPE_FATAL, this, "getAllCalendarNames", "SecSvc_FATAL",
		  e.toString() );

            throw new RBACSecurityException
                ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
        }

	// The name is copied into the filtered array. After the loop, checkedCount holds the number of
	// readable names.
	checkedResult[checkedCount++] = new String(rn[i]);
    }

    // if the checkedCount is greater than 0 returns checkedResult
    // else null

    if (checkedCount > 0)  {
        result = new String[checkedCount];
        for (int i=0; i< checkedCount; i++) {
            result[i] = checkedResult[i];
        }
    }

    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( SecurityLog.TYPE_EXIT, this, "getAllCalendarNames: " + _adminName, 
          checkedCount ); 

    return result;
}

public String[] findCalendars ( String pattern, int depth ) 
    throws RBACSecurityException {

    String[] result = null;
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( SecurityLog.TYPE_ENTRY, this, "findCalendars", _adminName );

    if ( !initialized )  {

          if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
              ( SecurityLog.TYPE_EXIT, this,  "findCalendars", 
                "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException("SecurityAdministrator not " + 
                                        "initialized properly", 
                                        "SecSvc_FATAL");
    }

    String[] rn = null;
    try {

	// pattern and depth are passed to the adapter unchanged and interpreted there. The names
	// returned get the same "read" filter as in getAllCalendarNames.
	rn =  m_sdbAdapter.findCalendars(pattern, depth);

    }catch (SecurityRepositoryException e) {
	if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "findCalendars", "SecSvc_300",
	      e.toString() );

	throw e;

    }catch (Exception e) {
	if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "findCalendars", e );

	if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "findCalendars", "SecSvc_FATAL",
              e.toString() );
       
	throw new RBACSecurityException
	    ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
   }

   // Same rule as in getAllCalendarNames: null from the repository and "nothing readable" both
   // return null.
   if (rn == null)  {

       if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
           ( SecurityLog.TYPE_EXIT, this,  "findCalendars: " + _adminName, 
             "NULL" ); 

       return result;
   }

   // Security Check.

   int checkedCount = 0;
   String[] checkedResult = new String[rn.length];

   for(int i=0; i < rn.length; i++) {

       try{

	   java.security.AccessController.checkPermission
	   (new CalendarRulePermission(rn[i],"read"));

       }catch (java.security.AccessControlException ace){
           if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
               ( SecurityLog.TYPE_LEVEL1, this, "findCalendars",ace.toString() );

	   continue;

       }catch (Exception e) {
	   if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
               ( SecurityLog.TYPE_ERROR_EXC, this, "findCalendars", e );

           if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
               ( SecurityLog.TYPE_FATAL, this, "findCalendars", "SecSvc_FATAL",
		 e.toString() );

           throw new RBACSecurityException
               ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
       }

       checkedResult[checkedCount++] = new String(rn[i]);
   }


    // if the checkedCount is greater than 0 returns checkedResult
    // else null

    if (checkedCount > 0)  {
        result = new String[checkedCount];
        for (int i=0; i< checkedCount; i++) {
            result[i] = checkedResult[i];
        }
    }

    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( SecurityLog.TYPE_EXIT, this, "findCalendars: " + _adminName, checkedCount ); 

    return result;
}

public ApplicationRule createApplicationRule(String appName, String desc) 
throws RBACSecurityException {

    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( SecurityLog.TYPE_ENTRY, this, "createApplicationRule", _adminName,
          " ApplicationRule to add=\"" + appName + "\" " + desc );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( SecurityLog.TYPE_EXIT, this, "createApplicationRule", 
              "SecurityAdministrator not initialized properly" );

        throw new RBACSecurityException
            ("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
    }
  
    // Security Check

    try {

        // This is the same check as for calendars, but with ApplicationRulePermission on appName.
        java.security.AccessController.checkPermission(new ApplicationRulePermission(appName,"manage"));

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "createApplicationRule", ace.toString() );

        throw new AccessDeniedException("No permission to create ApplicationRule " + appName); 

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "createApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "createApplicationRule", "SecSvc_FATAL",
	      e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e,"SecSvc_FATAL");
    }

    try {

	m_sdbAdapter.createApplication(appName, desc);

    }catch (ObjectAlreadyExistsException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "createApplicationRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_WARNING, this, "createApplicationRule", "SecSvc_112", 
              appName, _adminName );

        // A duplicate name reaches the caller as ApplicationAlreadyExistsException.
        throw new ApplicationAlreadyExistsException( appName );  

    }catch (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "createApplicationRule", "SecSvc_300",
              e.toString() );

        throw e;

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "createApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "createApplicationRule", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( SecurityLog.TYPE_WARNING, this, "createApplicationRule", "SecSvc_110", 
          appName, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( SecurityLog.TYPE_EXIT, this, 
          "createApplicationRule: " + _adminName, appName );

    // This lookup happens only after the repository insert succeeded.
    ApplicationRule ar = (ApplicationRule)_som.get
                            ("ApplicationRule",appName );
    return ar;

}

public void deleteApplicationRule(  ApplicationRule applicationRule)
throws RBACSecurityException {

    // A null rule throws NullPointerException here, before the initialization check.
    String appName = applicationRule.getName();
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.entry
        ( SecurityLog.TYPE_ENTRY, this, "deleteApplicationRule", _adminName,
          " ApplicationRule to delete=\"" + appName + "\"" );

    if ( !initialized ) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
            ( SecurityLog.TYPE_EXIT, this, "deleteApplicationRule", 
              "SecurityAdministrator not initialized properly" ); 

        throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
    }

    try { 

        java.security.AccessController.checkPermission( new ApplicationRulePermission(appName,"manage")); 

    }catch (java.security.AccessControlException ace){
        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "deleteApplicationRule", ace.toString() );

        throw new AccessDeniedException
            ( "No permission to delete ApplicationRule "+ appName ); 

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "deleteApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "deleteApplicationRule", "SecSvc_FATAL",
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }

    // Security Check over

    try {

	m_sdbAdapter.deleteApplication(appName);

    }catch (ObjectNotFoundException e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.text
            ( SecurityLog.TYPE_LEVEL1, this, "deleteApplicationRule", e.toString() );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_WARNING, this, "deleteApplicationRule", "SecSvc_115", 
              appName, _adminName );

        // A missing application reaches the caller as ApplicationNotFoundException, and the object
        // manager is left unchanged.
        throw new ApplicationNotFoundException(appName);

    }catch (SecurityRepositoryException e) {

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "deleteApplicationRule", "SecSvc_300", 
              e.toString() );

        throw e; 

    }catch (Exception e) {

        if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception
            ( SecurityLog.TYPE_ERROR_EXC, this, "deleteApplicationRule", e );

        if( SecurityLog.msg.isLogging ) SecurityLog.msg.message
            ( SecurityLog.TYPE_FATAL, this, "deleteApplicationRule", "SecSvc_FATAL", 
              e.toString() );

        throw new RBACSecurityException
            ("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }


    // The rule is removed from the object manager only after the repository delete succeeded.
    _som.remove("ApplicationRule",appName );

    if( SecurityLog.txl.isLogging ) SecurityLog.txl.message
        ( SecurityLog.TYPE_WARNING, this, "deleteApplicationRule", "SecSvc_114", 
          appName, _adminName );
    
    if( SecurityLog.trc.isLogging ) SecurityLog.trc.exit
        ( SecurityLog.TYPE_EXIT, this, "deleteApplicationRule: " + _adminName, 
           appName );

}

	/**
	 * Returns only the application names the caller holds "read" ApplicationRulePermission for.
	 * The result is null, never an empty array, when the adapter returns null or every name is
	 * denied.
	 */
	public String[] getAllApplicationNames() throws RBACSecurityException {
		String[] gancs = null;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllApplicationNames", _adminName);
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllApplicationNames", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		try {
			gancs = m_sdbAdapter.getAllApplicationNames();
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllApplicationNames",
						"SecSvc_300", se.toString());
			}
			// Repository exceptions are caught ahead of the generic handler so they reach the
			// caller unwrapped, instead of as a new SecSvc_FATAL exception.
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllApplicationNames", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllApplicationNames",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (gancs == null) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllApplicationNames: " + _adminName, "NULL");
			}
			return gancs;
		}

		// Sized for the case where every name passes; only the first count slots are filled.
		String[] temp = new String[gancs.length];

		int count = 0;

		for (int i = 0; i < gancs.length; i++) {
			// Skip applications the caller may not read
			try {
				AccessController.checkPermission(
						new com.sun.emp.security.ApplicationRulePermission(gancs[i], "read"));
			} catch (java.security.AccessControlException ac) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "getAllApplicationNames", ac.toString());
				}
				// A denied name is left out silently and only traced; the rest of the list is
				// still returned.
				continue; // Don't take it if no permissions
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllApplicationNames", e);
				}
				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllApplicationNames",
							"SecSvc_FATAL", e.toString());
				}
				throw new RBACSecurityException(
						"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
			}
			temp[count++] = new String(gancs[i]);
		}

		// Trims the result to the permitted names. For example, 5 names with 2 denied gives count
		// 3 and a 3-element array; count 0 gives null.
		if (count > 0) {
			String[] ret = new String[count];
			for (int i = 0; i < count; i++) {
				ret[i] = temp[i];
			}
			gancs = ret;
		} else {
			gancs = null;
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllApplicationNames: " + _adminName, count);
		}
		return gancs;
	}

	/**
	 * regexAdminName and maxNum go to the adapter unchanged, and the permission filter runs
	 * afterwards. The result can therefore hold fewer than maxNum names even when more matching
	 * applications exist.
	 */
	public String[] findApplications(String regexAdminName, int maxNum) throws RBACSecurityException {
		String[] gancs = null;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findApplications", _adminName);
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findApplications", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		try {
			gancs = m_sdbAdapter.findApplications(regexAdminName, maxNum);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "findApplications",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findApplications", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "findApplications",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (gancs == null) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findApplications: " + _adminName, "NULL");
			}
			return gancs;
		}

		String[] temp = new String[gancs.length];

		int count = 0;

		for (int i = 0; i < gancs.length; i++) {
			// Skip applications the caller may not read
			try {
				AccessController.checkPermission(
						new com.sun.emp.security.ApplicationRulePermission(gancs[i], "read"));
			} catch (java.security.AccessControlException ac) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "findApplications", ac.toString());
				}
				continue; // Don't take it if no permissions
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findApplications", e);
				}
				if (SecurityLog.msg.isLogging) {
					SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "findApplications",
							"SecSvc_FATAL", e.toString());
				}
				throw new RBACSecurityException(
						"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
			}
			temp[count++] = new String(gancs[i]);
		}

		if (count > 0) {

			String[] ret = new String[count];
			for (int i = 0; i < count; i++) {
				ret[i] = temp[i];
			}
			gancs = ret;
		} else {
			gancs = null;
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findApplications: " + _adminName, count);
		}
		return gancs;
	}

	/**
	 * A null parent creates a top-level domain. pString then holds "NULL", which appears only in
	 * log messages and exceptions; the parent permission check and the parent link are skipped.
	 */
	public com.sun.emp.security.runtime.ResourceDomain createResourceDomain(
			com.sun.emp.security.runtime.ResourceDomain parent, String resourceDomainName, String resourceDomainDescription)
			throws RBACSecurityException {

		com.sun.emp.security.runtime.ResourceDomain groupInterface = null;

		String pString = null == parent ? "NULL" : parent.getName();

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createResourceDomain", _adminName,
					"parent resourceDomain=\"" + pString + "\" resourceDomain to add=\"" + resourceDomainName + "\"");
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createResourceDomain", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// The name is checked only after initialization, and before any permission check. Both
		// null and "" are rejected.
		if (resourceDomainName == null || 0 == resourceDomainName.compareTo("")) {
			throw new RBACSecurityException(
					"Error with input parameters: resourceDomainName NULL or invalid");
		}

		// make sure caller may manage the new ResourceDomain and write to its parent
		try {
			// Check with the AccessController to see if I have permission to
			// manage resourceDomains
			AccessController.checkPermission(
					new com.sun.emp.security.ResourceDomainPermission(resourceDomainName, "manage"));
			// Check with the AccessController to see if I have permission to
			// write resourceDomains to the parent
			if (null != parent)
				AccessController.checkPermission(
						new com.sun.emp.security.ResourceDomainPermission(pString, "write"));

		} catch (java.security.AccessControlException ac) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createResourceDomain", ac.toString());
			}
			throw new com.sun.emp.security.runtime.AccessDeniedException(
					"No permission to create ResourceDomain " + resourceDomainName);
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The domain is created first and linked to its parent second, so the parent link needs
		// the new name to exist already. An ObjectNotFoundException from either call is reported
		// against the parent name.
		try {
			m_sdbAdapter.createResourceDomain(resourceDomainName, resourceDomainDescription);
			// set the parent relationship
			if (null != parent)
				m_sdbAdapter.setParentOfResourceDomain(resourceDomainName, pString);

		} catch (com.sun.emp.security.ObjectAlreadyExistsException oe) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createResourceDomain", oe.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createResourceDomain",
						"SecSvc_112", resourceDomainName,
						_adminName);
			}
			// A duplicate name is reported as ResourceDomainAlreadyExistsException, and the parent
			// link is never attempted.
			throw new com.sun.emp.security.runtime.ResourceDomainAlreadyExistsException(
					resourceDomainName);
		} catch (com.sun.emp.security.ObjectNotFoundException onf) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createResourceDomain", onf.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { pString, resourceDomainName, _adminName, "not found" });
			}
			throw new com.sun.emp.security.runtime.ResourceDomainNotFoundException(pString);
		} catch (com.sun.emp.security.CircularRelationException cr) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createResourceDomain", cr.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { pString, resourceDomainName, _adminName, "circular relationship would result" });
			}
			// Raised when linking to the parent would make a domain its own ancestor; the domain
			// created just above it is left in place.
			throw new com.sun.emp.security.CircularRelationException(pString, resourceDomainName);
		} catch (com.sun.emp.security.RelationshipAlreadyExistsException rae) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createResourceDomain", rae.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { pString, resourceDomainName, _adminName, "relationship already exists" });
			}
			throw new com.sun.emp.security.RelationshipAlreadyExistsException(pString, resourceDomainName);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createResourceDomain",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}
		if (SecurityLog.txl.isLogging) {
			SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "createResourceDomain",
					"SecSvc_111",
					new String[] { resourceDomainName, pString, _adminName });
		}
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createResourceDomain",
					new String[] { resourceDomainName, pString, _adminName });
		}

		// The returned object is looked up in _som by name after the repository write; it is not
		// built here.
		groupInterface = (com.sun.emp.security.runtime.ResourceDomain) _som.get("ResourceDomain", resourceDomainName);
		return groupInterface;
	}

	/**
	 * resourceDomain must not be null, since its name is read for the trace before the
	 * initialization check. adminName receives the parent's name, and only that name is checked
	 * for write permission.
	 */
	public void deleteResourceDomain(com.sun.emp.security.runtime.ResourceDomain resourceDomain)
			throws RBACSecurityException {

		String adminName = "";
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteResourceDomain", _adminName,
					"resourceDomain to delete=\"" + resourceDomain.getName() + "\"");
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteResourceDomain", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// Name and parent are taken from the runtime object passed in, not read back from the
		// repository.
		String resourceDomainName = resourceDomain.getName();
		com.sun.emp.security.runtime.ResourceDomain parent = resourceDomain.getParent();
		if (parent != null)
			adminName = parent.getName();

		// make sure caller may manage the ResourceDomain and write to its parent
		try {
			// Check with the AccessController to see if I have permission to
			// manage resourceDomains
			AccessController.checkPermission(
					new com.sun.emp.security.ResourceDomainPermission(resourceDomainName, "manage"));
			// Check with the AccessController to see if I have permission to
			// write resourceDomains to the parent
			if (null != parent)
				AccessController.checkPermission(
						new com.sun.emp.security.ResourceDomainPermission(adminName, "write"));

		} catch (java.security.AccessControlException ac) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "deleteResourceDomain", ac.toString());
			}
			throw new com.sun.emp.security.runtime.AccessDeniedException(
					"No permission to delete ResourceDomain " + resourceDomainName);
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deleteResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The parent link is removed before the domain itself is deleted, and only when the domain
		// had a parent.
		try {

			// remove the parent    
			if (null != parent)
				m_sdbAdapter.removeResourceDomainParent(resourceDomainName);

			m_sdbAdapter.deleteResourceDomain(resourceDomainName);
		} catch (com.sun.emp.security.ObjectNotFoundException oe) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "deleteResourceDomain", oe.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "deleteResourceDomain",
						"SecSvc_115", resourceDomainName,
						_adminName);
			}
			// Raised for a missing domain whether the parent removal or the delete itself failed
			// to find it.
			throw new com.sun.emp.security.runtime.ResourceDomainNotFoundException(
					resourceDomainName);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deleteResourceDomain",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteResourceDomain", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deleteResourceDomain",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "deleteResourceDomain",
					"deleted resourceDomain=\"" + resourceDomainName + "\"");
		}
		if (SecurityLog.txl.isLogging) {
			SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "deleteResourceDomain",
					"SecSvc_114", resourceDomainName, _adminName);
		}

		// A failure to disassociate the cached domain is only traced and never stops the delete;
		// the entry is still removed from _som below, after the repository delete has already
		// succeeded.
		try {
			com.sun.emp.security.runtime.ResourceDomain rd = (com.sun.emp.security.runtime.ResourceDomain) _som.get("ResourceDomain", resourceDomainName);
			rd.disassociate(true);
		} catch (com.sun.emp.security.RBACSecurityException rbsx) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - " + rbsx.toString());
			}
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - " + e.toString());
			}
		}

		_som.remove("ResourceDomain", resourceDomainName);

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteResourceDomain: " + _adminName, resourceDomainName);
		}
	}

	/**
	 * Moves resourceDomain under newParent, or detaches it when newParent is null. resourceDomain
	 * must not be null, since its name is read before the initialization check. The caller needs
	 * write permission on the domain, and also on newParent when one is given.
	 */
	public void setResourceDomainParent(com.sun.emp.security.runtime.ResourceDomain resourceDomain,
			com.sun.emp.security.runtime.ResourceDomain newParent) throws RBACSecurityException {
		String resourceDomainName = resourceDomain.getName();
		String parentName = null == newParent ? null : newParent.getName();
		com.sun.emp.security.runtime.ResourceDomain formerParent;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setResourceDomainParent", _adminName);
		}

		if (!initialized) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setResourceDomainParent", "SecurityAdministrator not initialized properly");
			}
			throw new RBACSecurityException("SecurityAdministrator not initialized properly",
					"SecSvc_FATAL");
		}

		// make sure caller has write permission to the ResourceDomain and
		// its new parent
		try {
			// Check with the AccessController to see if I have permission to
			// write to to resourceDomain
			AccessController.checkPermission(
					new com.sun.emp.security.ResourceDomainPermission(resourceDomainName, "write"));
			// Check with the AccessController to see if I have permission to
			// write new parent
			if (null != newParent)
				AccessController.checkPermission(
						new com.sun.emp.security.ResourceDomainPermission(parentName, "write"));

		} catch (java.security.AccessControlException ac) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setResourceDomainParent", ac.toString());
			}
			throw new com.sun.emp.security.runtime.AccessDeniedException(
					"No permission to setResourceDomainParent " + resourceDomainName);
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setResourceDomainParent", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "setResourceDomainParent",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// The former parent is read before the repository update, so the old parent is still known
		// after the new link replaces it.
		try {
			// set the parent relationship
			formerParent = resourceDomain.getParent();
			m_sdbAdapter.setParentOfResourceDomain(resourceDomainName, parentName);
		} catch (com.sun.emp.security.ObjectNotFoundException onf) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setResourceDomainParent", onf.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "setResourceDomainParent",
						"SecSvc_117",
						new String[] { parentName, resourceDomainName, _adminName, "not found" });
			}
			// The message carries the repository exception text, not the domain name as in
			// createResourceDomain.
			throw new com.sun.emp.security.runtime.ResourceDomainNotFoundException(onf.toString());
		} catch (com.sun.emp.security.CircularRelationException cr) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setResourceDomainParent", cr.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "setResourceDomainParent",
						"SecSvc_117",
						new String[] { parentName, resourceDomainName, _adminName, "circular relationship would result" });
			}
			throw new com.sun.emp.security.CircularRelationException(parentName, resourceDomainName);
		} catch (com.sun.emp.security.RelationshipAlreadyExistsException rae) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setResourceDomainParent", rae.toString());
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createResourceDomain",
						"SecSvc_117",
						new String[] { parentName, resourceDomainName, _adminName, "relationship already exists" });
			}
			throw new com.sun.emp.security.RelationshipAlreadyExistsException(parentName, resourceDomainName);
		} catch (com.sun.emp.security.SecurityRepositoryException se) {
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "setResourceDomainParent",
						"SecSvc_300", se.toString());
			}
			throw se;
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setResourceDomainParent", e);
			}
			if (SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "setResourceDomainParent",
						"SecSvc_FATAL", e.toString());
			}
			throw new RBACSecurityException(
					"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		}

		// the former parent must be cleared
		if (formerParent != null) {
			// The former parent's cached object is disassociated without the flag used on delete,
			// and its entry is then removed from _som whether or not that call failed.
			try {
				com.sun.emp.security.runtime.ResourceDomain rd = (com.sun.emp.security.runtime.ResourceDomain) _som.get("ResourceDomain", formerParent.getName());
				rd.disassociate(false);
			} catch (com.sun.emp.security.RBACSecurityException rbsx) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - " + rbsx.toString());
				}
			} catch (java.lang.Exception e) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2, this, "remove", "ERROR - " + e.toString());
				}
			}
			_som.remove("ResourceDomain", formerParent.getName());
		}

		// finally, update the runtime parent reference
		if (newParent != null) {
			// The runtime parent reference changes only after the repository update succeeded; any
			// repository error above leaves the in-memory objects unchanged.
			newParent.addChild(resourceDomainName, resourceDomain);
		} else {
			// Detaching clears only this domain's own parent reference; no parent object is told
			// to drop it as a child.
			resourceDomain.clearParent();
		}
		if (SecurityLog.txl.isLogging) {
			SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "setResourceDomainParent",
					"SecSvc_113",
					new String[] { parentName, resourceDomainName, _adminName });
		}

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setParent", new String[] { parentName, resourceDomainName, _adminName });
		}

	}

    /**
     * Gets the names of all resourceDomains, or of the root resourceDomains only,
     * that the caller may read.
     * @param roots true to get only the root level resourceDomains
     * @return Array of resourceDomain names, or null if there are none
     */
    private String[] getAllResourceDomainNames(boolean roots) throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourceDomainNames", adminName);
        }

        // Every public entry point checks this before touching the adapter, so an uninitialized
        // administrator fails with SecSvc_FATAL instead of a NullPointerException on m_sdbAdapter.
        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceDomainNames", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        // Stays null unless at least one name passes the read check, so callers get null, never an
        // empty array, both when the repository returns nothing and when every name is filtered
        // out.
        String[] allowedDomains = null;
        String[] allDomains = null;
        try {
            if (roots)
                allDomains = m_sdbAdapter.getAllRootResourceDomainNames();
            else
                allDomains = m_sdbAdapter.getAllResourceDomainNames();
        } catch (SecurityRepositoryException e) {
            // Repository failures are logged as SecSvc_300 and rethrown unchanged so callers can
            // tell them apart; any other exception is wrapped as SecSvc_FATAL below.
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllResourceDomainNames", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllResourceDomainNames", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllResourceDomainNames", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }
        // A null from the adapter means nothing is found; it is passed through as null without any
        // permission checks.
        if (allDomains == null) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceDomainNames: " + adminName, "NULL"); }
            return allowedDomains;
        }

        int foundDomains = 0;
        // Sized to the full result because at most every name can pass. Only the first
        // foundDomains slots are filled; the rest stay null until the copy below trims them.
        String tmpDomains[] = new String[allDomains.length];        // store temporarily found results

        // check if user has permission to read to the allDomains
        for (int i = 0; i < allDomains.length; i++) {
            try {
                // The check runs against the caller's current access control context, one name at
                // a time. A denial only hides that name. For example, {"A","B","C"} where only A
                // and C are readable gives foundDomains 2 and the result {"A","C"}.
                AccessController.checkPermission(new ResourceDomainPermission(allDomains[i], "read"));
            } catch (AccessControlException e) {
                // A denial is traced at level 8 only; it is the normal filtering path, not an
                // error.
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "getAllResourceDomainNames", e.toString()); }
                // AccessControlException: don't add the current allDomains - just go to the next ones
                continue;
            } catch (Exception e) {
                // Any other failure from the permission check aborts the whole listing rather than
                // skipping the name, so a partial list is never returned.
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllResourceDomainNames", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllResourceDomainNames", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }
            // no AccessControlException -> add the allowed domain
            tmpDomains[foundDomains++] = new String(allDomains[i]);
        }

        // Copies into an array of exactly foundDomains entries so no trailing null slots from
        // tmpDomains reach the caller.
        if (foundDomains > 0) {
            allowedDomains = new String[foundDomains];
            for (int i = 0; i < foundDomains; i++) {
                allowedDomains[i] = tmpDomains[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceDomainNames: " + adminName, foundDomains); }
        return allowedDomains;
    }


    /**
     * Gets the names of all resourceDomains in this system.
     * @return array of resourceDomain names
     */
    public String[] getAllResourceDomainNames() throws RBACSecurityException {
        // Returns null, not an empty array, when no domain is readable.
        return getAllResourceDomainNames(false); 
    }

    /**
     * Gets the names of root level resourceDomains.
     * @return Array of resourceDomain names
     */
    public String[] getAllRootResourceDomainNames() throws RBACSecurityException {
        // Same filtering and null rule as getAllResourceDomainNames; only the adapter query
        // differs.
        return getAllResourceDomainNames(true); 
    }


    /**
     * Gets the names of all sub resourceDomains of a given resourceDomain.
     * @param parentDomain parent resource Domain for sub resource Domains
     * @return Array of sub resourceDomain names
     */
    public String[] getSubResourceDomainNames(ResourceDomain parentDomain) throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getSubResourceDomains", adminName);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getSubResourceDomainNames", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        String allowedDomains[] = null;
        String allDomains[] = null;
        // Called after the initialization check, so a null parentDomain raises
        // NullPointerException only once the administrator is initialized.
        String parentDomainName = parentDomain.getName();
        try {
            // The repository is queried by the parent's name; the children are then filtered by
            // read permission exactly as in getAllResourceDomainNames.
            allDomains = m_sdbAdapter.getChildResourceDomainNames(parentDomainName);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getSubResourceDomains", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getSubResourceDomains", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getSubResourceDomainNames", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }
        if (allDomains == null) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getSubResourceDomains: " + adminName, "NULL"); }
            return allowedDomains;
        }

        int foundDomains = 0;
        String tmpDomains[] = new String[allDomains.length];        // store temporarily found results

        // check if user has permission to read to the allDomains
        for (int i = 0; i < allDomains.length; i++) {
            try {
                AccessController.checkPermission(new ResourceDomainPermission(allDomains[i], "read"));
            } catch (AccessControlException e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "getSubResourceDomains", e.toString()); }
                // AccessControlException: don't add the current allDomains - just go to the next ones
                continue;
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getSubResourceDomains", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getSubResourceDomainNames", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }
            // no AccessControlException -> add the allowed domain
            tmpDomains[foundDomains++] = new String(allDomains[i]);
        }

        if (foundDomains > 0) {
            allowedDomains = new String[foundDomains];
            for (int i = 0; i < foundDomains; i++) {
                allowedDomains[i] = tmpDomains[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getSubResourceDomains: " + adminName, foundDomains); }
        return allowedDomains;
    }

    /**
     * Search for resourceDomains that are similar to the pattern.
     * @param pattern search pattern appropriate for the DB implementation.
     * @param limit maximum number of resource domains to return.
     * @returns String array, each string is the resource DomainName which
     * is similar to the pattern.
     */
    public String[] findResourceDomains(String pattern, int limit) throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findResourceDomains", adminName);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findResourceDomains", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        String allowedDomains[] = null;
        String allDomains[] = null;
        try {
            // The pattern and limit go to the adapter unchanged. Filtering happens after the
            // search, so names the caller cannot read still count toward the limit, and fewer
            // readable names than the limit may come back.
            allDomains = m_sdbAdapter.findResourceDomains(pattern, limit);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "findResourceDomains", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findResourceDomains", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "findResourceDomains", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }
        if (allDomains == null) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findResourceDomains: " + adminName, "NULL"); }
            return allowedDomains;
        }

        int foundDomains = 0;
        String tmpDomains[] = new String[allDomains.length];        // store temporarily found results

        // check if user has permission to read to the allDomains
        for (int i = 0; i < allDomains.length; i++) {
            try {
                AccessController.checkPermission(new ResourceDomainPermission(allDomains[i], "read"));
            } catch (AccessControlException e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "findResourceDomains", e.toString()); }
             // AccessControlException: don't add the current allDomains - just go to the next ones
                continue;
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findResourceDomains", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "findResourceDomains", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }
            // no AccessControlException -> add the allowed domain
            tmpDomains[foundDomains++] = new String(allDomains[i]);
        }

        if (foundDomains > 0) {
            allowedDomains = new String[foundDomains];
            for (int i = 0; i < foundDomains; i++) {
                allowedDomains[i] = tmpDomains[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "findResourceDomains: " + adminName, foundDomains); }
        return allowedDomains;
    }

    /**
     * Add a resourceType to the system.
     * @param resourceTypeName the name of the Resource Type to add.
     * @param resourceTypeDescription the description of the Resource Type to add.
     * @returns the resourceType desired.
     */
    public ResourceType createResourceType(String resourceTypeName, String resourceTypeDescription) throws RBACSecurityException {
        String cm = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "createResourceType", cm,
                                  " ResourceType to add=\"" + resourceTypeName + "\" " + resourceTypeDescription);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createResourceType", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        // Check if user has permission to 'manage' the resource type
        try {
            // The permission is checked against a name that does not exist yet, and before the
            // repository is touched, so a denied caller never causes a write.
            AccessController.checkPermission(new ResourceTypePermission(resourceTypeName, "manage"));
        } catch (AccessControlException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createResourceType", e.toString()); }
           // A denial is turned into AccessDeniedException, which separates it from repository
           // failures and SecSvc_FATAL.
           throw new AccessDeniedException("No permission to create ResourceType " + resourceTypeName);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        // Add a resource type to the repository
        try {
            // The ObjectAlreadyExistsException clause must stay ahead of the
            // SecurityRepositoryException and Exception clauses so a duplicate name is reported as
            // ResourceTypeAlreadyExistsException, with message SecSvc_112.
            m_sdbAdapter.createResourceType(resourceTypeName, resourceTypeDescription);
        } catch (ObjectAlreadyExistsException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "createResourceType", e.toString()); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "createResourceType", "SecSvc_112", resourceTypeName, cm);}
            throw new ResourceTypeAlreadyExistsException(resourceTypeName);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createResourceType", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "createResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        // The transaction log is written only after the repository call returned without an
        // exception.
        if (SecurityLog.txl.isLogging) { SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "createResourceType", "SecSvc_110", resourceTypeName, cm);}
        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "createResourceType: " + cm, resourceTypeName); }
        // The returned object comes from the runtime object manager looked up by name, not from
        // the adapter call.
        return (ResourceType)_som.get("ResourceType", resourceTypeName);
    }

    /**
     * Delete a  ResourceType from the system.
     * @param resourceTypeToDelete the ResourceType to be deleted.
     */
    public void deleteResourceType(ResourceType resourceTypeToDelete) throws RBACSecurityException {

        // Called before the initialization check, so a null argument raises NullPointerException
        // even when the administrator is not initialized.
        String resourceTypeToDeleteName = resourceTypeToDelete.getName();
        String cm = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deleteResourceType", cm,
                                  " ResourceType to delete=\"" + resourceTypeToDeleteName + "\"");
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteResourceType", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        // Check if user has permission to 'manage' the resource type
        try {
            // Deleting needs the same "manage" permission as creating; the check comes before the
            // repository call so a denied caller leaves the type in place.
            AccessController.checkPermission(new ResourceTypePermission(resourceTypeToDeleteName, "manage"));
        } catch (AccessControlException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "deleteResourceType", e.toString()); }
            throw new AccessDeniedException("No permission to delete ResourceType " + resourceTypeToDeleteName);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deleteResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        try {
            // ObjectNotFoundException is mapped to ResourceTypeNotFoundException with message
            // SecSvc_115. Its clause precedes the broader ones for the same reason as in
            // createResourceType.
            m_sdbAdapter.deleteResourceType(resourceTypeToDeleteName);
        } catch (ObjectNotFoundException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "deleteResourceType", e.toString()); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "deleteResourceType",
                                    "SecSvc_115", resourceTypeToDeleteName, cm);}
            throw new ResourceTypeNotFoundException(resourceTypeToDeleteName);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deleteResourceType", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deleteResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        // Runs only after the repository delete succeeded. If that call throws, the runtime entry
        // is left in place, matching the repository.
        _som.remove("ResourceType", resourceTypeToDeleteName);           // refresh runtime security objects

        if (SecurityLog.txl.isLogging) { SecurityLog.txl.message(SecurityLog.TYPE_WARNING, this, "deleteResourceType", "SecSvc_114", resourceTypeToDeleteName, cm); }
        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "deleteResourceType: " + cm, resourceTypeToDeleteName); }
    }

    /**
     * Get the names of all resourceTypes in this system.
     * @return Array of resource type names
     */
    public String[] getAllResourceTypeNames() throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
           SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourceTypeNames", adminName);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceTypeNames", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        String[] allowedResourceTypes = null;
        String[] allResourceTypes = null;
        try {
            // Resource types are filtered with ResourceTypePermission "read" below; the null and
            // empty-result rules match getAllResourceDomainNames.
            allResourceTypes = m_sdbAdapter.getAllResourceTypeNames();
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllResourceTypeNames", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllResourceTypeNames", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllResourceTypeNames", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        if (allResourceTypes == null) {
            if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceTypeNames: " + adminName, "NULL");}
            return allowedResourceTypes;
        }

        int foundResourceTypes = 0;
        String tmpResourceTypes[] = new String[allResourceTypes.length];   // store temporarily found results

        // check if user has permission for the allResourceTypes
        for (int i = 0; i < allResourceTypes.length; i++) {
            try {
                // A denied type is skipped; any other exception from the check aborts the whole
                // call with SecSvc_FATAL.
                AccessController.checkPermission(new ResourceTypePermission(allResourceTypes[i], "read"));
            } catch (AccessControlException e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "getAllResourceTypeNames", e.toString()); }
                // AccessControlException: don't add the current allResourceTypes - just go to the next ones
                continue;
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getAllResourceTypeNames", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "getAllResourceTypeNames", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }

            // no AccessControlException -> add the allowed resource types
            tmpResourceTypes[foundResourceTypes++] = new String(allResourceTypes[i]);

        }

        // Trims the result to foundResourceTypes entries; when none passed, the method returns
        // null.
        if (foundResourceTypes > 0) {
            allowedResourceTypes = new String[foundResourceTypes];
            for (int i = 0; i < foundResourceTypes; i++) {
              allowedResourceTypes[i] = tmpResourceTypes[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getAllResourceTypeNames: " + adminName, foundResourceTypes); }
        return allowedResourceTypes;
    }

    /**
    * Used to read a list of existing ResourceTypes
    * or fetch a specific ResourceType
    * that the user has permission to access.
    * @param resourceTypeName Name of specific ResourceType to find
    * @param type  search type passed on to the repository
    * @exception RBACSecurityException thrown if any errors occur
    * @return String array containing information on requested ResourceTypes,
    *         or null if none are found or accessible
    */
    public String[] findResourceTypes(String resourceTypeName, int type)
    	throws RBACSecurityException {
        String[] result = null;
        String[] list = null;

		if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"findResourceTypes",_adminName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findResourceTypes",err);
		    
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    try {
	   		list = m_sdbAdapter.findResourceTypes(resourceTypeName, type);
	    } catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "findResourceTypes","SecSvc_300",ce.toString());
	    	// Repository failures are rethrown unchanged. This catch must stay ahead of the catch
	    	// for Exception, otherwise they would be wrapped as SecSvc_FATAL.
	    	throw ce;
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findResourceTypes", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "findResourceTypes","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

	    // A null list from the repository returns null at once, without any permission checks.
	    if (list == null) {
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findResourceTypes: "+_adminName,"NULL");
			return result; 
	    }
	    // Sized for the case where every type is readable, then trimmed below. For example, 5
	    // types found and 2 readable gives a result of length 2.
	    String[] tempList = new String[list.length];
	    int     rtcount = 0;

		//the resourceType was found and returned to
		//  this point in the processing.  If the user
		//  has permission(s) to access it, then return them
		//  with the results of this search, otherwise ignore them.
	    for (int j=0; j<list.length; j++) {
			try {
				AccessController.checkPermission(
			        new ResourceTypePermission(list[j], "read"));
			} catch (AccessControlException ace) {
				// A denied type is dropped silently and the loop goes on. Any other exception
				// aborts the whole search.
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"findResourceTypes",ace.toString());
				//user was not authorized
				continue;
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "findResourceTypes", e);
				if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "findResourceTypes","SecSvc_FATAL",e.toString());
				throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
			}
	        tempList[rtcount++] = new String(list[j]);
	    }
	    // If no type is readable, result stays null, not an empty array, so callers see the same
	    // value as "none found".
	    if (rtcount > 0) {
	        result = new String[rtcount];
	        for (int j=0; j<rtcount; j++) {
            	result[j] = tempList[j];
	    	}
	    }
		if (SecurityLog.trc.isLogging)
	    		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findResourceTypes: "+_adminName, rtcount);
        return result;
    }

    /**
    * Adds the specified resource with the specified name.
    * Note that this operation will fail if the Resource already exists.
    * @param type The ResourceType to add
    * @param name The name of the Resource to add.
    * @param description The optional text description of the Resource
    * @return A handle to the newly created Resource
    * @exception AccessDeniedException The user attempting to create the Resource
    *                does not have manage permission to the specified Resource 
    * @exception ResourceAlreadyExistsException The Resource being added 
    *               already exists
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public Resource createResource(ResourceType type, String name, String description)
    	throws RBACSecurityException 
    {
    	// type must be non-null. It is dereferenced before the initialization check.
    	String typeName = type.getName();
    	// Permission name used for the check. Type Printer and name lp1 give "Printer" lp1, with
    	// the quotes included.
    	String qName = "\""+typeName+"\" "+name;

		if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"createResource",_adminName," Resource to add="+qName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"createResource",err);
				
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    // check the permission here
	    try {
		    AccessController.checkPermission(
			    new ResourcePermission(qName, "manage"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"createResource",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to create Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "createResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

	    try {
	    	m_sdbAdapter.createResource(typeName, name, description);
	    } catch (ObjectAlreadyExistsException oae) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"createResource",oae.toString());
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this, "createResource","SecSvc_112",qName,_adminName);
	    	throw new ResourceAlreadyExistsException(qName);
	    } catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "createResource","SecSvc_300",ce.toString());
	    	throw ce;
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "createResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "createResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }
	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this, "createResource","SecSvc_110",qName,_adminName);
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"createResource: "+_adminName,qName);
        // The handle comes from the object manager after the repository insert, not from the
        // values passed in.
        return _som.get("Resource", type, name);
    }

    /**
    * Deletes the specified Resource.
    * @param resource The Resource to delete.
    * @exception AccessDeniedException The user attempting to delete the Resource
    *                does not have manage permission to the specified Resource 
    * @exception ResourceNotFoundException The Resource being deleted 
    *               does not exist
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public void deleteResource(Resource resource)
    	throws RBACSecurityException {
		// resource must be non-null. Its string form is both the permission name and the name used
		// in logs and exceptions.
		String qName = resource.toString();

	   	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"deleteResource",_adminName," Resource to delete="+qName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"deleteResource",err);
				
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    // check the permission here
	    try {
		    AccessController.checkPermission(
			    new ResourcePermission(qName, "manage"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"deleteResource",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to delete Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "deleteResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

		String typeName = resource.getType().getName();
		String objName=resource.getName();
		try {
			m_sdbAdapter.deleteResource(typeName, objName);
		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"deleteResource",onfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this, "deleteResource","SecSvc_115",qName,_adminName);
			throw new ResourceNotFoundException(qName);
		} catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "deleteResource","SecSvc_300",ce.toString());
	    	throw ce;
		} catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deleteResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "deleteResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
		}
		// Evicts the deleted Resource from the cache so later lookups do not return it. The cache
		// key needs the ResourceType object, so it is fetched by name first.
		ResourceType type = (ResourceType)_som.get("ResourceType", typeName);
		_som.remove("Resource", type, objName);

	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this, "deleteResource","SecSvc_114",qName,_adminName);
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"deleteResource: "+_adminName,qName);
    }

    /**
    * Sets the specified Resource to belong to a Resource Domain
    * @param resource the Resource to assign
    * @param domain the Resource Domain that will contain the Resource
    * @exception AccessDeniedException The user attempting to set the Resource Domain
    *                does not have write permission to the specified Resource or
    *				 Resource Domain.
    * @exception ResourceDomainNotFoundException The specified ResourceDomain is not found
    * @exception ResourceNotFoundException The specified Resource is not found
    * @exception MembershipAlreadyExistsException This membership already exists
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public void addResourceToDomain(Resource resource, ResourceDomain domain)
	    	throws RBACSecurityException {
    	
    	String domainName = domain.getName();
    	
    	// The string form of the resource is what the write permission below is checked against.
    	String qName = resource.toString();
	
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"addResourceToDomain",new String[] {_adminName, domainName, qName });
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
	    		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"addResourceToDomain",err);
			
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	 
	    // check the permission here
	    // note you must have write priv to the Domain AND write privs to
	    // the target Resource!
	    try {
		    // Both checks must pass: write on the domain first, then write on the resource. Either
		    // failure gives the same AccessDeniedException.
		    AccessController.checkPermission(
			    new ResourceDomainPermission(domainName,"write"));
		    AccessController.checkPermission(
			    new ResourcePermission(qName,"write"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"setResourceDomain",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to setResourceDomain "+domainName+" for Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "addResourceToDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "addResourceToDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

		String typeName = resource.getType().getName();
		String objName = resource.getName();
		try {
		    m_sdbAdapter.addResourceToDomain(typeName, objName, domainName);
		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"addResourceToDomain",onfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this, "addResourceToDomain","SecSvc_119",
				new String[] {qName, domainName, _adminName, onfe.getObjectType(), "not found" });
			// The exception names which object was missing. "ResourceDomain" maps to
			// ResourceDomainNotFoundException, and any other type maps to
			// ResourceNotFoundException.
			if (onfe.getObjectType().equals("ResourceDomain")) {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"addResourceToDomain","ResourceDomain "+domainName+"does not exist!");			
				throw new ResourceDomainNotFoundException(domainName);
			} else {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"addResourceToDomain","Resource "+qName+"does not exist!");
				throw new ResourceNotFoundException(qName);
			}
		} catch (MembershipAlreadyExistsException meae) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"addResourceToDomain",meae.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this, "addResourceToDomain","SecSvc_119",
				new String[] { qName, domainName, _adminName, "ResourceDomain" , "already has this member" });
			// Rethrown with the key "qName,domainName" so the caller sees the resource and domain
			// involved.
			throw new MembershipAlreadyExistsException(qName+","+domainName, domainName);
		} catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "addResourceToDomain","SecSvc_300",ce.toString());
	    	throw ce;
		} catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "addResourceToDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "addResourceToDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
		}
		// remove target objects from the cache
		ResourceType pt = (ResourceType)_som.get("ResourceType", typeName);
		// The resource's cached state is now out of date, so it is evicted and reloaded on next
		// use.
		_som.remove("Resource", pt, objName);
		ResourceDomain rd = null;
		// The repository change is already made at this point. Any failure while detaching the
		// cached domain is only traced, so the call still succeeds.
		try {
			rd = (ResourceDomain)_som.get("ResourceDomain", domainName);
			rd.disassociate(false);
		} catch (RBACSecurityException re) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove","ERROR - "+re.toString());
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove","ERROR - "+e.toString());
		}			
		// The domain is evicted even if the lookup or disassociate above failed.
		_som.remove("ResourceDomain", domainName);

	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this, "addResourceToDomain",
			"SecSvc_116",new String[] {qName, domainName, _adminName});
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"addResourceToDomain",
			new String[] {qName, domainName, _adminName});
    }

    /**
    * Remove the Resource from the specified Resource Domain
    * @param resource the Resource to remove
    * @param domain the Resource Domain that contains the Resource
    * @exception AccessDeniedException The user attempting to access the Resource Domain
    *                does not have write permission to the specified Resource or
    *				 Resource Domain.
    * @exception ResourceDomainNotFoundException The specified ResourceDomain is not found
    * @exception ResourceNotFoundException The specified Resource was not found
    * @exception MembershipNotFoundException The membership was not found
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public void removeResourceFromDomain(Resource resource, ResourceDomain domain)
    	throws RBACSecurityException {

		String domainName = domain.getName();
	
	    // The string form of the resource is used for the permission check and messages. The
	    // membership key built below uses the type and name instead.
	    String qName = resource.toString();
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,"removeResourceFromDomain",_adminName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"removeResourceFromDomain",err);
				
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    // check the permission here
	    try {
		    AccessController.checkPermission(
			    new ResourceDomainPermission(domainName, "write"));
		    AccessController.checkPermission(
			    new ResourcePermission(qName,"write"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"removeResourceFromDomain",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to removeResourceFromDomain "+domainName+" for Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "removeResourceFromDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "removeResourceFromDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }
	    String typeName = resource.getType().getName();
	    String objName = resource.getName();
	    try {
		    m_sdbAdapter.removeResourceFromDomain(typeName, objName, domainName);
	    } catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"removeResourceFromDomain",onfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this, "removeResourceFromDomain","SecSvc_121",
				new String[] {qName, domainName, _adminName, onfe.getObjectType(), "not found" });
			// Same mapping as when adding: "ResourceDomain" means the domain is missing, and
			// anything else means the resource is missing.
			if (onfe.getObjectType().equals("ResourceDomain")) {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"removeResourceFromDomain","ResourceDomain "+domainName+"does not exist!");			
				throw new ResourceDomainNotFoundException(domainName);
			} else {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,this,"removeResourceFromDomain","Resource "+qName+"does not exist!");
				throw new ResourceNotFoundException(qName);
			}
	    } catch (MembershipNotFoundException mnfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"removeResourceFromDomain",mnfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_WARNING,this, "removeResourceFromDomain","SecSvc_121",
				new String[] { typeName+","+objName, domainName, _adminName, "ResourceDomain" , "does not have this member" });
			// The membership key here is "typeName,objName", not the resource's string form.
			throw new MembershipNotFoundException(typeName+","+objName,domainName);
	    } catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "removeResourceFromDomain","SecSvc_300",ce.toString());
	    	throw ce;
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "removeResourceFromDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this, "removeResourceFromDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }
	    // remove target objects from the cache
		ResourceDomain id;

		// Errors while detaching the cached domain are traced, not thrown, because the repository
		// has already been updated.
		try {
			id = (ResourceDomain)_som.get("ResourceDomain", domainName);
			id.disassociate(false);
		} catch (RBACSecurityException re) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove","ERROR - "+re.toString());
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_LEVEL2,this,"remove","ERROR - "+e.toString());
		}			
		// Evicting both the domain and the resource means neither keeps a membership the
		// repository no longer holds.
		_som.remove("ResourceDomain", domainName);
		ResourceType pt = (ResourceType)_som.get("ResourceType", typeName);
		_som.remove("Resource", pt, objName);

	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this, "removeResourceFromDomain",
			"SecSvc_120",new String[] {qName, domainName, _adminName});
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"removeResourceFromDomain",
			new String[] {qName, domainName, _adminName});
    }

   /**
    * Sets the required permissions on a Resource.
    * @param resource The <code>Resource</code> for which required
    * permissions are being set.
    * @param required The <code>Permission</code> holding the rights
    * required for the resource.
    * @param nextRole The value stored with the required permissions.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    * @exception AccessDeniedException Indicates that a valid
    * <code>ResourcePermission</code> has not been
    * granted to this administrative code.
    * @exception ResourceNotFoundException Indicates that the resource
    * could not be found.
    */
   public void setResourceRequiredPermissions(Resource resource,
                    Permission required, short nextRole)
          throws RBACSecurityException
   {
      // The resource must not be null: its string form is taken before the initialization check
      // and serves as the permission target and the text of every log entry and exception below.
      String resString = resource.toString();
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,this,
               "setResourceRequiredPermissions",_adminName,
              " Resource to add=" + resString);
      }
      
      // The flag is static, so it is shared by every SecurityAdministrator instance rather than
      // tracked per instance.
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,
                  "setResourceRequiredPermissions",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      /* first verify permissions are alright */
      try {
         ResourcePermission perm = new ResourcePermission(
               resString, "write");
         // The check covers every protection domain on the call stack, so each caller in the chain
         // must hold write permission on this resource, not only the immediate one.
         AccessController.checkPermission(perm);
      } catch ( AccessControlException ae ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,
                  "setResourceRequiredPermissions",ae.toString());
         }
         // Thrown from a catch clause, so the catch (Exception) clause of the same try does not
         // intercept it and the caller sees the access denial, not a fatal error.
         throw new AccessDeniedException(
            "No permission to set RequiredPermissions for Resource " +
            resString);
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,
                  "setResourceRequiredPermissions",e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
                  "setResourceRequiredPermissions","SecSvc_FATAL",
                  e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      String rname = resource.getType().getName();
      String name = resource.getName();
      // A null required permission fails here, outside any try, so the caller gets the raw runtime
      // exception instead of an RBACSecurityException.
      String[] perms = required.getRights();

      try {
         // The role number is stored as its decimal string, for example 3 becomes "3" and -1
         // becomes "-1".
         m_sdbAdapter.setResourceRequiredPermissions(rname, name,
               perms, String.valueOf(nextRole));
      } catch ( ObjectNotFoundException onf ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,
                  "setResourceRequiredPermissions",onf.toString());
         }
         throw new ResourceNotFoundException(resString);
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
                  "setResourceRequiredPermissions","SecSvc_300",
                  sre.toString());
         }
         // Repository errors are rethrown unchanged, after a message log entry, so callers can
         // tell them apart from the fatal wrapper used below.
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,
                  "setResourceRequiredPermissions",e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,
                  "setResourceRequiredPermissions","SecSvc_FATAL",
                  e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      /* remove this resource from the cache */
      ResourceType rt = (ResourceType) _som.get("ResourceType", rname);
      // Reached only after the repository update succeeded. If the update throws, the cached entry
      // stays as it was.
      _som.remove("Resource", rt, name);

      // log the transaction
      if ( SecurityLog.txl.isLogging ) {
         // Joins the rights with colons for the transaction log, for example {"read", "write"}
         // gives "read:write". An empty rights array gives an empty string.
         StringBuffer sb = new StringBuffer("");
         for ( int i = 0; i < perms.length; i++ ) {
            sb.append(perms[i]);
            if ( i < perms.length -1 )
               sb.append(":");
         }
         // The transaction entry carries three values in order: the resource string, the joined
         // rights and the role number.
         SecurityLog.txl.message(SecurityLog.TYPE_WARNING,this,
               "setResourceRequiredPermissions","SecSvc_040",
               new String[] {resString,sb.toString(),
                             String.valueOf(nextRole)});
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"setResourceRequiredPermissions: "+_adminName,
                              resString);
      }
   }

   /**
    * Returns the names of all resources that the caller may read.
    * @return String[][] The String array is an array of Strings that 
    * contains the resource type name and the resource
    * object name, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public String[][] getAllResourceNames()
          throws RBACSecurityException
   {
      // Stays null both when the repository returns nothing and when the caller may read none of
      // the resources, so callers never receive an empty array.
      String resNames[][] = null;

      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourceNames",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourceNames",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // Each returned row is read as {type name, resource name}, so every row needs at least
         // two elements.
         ret = m_sdbAdapter.getAllResources();
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourceNames",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllResourceNames",
                  e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourceNames",
                  "SecSvc_FATAL",e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourceNames: "+_adminName,
                                 "NULL");
         }
         return resNames;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      // Sized for the case where every resource is readable. The result is trimmed to the readable
      // count after the loop.
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Builds the permission target as the quoted type name, a space, then the resource name.
         // For type Printer and name lp1 this gives "Printer" lp1, including the quotes.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // A denied resource is left out of the result and logged to trace only. Any other
            // failure aborts the whole listing.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"getAllResourceNames",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllResourceNames",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourceNames",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         // The counter advances only after the second column is written, so both names of a
         // readable resource land in the same row.
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Copies only the filled rows. For example, five rows with two denied give ct = 3 and a 3
         // x 2 result.
         resNames = new String[ct][2];
         for ( int i = 0; i < ct; i++ ) {
            resNames[i][0] = names[i][0];
            resNames[i][1] = names[i][1];
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         // The logged count is 0 exactly when null is returned.
         SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourceNames: "+_adminName,ct);
      }
      return resNames;
   }

   /**
    * Returns the names of the matching resources that the caller may read.
    * @param resourceType The resource type for the search.
    * @param resourceName The resource name for the search.
    * @param depth The depth of the search.
    * @return String[][] The String array is an array of Strings that 
    * contains the resource type name and the resource
    * object name, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public String[][]
          findResources(String resourceType, String resourceName,
                        int depth)
                   throws RBACSecurityException
   {
      // Null is returned both for no match and for no readable match, never an empty array.
      String resNames[][] = null;

      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "findResources",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findResources",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // The search values, depth included, are passed to the repository unchanged. Each
         // returned row is read as {type name, resource name}.
         ret = m_sdbAdapter.findResources(resourceType, resourceName, depth);
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findResources",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"findResources",
                  e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findResources",
                  "SecSvc_FATAL",e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findResources: "+_adminName,
                                 "NULL");
         }
         return resNames;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Same target format as in getAllResourceNames, so a permission granted for a listing
         // also covers search results.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // Resources the caller may not read are skipped, while unexpected failures abort the
            // search.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"findResources",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"findResources",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"findResources",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Trims the worst-case buffer to the ct rows that passed the read check.
         resNames = new String[ct][2];
         for ( int i = 0; i < ct; i++ ) {
            resNames[i][0] = names[i][0];
            resNames[i][1] = names[i][1];
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"findResources: "+_adminName,ct);
      }
      return resNames;
   }

   /**
    * Returns the resources that have not been assigned to any domain
    * and that the caller may read.
    * @return Resource[] The Resource array is an array of Resources that 
    * are not assigned to a domain, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public Resource[]
      getAllResourcesLackingAnyDomain()
                   throws RBACSecurityException
   {
      // Null is returned both when the repository reports no such resources and when none are
      // readable.
      Resource[] resources = null;
      
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourcesLackingAnyDomain",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourcesLackingAnyDomain",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // Only repository errors are caught here, so a runtime exception from the adapter reaches
         // the caller unwrapped.
         ret = m_sdbAdapter.getAllResourcesWithNoDomain();
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourcesLackingAnyDomain",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourcesLackingAnyDomain: "+_adminName,
                                 "NULL");
         }
         return resources;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Same quoted-type target format as in the other listing methods.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // Unreadable resources are dropped from the result rather than failing the call.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"getAllResourcesLackingAnyDomain",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllResourceNamesLackingAnyDomain",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourcesLackingAnyDomain",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Built only from resources that passed the read check, in the order the repository
         // returned them.
         resources = new Resource[ct];
         for ( int i = 0; i < ct; i++ ) {
            // Each readable name is resolved through the object manager, first its type by type
            // name, then the resource by that type and its name.
            ResourceType rt = (ResourceType) _som.get("ResourceType", names[i][0]);
            resources[i] = _som.get("Resource", rt, names[i][1]);
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourceNamesLackingAnyDomain: "+_adminName,
                              ct);
      }
      return resources;
   }
   
   /**
    * Returns the names of the resources that have not been assigned to
    * any domain and that the caller may read.
    * @return String[][] The String list is an array of Strings that 
    * contains the resource type name and the resource
    * object name, or null if there are none.
    * @exception RBACSecurityException Indicates an error has occurred
    * while executing the method, or that the administrator has not been
    * initialized properly.
    */
   public String[][]
      getAllResourceNamesLackingAnyDomain()
                   throws RBACSecurityException
   {
      // Null is returned both when the repository reports no such resources and when none are
      // readable.
      String resNames[][] = null;
      Resource[] resources = null;
      
      if (SecurityLog.trc.isLogging) {
         SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getAllResourceNamesLackingAnyDomain",
               _adminName);
      }
      if (!initialized) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourceNamesLackingAnyDomain",
                  "SecurityAdministrator not initialized properly");
         }
         throw new RBACSecurityException(
               "SecurityAdministrator not initialized properly",
               "SecSvc_FATAL");
      }

      String[][] ret = null;
      try {
         // Same repository query as getAllResourcesLackingAnyDomain, but only the names are
         // returned, without resolving Resource objects.
         ret = m_sdbAdapter.getAllResourcesWithNoDomain();
      } catch ( SecurityRepositoryException sre ) {
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourceNamesLackingAnyDomain",
                  "SecSvc_300",sre.toString());
         }
         throw sre;
      } catch ( Exception e ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllResourceNamesLackingAnyDomain",
                  e);
         }
         if ( SecurityLog.msg.isLogging ) {
            SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourceNamesLackingAnyDomain",
                  "SecSvc_FATAL",e.toString());
         }
         throw new RBACSecurityException(
                     "Unexpected Exception Occurred " + e,
                     "SecSvc_FATAL");
      }

      // did we get back anything?
      if ( ret == null ) {
         if ( SecurityLog.trc.isLogging ) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourceNamesLackingAnyDomain: "+_adminName,
                                 "NULL");
         }
         return resNames;
      }

      // for each of the resources, check that we have permission to access
      int ct = 0;
      String[][] names = new String[ret.length][2];
      for ( int i = 0; i < ret.length; i++ ) {
         // Same quoted-type target format as in the other listing methods.
         String stemp = new StringBuffer().append("\"").append(ret[i][0]).
               append("\" ").append(ret[i][1]).toString();
         try {
            ResourcePermission perm = new ResourcePermission(stemp, "read");
            // Denied resources are skipped and logged to trace, and other failures abort the call.
            AccessController.checkPermission(perm);
         } catch ( AccessControlException ae ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,this,"getAllResourceNamesLackingAnyDomain",
                     ae.toString());
            }
            continue;
         } catch ( Exception e ) {
            if ( SecurityLog.trc.isLogging ) {
               SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,this,"getAllResourceNamesLackingAnyDomain",
                     e);
            }
            if ( SecurityLog.msg.isLogging ) {
               SecurityLog.msg.message(SecurityLog.TYPE_FATAL,this,"getAllResourcesLackingAnyDomain",
                     "SecSvc_FATAL",e.toString());
            }
            throw new RBACSecurityException(
                        "Unexpected Exception Occurred " + e,
                        "SecSvc_FATAL");
         }
         names[ct][0] = new String(ret[i][0]);
         names[ct++][1] = new String(ret[i][1]);
      }
      // return the array of resources or null
      if ( ct > 0 ) {
         // Trims the worst-case buffer to the ct rows that passed the read check.
         resNames = new String[ct][2];
         for ( int i = 0; i < ct; i++ ) {
            resNames[i][0] = names[i][0];
            resNames[i][1] = names[i][1];
         }
      }
      if ( SecurityLog.trc.isLogging ) {
         SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,this,"getAllResourceNamesLackingAnyDomain: "+_adminName,
                              ct);
      }
      return resNames;
   }
}
