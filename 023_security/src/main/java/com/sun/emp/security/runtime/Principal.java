package com.sun.emp.security.runtime;

import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.Serializable;
import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Calendar;
import java.util.Date;

/**
 * A Principal object represents a principal in the repository.  Defines the 
 * identity of the entity which the security credentials authenticate within
 * the repository.
 *
 * <p><strong>Restrictions and Considerations</strong></p>
 * 
 * <ul>
 * <li><p>The following properties affect the operation of this class</p>
 *   <ul>
 *     <li><p>com.sun.emp.security.loginFailures</p>
 *     <p> Specifies the maximum number of consecutive authentication
 *         failures allowed prior to suspension. The default value is 0;
 *         e.g. no user is suspended based upon authentication failures.
 *         Values must be in the range [0-3]</p>
 *     <li><p>com.sun.emp.security.passwordFormat</p>
 *     <p> Defines the characters a password may consist of.</p>
 *          <table border="1" cellspacing="0" cellpadding="3">
 *          <tr align="left" valign="top">
 *           <th>Value</th>
 *           <th>Format Type</th>
 *          </tr>
 *          <tr align="left" valign="top">
 *           <td><code>mixedOK</code></td>
 *           <td>Mixed alphanumeric</td>
 *          </tr>
 *          <tr align="left" valign="top">
 *           <td><code>alphaOnly</code></td>
 *           <td>Alphabetic only</td>
 *          </tr>
 *          <tr align="left" valign="top">
 *           <td><code>numericOnly</code></td>
 *           <td>Numeric only</td>
 *          </tr>
 *              </table>
 *     <li><p>com.sun.emp.security.passwordMinLength</p>
 *     <p> Defines the mininum acceptable password size; values must
 *         be an integer in the range [0-8]. A value of 0 permits
 *         passwords of any length.</p>
 *     <li><p>com.sun.emp.security.passwordMaxLength</p>
 *     <p> Defines the maximum acceptable password size; values must
 *         be an integer in the range [0-8]. A value of 0 permits
 *         passwords of any length. This value must be equal to or larger
 *         than com.sun.emp.security.passwordMinLength, unless it is 0.</p>
 *  </ul>
 *
 *  </ul>
 *
 */
public final class Principal implements java.security.Principal, Serializable {

    /**
     * The limit is fixed at class load and stays in 0..3. The two length limits stay in 0..8,
     * where 0 means no limit.
     */
    public static final int loginFailuresLimit;
    public static int passwordFormat;
    /**
     * These constants are the only values passwordFormat is ever set to.
     */
    public static final int MIXED_OK     = 0;
    public static final int ALPHA_ONLY   = 1;
    public static final int NUMERIC_ONLY = 2;
    public static final int passwordMinLength;
    public static final int passwordMaxLength;

    /* static intializer to ensure that the class is configured properly */
    static {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,"com.sun.emp.security.runtime.Principal", "static initializer");

        int tmp;
        SecurityConfiguration secConfig = SecurityConfiguration.load();

