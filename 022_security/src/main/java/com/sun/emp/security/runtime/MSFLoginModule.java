/*
 * Authenticates a JAAS login against the EMP principal store and, on commit, adds the resulting
 * Principal to the Subject. The JAAS caller runs initialize, then login, then commit or abort, and
 * later logout. The succeeded and commitSucceeded flags carry the outcome between these calls, and
 * userPrincipal is the object that commit adds and logout removes. login gathers a name and
 * password through the CallbackHandler and takes one of three routes. A blank name is replaced by
 * the local host user read at class load; a name whose password validates is accepted; and a name
 * whose password equals the trustToken option is accepted once a SolarisPrincipal can be built
 * from it.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.security.auth.SolarisPrincipal;
import com.sun.security.auth.module.SolarisSystem;

import java.io.IOException;
import java.security.AccessControlException;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

// Login module that verifies the passed username against the EMP
//	principal base; a blank username falls back to the local console user.

public class MSFLoginModule implements LoginModule {
    /**
     * Shared by every instance. It defaults to ANONYMOUS and is overwritten once by the static
     * initializer when the platform user name can be read; it is the identity that a blank login
     * name maps to.
     */
    private static String principalName = "ANONYMOUS";
    /**
     * Returns the cached class-level name without querying the system again, so every call during
     * the JVM's life yields the value set at class load.
     */
    public static String getLocalHostUsername() {
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L,
                                 "com.sun.emp.security.runtime",
                                 "getLocalHostUsername");
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6L,
                                "com.sun.emp.security.runtime",
                               "getLocalHostUsername",
                                principalName);

        return principalName;
    }

  static {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.entry(5L,
                                  "com.sun.emp.security.runtime",
                                  "static initializer");
      // SolarisSystem reads the current operating-system user. If it throws, whether from an
      // access-control check or anything else, the failure is only traced and principalName keeps
      // ANONYMOUS, so no Exception escapes class initialization.
      try{

        SolarisSystem sun = new SolarisSystem();
        principalName = sun.getUsername();
      } catch (AccessControlException ex){
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.text(9L,
                                 "com.sun.emp.security.admin.AccessController",
                                 "static initializer",
                                 ex.toString());
      } catch (Exception ex){
         if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exception(7L,
                               "com.sun.emp.security.admin.AccessController",
                               "static initializer",
                               ex);
     }
     if (SecurityLog.trc.isLogging)
         SecurityLog.trc.exit(6L,
                              "com.sun.emp.security.runtime",
                              "static initializer",
                              principalName);

  }
    // javax.security.auth.Subject
    private Subject subject;
    // javax.security.auth.callback.CallbackHandler
    private CallbackHandler callbackHandler;
    private Map sharedState;
    /**
     * Module options from the login configuration: initialize reads "debug" and login later
     * compares the password with "trustToken".
     */
    private Map options;
    // configurable option
    private boolean debug = false;
    // the authentication status
    private boolean succeeded = false;
    /**
     * Set only by commit and cleared by logout. abort uses it to tell two cases apart: a failure
     * in another module after this login succeeded, or the rollback of a login that was already
     * committed.
     */
    private boolean commitSucceeded = false;
    // username and password
    private String username;
    private String password;
    // emp principal
    private Principal userPrincipal; // Only MSF users
    // emp password credential
    private String userPublicCredential; // only MSF users

    /**
     * Stores the JAAS inputs and reads the debug option. debug is true only when the option equals
     * "true" ignoring case, so a missing option leaves it false.
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
			   Map sharedState, Map options) {
	this.subject = subject;
	this.callbackHandler = callbackHandler;
	this.sharedState = sharedState;
	this.options = options;
        // Besides remote logins, another possible source of login is console login;
        // so set the system EMP Policy here:
        // unfortunately there is no login module method that is guaranteed to
        // be called only on system startup; at the time of the first login is the
        // last known moment.


	// configure remaining options
	debug = "true".equalsIgnoreCase((String)options.get("debug"));
        // Installs this package's Policy as the JAAS-wide policy on every initialize call,
        // replacing whatever was set before. A failure is only traced, so initialize still
        // completes and login can run under the previous policy.
        try {
           // first set Policy to allow loginModule users to do something in the Policy file
	   javax.security.auth.Policy.setPolicy(new Policy());
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
					  this,
					  "login",
                                new NestedException("LoginException: "+
					    "Failed attempting to set Policy "+ e));
	}
    }
    /**
     * Never returns false: every rejection is thrown. In the named-user route a bad password or
     * unknown name gives FailedLoginException and an expired password gives
     * AccountExpiredException; other failures give LoginException.
     */
    public boolean login() throws LoginException {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
				      this,
				      "login");

	// prompt for the EMP username and password
	if (callbackHandler == null){
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,
					  this,
					  "login",
						  new NestedException("LoginException: "+
					 "no CallbackHandler available"));
	    throw new LoginException("Error: no CallbackHandler available "+
				     "to garner authentication information "+
				     "from the user");
	}
	// Index 0 carries the name and index 1 the password, and the casts after handle() rely on this
	// order; the password prompt is created with echo off.
	Callback[] callbacks = new Callback[2];
	callbacks[0] = new NameCallback("MSF Login username: ");
	callbacks[1] = new PasswordCallback("MSF Login password: ", false);
	// Cleared before prompting so that values from an earlier attempt on this instance cannot
	// survive a handler that fails or leaves a callback unset.
	username = null; // make sure
	password = null; // make sure
	try {
	    callbackHandler.handle(callbacks);
	    username = ((NameCallback)callbacks[0]).getName();
	    // getPassword may return null when the handler set no password; that case stays null
	    // rather than becoming an empty string, and both checks below receive it that way.
	    char[] tmpPw = ((PasswordCallback)callbacks[1]).getPassword();
	    // comparisons are easier if this is a string
	    if (tmpPw != null) {
		password = new String(tmpPw);
	    } else {
		password = null;
	    }
	} catch (IOException ioe) {
	    if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
					  this,
					  "login",
                              new NestedException("LoginException: "+
					  "IOException "+ioe.toString()));

	    throw new LoginException(ioe.toString());
	} catch (UnsupportedCallbackException uce) {
	    if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
					  this,
					  "login",
                              new NestedException("LoginException: "+
					  "UnsupportedCallbackException "+
						  uce.getCallback().toString()));
	    throw new LoginException("Error: " + uce.getCallback().toString() +
				     " not available to garner authentication information " +
				     "from the user");
	}

	catch (Exception ue) {
             // Anything else thrown by the handler is traced and rewrapped as a LoginException, so
             // the caller sees only JAAS exception types.
             if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
					  this,
                                          "login",
                                          ue);
	    throw new LoginException("Unexpected Exception " + ue.toString() );


	}
	// Only the password length is traced, never the password itself, and with debug off nothing is
	// written even when tracing is on.
	if (debug)
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(10L,
                                     this,
                                     "login",
				     "user entered username: "+
				     username+", password length: "+
				     String.valueOf((password == null ? 0 : password.length()))
				 );


        // Two modes exist for authentication:
        // A blank username stands for the local console user, provided that
        // user is a principal in this EMP server; its password is verified too.
        // Otherwise the given username/password is verified against the
        // EMP Registry.

        // Console input logins come as empty string ""
        if( username == null )
	    throw new LoginException("Error: no username returned by the CallbackHandler");
        // The typed password is still checked against the local host user. A blank name with a
        // wrong password therefore fails here and never falls through to the named-user route.
        if( username.equals("") )
	{
		// In this case, when a blank username is given,
           // we take whatever console user exists on this system's console.
                if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(10L,
							this,
							"login",
                                                        "Trying NT current user name");

                // The name comes from the static cache, so it is ANONYMOUS when the platform user
                // could not be read at class load; the Principal lookup below then decides whether
                // that name is known.
                username = getLocalHostUsername();

		try
		{
			// The catches below map a missing entry to FailedLoginException and any other
			// RBACSecurityException or Exception to LoginException, each after clearing username
			// and password.
			userPrincipal = new Principal(username);
			if (!userPrincipal.validatePassword(password))
				throw new FailedLoginException("Password Incorrect");
			if (SecurityLog.trc.isLogging)
                		SecurityLog.trc.text(10L,
							this,
							"login",
                                                 	"Principal "+
                                                 	userPrincipal.getName()+
                                                	" is accepted as a trusted client!");
                	succeeded = true;
                	if (SecurityLog.trc.isLogging)
                		SecurityLog.trc.exit(6L,
								this,
								"login",
                                                 	true);
			return true;
                } catch (PrincipalNotFoundException e) {
                	succeeded = false;
                	username = null;
                	password = null;
                	if (SecurityLog.trc.isLogging)
                		SecurityLog.trc.exception(7L,
								this,
                                                          "login",
                                                           e);
                	throw new FailedLoginException("Principal was not found in Directory");
        	} catch(FailedLoginException e2) {
	    		// The password mismatch thrown just above lands here: state is cleared and the
	    		// same exception is rethrown unchanged.
	    		succeeded = false;
            		username = null;
            		password = null;
            		throw e2;
        	} catch(RBACSecurityException e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
							  this,
                                                          "login",
                                                           e);
	    		succeeded = false;
	    		username = null;
            		password = null;
            		// username has already been nulled, so the message reads the name again from
            		// the static cache.
            		throw new LoginException("Principal "+getLocalHostUsername()+
				    " could not be Validated: "+e);
	    	} catch(Exception e1) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
							  this,
                                                          "login",
                                                           e1);
	    		succeeded = false;
	    		username = null;
            		password = null;
            		throw new LoginException("Principal "+getLocalHostUsername()+
				    " could not be Validated!");
	    	}
	}


        // if we have made it here, then the user has typed a username
        // that is not "", and we should verify the username/password
        // against the EMP Registry, and populate the Subject with that
        // principal.

	try {
            // The password check runs before the trust-token check, so a user whose real password
            // validates is always accepted through this ordinary branch.
            userPrincipal = new Principal(username);
            if( userPrincipal.validatePassword( password ) ){
                    // authentication succeeds!!!
		    succeeded = true;
		    if (SecurityLog.trc.isLogging)
			    SecurityLog.trc.exit(6L,
								this,
								"login",
                                                             "Principal "+
                                                             userPrincipal.getName()+
                                            " is validated!");
		    return true;

	    } else if(password!=null && password.equals(options.get("trustToken")) ){
	    	    // This is our server talking, not a human;
		    // Lookup the name and assume that it is just a plain
		    // authenticated Solaris valid user.

	    	    if (SecurityLog.trc.isLogging)
                	SecurityLog.trc.text(10L,
							this,
							"login",
                                                        "Trying trusted "+
                                                        "server-provided user name: "+username);
                    // Reached only when password validation failed and the password equals the
                    // trustToken option; with the option absent, equals(null) is false and this
                    // route is closed. Success needs only that a SolarisPrincipal can be built
                    // from the name. commit still adds the registry Principal created above, not
                    // solUser.
                    SolarisPrincipal solUser = null;
    		    try{
                        solUser = new SolarisPrincipal(username);
    		    } catch (Exception e) {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
							  this,
                                                          "login",
                                                           e);
	    		// Copied before username is cleared so that the failure message can still name the
	    		// user.
	    		String name = username;
	    		succeeded = false;
	    		username = null;
            		password = null;
            		throw new FailedLoginException("Principal "+name+
				    " was not found in local trust base");
	    	    }
                    succeeded = true;
		    if (SecurityLog.trc.isLogging)
			    SecurityLog.trc.exit(6L,
							this,
							"login",
                                                         "Principal "+
                                                         solUser.getName()+
                                                        " is accepted as a trusted "+
                                                        "server-provided client!");
		    return true;

	    }else{
                // authentication fails!!!
		succeeded = false;
		username = null;
		password = null;
		if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
						this,
                                                  "login",
                               new NestedException("FailedLoginException: "+
                                                  "Password Incorrect"));
		// This exception is caught by the FailedLoginException clause below and rethrown as is,
		// rather than being rewrapped by the generic Exception clause.
		throw new FailedLoginException("Password Incorrect");
	    }
	} catch( com.sun.emp.security.runtime.PrincipalNotFoundException e){
		succeeded = false;
		username = null;
		password = null;
		if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
							  this,
                                                          "login",
                                                           e);
		throw new FailedLoginException("Principal was not found in Directory");

	} catch(PasswordExpiredException e){
			succeeded = false;
			username = null;
			password = null;
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
							  this,
                                                          "login",
                                                           e);
			// An expired password is the only case reported as AccountExpiredException, so callers
			// can tell it apart from a wrong password.
			throw new AccountExpiredException("Password Expired");
	} catch(PrincipalSuspendedException e){
			succeeded = false;
			username = null;
			password = null;
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
							  this,
                                                          "login",
                                                           e);
			// A suspended principal is reported as a plain FailedLoginException, which callers
			// cannot tell by type from a wrong password.
			throw new FailedLoginException("Password Suspended");
	} catch(RBACSecurityException e){
			// Saved before clearing, as above, so the message can include the name.
			String name = username;
			succeeded = false;
			username = null;
			password = null;
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
						  this,
                                                  "login",
                                                   e);
			throw new FailedLoginException("Principal "+name+
							" could not be Validated: "+e);
	} catch(FailedLoginException e2){
                // don't overwrite a previous login Exception; so rethrow this
                throw e2;
	} catch(Exception e1){
			succeeded = false;
			username = null;
			password = null;
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L,
							  this,
                                                          "login",
                                                           e1);
			// Anything not matched above, including runtime exceptions from the Principal lookup,
			// is rewrapped as a LoginException.
			throw new LoginException("Unexpected Exception "+e1.toString());
	}
    }

    /**
     * Throws when this module's login did not succeed, so commit never returns false.
     */
    public boolean commit() throws LoginException {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
                                  this,
                                  "commit",
                                  succeeded ? "true" : "false"
			     );


	// only proceed if this LoginModule's login() succeeded
	if(succeeded == false){
 	   // a problem occurred; throw exception
	   if (SecurityLog.trc.isLogging)
	        SecurityLog.trc.exit(6L,
                                     this,
                                     "commit",
                                     false);
	    throw new LoginException("Principal "+username+
				 " could not be Validated!");
	}
	else{
	    // add a Principal (authenticated identity)
	    // to the Subject
	    if (subject.getPrincipals().contains(userPrincipal) == false )
	    {
		// Added only when missing, so a repeated commit on the same Subject leaves a single copy.
		subject.getPrincipals().add(userPrincipal);
       	       if (SecurityLog.trc.isLogging)
                      SecurityLog.trc.text(10L,
				           this,
				           "commit",
                                           "added Principal "+
                                           userPrincipal.getName()+
                                           " to Subject" );
	    }
            else{
               if (SecurityLog.trc.isLogging)
                      SecurityLog.trc.text(10L,
				           this,
				           "commit",
				           "Principal "+
				           userPrincipal.getName()+
				           " already present in Subject?!");
     	    }
	}
	// in any case, clean out state
	username = null;
	// Name and password are dropped, but userPrincipal stays set because logout, and abort through
	// it, need it to remove the Principal from the Subject.
	password = null;
        // Marks the login as committed; abort reads this to choose a full logout over a simple
        // state reset.
        commitSucceeded = true;
	if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L,
                                     this,
                                     "commit",
				     true);

	// LoginModule OK
	return true;

    }

    /**
     * Returns false when this module's login had not succeeded, since it has nothing to undo;
     * otherwise it undoes its part and returns true.
     */
    public boolean abort() throws LoginException {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
                                  this,
                                  "abort",
                                  username);


	if (succeeded == false) {
	    return false;
	} else if (succeeded == true && commitSucceeded == false) {
	    // username authentication succeeded, but the
	    // overall authentication failed because of another
	    // LoginModule in this stack failed at some point.
	    // We have to clean its login state and subject
	    succeeded = false;
	    // Login succeeded but commit never ran, so nothing was added to the Subject and only local
	    // state needs resetting.
	    username = null;
	    if (password != null) {
		password = null;
	    }
            userPrincipal = null;

	} else {
	    // Cleans up everything for this subject and reverts back
	    // to initial condition
	    logout();
	}

	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
								this,
								"abort");

	return true;
    }

    /**
     * Removes the committed Principal from the Subject and resets every field that login and
     * commit set, leaving the module as it was after initialize. It returns true even when nobody
     * was logged in.
     */
    public boolean logout() throws LoginException {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L,
                                  this,
                                  "logout",
                                  username);


	// remove EMP Principal
	if (userPrincipal != null)
	    subject.getPrincipals().remove(userPrincipal);
	succeeded = false;
	commitSucceeded = false;
	username = null;
	if (password != null) {
	    password = null;
	}
 	// The logout message is written before userPrincipal is nulled because it needs the
 	// principal's name; with no principal, nothing is logged.
 	if (SecurityLog.msg.isLogging && userPrincipal != null)
            SecurityLog.msg.message(2L,
				    this,
                                    "logout",
				    "SecSvc_014",
				     userPrincipal.getName());
        userPrincipal = null;
	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(6L,
                                     this,
                                     "logout");

	return true;
    }
}
