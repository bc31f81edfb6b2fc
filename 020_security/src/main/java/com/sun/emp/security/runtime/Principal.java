/*
 * Represents one user of the role-based access control repository, loaded through the adapter that
 * SecurityObjectManager supplies and then cached in memory. A static initializer reads the login
 * failure limit and the password length and format rules from SecurityConfiguration once per class
 * load. isPasswordFormatAcceptable applies those rules, and the password-setting methods call it.
 * The constructor copies the user's names, domains, suspension state and password dates from the
 * adapter. Group, role and permission objects are resolved lazily on first request. Validation
 * sets the shared _validated flag, which setPassword, activateRole and deactivateRole require;
 * each method that calls the adapter opens and closes its own transaction only when isTxActive
 * reports none open.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.Serializable;
import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Date;

/**
    The external interface to a RBAC principal.  It is the
    container of the user's properties such as the group or role
    memberships, and provides methods permitting the user credentials
    to be manipulated.
*/

public final class Principal
implements java.security.Principal, Serializable {

    /**
	Number of successive login failures tolerated before the
	principal is suspended; 0 disables suspension.
    */
    public static final int loginFailuresLimit ;

    /**
	The required format of a new password.
    */
    public static int passwordFormat = 0 ;
    /**
     * Codes stored in passwordFormat: MIXED_OK accepts any characters, ALPHA_ONLY accepts only
     * letters and NUMERIC_ONLY accepts only digits, as isPasswordFormatAcceptable checks them.
     */
    public static final int MIXED_OK = 0 ;
    public static final int ALPHA_ONLY = 1 ;
    public static final int NUMERIC_ONLY = 2 ;
    /**
     * Length bounds used by isPasswordFormatAcceptable, each kept in 0 to 8 by the static
     * initializer; 0 means no bound on that side.
     */
    public static final int passwordMinLength;
    public static final int passwordMaxLength;

  /**
    * Reads the login failure limit and password rules from the
    * security configuration, resetting out-of-range values.
    */
    static {
	// _lf is a scratch value reused for each setting, so that each static final field is assigned
	// exactly once after validation, as Java requires for a final set in an initializer.
	int _lf = 0;
	String epsc = "static initializer",
	       sdkPropFile = "com.sun.emp.security.loginFailures",
	       sdkPropPMinL = "com.sun.emp.security.passwordMinLength",
	       sdkPropPMaxL = "com.sun.emp.security.passwordMaxLength",
	       sdkPropPF = "com.sun.emp.security.passwordFormat",
	       sdkPropMsg, sdkPropVal, sdkPropOpt, msg;

	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,"com.sun.emp.security.runtime.Principal", epsc);
	// All four settings come from this one configuration object, and the setProperty calls below
	// write corrected values back into it so later readers see the same fallback.
	SecurityConfiguration sc = SecurityConfiguration.load () ;

	try {
	    // A missing property parses as the default 0. A non-numeric value makes parseInt throw
	    // NumberFormatException, a subclass of IllegalArgumentException, which the catch below
	    // handles.
	    _lf = Integer.parseInt(sc.getProperty
							( sdkPropFile, "0" )) ;
	    // Out-of-range example: a configured 5 logs a warning carrying 5 and the bounds 0 and 3,
	    // and the limit then falls back to 0, which turns suspension off.
	    if ( _lf < 0 || _lf > 3 ) {
		msg = "com.sun.emp.security.loginFailures value must be"+
								" in the range [0-3]";
                if ( SecurityLog.trc.isLogging )
	            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
                        "com.sun.emp.security.runtime.Principal", epsc, msg);
	        SecurityLog.out.message(SecurityLog.TYPE_WARNING,
					"com.sun.emp.security.runtime.Principal",
					epsc,
					"SecSvc_204",
					new String[] { sdkPropFile,
							new Integer ( _lf ).toString () ,
								"0", "3" } ) ;
		sc.setProperty (sdkPropFile, "0") ;
		_lf = 0 ;
	    }
	}
	catch ( IllegalArgumentException e) {
	    // Reached for text that is not an integer; the warning reports the raw property text
	    // because no parsed number exists, and the limit again falls back to 0.
	    msg = "com.sun.emp.security.loginFailures value must be"+
								" in the range [0-3]";
            if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.runtime.Principal",
			epsc, msg);
	    SecurityLog.out.message(SecurityLog.TYPE_WARNING,
			"com.sun.emp.security.runtime.Principal",
			epsc,
			"SecSvc_204",
			new String[] { sdkPropFile,
			 sc.getProperty (sdkPropFile),
			    "0", "3" } ) ;
	    sc.setProperty (sdkPropFile, "0") ;
	    _lf = 0 ;
	}
	// Single assignment of the final field, made after either branch has settled _lf.
	loginFailuresLimit = _lf ;

	// The minimum password length goes through the same parse, range check and fallback to 0, but
	// the allowed range is 0 through 8.
	_lf = 0;
	try {
	    _lf = Integer.parseInt(sc.getProperty
							( sdkPropPMinL, "0" )) ;
	    if ( _lf < 0 || _lf > 8 ) {
		msg = "com.sun.emp.security.passwordMinLength value must be"+
								" in the range [0-8]";
                if ( SecurityLog.trc.isLogging )
	            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.runtime.Principal",
			epsc, msg);
	        SecurityLog.out.message(SecurityLog.TYPE_WARNING,
			"com.sun.emp.security.runtime.Principal",
			epsc,
			"SecSvc_204",
			new String[] { sdkPropPMinL,
				new Integer ( _lf ).toString() ,
				"0", "8" } ) ;
		sc.setProperty (sdkPropPMinL, "0") ;
		_lf = 0 ;
	    }
	}
	catch ( IllegalArgumentException e) {
	    msg = "com.sun.emp.security.passwordMinLength value must be"+
								" in the range [0-8]";
            if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.runtime.Principal",
			epsc, msg);
	    SecurityLog.out.message(SecurityLog.TYPE_WARNING,
			"com.sun.emp.security.runtime.Principal",
			epsc,
			"SecSvc_204",
			new String[] { sdkPropPMinL,
				sc.getProperty (sdkPropPMinL),
				"0", "8" } ) ;
	    sc.setProperty (sdkPropPMinL, "0") ;
	    _lf = 0 ;
	}
	passwordMinLength = _lf ;

	// The maximum is read after the minimum because its corrections depend on the already settled
	// passwordMinLength.
	_lf = 0;
	try {
	    _lf = Integer.parseInt(sc.getProperty
							( sdkPropPMaxL, "0" )) ;
	    if ( _lf < 0 || _lf > 8 ) {
		msg = "com.sun.emp.security.passwordMaxLength value must be"+
								" in the range [0-8]";
                if ( SecurityLog.trc.isLogging )
	            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.runtime.Principal",
			epsc, msg);
	        SecurityLog.out.message(SecurityLog.TYPE_WARNING,
			"com.sun.emp.security.runtime.Principal",
			epsc,
			"SecSvc_204",
			new String[] { sdkPropPMaxL,
				sc.getProperty (sdkPropPMaxL),
				"0", "8" } ) ;
		// An out-of-range maximum is replaced by the minimum, not by 0: a minimum of 6 and a
		// maximum of 12 yield a maximum of 6, and a minimum of 0 yields 0, meaning no upper bound.
		sc.setProperty (sdkPropPMaxL, String.valueOf(passwordMinLength)) ;
		_lf = passwordMinLength ;
	    }
	    // A non-zero maximum below the minimum is raised to the minimum, so a minimum of 6 and a
	    // maximum of 4 become 6 and 6; a maximum of 0 is left alone because it means unlimited.
	    if ( _lf != 0 && _lf < passwordMinLength ) {
		msg = sdkPropPMaxL + 
		    " non-zero value cannot be less than " + sdkPropPMinL ;
                if ( SecurityLog.trc.isLogging )
	            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.runtime.Principal",
			epsc, msg);
	        SecurityLog.out.message(SecurityLog.TYPE_WARNING,
			"com.sun.emp.security.runtime.Principal",
			epsc,
			"SecSvc_205",
			sdkPropPMaxL, sdkPropPMinL ) ;
		sc.setProperty (sdkPropPMaxL, String.valueOf(passwordMinLength)) ;
		_lf = passwordMinLength ;
	    }
	    
	}
	catch ( IllegalArgumentException e) {
	    msg = "com.sun.emp.security.passwordMaxLength value must be"+
								" in the range [0-8]";
            if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.runtime.Principal",
			epsc, msg);
	    SecurityLog.out.message(SecurityLog.TYPE_WARNING,
			"com.sun.emp.security.runtime.Principal",
			epsc,
			"SecSvc_204",
			new String[] { sdkPropPMaxL,
				sc.getProperty (sdkPropPMaxL),
				"0", "8" } ) ;
	    // Text that is not an integer falls back to 0 here, which removes the upper bound instead
	    // of copying the minimum.
	    sc.setProperty (sdkPropPMaxL, "0") ;
	    _lf = 0 ;
	}
	passwordMaxLength = _lf ;

	// sdkPropMsg lists the accepted spellings for the warning text, and sdkPropOpt is both the
	// default for an absent property and the value written back for a rejected one.
	sdkPropMsg = "alphaOnly|numericOnly|mixedOK" ;
	sdkPropOpt = "mixedOK" ;
	sdkPropVal = sc.getProperty ( sdkPropPF, sdkPropOpt ) ;

	// The comparison is case-sensitive, so a value such as alphaonly is rejected; only a rejected
	// value triggers the warning and the reset to mixedOK.
	if ( sdkPropVal.compareTo ( "alphaOnly" ) == 0 ||
	     sdkPropVal.compareTo ( "mixedOK" )   == 0 ||
	     sdkPropVal.compareTo ( "numericOnly" )== 0     ) {
	}else {
	    if ( SecurityLog.trc.isLogging )
	        SecurityLog.trc.text (SecurityLog.TYPE_LEVEL1,
			    "com.sun.emp.security.runtime.Principal", epsc,
			     sdkPropPF+" Bad Value: "+sdkPropVal+
				" Good value: alphaOnly or numericOnly or mixedOK" ) ;
	    SecurityLog.out.message (SecurityLog.TYPE_WARNING,
		"com.sun.emp.security.runtime.Principal",
		epsc,
		"SecSvc_203",
		new String[] { sdkPropPF, sdkPropVal,
			new String ( sdkPropMsg ) } ) ;
	    sc.setProperty (sdkPropPF, sdkPropOpt ) ;
	}
	// Maps the spelling to a code; any rejected value falls through to MIXED_OK, which matches the
	// value written back above.
	if ( sdkPropVal.equals ( "alphaOnly" ) ) {
	    passwordFormat = ALPHA_ONLY ;
	}else if ( sdkPropVal.equals ( "numericOnly" ) ) {
	    passwordFormat = NUMERIC_ONLY ;
	}else {
	    passwordFormat = MIXED_OK ;
	}
	// Logs the settled values at the most detailed trace level; the Integer casts box each int so
	// that toString can be called on it.
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
			    "com.sun.emp.security.runtime.Principal",
			    epsc, "loginFailuresLimit="+
				((Integer)loginFailuresLimit).toString()+
				", passwordMinLength="+
				((Integer)passwordMinLength).toString()+
				", passwordMaxLength="+
				((Integer)passwordMaxLength).toString()+
				", passwordFormat="+
				((Integer)passwordFormat).toString()) ;

	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
		    "com.sun.emp.security.runtime.Principal", epsc );
    }

    /**
    Check a candidate password against the configured length limits
    and character format.
    */
    public static boolean isPasswordFormatAcceptable(String s) {
	// A null password is accepted only when no minimum length applies; with any minimum it is
	// rejected here, before the length checks would dereference it.
	if ( s == null && 0 == passwordMinLength )
	    return true ;
	if ( s == null )
	    return false ;
	// Each length bound is skipped when it is 0. With a minimum of 4 and a maximum of 8, "abc"
	// fails the minimum, "abcdefghi" fails the maximum and "abcd1234" passes both.
	if ( passwordMinLength > 0 &&
		passwordMinLength > s.length () )
	    return false ;
	if ( passwordMaxLength > 0 &&
		passwordMaxLength < s.length () )
	    return false ;
	// MIXED_OK needs no character scan, so any string within the length bounds passes.
	if ( passwordFormat == MIXED_OK ) {
	    return true ;
	}
	// Each character must match the configured class: under ALPHA_ONLY "abcd1234" fails at '1',
	// and under NUMERIC_ONLY "4711" passes. Character.isLetter and isDigit accept Unicode letters
	// and digits, not just ASCII.
	for ( int i = 0 ; i < s.length() ; i++ ) {
	    switch ( passwordFormat ) {
		case ALPHA_ONLY:
		    if ( ! Character.isLetter ( s.charAt(i) ) )
			return false ;
		    break ;
		case NUMERIC_ONLY:
		    if ( ! Character.isDigit ( s.charAt(i) ) )
			return false ;
		    break ;
		
	    }
	}
	// Reached when every character matched; an empty string also gets here when no minimum length
	// applies.
	return true ;
    }


    /**
    ****************************************************************
    FIELDS
    ****************************************************************
    */

    /**
    The primary group, looked up lazily from its name.
    */
    Group _primaryGroup = null;
    /**
     * Name read from the repository by the constructor. getPrimaryGroup resolves it into
     * _primaryGroup on first use, and a null name leaves the group null.
     */
    String _primaryGroupName = null;

    /**
    The primary role, looked up lazily from its name.
    */
    Role _primaryRole = null;
    /**
     * Name read by the constructor and resolved by getPrimaryRole; getActiveRole falls back to
     * this role when none has been activated.
     */
    String _primaryRoleName = null;

    /**
    The groups of the principal, looked up lazily from their names.
    */
    Group[] _groups = null;
    /**
     * Names read by the constructor. getGroups builds _groups from them once, with one lookup per
     * name in the same order.
     */
    String[] _groupNames = null;

    /**
    The roles of the principal, looked up lazily from their names.
    */
    Role[] _roles = null;
    /**
     * Role names that getRoles resolves; activateRole compares a requested role's name against the
     * resolved roles.
     */
    String[] _roleNames = null;

    /**
    The permissions granted to the principal per resource domain,
    built on first request.
    */
    GrantedPermissions _permissions[] ;
    /**
     * Assigned only after every entry of _permissions has been built, so a non-null value marks
     * the cached permissions as complete.
     */
    ResourceDomain[] _resourceDomains = null ;
    /**
     * Domains for which the repository holds user-owned permissions, read with owner type 'U' by
     * the constructor; one GrantedPermissions entry is built for each name.
     */
    String[] _principalDomainNames = null ;

    /**
    The fields _validated and _activeRole are used internally to keep
    track of whether the user has been authenticated and which of the
    user's roles is "active" at that point in time.
    */
    String _principalName;
    /**
     * Description read at construction time; later repository changes do not reach it.
     */
    String _description = null ;
    /**
     * Set from the result of validatePassword or of the old-password check in changePassword, so a
     * later failed validatePassword sets it back to false. setPassword, activateRole and
     * deactivateRole refuse to run while it is false.
     */
    boolean _validated = false;
    /**
     * Set by activateRole and cleared by deactivateRole; getActiveRole fills it from the primary
     * role when it is null.
     */
    Role _activeRole = null;

    /**
    Number of successive login failures
    */
    int _loginFailures = 0;
    /**
     * Loaded at construction and set to true when this instance suspends the user;
     * getSuspendedState returns it without rereading the repository.
     */
    boolean _suspended = false ;
    /**
     * Password duration and expiry values are copied at construction and returned unchanged by
     * their getters; a null expiry date means the password does not expire.
     */
    int _minPasswordDuration = 0;
    int _maxPasswordDuration = 0;
    Date _passwordExpirationDate = null ;
    /**
     * Repository access obtained from _som by the constructor; it stays null for the wildcard
     * principal name.
     */
    SecurityDBInterface _adapter = null ;
    /**
     * Shared between methods: each method that uses the adapter overwrites it on entry from
     * isTxActive, and it begins, commits or rolls back only when the value is false, leaving a
     * caller's open transaction to that caller.
     */
    boolean _adapter_tx_already_active = false ; 

    /**
     * Handle used to fetch Group, Role and ResourceDomain objects by type name and object name.
     */
    SecurityObjectManager _som;

    /**
    ****************************************************************
    PACKAGE-private CONSTRUCTOR
    ****************************************************************
    */

    /**
    Construct a Principal from the security repository entry of the
    given name.
    @param principalName The name of the principal.
    */
    Principal ( String principalName )
    throws RBACSecurityException 
    {
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.entry (SecurityLog.TYPE_ENTRY, this, "Constructor",
				 "principalName: " + principalName );

	// if we don't have a security manager, the object will be unusable.
	if (System.getSecurityManager() == null) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "Constructor",
				     "No Security Manager, not usable" );
	    throw new RBACSecurityException(
			    "No Security Manager, Principal not usable",
			    "SecSvc_FATAL" );
	}

	// The literal name WILDCARD_PRINCIPAL_NAME returns before any repository access, leaving the
	// adapter, the object manager and every loaded field at their defaults. A null principalName
	// throws NullPointerException here.
	if ( principalName.equals ("WILDCARD_PRINCIPAL_NAME" ) ) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "Constructor" );
	    return ;
	}


	// The adapter is obtained before any lookup; without one the principal cannot be loaded, so
	// construction fails.
	_som = SecurityObjectManager.getHandle () ;
	_adapter = _som.getAdapter () ;
	if ( _adapter == null ) throw new RBACSecurityException (
	    "Couldn't access security repository for Principal "+principalName ) ;
	// If the caller already holds a transaction, the constructor joins it and leaves commit and
	// rollback to the caller. Otherwise it opens its own transaction and must close it on every
	// exit path below.
	_adapter_tx_already_active = _adapter.isTxActive () ;
	if ( !_adapter_tx_already_active ) _adapter.beginTransaction() ;

	// Existence is checked before the read permission, so an unknown name yields
	// PrincipalNotFoundException even when the caller lacks read permission.
	if ( !_adapter.userExists( principalName ) ) {
	    if ( SecurityLog.trc.isLogging ) {
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "Constructor",
				     "Principal does not exist! Could not create object for "+principalName);
	    }
	    if ( !_adapter_tx_already_active ) _adapter.rollbackTransaction(true) ;
	    throw new PrincipalNotFoundException ( principalName ) ;
	}

	// Check to see if we have permission to read a Principal's data
	try {
	    // AccessController checks the current call stack against the installed policy for read
	    // access to this principal name. A denial rolls back the transaction if this constructor
	    // opened it, then becomes an RBACSecurityException.
	    AccessController.checkPermission(
		new PrincipalPermission( principalName, "read"));
	}
	catch (AccessControlException e) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "Constructor",
				     e.toString());
	    if ( !_adapter_tx_already_active ) _adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException(
		"No permission to instantiate Principal " + principalName);
	}
	catch ( Exception e ) {
	    // Any other failure of the check is wrapped as an RBACSecurityException with the
	    // SecSvc_FATAL code, after the same rollback.
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
			    "SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "Constructor", e) ;
	    }
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException (
		"Unexpected Exception Occurred "+e, "SecSvc_FATAL" ) ;
	}

	try {
	// All repository fields load inside one transaction. Any failure rolls back a transaction this
	// constructor opened and throws, so the caller gets no half-loaded instance.
	_principalName = principalName;
	_primaryGroupName = _adapter.getPrimaryGroupName ( principalName ) ;
	_groupNames = _adapter.getUserGroupNames ( principalName ) ;
	_primaryRoleName = _adapter.getPrimaryRoleName ( principalName ) ;
	_roleNames = _adapter.getUserRoleNames ( principalName ) ;
	// 'U' selects user-owned domain entries; getGrantedPermissions passes the same owner type when
	// it reads rights.
	_principalDomainNames = _adapter.getDomainNamesForOwnerType ('U', principalName ) ;
	_suspended = _adapter.userSuspended ( principalName ) ;
	_description = _adapter.getUserDescription ( principalName ) ;
	_minPasswordDuration = _adapter.getUserMinPasswordDuration ( principalName ) ;
	_maxPasswordDuration = _adapter.getUserMaxPasswordDuration ( principalName ) ;
	_passwordExpirationDate = _adapter.getUserPasswordExpirationDate(principalName) ;
	} catch ( Exception e ) {
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
			    "SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "Constructor", e) ;
	    }
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException (
		"Unexpected Exception Occurred "+e, "SecSvc_FATAL" ) ;
	}

	// Commits only a transaction opened here; the information message naming the principal follows
	// the successful load.
	if ( !_adapter_tx_already_active ) _adapter.commitTransaction(true) ;

	if ( SecurityLog.msg.isLogging )
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "Constructor",
                                    "SecSvc_000", _principalName);

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "Constructor" );
    }


    /**
    ****************************************************************
    PUBLIC METHODS
    ****************************************************************
    */

    /**
    Return the Principal's name.
    @return The name of the Principal. */ 
    public final String getName() {
    	// Besides returning the name, writes trace and information log entries, so equals also
    	// logs each time it calls this method.
    	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getName");
		if ( SecurityLog.msg.isLogging )
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getName",
                                    "SecSvc_001", _principalName);
		if ( SecurityLog.trc.isLogging )
	        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getName", _principalName );
		return _principalName;
    }

    /**
    Return the Principal's description.
    @return The description of the Principal as read at the time of
    instantiation. */ 
    public final String getDescription() {
    	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getDescription", _principalName );
	if ( SecurityLog.msg.isLogging )
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getDescription",
                                    "SecSvc_001", _principalName+": "+_description);
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getDescription", _description );

	return _description;
    }

    
    /**
    Change this Principal's password.  If the Principal has
    already been authenticated, then set the Principal's
    password to the new value.
    @param newRawPassword The new password to set.
    @throws PrincipalNotAuthenticatedException If Principal not
    authenticated.
    @throws PasswordFormatException If the new password format is
    not acceptable.
    @throws RBACSecurityException If access to the password is denied.
    */

    public final void setPassword ( String newRawPassword )
	throws RBACSecurityException {

	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setPassword");
	
	// Requires an earlier successful validatePassword or changePassword on this instance; no
	// repository call happens before this check.
	if ( !_validated ) {
	    if ( SecurityLog.trc.isLogging )
                SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "setPassword",
				  "Cannot change password; principal " + getName()
				  + " has not been authenticated");
	    if ( SecurityLog.msg.isLogging )
	        SecurityLog.msg.message (SecurityLog.TYPE_ERROR, this, "setPassword",
					 "SecSvc_003", _principalName);
	    throw new PrincipalNotAuthenticatedException(
		"Principal " + getName() + " has not been authenticated");
	}

	// The format is checked before the write permission and before any transaction, so a rejected
	// password leaves nothing to roll back.
	if ( !isPasswordFormatAcceptable ( newRawPassword ) ) {
	    if ( SecurityLog.trc.isLogging )
                SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,
				    this, "setPassword", "Principal "+_principalName+
				    " new password format is not acceptable." );
	    if ( SecurityLog.msg.isLogging )
	        SecurityLog.msg.message(SecurityLog.TYPE_ERROR, this, "setPassword",
				    "SecSvc_008", _principalName);

	    throw new PasswordFormatException ( "Principal "+_principalName+
				    " new password format is not acceptable" ) ;
	}

	try {
	    // Write permission on the principal name is required. The check runs before
	    // beginTransaction, so its failures need no rollback.
	    AccessController.checkPermission(
		new PrincipalPermission( _principalName, "write" ) );
	}
	catch (AccessControlException e) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "setPassword", e.toString());
	    throw new RBACSecurityException(
		"No permission to set password for Principal " + _principalName);
	}
	catch ( Exception e ) {
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
				"SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setPassword", e) ;
	    }
	    throw new RBACSecurityException(
			"Unexpected Exception Occurred "+e,
			"SecSvc_FATAL" );
	}

	// Transaction state is read only now, after all checks, and may differ from the value recorded
	// by earlier calls.
	_adapter_tx_already_active = _adapter.isTxActive () ;
	if ( !_adapter_tx_already_active ) _adapter.beginTransaction () ;

	try {
	    // The raw password goes to the adapter as given, and storing it is the adapter's job. A
	    // failure rolls back a transaction opened here and becomes a fatal RBACSecurityException.
	    _adapter.setUserPassword ( _principalName, newRawPassword ) ;
	} catch ( Exception e ) {
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
			    "SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setPassword", e) ;
	    }
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException (
		"Unexpected Exception Occurred "+e, "SecSvc_FATAL" ) ;
	}
	if ( !_adapter_tx_already_active ) _adapter.commitTransaction(true) ;

	// A successful change is logged at warning level.
	if ( SecurityLog.msg.isLogging )
	    SecurityLog.msg.message (SecurityLog.TYPE_WARNING, this, "setPassword",
				     "SecSvc_002", _principalName);

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "setPassword" );
    }


    /**
    Change this Principal's password.  If the Principal is not yet
    authenticated, the old password is used to authenticate it.
    Set the password on the authenticated principal entry.
    @param oldRawPassword The old password required to authenticate
	    the user.
    @param newRawPassword The new password to set.
    @throws PrincipalSuspendedException If Principal is
    suspended.
    @throws PrincipalNotFoundException If the Principal
    doesn't exist in the repository.
    @throws PrincipalNotAuthenticatedException If the old
    password could not be verified.
    @throws RBACSecurityException If access to the password
    is denied.
    */

    public final void changePassword ( String oldRawPassword,
				String newRawPassword )
	throws RBACSecurityException {

	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "changePassword");

	// The transaction opens before authentication because a wrong old password may suspend the
	// user, and that change has to be written to the repository.
	_adapter_tx_already_active = _adapter.isTxActive () ;
	if ( !_adapter_tx_already_active ) _adapter.beginTransaction () ;

	// An instance that is already validated skips the old-password check entirely, so
	// oldRawPassword is ignored in that case.
	if ( !_validated ) {
	    try {
		// A suspended user is rejected before the old password is checked, so a suspended account
		// adds no failure count.
		if ( _adapter.userSuspended ( _principalName ) ) {
		    if ( SecurityLog.trc.isLogging )
			SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this,
						"changePassword",
						"Principal "+_principalName+
						" is suspended." );
		    if ( SecurityLog.msg.isLogging )
			SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "changePassword",
						"SecSvc_006", _principalName);
		    if ( !_adapter_tx_already_active )
			_adapter.rollbackTransaction(true) ;
		    throw new PrincipalSuspendedException ( "Principal "+_principalName+
								" is suspended" );
		}
		// The result overwrites _validated, so a success here also allows setPassword and role
		// activation later on this instance.
		_validated = _adapter.usersPasswordValid ( _principalName, oldRawPassword ) ;
		if ( !_validated ) {
		    if ( SecurityLog.trc.isLogging )
			SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "changePassword",
					      "Cannot change password; principal "
							+ getName() + " was not authenticated");
		    if ( SecurityLog.msg.isLogging )
			SecurityLog.msg.message (SecurityLog.TYPE_ERROR, this, "changePassword",
						 "SecSvc_003", _principalName);

		    // Counts consecutive failures on this instance only. A success resets the count, and
		    // each new Principal object starts at 0.
		    _loginFailures++;

		    /*
		    We are here because the user specified the wrong password.
		    If loginFailuresLimit is 0, then this count has no significance.
		    If loginFailuresLimit is not 0, then this is used to count the
		    number of successive failures, at which point we modify the user 
		    entry to be suspended.
		    */
		    if ( loginFailuresLimit > 0 ) {
			// Suspension happens on the attempt after the limit: with a limit of 3, the first
			// three failures only count and the fourth suspends the user.
			if ( _loginFailures > loginFailuresLimit ) {
			    try {
				_adapter.suspendUser ( _principalName ) ; 
				// The suspension is committed at once so that the rollback before the exception
				// below cannot undo it. In a joined transaction, commitTransaction(false) is
				// followed by a new beginTransaction so the caller still has a transaction open.
				if ( !_adapter_tx_already_active ) {
				    _adapter.commitTransaction ( true ) ; 
				} else {
				    _adapter.commitTransaction ( false ) ; 
				    _adapter.beginTransaction () ;
				}
			    } catch ( ObjectNotFoundException e ) {
				if ( SecurityLog.trc.isLogging )
				    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "changePassword",
					"Principal not found: "+_principalName) ;
				if ( !_adapter_tx_already_active )
				    _adapter.rollbackTransaction(true) ;
				throw new PrincipalNotFoundException ( _principalName ) ;
			    } catch ( Exception e ) {
				if ( SecurityLog.trc.isLogging ) {
				    NestedException ne = new NestedException (
						"SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
				    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "changePassword", e) ;
				}
				// If the suspension or its commit fails, a transaction opened here is rolled back
				// only while it is still open. A joined transaction is reopened if the commit
				// closed it, so the caller still holds an open transaction.
				if ( !_adapter_tx_already_active ) {
				    if ( _adapter.isTxActive () )
					_adapter.rollbackTransaction(true) ;
				} else {
				    if ( !_adapter.isTxActive () )
					_adapter.beginTransaction () ;
				}
				throw new RBACSecurityException (
					"Unexpected Exception Occurred "+e,
					"SecSvc_FATAL" ) ;
			    }
			    _suspended = true;
			    if ( SecurityLog.msg.isLogging )
				SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "changePassword",
							 "SecSvc_006", _principalName);
			    if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1,
						      this, "changePassword",
						"Login failure limit reached for principal "
						+ _principalName + "; now suspended." );
			}
		    }
		    // The suspension path may already have committed a transaction opened here, so the
		    // rollback runs only if one is still open.
		    if ( !_adapter_tx_already_active && _adapter.isTxActive () )
			    _adapter.rollbackTransaction(true) ;
		    throw new PrincipalNotAuthenticatedException(
					"Principal " + getName()
					+ " was not authenticated");
		}
		// A correct old password resets the consecutive failure count.
		_loginFailures = 0;
	    } catch ( PrincipalNotAuthenticatedException e ) {
		// These three exceptions are rethrown unchanged; each of their throw sites above has
		// already rolled back a transaction opened here.
		throw e ;
	    }
	    catch ( PrincipalSuspendedException e ) {
		throw e ;
	    } catch ( PrincipalNotFoundException e ) {
		throw e ;
	    } catch ( RBACSecurityException e ) {
		// Any other RBACSecurityException, such as the fatal one from the suspension path, rolls
		// back a transaction opened here only if it is still open.
		if ( !_adapter_tx_already_active && _adapter.isTxActive () )
		    _adapter.rollbackTransaction(true) ;
		throw e ;
	    }
	}

	// The new password is checked only after authentication, so a wrong old password is counted
	// even when the new one is badly formed.
	if ( !isPasswordFormatAcceptable ( newRawPassword ) ) {
	    if ( SecurityLog.trc.isLogging )
                SecurityLog.trc.exit( SecurityLog.TYPE_EXIT,
				    this, "setPassword", "Principal "+_principalName+
				    " new password format is not acceptable." );
	    if ( SecurityLog.msg.isLogging )
	        SecurityLog.msg.message(SecurityLog.TYPE_ERROR, this, "changePassword",
				    "SecSvc_008", _principalName);
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;

	    throw new PasswordFormatException ( "Principal "+_principalName+
				    " new password format is not acceptable" ) ;
	}

	try {
	    // if the Principal was not validated up to the point,
	    // we have just validated it.
	    AccessController.checkPermission(
		new PrincipalPermission( _principalName, "write")) ;
	    // The permission check and the write share one try block. Either failure rolls back a
	    // transaction opened here; a denial is reported as a plain RBACSecurityException and
	    // anything else as a fatal one.
	    _adapter.setUserPassword ( _principalName, newRawPassword ) ;
	}
	catch (AccessControlException e) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "changePassword", e.toString());
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException(
			"No permission to change password for Principal "
				 + _principalName) ;
	}
	catch ( Exception e ) {
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
			"SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "changePassword", e) ;
	    }
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException (
		"Unexpected Exception Occurred "+e, "SecSvc_FATAL" ) ;
	}

	// On success the authentication state stays set, and a transaction opened here is committed.
	if ( !_adapter_tx_already_active ) _adapter.commitTransaction(true) ;
	if ( SecurityLog.msg.isLogging )
	    SecurityLog.msg.message (SecurityLog.TYPE_WARNING, this, "changePassword",
				     "SecSvc_002", _principalName);

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "changePassword" );
    }


    /**
    Verify a Principal's password.  Calls on the Security Adapter
    (SecurityDBInterface) to verify whether the password is the
    correct one.  Repeated failures may suspend the Principal.
    @param rawPassword The password to validate.
    @return true if password is valid, false otherwise.
    @throws PrincipalSuspendedException If Principal is suspended.
    @throws PrincipalNotFoundException If the Principal doesn't exist
    in the repository.
    @throws PasswordExpiredException If the password has expired.
    */

    public final boolean validatePassword ( String rawPassword )
	throws RBACSecurityException {

    	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "validatePassword");

	// A transaction opened here covers the checks, the validation and any suspension. It is
	// committed at the end even for a wrong password, so a suspension gets saved.
	_adapter_tx_already_active = _adapter.isTxActive () ;
	if ( !_adapter_tx_already_active ) _adapter.beginTransaction () ;

	try {
	    // Expiry is checked before suspension, so an expired password on a suspended user yields
	    // PasswordExpiredException.
	    if ( _adapter.usersPasswordExpired ( _principalName ) ) {
		if ( SecurityLog.trc.isLogging )
		    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "validatePassword",
				    "Password expired for principal "
				    + _principalName );
		if ( SecurityLog.msg.isLogging )
		    SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "validatePassword",
						 "SecSvc_007", _principalName);
		if ( !_adapter_tx_already_active )
		    _adapter.rollbackTransaction(true) ;
		throw new PasswordExpiredException( "Principal "+_principalName+
					" password has expired");
	    }

	    if ( _adapter.userSuspended ( _principalName ) ) {
		if ( SecurityLog.trc.isLogging )
		    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "validatePassword",
				    "LPrincipal "+_principalName+" is suspended." );
		if ( SecurityLog.msg.isLogging )
		    SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "validatePassword",
						 "SecSvc_006", _principalName);
		if ( !_adapter_tx_already_active )
		    _adapter.rollbackTransaction(true) ;
		throw new PrincipalSuspendedException ( "Principal "+_principalName+
							" is suspended" );
	    }
	    // The result replaces any earlier _validated value, so a wrong password also revokes an
	    // earlier successful validation on this instance.
	    _validated = _adapter.usersPasswordValid ( _principalName, rawPassword ) ;
	} catch ( ObjectNotFoundException e ) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "validatePassword",
		    "Principal not found: "+_principalName) ;
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new PrincipalNotFoundException ( _principalName ) ;
	} catch ( PrincipalSuspendedException e ) {
	    // Both exceptions were thrown inside the try after their own rollback. They are rethrown
	    // here so the generic catch below does not wrap them as fatal errors.
	    throw e ;
	} catch ( PasswordExpiredException e ) {
	    throw e ;
	} catch ( Exception e ) {
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
			    "SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "validatePassword", e) ;
	    }
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException (
		"Unexpected Exception Occurred "+e, "SecSvc_FATAL" ) ;
	}

	// A correct password resets the consecutive failure count. A wrong password returns false
	// instead of throwing, unless the suspension step fails.
	if ( _validated ) {
	    if ( SecurityLog.msg.isLogging )
		SecurityLog.msg.message (SecurityLog.TYPE_WARNING, this, "validatePassword",
					    "SecSvc_004", _principalName);
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "validatePassword",
					"Password validated for principal "
					+ _principalName + "." );
	    _loginFailures = 0;
	}
	else {
	    _loginFailures++;
	    /*
	    We are here because the user specified the wrong password.
	    If loginFailuresLimit is 0, then this count has no significance.
	    If loginFailuresLimit is not 0, then this is used to count the
	    number of successive failures, at which point we modify the user 
	    entry to be suspended.
	    */
	    if ( loginFailuresLimit > 0 ) {
		// With a limit of 2, the first and second wrong passwords only count, and the third calls
		// suspendUser. The next call on this instance is then stopped by the userSuspended check
		// above.
		if (_loginFailures > loginFailuresLimit) {
		    try {
			_adapter.suspendUser ( _principalName ) ; 
		    } catch ( ObjectNotFoundException e ) {
			if ( SecurityLog.trc.isLogging )
			    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "validatePassword",
				"Principal not found: "+_principalName) ;
			if ( !_adapter_tx_already_active )
			    _adapter.rollbackTransaction(true) ;
			throw new PrincipalNotFoundException ( _principalName ) ;
		    } catch ( Exception e ) {
			if ( SecurityLog.trc.isLogging ) {
			    NestedException ne = new NestedException (
					"SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
			    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "validatePassword", e) ;
			}
			if ( !_adapter_tx_already_active )
			    _adapter.rollbackTransaction(true) ;
			throw new RBACSecurityException (
				"Unexpected Exception Occurred "+e,
				"SecSvc_FATAL" ) ;
		    }
		    // The cached flag is set only after suspendUser succeeds, so getSuspendedState reports
		    // the suspension without rereading the repository.
		    _suspended = true;
		    if ( SecurityLog.msg.isLogging )
			SecurityLog.msg.message (SecurityLog.TYPE_FATAL, this, "validatePassword",
						 "SecSvc_006", _principalName);
		    if ( SecurityLog.trc.isLogging )
			SecurityLog.trc.text( SecurityLog.TYPE_LEVEL1, this, "validatePassword",
						"Login failure limit reached for principal "
						+ _principalName + "; now suspended." );
		}
	    }
	    if ( SecurityLog.msg.isLogging )
		SecurityLog.msg.message (SecurityLog.TYPE_ERROR, this, "validatePassword",
					    "SecSvc_005", _principalName);
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "validatePassword",
					"Password validation for principal "
					+ _principalName + " failed." );
	}
	// Commits on both the success and the failure path; inside a joined transaction, the caller
	// decides whether a suspension persists.
	if ( !_adapter_tx_already_active ) _adapter.commitTransaction(true) ;
	return _validated;
    }

    /**
    Return the Principal's suspended state.
    @return The Principal's suspended state.
    */ 
    public final boolean getSuspendedState()
	    throws RBACSecurityException {
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,"getSuspendState", _principalName );
	if ( SecurityLog.msg.isLogging )
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this,"getSuspendState",
                                "SecSvc_001", _principalName+": "+
				    (_suspended?"suspended":"not suspended"));
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this,
				"getSuspendState", _suspended);
        // Returns the value cached at construction or set by a suspension made through this
        // instance; suspensions made elsewhere do not show here.
        return _suspended;
    }

    /**
    Return the Principal's minimum password duration
    @return The Principal's minimum password duration at the time
    of instantiation.
    */ 
    public final int getMinPasswordDuration() {
    if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,"getMinPasswordDuration", _principalName );
	    if ( SecurityLog.msg.isLogging )
	    SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this,"getMinPasswordDuration",
				"SecSvc_001",
				_principalName+": "+
				(new Integer (_minPasswordDuration)).toString());
	if ( SecurityLog.trc.isLogging )
	        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getMinPasswordDuration",
                            _minPasswordDuration);
	return _minPasswordDuration;
    }

    /**
    Return the Principal's maximum password duration
    @return The Principal's maximum password duration at the time
    of instantiation.
    */ 
    public final int getMaxPasswordDuration() {
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,"getMaxPasswordDuration", _principalName );
	if ( SecurityLog.msg.isLogging )
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this,"getMaxPasswordDuration",
                                "SecSvc_001", _principalName+": "+
				    (new Integer (_maxPasswordDuration)).toString());
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getMaxPasswordDuration",
                            _maxPasswordDuration);
	return _maxPasswordDuration;
    }

    /**
    Return the Principal's password expiration date
    @return The Principal's password expiry date at the time of
	instantiation, or null if the password doesn't expire.
    */ 
    public final Date getPasswordExpirationDate() {
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,"getPasswordExpirationDate", _principalName );
	if ( SecurityLog.msg.isLogging )
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this,"getPasswordExpirationDate",
                                "SecSvc_001", _principalName+": "+
	    (_passwordExpirationDate != null ?
				    _passwordExpirationDate.toString() :
				     "doesn't expire" ) ) ;
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getPasswordExpirationDate",
                            (_passwordExpirationDate != null) ?
					_passwordExpirationDate.toString() :
					"doesn't expire" );
	return _passwordExpirationDate;
    }

    /**
    Return the Principal's primary group.
    @return The principal's primary group object.
    @throws RBACSecurityException If the group cannot be retrieved.
    */ 
    public final Group getPrimaryGroup()
	    throws RBACSecurityException  {

    	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPrimaryGroup", _principalName );
	// Looked up once through _som and cached. A null name skips the lookup and returns null, and a
	// lookup that returns null is repeated on the next call because the cache test sees null
	// again.
	if ( _primaryGroupName != null && _primaryGroup == null )
		_primaryGroup = (Group) _som.get ("Group", _primaryGroupName ) ;
	String msg = new String("NULL");
	// msg holds the group name for both log messages, or NULL when there is no group.
	if ( null != _primaryGroup ) {
	   msg = _primaryGroup.getName();
	}
	if ( SecurityLog.msg.isLogging )
	    SecurityLog.msg.message (SecurityLog.TYPE_INFORMATION,
					this, "getPrimaryGroup",
					"SecSvc_020", msg, _principalName);

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getPrimaryGroup", msg );
	return _primaryGroup;
    }

    /**
    Return the Principal's primary role.
    @return The primary role object.
    @throws RBACSecurityException If the role cannot be retrieved.
    */
    public final Role getPrimaryRole()
	    throws RBACSecurityException  {

    	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPrimaryRole", _principalName );

	// Same lazy lookup and caching as getPrimaryGroup; getActiveRole relies on this method for its
	// fallback.
	if ( _primaryRoleName != null && _primaryRole == null )
		_primaryRole = (Role) _som.get ("Role", _primaryRoleName ) ;

	String msg = new String("NULL");
	if ( SecurityLog.msg.isLogging ) {
	    if ( null != _primaryRole )
		msg = _primaryRole.getName();
	    SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getPrimaryRole",
				    "SecSvc_021", msg, _principalName);
	}

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getPrimaryRole", msg );
        return _primaryRole;
    }

    /**
    Return a list of the Principal's group objects.
    @return A list of the group objects.
    @throws RBACSecurityException If a group cannot be retrieved.
    */
    public final Group[] getGroups()
	    throws RBACSecurityException  {

	String msg = new String("");
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGroups" );

	// Built once from _groupNames, with one _som lookup per name in the same order; a null
	// _groupNames leaves the result null.
	if ( _groupNames != null && _groups == null ) {
		_groups = new Group[_groupNames.length] ;
		for ( int i = 0 ; i < _groupNames.length ; i++ ) {
		    _groups[i] = (Group)_som.get ("Group", _groupNames[i] ) ;
		}
	}

	// Builds a comma-separated name list such as admin, staff for the information message; the
	// message call itself also sits inside this logging test.
	if ( SecurityLog.msg.isLogging ) {
	    msg = new String("NULL") ;
	    if ( null != _groups ) {
		msg = "" ;
		for ( int i = 0 ; i < _groups.length; i++ ) {
		    msg += ( ( i == _groups.length - 1) ?
			_groups[i].getName() :
			_groups[i].getName()+", " ) ;
		}
	    }

	SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getGroups",
			    "SecSvc_022", _principalName, msg);
	}

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getGroups" );
	return _groups;
    }

    /**
    Return a list of the Principal's role objects.
    @return A list of the role objects.
    @throws RBACSecurityException If a role cannot be retrieved.
    */ 
    public final Role[] getRoles()
	    throws RBACSecurityException  {

	String msg = new String("");
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getRoles" );

	// Built once from _roleNames, one lookup per name in the same order; activateRole searches
	// this array by name.
	if ( _roleNames != null && _roles == null ) {
		_roles = new Role[_roleNames.length] ;
		for ( int i = 0 ; i < _roleNames.length ; i++ ) {
		    _roles[i] = (Role) _som.get ("Role", _roleNames[i] ) ;
		}
	}

	if ( SecurityLog.msg.isLogging ) {
	    msg = new String("NULL") ;
	    if ( null != _roles ) {
		msg = "" ;
		for ( int i = 0 ; i < _roles.length; i++ ) {
		    msg += ( ( i == _roles.length - 1) ?
			_roles[i].getName() :
			_roles[i].getName()+", " ) ;
		}
	    }
	    SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getRoles",
				"SecSvc_024", _principalName, msg);
	}

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getRoles" );
	return _roles;
    }

    /**
    Return a list of the Principal's permission objects, together with
    the domain that the permissions apply to.
    @return A list of the permission objects.
    @throws RBACSecurityException If the permissions cannot be retrieved.
    */ 
    public final GrantedPermissions[] getGrantedPermissions()
	    throws RBACSecurityException  {

	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGrantedPermissions" );

	// Transaction state is recorded even when the cache already exists, though only the loading
	// path below opens a transaction.
	_adapter_tx_already_active = _adapter.isTxActive () ;

	// The arrays are built on the first call and reused afterwards; with no domain names the
	// method returns null.
	if ( _principalDomainNames != null && _resourceDomains == null ) {
		ResourceDomain[] _domains = new ResourceDomain[_principalDomainNames.length] ;
		// _permissions gets its new array before the loop, and the loop fills it one domain at a
		// time.
		_permissions = new GrantedPermissions[_principalDomainNames.length] ;
		String[] _rights ;
		if ( !_adapter_tx_already_active ) _adapter.beginTransaction () ;
		for ( int i = 0 ; i < _principalDomainNames.length ; i++ ) {
		    try {
			_domains[i] = (ResourceDomain) _som.get
						( "ResourceDomain", _principalDomainNames[i] ) ;
			// Rights come from the adapter for this user in each domain, with the same 'U' owner
			// type that the constructor's domain lookup used.
			_rights = _adapter.getPermissions ( 'U', _principalName, _principalDomainNames[i] ) ;
		    } catch ( ObjectNotFoundException e ) {
			if ( SecurityLog.trc.isLogging )
			    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "getGrantedPermissions",
				"Principal not found: "+_principalName) ;
			if ( !_adapter_tx_already_active )
			    _adapter.rollbackTransaction(true) ;
			throw new PrincipalNotFoundException ( _principalName ) ;
		    } catch ( Exception e ) {
			if ( SecurityLog.trc.isLogging ) {
			    NestedException ne = new NestedException (
					"SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
			    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getGrantedPermissions", e) ;
			}
			if ( !_adapter_tx_already_active )
			    _adapter.rollbackTransaction(true) ;
			throw new RBACSecurityException (
				  "Unexpected Exception Occurred "+e,
				  "SecSvc_FATAL" ) ;
		    }
		    // Each domain's rights become one Permission paired with its ResourceDomain, so
		    // _permissions[i] matches _principalDomainNames[i].
		    Permission perm = new Permission ( _rights ) ;
		    _permissions[i] = new GrantedPermissions( _domains[i], perm );
		}
		// Assigned only after every domain has loaded, so a failed pass leaves _resourceDomains
		// null and the next call rebuilds both arrays from scratch.
		_resourceDomains = _domains ;
		if ( !_adapter_tx_already_active ) _adapter.commitTransaction(true) ;
	}

	if ( SecurityLog.msg.isLogging ) {
	    String msg = new String("NULL") ;
	    if ( null != _permissions ) {
		msg = "" ;
		// Log entries read domain:rights, separated by commas, with no separator after the last
		// one.
		for ( int i = 0 ; i < _permissions.length; i++ ) {
		    msg += _permissions[i].getResourceDomain() + ":"+
				_permissions[i].getPermissions().getRights() ;
		    if ( i < (_permissions.length - 1 ) ) msg += ", " ;
		}
	    }
	    SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getGrantedPermissions",
				    "SecSvc_029", _principalName, msg);
	}

	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "getGrantedPermissions",
					_permissions ) ;
	return _permissions ;
    }

    /**
    Activate a role.
    @param role The role object to activate.
    @throws RBACSecurityException If the Principal may not activate
    the role.
    */ 
    public final void activateRole(Role role)
	    throws RBACSecurityException {

	// The role's name is read first, for logging and matching; a null role throws
	// NullPointerException here before any check.
	String roleName = role.getName();
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "activateRole", roleName );
	if (!_validated) {
	    if ( SecurityLog.trc.isLogging )
                SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "activateRole",
                                    "Cannot activate role " + roleName
                                    + "; principal " + _principalName
				    + " has not been authenticated");
	    if ( SecurityLog.msg.isLogging )
		SecurityLog.msg.message (SecurityLog.TYPE_ERROR, this, "activateRole",
					"SecSvc_009", _principalName, roleName);
	    throw new PrincipalNotAuthenticatedException(
		    "Principal " + _principalName + " has not been authenticated");
	}

	_adapter_tx_already_active = _adapter.isTxActive () ;
	if ( !_adapter_tx_already_active ) _adapter.beginTransaction () ;

	try {
	    // The suspension state is read fresh from the repository, so a suspension made elsewhere
	    // since validation blocks activation.
	    if ( _adapter.userSuspended ( _principalName ) ) {
		if ( SecurityLog.trc.isLogging )
		    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "activateRole",
					    "Principal "+_principalName+" is suspended." );
		if ( SecurityLog.msg.isLogging )
		    SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "activateRole",
						    "SecSvc_011", _principalName,
						    roleName);
		if ( !_adapter_tx_already_active )
		    _adapter.rollbackTransaction(true) ;
		throw new PrincipalSuspendedException ( "Principal "+_principalName+
							    " is suspended" );
	    }
    	} catch ( ObjectNotFoundException e ) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "activateRole",
				    "Principal not found: "+_principalName);
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new PrincipalNotFoundException ( _principalName ) ;
	} catch ( Exception e ) {
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
			    "SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "activateRole", e) ;
	    }
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException (
		"Unexpected Exception Occurred "+e, "SecSvc_FATAL" ) ;
	}
	// The transaction covers only the suspension check. It is committed before getRoles runs,
	// which resolves roles through _som rather than the adapter.
	if ( !_adapter_tx_already_active ) _adapter.commitTransaction(true) ;

	// check if this is one of the Principal's roles
	Role[] prRoles = getRoles();  


 	// Matching is by role name, not by object identity: the given role object becomes active if
 	// any of the principal's roles has the same name. No match, or no roles at all, ends in
 	// RBACSecurityException.
 	if ( prRoles != null) {
	for ( int i = 0; i < prRoles.length; i++ ) {
	    if ( roleName.equals ( prRoles[i].getName() ) ) {
		_activeRole = role;
		if ( SecurityLog.msg.isLogging )
		    SecurityLog.msg.message (SecurityLog.TYPE_INFORMATION, this, "activateRole",
						"SecSvc_001", _principalName + ": " +
						roleName );
		if ( SecurityLog.trc.isLogging )
		    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "activateRole", roleName );
		return;	// this role activated
	    }
	}
	}

	if ( SecurityLog.msg.isLogging )
	    SecurityLog.msg.message (SecurityLog.TYPE_ERROR, this, "activateRole",
				    "SecSvc_013", _principalName, roleName);
	throw new RBACSecurityException(
		"Principal not allowed to activate " + roleName);
    }

    /**
    Return the Principal's active role.
    @return The active role, or the primary role if none has been
    activated.
    */ 
    public final Role getActiveRole() {
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getActiveRole", _principalName );
	if ( SecurityLog.msg.isLogging )
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getActiveRole",
                                "SecSvc_001", _principalName+": "+
				_activeRole);
	// If no active role set yet, take primary role
	if (_activeRole == null) {
	    // The primary role is cached into _activeRole, so later calls return it without another
	    // lookup. A failed lookup is only traced and leaves the result null.
	    try {
		_activeRole = this.getPrimaryRole();
	    } catch (Exception e) {
	    	if ( SecurityLog.trc.isLogging )
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
						"getActiveRole",
						e);
	    }
	}
	return _activeRole;
    }

    /**
    Deactivate a role.  Sets the Principal's active role to null.
    @throws PrincipalSuspendedException If Principal has been suspended
    by concurrent action.
    @throws PrincipalNotFoundException If the Principal doesn't exist
    in the repository.
    @throws PrincipalNotAuthenticatedException If the Principal has
    not been authenticated yet.
    */
    public final void deactivateRole()
	    throws RBACSecurityException {

    	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "deactivateRole" );
	if (!_validated) {
	    if ( SecurityLog.trc.isLogging )
	        SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "deactivateRole",
                                "Cannot deactivate role; principal "
                                + this.getName() + " has not been authenticated");
	    if ( SecurityLog.msg.isLogging )
	        SecurityLog.msg.message (SecurityLog.TYPE_ERROR, this, "deactivateRole",
					"SecSvc_010", _principalName);
	    throw new PrincipalNotAuthenticatedException(
		    "Principal " + this.getName() + " has not been authenticated");
	}

	// Same sequence as activateRole: a fresh suspension check inside a transaction opened here or
	// joined, then the in-memory change only after the commit.
	_adapter_tx_already_active = _adapter.isTxActive () ;
	if ( !_adapter_tx_already_active ) _adapter.beginTransaction () ;

	try {
	    if ( _adapter.userSuspended ( _principalName ) ) {
		    if ( SecurityLog.trc.isLogging )
			SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "deactivateRole",
						"LPrincipal "+_principalName+
						" is suspended." );
		    if ( SecurityLog.msg.isLogging )
			SecurityLog.msg.message(SecurityLog.TYPE_FATAL, this, "deactivateRole",
						"SecSvc_012", _principalName);
		    if ( !_adapter_tx_already_active )
			_adapter.rollbackTransaction(true) ;
		    throw new PrincipalSuspendedException ( "Principal "+_principalName+
								" is suspended" );
	    }
    	} catch ( ObjectNotFoundException e ) {
	    if ( SecurityLog.trc.isLogging )
		SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "deactivateRole",
					"Principal not found: "+_principalName );
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new PrincipalNotFoundException ( _principalName ) ;
	} catch ( Exception e ) {
	    if ( SecurityLog.trc.isLogging ) {
		NestedException ne = new NestedException (
			    "SecSvc_FATAL: Unexpected Exception Occurred ", e) ;
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "deactivateRole", e) ;
	    }
	    if ( !_adapter_tx_already_active )
		_adapter.rollbackTransaction(true) ;
	    throw new RBACSecurityException (
		"Unexpected Exception Occurred "+e, "SecSvc_FATAL" ) ;
	}

	if ( !_adapter_tx_already_active ) _adapter.commitTransaction(true) ;
	// With the active role cleared, getActiveRole falls back to the primary role on its next call.
	_activeRole = null;
	if ( SecurityLog.msg.isLogging )
	    SecurityLog.msg.message (SecurityLog.TYPE_INFORMATION, this, "deactivateRole",
					"SecSvc_001", _principalName );
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "deactivateRole"  );
    }

    /**
     * Two principals are equal when their names match, including both names being null; the
     * comparison goes through getName, which writes log entries.
     */
    public final boolean equals ( Object obj )
    {
	if ( obj == null )
	    return false;
	if ( this == obj )
	    return true;
	if ( !(obj instanceof Principal))
	    return false;
	Principal principal = (Principal)obj;
	if (getName() == null ? principal.getName() == null : getName().equals(principal.getName())) 
	    return true;
	return false;
    }
    

    /**
     * Hashes the name field directly, consistent with equals, and gives 0 for a null name, which
     * the wildcard constructor path leaves unset.
     */
    public final int hashCode()
    {
	return this._principalName == null ? 0 : this._principalName.hashCode(); 
    }

    /**
     * Only records entry and exit in the trace log; it releases nothing.
     */
    protected void finalize()
    {
	if ( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
				"finalizing " + this._principalName);
	if ( SecurityLog.trc.isLogging )
	    SecurityLog.trc.exit ( SecurityLog.TYPE_EXIT, this,
				"finalizing "+this._principalName );
    }

} // class Principal