        // Retrieve loginFailures limit from the configuration file and make
        // sure it is an acceptable value for use by this class
        try {
	    tmp = Integer.parseInt(secConfig.getProperty("com.sun.emp.security.loginFailures", "0"));
	    if( (tmp < 0) || (tmp > 3) ) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.loginFailures value must be in the range [0-3]");
		SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_204", new String[] { "com.sun.emp.security.loginFailures", new Integer(tmp).toString(), "0", "3"});

		// Reset the loginFailures limit to 0 (no failures allowed).
		secConfig.setProperty("com.sun.emp.security.loginFailures", "0");
		tmp = 0;
	    }
        }
        catch (IllegalArgumentException iae) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.loginFailures value must be in the range [0-3]");
	    SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_204", new String[] {"com.sun.emp.security.loginFailures", secConfig.getProperty("com.sun.emp.security.loginFailures"), "0", "3"});

	    // Reset the loginFailures limit to 0 (no failures allowed).
	    secConfig.setProperty("com.sun.emp.security.loginFailures", "0");
	    tmp = 0;
        }
        // A missing property parses the default "0". A non-numeric value throws
        // NumberFormatException, which is an IllegalArgumentException and is caught below. Every
        // path leaves the limit in 0..3.
        loginFailuresLimit = tmp;

        // Retrieve passwordMinLength from the configuration file and make
        // sure it is an acceptable value
	try {
	    tmp = Integer.parseInt(secConfig.getProperty("com.sun.emp.security.passwordMinLength", "0"));
	    if( (tmp < 0) || (tmp > 8) ) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.passwordMinLength value must be in the range [0-8]");
		SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_204", new String[] {"com.sun.emp.security.passwordMinLength", String.valueOf(tmp), "0", "3"});

		// Reset the passwordMinLength to 0 (no minimum length password allowed).
		secConfig.setProperty("com.sun.emp.security.passwordMinLength", "0");
		tmp = 0;
	    }
        }
        catch (IllegalArgumentException iae) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.passwordMinLength value must be in the range [0-8]");
	    SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_204", new String[] {"com.sun.emp.security.passwordMinLength", secConfig.getProperty("com.sun.emp.security.passwordMinLength"), "0", "3"});

	    // Reset the passwordMinLength to 0 (no minimum length password allowed).
	    secConfig.setProperty("com.sun.emp.security.passwordMinLength", "0");
	    tmp = 0;
        }
        passwordMinLength = tmp;

	// Retrieve passwordMaxLength from the configuration file and make
        // sure it is an acceptable value
	try {
            tmp = Integer.parseInt(secConfig.getProperty("com.sun.emp.security.passwordMaxLength", "0"));
            if( (tmp < 0) || (tmp > 8) ) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.passwordMaxLength value must be in the range [0-8]");
		SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_204", new String[] {"com.sun.emp.security.passwordMaxLength", secConfig.getProperty("com.sun.emp.security.passwordMaxLength"), "0", "8"});

		// Reset the passwordMaxLength to passwordMinLength
		secConfig.setProperty("com.sun.emp.security.passwordMaxLength", String.valueOf(passwordMinLength));
		tmp = passwordMinLength;
	    }
	    // A maximum of 0 means no limit, so it is exempt from this check. A minimum of 6 with a
	    // maximum of 4 raises the maximum to 6.
	    if(tmp > 0 && tmp < passwordMinLength) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.passwordMaxLength non-zero value cannot be less than com.sun.emp.security.passwordMinLength");
		SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_205", "com.sun.emp.security.passwordMaxLength", "com.sun.emp.security.passwordMinLength");

		// Reset the passwordMaxLength to the minimum length
		secConfig.setProperty("com.sun.emp.security.passwordMaxLength", String.valueOf(passwordMinLength));
		tmp = passwordMinLength;
	   }
        }
        catch (IllegalArgumentException iae) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.passwordMaxLength value must be in the range [0-8]");
	    SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_204", new String[] {"com.sun.emp.security.passwordMinLength", secConfig.getProperty("com.sun.emp.security.passwordMinLength"), "0", "8"});

	    // Reset the passwordMaxLength to 0 (no maximum defined for password length)
	    secConfig.setProperty("com.sun.emp.security.passwordMaxLength", "0");
	    tmp = 0;
	}
	passwordMaxLength = tmp;

        // Retrieve password format from the configuration file and make
        // sure it is an acceptable value
        String tmpStr = secConfig.getProperty("com.sun.emp.security.passwordFormat", "mixedOK");
        // compareTo is case-sensitive, so a value that differs only in case is rejected and
        // treated as mixedOK.
        if( (((tmpStr.compareTo("alphaOnly"))  != 0) &&
            ((tmpStr.compareTo("mixedOK"))     != 0) &&
            ((tmpStr.compareTo("numericOnly")) != 0))) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text (8L,"com.sun.emp.security.runtime.Principal", "static initializer", "com.sun.emp.security.passwordFormat Bad Value: " + tmpStr  + " Good value: alphaOnly or numericOnly or mixedOK");
            SecurityLog.out.message(2L, "com.sun.emp.security.runtime.Principal", "static initializer", "SecSvc_203", new String[] {"com.sun.emp.security.passwordFormat", tmpStr , "alphaOnly|numericOnly|mixedOK"});

            // Reset the passwordFormat to mixOK (no restriction to password format)
            secConfig.setProperty("com.sun.emp.security.passwordFormat", "mixedOK");
        }
	// Only the exact strings alphaOnly and numericOnly select a restriction. Anything else,
	// including a value rejected above, ends up as MIXED_OK.
	if(tmpStr.equals("alphaOnly"))
	    passwordFormat = ALPHA_ONLY;
	else
	    if(tmpStr.equals("numericOnly"))
		passwordFormat = NUMERIC_ONLY;
	    else
		passwordFormat = MIXED_OK;

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(10L,"com.sun.emp.security.runtime.Principal", "static initializer",
                                 "loginFailuresLimit=" + loginFailuresLimit
                                 + ", passwordMinLength=" + passwordMinLength
				 + ", passwordMaxLength=" + passwordMaxLength
                                 + ", passwordFormat=" + passwordFormat);

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L,"com.sun.emp.security.runtime.Principal", "static initializer");

    }


    /**
     * Checks a candidate password against the configured length and format rules. A null password
     * passes only when no minimum length is set. A value starting with "{" is taken as already
     * encrypted and passes every rule.
     */
    public static boolean isPasswordFormatAcceptable(String pw) {
		if ( (pw == null) && (passwordMinLength == 0) ) {
			return true;
		}
		
		if ( (pw == null) ) {
			return false;
		}
		
		// if encrypted, do not enforce length or format limits
		if ( (pw != null) && (pw.startsWith("{")) ) {
			return true;
		}
		
	    // test for minimum length
	    if(passwordMinLength > 0 && passwordMinLength > pw.length())
		return false;

	    // test for max length
	    if(passwordMaxLength > 0 && passwordMaxLength < pw.length())
		return false;

	    // test for any format requirements
	    if(passwordFormat == MIXED_OK)
		return true;

	    // ensure password matches format requirements
	    for(int i = 0; i < pw.length(); i++) {
		switch(passwordFormat) {
		case ALPHA_ONLY:
		    if(!Character.isLetter(pw.charAt(i)))
			return false;
		    break;
		case NUMERIC_ONLY:
		    if(!Character.isDigit(pw.charAt(i)))
			return false;
		    break;
		// The default branch is never reached, because MIXED_OK returns above and only the three
		// constants are ever assigned.
		default:
		    break;
		}
	    }
	    return true;
    }



    // Globals

    //
    // These values represent an instance of a user that is initialized when
    // they are instantiated. After this initialization, the principal object
    // makes few changes to the user's values in the database, the password
    // changes and suspension being the exceptions.
    //
    String _principalName;
    String _description;

    Group _primaryGroup                 = null;
    String _primaryGroupName            = null;
    Role _primaryRole                   = null;
    String _primaryRoleName             = null;
    Group[] _groups                     = null;
    String[] _groupNames                = null;
    Role[] _roles                       = null;
    String[] _roleNames                 = null;
    GrantedPermissions[] _permissions   = null;

    ResourceDomain[] _resourceDomains = null;
    String[]         _principalDomainNames = null;

    /**
     * This is true only after the last validatePassword or changePassword on this object accepted
     * the password.
     */
    boolean _validated               = false;
    Role _activeRole                 = null;
    /**
     * The consecutive failed-password count for this instance. It is reset by any successful
     * check.
     */
    int _loginFailures               = 0;

    boolean _suspended               = false;
    boolean _mustChangePW            = false;
    int _minPasswordDuration         = 0;
    int _maxPasswordDuration         = 0;
    Date _datelastchg                = null;
    /**
     * A null expiration date means the account never expires.
     */
    Date _accountExpirationDate = null;
    String _pwEncryptionInfo = null;

    //
    // Adapter may be NULL for the wildcard principal.
    //
    SecurityDBInterface _adapter         = null;
    /**
     * This field is shared by every method and is overwritten at the start of each one. It holds
     * whether the current call joined a caller's transaction rather than starting its own.
     */
    boolean _adapter_tx_already_active = false;
    SecurityObjectManager _som;


    /**
     * Loads the user's names, flags, dates and related Group and Role objects from the repository
     * in one transaction. It throws if the user does not exist or the caller lacks read
     * permission.
     */
    Principal(String principalName) throws RBACSecurityException
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "Constructor", "principalName: " + principalName);

	/*
	 * ---------------------------------------------------------
	 * All objects must have an associated Security Manager!
	 * Objects without an associated Security Manager are not usable!
	 * ---------------------------------------------------------
	 */
	if(System.getSecurityManager() == null) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(8L, this, "Constructor", "No Security Manager, not usable");
            throw new RBACSecurityException("No Security Manager, Principal not usable", "SecSvc_FATAL");
        }
        
        // Handle the case of a dummy Principal for use in constructing a comparison SecurityPermission
        if (principalName.equals("WILDCARD_PRINCIPAL_NAME") ) {
       
            if (SecurityLog.trc.isLogging)
               SecurityLog.trc.exit(6L,this, "Constructor");
            return;
        }
             

	// Initialize whatever data we can using Adapter
        _som = SecurityObjectManager.getHandle();
        _adapter = _som.getAdapter();
        if (_adapter == null) {
            throw new RBACSecurityException("Couldn't access security repository for " +
                                            "Principal " + principalName);
        }

        // This is the transaction ownership rule used in every method. If a transaction is already
        // active, this method joins it and never begins, commits or rolls it back. Only a
        // transaction begun here is ended here.
        _adapter_tx_already_active = _adapter.isTxActive();        
        if (_adapter_tx_already_active == false)
          _adapter.beginTransaction();


	//
	// Let's first check to see if the user exists in the database. If not
	// then throw a PrincipalNotFoundException.
	//
        if(_adapter.userExists(principalName) == false) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(10L, this, "Constructor", "Principal does not exist! Could not create object for " + principalName);
            if (_adapter_tx_already_active == false)
              _adapter.rollbackTransaction(true);
            throw new PrincipalNotFoundException(principalName);
        }


        // We also need permission to do this
        try {
            // AccessController checks the current access control context and throws
            // AccessControlException when any frame lacks the permission.
            AccessController.checkPermission(new PrincipalPermission(principalName, "read"));
        } catch (AccessControlException e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(8L, this, "Constructor", e.toString());
            if (_adapter_tx_already_active == false)
              _adapter.rollbackTransaction(true);
            throw new RBACSecurityException("No permission to instantiate Principal " + principalName);
        }
        catch(Exception ex) {

	  // Should never get here
	  // If we are here, something unexpected has occurred

	  if (SecurityLog.trc.isLogging) {
            NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	    SecurityLog.trc.exception(7L, this, "Constructor", ex);
	  }

          if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
	  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }

	// -----------------------------------------------------------------
	// Maintain cache for GROUP, ROLE and Principal objects
	//
	// The Principal object contains
	//
	// 1. Group name for the primary group the user belongs to
	// 2. Group names the user belongs to
	// 3. Role name for the primary role the user plays
	// 4. Role name the user plays
	// 5. Group Object for the primary group the user belongs to
	// 6. Group Object the user belongs to
	// 7. Role Object for the primary role the user plays
	// 8. Role Object the user plays



        // Initialize whatever data we can using Adapter
	try {
	    _principalName   = principalName;

            // for 1 and 2 above ...
            _primaryGroupName = _adapter.getPrimaryGroupName(principalName);
            _groupNames = _adapter.getUserGroupNames(principalName);

            // for 3 and 4 above ...
            _primaryRoleName = _adapter.getPrimaryRoleName(principalName);
            _roleNames = _adapter.getUserRoleNames(principalName);

            _principalDomainNames = _adapter.getDomainNamesForOwnerType('U', principalName);

        _suspended       = _adapter.isUserSuspended(principalName);
        _mustChangePW    = _adapter.isUserMustchangePW(principalName);
        _description     = _adapter.getUserDescription(principalName);
        _minPasswordDuration    = _adapter.getUserMinPasswordDuration(principalName);
	_maxPasswordDuration    = _adapter.getUserMaxPasswordDuration(principalName);
	_accountExpirationDate    = _adapter.getUserAccountExpirationDate(principalName);
	_pwEncryptionInfo          = _adapter.getUserPasswordEncryptionInfo(principalName);
        _datelastchg    = _adapter.getUserLastPWChgDate(principalName);

	    // The primary group is optional
            if( _primaryGroupName != null )
                _primaryGroup = (Group)_som.get("Group", _primaryGroupName);

	    // The primary role is optional
            if( _primaryRoleName != null )
                _primaryRole = (Role)_som.get("Role", _primaryRoleName);

	    // If the groups exist, then there must exist group objects for them
            if( _groupNames != null ) {
                _groups = new Group[ _groupNames.length ];
		for(int i=0; i<_groupNames.length; i++ )
                    _groups[i] = (Group)_som.get("Group", _groupNames[i] );
            }

	    // If the roles exist, then there must exist role objects for them.
            if( _roleNames != null ) {
                _roles = new Role[ _roleNames.length ];
		for(int i=0; i<_roleNames.length; i++ )
                    _roles[i] = (Role)_som.get("Role", _roleNames[i] );
            }

        }
        catch(Exception ex) {

	  // Should never get here
	  // If we are here, something unexpected has occurred

	  if (SecurityLog.trc.isLogging) {
            NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	    SecurityLog.trc.exception(7L, this, "Constructor", ex);
	  }

          if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
	  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }

        if (_adapter_tx_already_active == false)
          _adapter.commitTransaction(true);

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "Constructor", "SecSvc_000", _principalName);

	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L,this, "Constructor");


    }


    /**
     * Returns the user's principal name
     *
     *@return String The name of the principal
     */
    public final String getName() {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getName");

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getName", "SecSvc_001", _principalName);

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L,this, "getName", _principalName);

	return _principalName;
    }


    /**
     * Returns the user's principal description
     *
     *@return String Descriptive string for the user
     */
    public final String getDescription() {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getDescription", _principalName);

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getDescription", "SecSvc_001", _principalName + ": " + _description );

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L,this, "getDescription", _description);

	return _description;
    }


    /**
     * Allows an authenticated entity with the appropriate permissions to set the password
     *
     *@param psswd The desired password
     *@exception RBACSecurityException
     *@exception PrincipalNotAuthenticatedException
     *@exception PasswordFormatException
     */
    public final void setPassword(String psswd) throws RBACSecurityException {

        if (SecurityLog.trc.isLogging)
        	SecurityLog.trc.entry(5L,this, "setPassword");

        if (_validated == false ) {
            if (SecurityLog.trc.isLogging)
               SecurityLog.trc.exit(6L,this, "setPassword", "Cannot change password; principal " + this.getName() + " has not been authenticated");
            if (SecurityLog.msg.isLogging)
               SecurityLog.msg.message(3L, this, "setPassword", "SecSvc_003", _principalName);
            throw new PrincipalNotAuthenticatedException("Principal " + this.getName() + " has not been authenticated");

        }


	// Enforce the password format rules
        if (isPasswordFormatAcceptable(psswd) == false ) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L,this, "setPassword", "Principal " + _principalName + " new password format is not acceptable.");
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message(3L, this, "setPassword", "SecSvc_008", _principalName);
            throw new PasswordFormatException("Principal " + _principalName + " new password format is not acceptable");

        }


        // Check for permission
        try {
            AccessController.checkPermission(new PrincipalPermission(_principalName, "write"));
        } catch (AccessControlException e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(8L, this, "setPassword", e.toString());
            throw new RBACSecurityException("No permission to set password for Principal " + _principalName);
        }
        catch(Exception ex) {

	  // Should never get here
	  // If we are here, something unexpected has occurred

	  if (SecurityLog.trc.isLogging) {
            NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	    SecurityLog.trc.exception(7L, this, "setPassword", ex);
	  }

	  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }


        // Perform update on database
	_adapter_tx_already_active = _adapter.isTxActive();
        if (_adapter_tx_already_active == false)
          _adapter.beginTransaction();

        try {
            _adapter.setUserPassword(_principalName, psswd);
        }
	catch(Exception ex) {

	  // Should never get here
	  // If we are here, something unexpected has occurred

	  if (SecurityLog.trc.isLogging) {
            NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	    SecurityLog.trc.exception(7L, this, "setPassword", ex);
	  }

          if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
	  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }

        if (_adapter_tx_already_active == false)
          _adapter.commitTransaction(true);

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(2L, this, "setPassword", "SecSvc_002", _principalName);

	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this, "setPassword");

    }

    /**
     * Changes the user's password
     *
     * Description:
     * 1. Validate the oldpassword as entered during login.
     * 2. Enforce password format
     * 3. Verify that the desired newpassword differs from oldpassword
     * 4. Change the user's password stored in the database
     *
     *@param oldpassword The user's password as entered during login
     *@param newpassword The desired password
     *@exception PrincipalNotFoundException
     *@exception PrincipalSuspendedException
     *@exception PrincipalNotAuthenticatedException
     *@exception RBACSecurityException
     */
    public final void changePassword(String oldpassword, String newpassword) throws RBACSecurityException, MinPWDurationException {

	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "changePassword");

	boolean accountExpired;
	_adapter_tx_already_active = _adapter.isTxActive();
        if (_adapter_tx_already_active == false)
          _adapter.beginTransaction();


	// 1. Validate the oldpassword as entered during login.

        try {
		
		// The account check comes first, so an expired account is refused before suspension or the
		// old password is checked.
		accountExpired = chkAcctExpiration(_principalName);
		
		// enforce expired account policy
		if(accountExpired) {
			if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L, this, "changePassword", "Account expired for principal " +  _principalName);
			if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(4L, this,"changePassword", "SecSvc_017", _principalName);
			if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
			throw new PasswordExpiredException("Principal " + _principalName + " account has expired");
		}
		
	   // If user is suspended, then bail
             if(_adapter.isUserSuspended(_principalName) ) {
                 if (SecurityLog.trc.isLogging)
                     SecurityLog.trc.exit(6L,this, "changePassword", "Principal " + _principalName + " is suspended.");
                if (SecurityLog.msg.isLogging)
                     SecurityLog.msg.message(4L, this, "changePassword", "SecSvc_006", _principalName);

		if (_adapter_tx_already_active == false)
                    _adapter.rollbackTransaction(true);

                throw new PrincipalSuspendedException("Principal " + _principalName+ " is suspended");
              }


            // Validate the user and password retrieved from the database
            _validated = _adapter.usersPasswordValid(_principalName, oldpassword);

            if(_validated == false) {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(6L,this, "changePassword", "Cannot change password; principal " + this.getName() + " was not authenticated");
                if (SecurityLog.msg.isLogging)
                    SecurityLog.msg.message(3L, this, "changePassword", "SecSvc_003", _principalName);

                // The failure count is kept only in this object. Another Principal for the same
                // name starts at 0, so the limit counts failures made through one instance.
                _loginFailures++;

                // Check the number of consecutive failures and suspend as necessary
                if( (loginFailuresLimit > 0) && (_loginFailures > loginFailuresLimit)) {
		    try {
			_adapter.suspendUser(_principalName);

                        // When this method owns the transaction, the suspension is committed
                        // straight away. The rollback before the throw below then finds no active
                        // transaction and is skipped, so the suspension is kept.
                        if (_adapter_tx_already_active == false)
	                  _adapter.commitTransaction(true);
		        else {
                          // When the caller already had a transaction open, it is committed here
                          // with false and a fresh one is begun. The suspension is therefore
                          // stored before the PrincipalNotAuthenticatedException below, and the
                          // caller still finds an active transaction on return.
                          _adapter.commitTransaction(false);
                          _adapter.beginTransaction();
                        }

                    }
		catch(ObjectNotFoundException onfex) {
			if (SecurityLog.trc.isLogging)
			    SecurityLog.trc.text (8L, this, "changePassword", "Principal not found: " + _principalName);

                        if (_adapter_tx_already_active == false)
                          _adapter.rollbackTransaction(true);

			throw new PrincipalNotFoundException(_principalName);
		    }
		    catch(Exception ex) {

		      // Should never get here
		      // If we are here, something unexpected has occurred

		      if (SecurityLog.trc.isLogging) {
		        NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	                SecurityLog.trc.exception(7L, this, "changePassword", ex);
		      }

                      // Whether a transaction is still open depends on whether the commit above
                      // was reached. An owned transaction is rolled back only if it is still
                      // active. A caller's transaction is restarted only if the commit already
                      // ended it.
                      if (_adapter_tx_already_active == false) {
                        if (_adapter.isTxActive() == true) // we have committed above, adapter already rolled this back
                          _adapter.rollbackTransaction(true);
                      }
                      else {
                        if (_adapter.isTxActive() == false) // we have committed above, restart same transaction
                          _adapter.beginTransaction();
                      } 

		      throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
		    }

			_suspended = true;
			if (SecurityLog.msg.isLogging)
			    SecurityLog.msg.message(4L, this, "changePassword", "SecSvc_006", _principalName);
			if (SecurityLog.trc.isLogging)
			    SecurityLog.trc.text (8L, this, "changePassword", "Login failure limit reached for principal " + _principalName + "; now suspended.");
                }

                // This rolls back only a transaction this method began and that is still open.
                // After a suspension it has already been committed and is no longer active.
                if (_adapter_tx_already_active == false && _adapter.isTxActive())
                  _adapter.rollbackTransaction(true); 
              
                throw new PrincipalNotAuthenticatedException("Principal " + this.getName() + " was not authenticated");
            }
            // Only a correct old password resets the failure count.
            _loginFailures = 0;

        }
        catch (PrincipalNotAuthenticatedException pnae) {
            throw pnae;
        }
        catch (PrincipalSuspendedException pse) {
            throw pse;
        }
        catch( PrincipalNotFoundException pnfe ) {
            throw pnfe;
        }
	catch(RBACSecurityException rsex) {
            if (_adapter_tx_already_active == false && _adapter.isTxActive())
              _adapter.rollbackTransaction(true);
            throw rsex;
        }


        // Enforce the password format rules
        if ( ( isPasswordFormatAcceptable(newpassword) == false) || (oldpassword.compareTo(newpassword) == 0) ) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L,this, "setPassword", "Principal " + _principalName + " new password format is not acceptable.");
            if (SecurityLog.msg.isLogging)
                SecurityLog.msg.message(3L, this, "changePassword", "SecSvc_008", _principalName);

            if (_adapter_tx_already_active == false)
              _adapter.rollbackTransaction(true);
	    throw new PasswordFormatException("Principal " + _principalName + " new password format is not acceptable");
        }


        // Change the password
        boolean permitChange = true;
        // Check for permission
        try {
                AccessController.checkPermission(new PrincipalPermission(_principalName, "write"));
		Date todaydate = new Date();

		// A zero minimum duration means no waiting period. For example, with a minimum of 3 days,
		// a password last changed on day 0 can be changed again only from day 3 onward. A null
		// last-change date imposes no wait.
		if(_minPasswordDuration != 0) {
                    // A pending forced change must never be blocked, so the minimum duration is
                    // skipped while the must-change flag is set.
                    if (_mustChangePW == false) {            //If must change password, ignore minPasswordDuration restriction
                        // The last-change date is re-read here instead of using the value cached
                        // at construction, so a change made since then is counted.
                        _datelastchg	= _adapter.getUserLastPWChgDate(_principalName);
			if (_datelastchg != null) {
	    		    Calendar cal = Calendar.getInstance();
			    cal.setTime(_datelastchg);
                        
			    // no change is allowed before the minimum duration (in days) has elapsed
			    cal.add(Calendar.DATE, _minPasswordDuration);
			    if (todaydate.before(cal.getTime())) {
				permitChange=false;
			    }
			}
                    
                    } 
		}

		// Perform the update of the password in the database
		if (permitChange==true) {
		    _adapter.setUserPassword(_principalName, newpassword);
                }

        } catch (AccessControlException e) {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(8L, this, "changePassword", e.toString());
                
                if (_adapter_tx_already_active == false)
                  _adapter.rollbackTransaction(true);
	        throw new RBACSecurityException("No permission to change password for Principal " + _principalName);
	}
        catch(Exception ex) {

	      // Should never get here
	      // If we are here, something unexpected has occurred

	      if (SecurityLog.trc.isLogging) {
                NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	        SecurityLog.trc.exception(7L, this, "changePassword", ex);
	      }

              if (_adapter_tx_already_active == false)
                _adapter.rollbackTransaction(true);
	      throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }

        // This check sits outside the try so the catch-all above does not turn
        // MinPWDurationException into a fatal RBACSecurityException.
        if (!permitChange) {
            if (_adapter_tx_already_active == false)
              _adapter.rollbackTransaction(true);
			throw new MinPWDurationException("Minimum PasswordDuration not Elapsed");
		 }
		

        // Clear the must-change-password flag
        try {
            // The in-memory flag is cleared only after the repository call succeeds.
            _adapter.unSetUserMustchangePW(_principalName);
            _mustChangePW = false;
        }
        catch(Exception ex) {

          // Should never get here
          // If we are here, something unexpected has occurred

          if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.exception(7L, this, "changePassword", ex);
          }

          if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
          throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }



	if (_adapter_tx_already_active == false)
          _adapter.commitTransaction(true);

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(2L, this, "changePassword", "SecSvc_002", _principalName);

	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this, "changePassword");

    }

    /**
     * Validates the user's password
     *
     * Description:
     *  1. Ensure that the user's account has NOT expired
     *  2. Ensure that the user is NOT suspended
     *  3. Ensure that the user's password has NOT expired
     *  4. Validate the password provided at login with what is stored in the database
     *  5. On failure, count the consecutive failures and suspend the user once the
     *     limit is exceeded; on success, reset the count to 0
     *
     *@param psswd A String the user's password who's credentials we wish to validate
     *@return boolean Whether or not the password is valid
     *@exception PrincipalSuspendedException
     *@exception RBACSecurityException
     */
    public final boolean validatePassword(String psswd) throws RBACSecurityException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "validatePassword");

	_adapter_tx_already_active = _adapter.isTxActive();
        if (_adapter_tx_already_active == false)
          _adapter.beginTransaction();


        try {
		boolean accountExpired;
		boolean passwordExpired;
		accountExpired = chkAcctExpiration(_principalName);
		
		// enforce expired account policy
		if(accountExpired) {
			if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L, this, "validatePassword", "Account expired for principal " +  _principalName);
			if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(4L, this,"validatePassword", "SecSvc_017", _principalName);
            
			if (_adapter_tx_already_active == false)
        		_adapter.rollbackTransaction(true);

			throw new LoginAccountException("Principal " + _principalName + " account has expired");
		}
             // If user is suspended, then bail
             if(_adapter.isUserSuspended(_principalName) ) {
                 if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(6L,this, "validatePassword", "LPrincipal " + _principalName + " is suspended.");
                if (SecurityLog.msg.isLogging)
                    SecurityLog.msg.message(4L, this, "validatePassword", "SecSvc_006", _principalName);

		if (_adapter_tx_already_active == false)
                    _adapter.rollbackTransaction(true);

                throw new PrincipalSuspendedException("Principal " + _principalName + " is suspended");
              }

             // This needs _maxPasswordDuration, which is loaded at construction and not re-read
             // here.
             passwordExpired= usersPasswordExpired(_principalName);

	     if(passwordExpired) {
		 if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(6L, this, "validatePassword", "Password expired for principal " + _principalName);
		if (SecurityLog.msg.isLogging)
		    SecurityLog.msg.message(4L, this, "validatePassword","SecSvc_007", _principalName);

		if (_adapter_tx_already_active == false)
                    _adapter.rollbackTransaction(true);

		throw new PasswordExpiredException("Principal " + _principalName + " password has expired");
              }

            // Validate the user and password retrieved from the database
            _validated = _adapter.usersPasswordValid(_principalName, psswd);
        }
	catch(ObjectNotFoundException onfex) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text (8L, this, "validatePassword", "Principal not found: " + _principalName);

                if (_adapter_tx_already_active == false)
                  _adapter.rollbackTransaction(true);

		throw new PrincipalNotFoundException(_principalName);
	}
	catch(PrincipalSuspendedException pse) {
	    throw pse;
	}
	catch(PasswordExpiredException pe) {
	    throw pe;
	}
	catch(LoginAccountException pe) {
	    throw pe;
	}
	catch(Exception ex) {

	  // Should never get here
	  // If we are here, something unexpected has occurred
	  // This is the place for fatal security exceptions

	  if (SecurityLog.trc.isLogging) {
            NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	    SecurityLog.trc.exception(7L, this, "validatePassword", ex);
	  }

          if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
	  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
	}

		// This check runs after the password has been checked but before the success and failure
		// handling. While the flag is set, every call throws here, whether or not the password was
		// right. It also neither resets nor increments the failure count.
		if (_mustChangePW) {

			if (_adapter_tx_already_active == false)
  			  _adapter.rollbackTransaction(true);
			
			throw new RBACSecurityException("", "MUST change password", "");
			
		}

        if(_validated) {
            if (SecurityLog.msg.isLogging)
               SecurityLog.msg.message(2L, this, "validatePassword", "SecSvc_004", _principalName);
            if (SecurityLog.trc.isLogging)
               SecurityLog.trc.exit(6L,this, "validatePassword", "Password validated for principal " + _principalName + ".");
            // A success resets the consecutive-failure count, so the limit applies only to
            // failures in a row.
            _loginFailures = 0;
	}
	else {
	    _loginFailures++;

	    // Check the number of consecutive failures and suspend as necessary
	    if( (loginFailuresLimit > 0) && (_loginFailures > loginFailuresLimit)) {
		try {
		    _adapter.suspendUser(_principalName);

		}
		catch(ObjectNotFoundException onfex) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text (8L, this, "validatePassword", "Principal not found: " + _principalName);

                    if (_adapter_tx_already_active == false)
                      _adapter.rollbackTransaction(true);

		    throw new PrincipalNotFoundException(_principalName);
		}
		catch(Exception ex) {

		  // Should never get here
		  // If we are here, something unexpected has occurred

		  if (SecurityLog.trc.isLogging) {
		    NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	            SecurityLog.trc.exception(7L, this, "validatePassword", ex);
		  }

                  if (_adapter_tx_already_active == false)
                    _adapter.rollbackTransaction(true);
		  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
		}

		// Besides construction, this and the matching code in changePassword are the only
		// places that set the cached suspended flag.
		_suspended = true;
		if (SecurityLog.msg.isLogging)
		    SecurityLog.msg.message(4L, this, "validatePassword", "SecSvc_006", _principalName);
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text (8L, this, "validatePassword", "Login failure limit reached for principal " + _principalName + "; now suspended.");
            }

	    if (SecurityLog.msg.isLogging)
		SecurityLog.msg.message(3L, this, "validatePassword", "SecSvc_005", _principalName);

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L,this, "validatePassword", "Password validation for principal " + _principalName + " failed.");

        }

	// The failure path returns false instead of throwing, so this commit also stores any
	// suspendUser call made above. Moving the suspension onto a throwing path would lose it unless
	// it is committed there.
	if (_adapter_tx_already_active == false)
          _adapter.commitTransaction(true);

	return _validated;

    }


    /**
     * Returns suspended state on the user
     *
     *@return boolean Whether or not the user in question is suspended
     */
    public final boolean getSuspendedState() throws RBACSecurityException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getSuspendedState", _principalName);


        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getSuspendedState", "SecSvc_001", _principalName + ": " + (_suspended ? "suspended" : "not suspended") );

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getSuspendedState=" + _suspended);

	return _suspended;
    }


    /**
     * Returns (must) change password state on the user
     *
     *@return boolean Whether or not the user in question has the (must) change password
     *set
     */
    public final boolean getMustChangePWState() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getMustChangePWState", _principalName);


        if (SecurityLog.msg.isLogging)

            SecurityLog.msg.message(1L, this, "getMustChangePWState", "SecSvc_001", _principalName + ": " + (_mustChangePW ? "mustChangePW" : "not mustChangePW") );

	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this, "getMustChangePWState=" + _mustChangePW);
        return _mustChangePW;



    }


    /**
     * Returns minimum password duration defined for the user
     *
     *@return int The number of days as the minimum password duration
     */
    public final int getMinPasswordDuration() {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getMinPasswordDuration", _principalName);

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getMinPasswordDuration", "SecSvc_001", _principalName + ": " + (new Integer(_minPasswordDuration)).toString() );

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getMinPasswordDuration", _minPasswordDuration);

        return _minPasswordDuration;
    }


    /**
     * Returns maximum password duration defined for the user
     *
     *@return int The number of days as the maximum password duration
     */
    public final int getMaxPasswordDuration() {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getMaxPasswordDuration", _principalName);


        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getMaxPasswordDuration", "SecSvc_001", _principalName + ": " + (new Integer(_maxPasswordDuration)).toString() );

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getMaxPasswordDuration", _maxPasswordDuration);

        return _maxPasswordDuration;
    }


    /**
     * Returns account expiration date as defined for the user
     *
     *@return Date The expiration date of the account (null expires never)
     */
    public final Date getAccountExpirationDate() {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getAccountExpirationDate", _principalName);
        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getAccountExpirationDate", "SecSvc_001", _principalName + ": " + (_accountExpirationDate != null ? _accountExpirationDate.toString() : "doesn't expire"));

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getAccountExpirationDate",(_accountExpirationDate != null ? _accountExpirationDate.toString() : "doesn't expire"));

	return _accountExpirationDate;
    }


    /**
     * Returns last password change date for the user
     *
     *@return Date The date of the last password change (null for none)
     */
    public final Date  getPrinLastPWChgDate() {
		
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(5L,this, "getPrinLastPWChgDate", _principalName);

		if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(1L, this, "getPrinLastPWChgDate", "SecSvc_001", _principalName + ": " + (_datelastchg != null ? _datelastchg.toString() : "null"));

	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this, "getPrinLastPWChgDate",(_datelastchg != null ? _datelastchg.toString() : "null"));

        return _datelastchg;

    }


    /**
     * Returns password encryption info for the user
     *
     *@return String The password encryption info
     *@exception RBACSecurityException 
     */
    public final String getPWEncryptionInfo() throws RBACSecurityException{
		
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.entry(5L,this, "getPWEncryptionInfo", _principalName);


		_adapter_tx_already_active = _adapter.isTxActive();
        if (_adapter_tx_already_active == false)
          _adapter.beginTransaction();

		try { 
		    _pwEncryptionInfo          = _adapter.getUserPasswordEncryptionInfo(_principalName);
	    }
	    catch(Exception ex) {

		if (SecurityLog.trc.isLogging) {
		    SecurityLog.trc.exception(7L, this, "getPWEncryptionInfo", ex);
  	      }
		
  		  if (_adapter_tx_already_active == false)
		    _adapter.rollbackTransaction(true);
  	      throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
	    }

	    if (_adapter_tx_already_active == false)
              _adapter.commitTransaction(true);

		if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(1L, this, "getPWEncryptionInfo", "SecSvc_001", _principalName + ": " + _pwEncryptionInfo);

		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L,this, "getPWEncryptionInfo", _pwEncryptionInfo);
	
		return _pwEncryptionInfo;
		
	}
	
    /**
     * Returns principal's primary group, in the form of a Group object
     *
     *@return Group The user's primary group, or null if there is none
     *@exception RBACSecurityException
     */
    public final Group getPrimaryGroup() throws RBACSecurityException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getPrimaryGroup", _principalName);

	// This placeholder is logged when there is no primary group. The method still returns null.
	String groupName = new String("NULL");

        if( null != _primaryGroup ) {
		groupName = _primaryGroup.getName();
	}

	/* primary groups are optional */
	if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getPrimaryGroup", "SecSvc_020", groupName, _principalName);

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getPrimaryGroup", groupName);

	return _primaryGroup;
    }


    /**
     * Returns user's primary role
     *
     *@return Role
     *@exception RBACSecurityException
     */
    public final Role getPrimaryRole() throws RBACSecurityException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getPrimaryRole", _principalName);

	// The role name is looked up only when message logging is on, so the trace exit below shows
	// this placeholder otherwise.
	String roleName = new String("NULL");

	if (SecurityLog.msg.isLogging) {
            if( null != _primaryRole ) {
		roleName = _primaryRole.getName();
	    }

            SecurityLog.msg.message(1L, this, "getPrimaryRole", "SecSvc_021", roleName, _principalName);
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getPrimaryRole", roleName);

	return _primaryRole;
    }


    /**
     * Returns the user's groups
     *
     *@return Group[]
     *@exception RBACSecurityException
     */
    public final Group[] getGroups() throws RBACSecurityException {

        String groups = new String("");

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getGroups");

        if(SecurityLog.msg.isLogging) {
		String groupNames = new String("NULL");

		// A null group array is logged as NULL. Otherwise the names are joined with ", ", with no
		// separator after the last one.
		if( null != _groups ) {
			groupNames = "";

			for (int i = 0; i < _groups.length; i++)
				groupNames += ((i == (_groups.length - 1)) ? _groups[i].getName() : (_groups[i].getName() + ", "));
		}

		SecurityLog.msg.message(1L, this, "getGroups", "SecSvc_022", _principalName, groupNames);
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getGroups");

	return _groups;
    }


    /**
     * Returns the user's roles
     *
     *@return Role[]
     *@exception RBACSecurityException
     */
    public final Role[] getRoles() throws RBACSecurityException {

        String roles = new String("");
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getRoles");

        if(SecurityLog.msg.isLogging) {
		String roleNames = new String("NULL");

		if( null != _roles ) {
			roleNames = "";

			for (int i = 0; i < _roles.length; i++)
				roleNames += ((i == (_roles.length - 1)) ? _roles[i].getName() : (_roles[i].getName() + ", "));
		}

		SecurityLog.msg.message(1L, this, "getRoles", "SecSvc_024", _principalName, roleNames);
	}


	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getRoles");

	return _roles;
    }

    /**
     * Returns principal's granted permissions, one entry per resource domain
     *
     *@return GrantedPermissions[]
     *@exception RBACSecurityException
     *@see GrantedPermissions
     */
    public synchronized final GrantedPermissions[] getGrantedPermissions() throws RBACSecurityException {


        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getGrantedPermissions");


        _adapter_tx_already_active = _adapter.isTxActive();
        if( _principalDomainNames != null ) {
            // _resourceDomains serves as the "already loaded" marker. _permissions is filled
            // alongside it.
            if (_resourceDomains == null) {
                // Retrieve permissions from db
                String[] rights;
                Permission p;

                ResourceDomain[] domains = new ResourceDomain[_principalDomainNames.length];
                _permissions     = new GrantedPermissions[_principalDomainNames.length];

                if(_adapter_tx_already_active == false)
                  _adapter.beginTransaction();

                for( int i=0; i<_principalDomainNames.length; i++) {

                    try {
                    // Obtain ResourceDomain object
                    domains[i] = (ResourceDomain)_som.get("ResourceDomain", _principalDomainNames[i]);

			rights = _adapter.getPermissions('U', _principalName, _principalDomainNames[i]);
		    }
		    catch(ObjectNotFoundException onfex) {
		        if (SecurityLog.trc.isLogging)
				    SecurityLog.trc.text (8L, this, "getGrantedPermissions", "Principal not found: " + _principalName);

                        if (_adapter_tx_already_active == false)
                          _adapter.rollbackTransaction(true);

			    throw new PrincipalNotFoundException(_principalName);
		    }
                    catch(Exception ex) {

                      // Should never get here
                      // If we are here, something unexpected has occurred

                      if (SecurityLog.trc.isLogging) {
                        NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
                            SecurityLog.trc.exception(7L, this, "getGrantedPermissions", ex);
                      }

                      if (_adapter_tx_already_active == false)
                        _adapter.rollbackTransaction(true);
                      throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
                    }
                    // Each domain's rights strings are wrapped in a Permission and paired with
                    // that domain's ResourceDomain object at the same index.
                    p  = new Permission(rights);
                    _permissions[i]  = new GrantedPermissions(domains[i], p);

                }


                if (_adapter_tx_already_active == false)
                    _adapter.commitTransaction(true);
                _resourceDomains = domains;
            }

        }


	if (SecurityLog.msg.isLogging) {
		String permissionsList = new String("NULL");

                // A null permissions array is logged as NULL. Otherwise each entry is logged as
                // domain:rights, separated by ", ".
                if( null != _permissions ) {
			permissionsList = "";

			for (int i = 0; i < _permissions.length; i++) {
				permissionsList += _permissions[i].getResourceDomain() + ":" + _permissions[i].getPermissions().getRights();

				if (i < _permissions.length-1)
					permissionsList += ", ";
			}
		}


		SecurityLog.msg.message(1L, this, "getGrantedPermissions", "SecSvc_029", _principalName, permissionsList);

	}


	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L,this, "getGrantedPermissions", _permissions);

	return _permissions;
    }


    /**
     * Activates the specified role for the principal
     *
     *@param role The Role object defining the Role being activated for the principal
     *@exception PrincipalNotFoundException
     *@exception PrincipalSuspendedException
     *@exception PrincipalNotAuthenticatedException
     *@exception RBACSecurityException
     */
    public final void activateRole(Role role) throws RBACSecurityException {

	// A null role fails here with a NullPointerException, before any other check.
	String rolename = role.getName();
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "activateRole", rolename);


        if (_validated == false ) {
            if (SecurityLog.trc.isLogging)
               SecurityLog.trc.exit(6L,this, "activateRole", "Cannot activate role " + rolename + "; principal " + _principalName + " has not been authenticated");
            if (SecurityLog.msg.isLogging)
               SecurityLog.msg.message(3L, this, "activateRole", "SecSvc_009", _principalName, rolename);
            throw new PrincipalNotAuthenticatedException("Principal " + _principalName + " has not been authenticated");
        }

	_adapter_tx_already_active = _adapter.isTxActive();
        if (_adapter_tx_already_active == false)
          _adapter.beginTransaction();


        try {

	    // If user is suspended, then bail
	    if(_adapter.isUserSuspended(_principalName)) {

		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(6L,this, "activateRole", "Principal " + _principalName + " is suspended.");
		if (SecurityLog.msg.isLogging)
		    SecurityLog.msg.message(4L, this, "activateRole", "SecSvc_011", _principalName, rolename);

		if (_adapter_tx_already_active == false)
                  _adapter.rollbackTransaction(true);

		throw new PrincipalSuspendedException("Principal " + _principalName  + " is suspended");
	    }

	}
	catch(ObjectNotFoundException onfex) {
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L,this, "activateRole", "Principal not found: " + _principalName);

		if (_adapter_tx_already_active == false)
                  _adapter.rollbackTransaction(true);

		throw new PrincipalNotFoundException(_principalName);
	}
        catch(Exception ex) {

	  // Should never get here
	  // If we are here, something unexpected has occurred

	  if (SecurityLog.trc.isLogging) {
            NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	    SecurityLog.trc.exception(7L, this, "activateRole", ex);
	  }

          if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
	  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }

        // The transaction covers only the suspension read. It is ended before the role lookup,
        // which reads no repository data.
        if (_adapter_tx_already_active == false)
          _adapter.commitTransaction(true);


	// verify that the principal has been granted this role
        Role[] roles = getRoles();

	if( roles != null ) {

		// look through the roles granted to the principal
		for (int i = 0; i < roles.length; i++) {
			if (rolename.equals(roles[i].getName())) {
				_activeRole = role;
        			if (SecurityLog.msg.isLogging)
            				SecurityLog.msg.message(1L, this, "activateRole", "SecSvc_001", _principalName + ": " + rolename);

        			if (SecurityLog.trc.isLogging)
            				SecurityLog.trc.exit(6L,this, "activateRole", rolename);

				return;
			}
		}

	}


	if (SecurityLog.msg.isLogging)
		SecurityLog.msg.message(3L, this, "activateRole", "SecSvc_013", _principalName, rolename);


	// This is reached when the user has no roles or none has this name. The active role is then
	// left unchanged.
	throw new RBACSecurityException("Principal not allowed to activate " + rolename);
    }


    /**
     * Returns Role the principal has active, defaulting to the primary role
     *
     *@return Role The role that is currently active
     */
    public final Role getActiveRole() {

	if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "getActiveRole", _principalName);

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "getActiveRole", "SecSvc_001", _principalName + ": " + _activeRole);

	if( _activeRole == null ) {
		try {
			_activeRole = getPrimaryRole();
		}
		catch(Exception ex) {
			if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exception(7L, this, "getActiveRole", ex);
		}
	}

	return _activeRole;
    }


    /**
     * Deactivates a principal's active Role
     *
     *@exception PrincipalNotFoundException
     *@exception PrincipalSuspendedException
     *@exception PrincipalNotAuthenticatedException
     *@exception RBACSecurityException
     */
    public final void deactivateRole() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "deactivateRole");


        if (_validated == false ) {
            if (SecurityLog.trc.isLogging)
               SecurityLog.trc.exit(6L,this, "deactivateRole", "Cannot deactivate role; principal " + this.getName() + " has not been authenticated");
            if (SecurityLog.msg.isLogging)
               SecurityLog.msg.message(3L, this, "deactivateRole", "SecSvc_010", _principalName);
            throw new PrincipalNotAuthenticatedException("Principal " + this.getName() + " has not been authenticated");
        }

	_adapter_tx_already_active = _adapter.isTxActive();
        if (_adapter_tx_already_active == false)
          _adapter.beginTransaction();

	try {

	    // If user is suspended, then bail
	    if(_adapter.isUserSuspended(_principalName)) {

		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(6L,this, "deactivateRole", "LPrincipal " + _principalName  + " is suspended.");
		if (SecurityLog.msg.isLogging)
		    SecurityLog.msg.message(4L, this, "deactivateRole", "SecSvc_012", _principalName);

                if (_adapter_tx_already_active == false)
                  _adapter.rollbackTransaction(true);

		throw new PrincipalSuspendedException("Principal " + _principalName + " is suspended");
	    }
	}
	catch(ObjectNotFoundException onfex) {
		if (SecurityLog.trc.isLogging)
			SecurityLog.trc.exit(6L,this, "deactivateRole", "Principal not found: " + _principalName);

                if (_adapter_tx_already_active == false)
                  _adapter.rollbackTransaction(true);

		throw new PrincipalNotFoundException(_principalName);
	}
        catch(Exception ex) {

	  // Should never get here
	  // If we are here, something unexpected has occurred

	  if (SecurityLog.trc.isLogging) {
            NestedException e = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ",ex);
	    SecurityLog.trc.exception(7L, this, "deactivateRole", ex);
	  }

          if (_adapter_tx_already_active == false)
            _adapter.rollbackTransaction(true);
	  throw new RBACSecurityException("Unexpected Exception Occurred "+ex,"SecSvc_FATAL");
        }

        if (_adapter_tx_already_active == false)
          _adapter.commitTransaction(true);

	// The active role is cleared only after the suspension check passed. getActiveRole will then
	// fall back to the primary role again.
	_activeRole = null;

	if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message(1L, this, "deactivateRole", "SecSvc_001", _principalName);

	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,this, "deactivateRole");
    }

    /**
     * This checks to see if the Principal is equal to this one.  Two Principal rules for equality:
     *  1) the other object must be the same instance or
     *  2) the equality of the underlying database name
     *
     *@param o Object reference
     *@return Whether or not o is equal to this Principal
     */
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        if (!(o instanceof Principal))
            return false;

        Principal p = (Principal)o;
        // getName also writes log messages, so each comparison is logged.
        if (this.getName() == null ? p.getName() == null : this.getName().equals(p.getName()))
            return true;

        return false;
    }


    /**
     * Returns this Principal's hashcode based on their database name
     * IMPORTANT: the hashcode is on the inherent database name and NOT the
     * object's hashcode.
     *
     *@return The hashcode based on the principal's database name
     */
    public final int hashCode() {
        // This must stay in step with equals. Both use only the principal name.
        return _principalName == null ? 0 : _principalName.hashCode();
    }

    /**
     * Traces the finalization of the principal object.
     */
    protected void finalize() {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L,this, "finalizing " + _principalName);

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L,this, "finalizing " + _principalName);
    }


