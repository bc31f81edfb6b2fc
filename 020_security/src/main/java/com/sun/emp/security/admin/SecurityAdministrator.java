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
      SecurityLog.trc.entry( 5L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer" );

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
        SecurityLog.trc.exception( 7L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer", e );
      }
      SecurityLog.out.message( 2L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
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
          SecurityLog.trc.text( 8L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                "com.sun.emp.security.passwordMaxDaysAllowed value cannot be less than zero" );
        SecurityLog.out.message( 2L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                 "SecSvc_201","com.sun.emp.security.passwordMaxDaysAllowed" );
        // The corrected value is written back so that later readers of the configuration see "0",
        // not the rejected text.
        config.setProperty( "com.sun.emp.security.passwordMaxDaysAllowed", "0" );
        maxDays = 0;
      }
    }
    catch ( IllegalArgumentException e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( 8L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                              "com.sun.emp.security.passwordMaxDaysAllowed value must be a positive integer" );
      SecurityLog.out.message( 2L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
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
          SecurityLog.trc.text( 8L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                "com.sun.emp.security.passwordMinDaysRequired value cannot be less than zero" );
        SecurityLog.out.message( 2L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                                 "SecSvc_201","com.sun.emp.security.passwordMinDaysRequired" );
        config.setProperty( "com.sun.emp.security.passwordMinDaysRequired", "0" );
        minDays = 0;
      }
    }
    catch ( IllegalArgumentException e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( 8L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                              "com.sun.emp.security.passwordMinDaysRequired value must be a positive integer" );
      SecurityLog.out.message( 2L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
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
        SecurityLog.trc.text( 8L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                              "com.sun.emp.security.initialSuspendState Bad Value: " + suspendState + " Good value: T or F" );
      SecurityLog.out.message( 2L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                               "SecSvc_203",
                               new String[] { "com.sun.emp.security.initialSuspendState", suspendState, new String( "T|F" ) } );
      config.setProperty( "com.sun.emp.security.initialSuspendState", "F" );
      suspendState = "F";
    }
    defaultSuspendState = suspendState;

    if ( success )
      initialized = true;

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.text( 10L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer",
                            "defaultPasswordExpiresDate=" + defaultPasswordExpiresDate
                            + ", defaultPasswordMaxDaysAllowed=" + defaultPasswordMaxDaysAllowed
                            + ", defaultPasswordMinDaysRequired=" + defaultPasswordMinDaysRequired
                            + ", defaultSuspendState=" + defaultSuspendState );
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( 6L,"com.sun.emp.security.admin.SecurityAdministrator","static initializer", success );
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
      SecurityLog.trc.entry( 5L,this,"Constructor" );

    // if no security manager installed, can't be security admin
    if ( System.getSecurityManager() == null ) {
        initialized = false;
        if ( SecurityLog.trc.isLogging ) SecurityLog.trc.text( 8L,this,"Constructor","No Security Manager, not usable");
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
      if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception( 7L,"com.sun.emp.security.admin.SecurityAdministrator","Constructor", e );
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( 6L,this,"Constructor","principalName: " + _adminName );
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
      SecurityLog.trc.entry( 5L,this,"Constructor" );

    // if no security manager installed, can't be security admin
    if ( System.getSecurityManager() == null ) {
        initialized = false;
        if ( SecurityLog.trc.isLogging ) SecurityLog.trc.text( 8L,this,"Constructor","No Security Manager, not usable");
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
      if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception( 7L,"com.sun.emp.security.admin.SecurityAdministrator","Constructor", e );
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( 6L,this,"Constructor","principalName: " + _adminName );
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
      SecurityLog.trc.entry( 5L,this,"Constructor" );

    // if no security manager installed, can't be security admin
    if ( System.getSecurityManager() == null ) {
        initialized = false;
        if ( SecurityLog.trc.isLogging ) SecurityLog.trc.text( 8L,this,"Constructor","No Security Manager, not usable");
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
      if( SecurityLog.trc.isLogging ) SecurityLog.trc.exception( 7L,"com.sun.emp.security.admin.SecurityAdministrator","Constructor", e );
    }

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( 6L,this,"Constructor","principalName: " + _adminName );
  }

  /**
   * Only traces entry and exit. It releases nothing, and the adapter is not closed here.
   */
  public void finalize() {
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( 5L,this,"finalize",_adminName );

    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( 6L,this,"finalize", _adminName );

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
      SecurityLog.trc.entry( 5L,this,"beginTransaction",_adminName );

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
      SecurityLog.trc.exit( 6L,this,"beginTransaction",_adminName);
  }

  /**
   * commit a transaction object to the Security database according to
   * the adapter in use
   */
  public void commitTransaction () throws RBACSecurityException{
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( 5L,this,"commitTransaction", _adminName );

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
      SecurityLog.trc.exit( 6L,this,"commitTransaction", _adminName );
  }

  /**
   * rollback a transaction object to the Security database according to
   * the adapter in use
   */
  public void rollbackTransaction () throws RBACSecurityException{
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.entry( 5L,this,"rollbackTransaction", _adminName );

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
      SecurityLog.trc.exit( 6L,this,"rollbackTransaction", _adminName );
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
      SecurityLog.trc.entry( 5L,this,"createPrincipal", _adminName );
    if (!initialized) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( 6L,this,"createPrincipal", "SecurityAdministrator not initialized properly" );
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
        SecurityLog.trc.text( 8L,this,"createPrincipal", ex.toString() );

      throw new AccessDeniedException("No permission to create " + principalName);
    } catch (Exception ex) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( 7L,this,"createPrincipal", ex );
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (4L, this, "createPrincipal", "SecSvc_FATAL", ex.toString());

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
                SecurityLog.trc.text( 8L,this,"createPrincipal",sbe.toString());
            if( SecurityLog.msg.isLogging )
                SecurityLog.msg.message( 2L,this,"createPrincipal","SecSvc_112",principalName,_adminName );
            throw new PrincipalAlreadyExistsException(principalName);
        }
        catch (SecurityRepositoryException sre) {
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message (4L, this, "createPrincipal", "SecSvc_300", sre.toString());
            throw sre;
        }
        catch (Exception ex) {
            if( SecurityLog.trc.isLogging )
                SecurityLog.trc.exception( 7L,this,"createPrincipal", ex );
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message (4L, this, "createPrincipal", "SecSvc_FATAL", ex.toString());
            throw new RBACSecurityException("Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
        }
      if( SecurityLog.txl.isLogging )
        SecurityLog.txl.message(2L,this,"createPrincipal","SecSvc_110",principalName,_adminName);

      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( 6L,this,"createPrincipal: " + _adminName, principalName );
    } else {

      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( 6L,this,"createPrincipal", "Principal " + principalName + " password format is not acceptable." + ": " + _adminName );

      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( 2L,this,"createPrincipal","SecSvc_008",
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
      SecurityLog.trc.entry( 5L,this,"deletePrincipal", _adminName );
    if (!initialized) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( 6L,this,"deletePrincipal", "SecurityAdministrator not initialized properly" );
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
        SecurityLog.trc.text( 8L,this,"deletePrincipal", ex.toString() );

      throw new AccessDeniedException("No permission to delete " + principalName);
    } catch (Exception ex) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( 7L,this,"deletePrincipal", ex );
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (4L, this, "deletePrincipal", "SecSvc_FATAL", ex.toString());
      throw new RBACSecurityException("Unexpected Exception Occurred " + ex, "SecSvc_FATAL");
    }
    // The adapter delete comes first. The object manager entry is removed only once the database
    // delete has succeeded, so any failure leaves that entry in place.
    try {
      m_sdbAdapter.deleteUser( principalName );
    } catch ( ObjectNotFoundException ne ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( 8L,this,"deletePrincipal", ne.toString() );
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( 2L,this,"deletePrincipal","SecSvc_115",
            principalName,_adminName );
      throw new PrincipalNotFoundException(principalName);
    } catch (SecurityRepositoryException sre) {
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (4L, this, "deletePrincipal", "SecSvc_300", sre.toString());
      throw sre;
    } catch ( Exception e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( 7L,this,"deletePrincipal", e );
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( 4L,this,"deletePrincipal","SecSvc_FATAL",e.toString());
      throw new RBACSecurityException("Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
    }
    _som.remove( "Principal",principalName );

    if( SecurityLog.txl.isLogging )
      SecurityLog.txl.message(2L,this,"deletePrincipal","SecSvc_114",principalName,_adminName);
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( 6L,this,"deletePrincipal: " + _adminName, principalName  );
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
      SecurityLog.trc.entry( 5L,this,"resetPassword", _adminName );

    if (!initialized) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exit( 6L,this,"resetPassword", "SecurityAdministrator not initialized properly" );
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
        SecurityLog.trc.text( 8L,this,"resetPassword",ex.toString() );

      throw new AccessDeniedException("No permission to reset password for " + principalName);
    } catch ( ObjectNotFoundException nfex ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.text( 8L,this,"resetPassword",nfex.toString());
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( 2L,this,"resetPassword","SecSvc_115",
            principalName,_adminName );
      throw new PrincipalNotFoundException(principalName);
    } catch (SecurityRepositoryException sre) {
      if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message (4L, this, "resetPassword", "SecSvc_300", sre.toString());
      throw sre;
    } catch ( Exception e ) {
      if( SecurityLog.trc.isLogging )
        SecurityLog.trc.exception( 7L,this,"resetPassword", e );
      if( SecurityLog.msg.isLogging )
        SecurityLog.msg.message( 4L,this,"resetPassword","SecSvc_FATAL",e.toString());
      throw new RBACSecurityException("Unexpected Exception Occurred "+ e, "SecSvc_FATAL");
    }
    // The object manager entry for this name is removed only after the new password has been
    // stored.
    _som.remove ("Principal", principalName);

    if( SecurityLog.txl.isLogging )
      SecurityLog.txl.message(2L,this,"resetPassword","SecSvc_100",
        principalName,_adminName);
    if( SecurityLog.trc.isLogging )
      SecurityLog.trc.exit( 6L,this,"resetPassword: " + _adminName, principalName);

  }

}