/**
  contains check to see if password has expired
**/
private boolean usersPasswordExpired( String principalName)
 throws ObjectNotFoundException, SecurityRepositoryException
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L,this, "usersPasswordExpired");

    boolean retval                     = false;

    Calendar cal                         = null;

    try {

	 // A user removed since construction is reported as ObjectNotFoundException, which callers
	 // turn into PrincipalNotFoundException.
	 if( !_adapter.userExists(principalName) ) {
		throw new ObjectNotFoundException(principalName, "Users");
        }

	Date dateNow;

	dateNow = new Date();
	if(_maxPasswordDuration != 0)
	   {
	    cal = Calendar.getInstance();
	    // This refreshes the cached last-change date as a side effect.
	    _datelastchg = _adapter.getUserLastPWChgDate(principalName);

        // Without a last change date compare against now ... otherwise
        // expire the maximum duration (in days) after the last change
            if (_datelastchg == null) {
                cal.setTime(dateNow);
            }
            else {
                    cal.setTime(_datelastchg);
                    cal.add(Calendar.DATE, _maxPasswordDuration);
            }

            // Compare expiration date with current date
            if (dateNow.after(cal.getTime()) == true) {
                retval = true;
            }

        }

    }
    catch(SecurityRepositoryException ex)
	{
		throw ex;
    }

    if (SecurityLog.trc.isLogging)
       SecurityLog.trc.exit(6L,this, "usersPasswordExpired = " + retval);

    return retval;

	}


/**
  contains check to see if accountExpiration
**/
private boolean chkAcctExpiration( String principalName)
 throws ObjectNotFoundException, SecurityRepositoryException
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L,this, "chkAcctExpiration");

    boolean retval                     = false;

    Date   todayDate               = null;
    Date   accountexpirationdate   = null;

    try {

	 if( !_adapter.userExists(principalName) ) {
		throw new ObjectNotFoundException(principalName, "Users");
	}
	todayDate = new Date();
	_accountExpirationDate = _adapter.getUserAccountExpirationDate(principalName);
	accountexpirationdate = _accountExpirationDate;

	// if accountexpiration == null, then it is alllowed to "never" expire
	if( null != accountexpirationdate )
	{
	    if (todayDate.after(accountexpirationdate))
		retval = true;
	}

    }
    catch(SecurityRepositoryException ex)
    {
        throw ex;
    }

    if (SecurityLog.trc.isLogging)
    	SecurityLog.trc.exit(6L,this, "chkAcctExpiration = " + retval);

    return retval;
}


}
