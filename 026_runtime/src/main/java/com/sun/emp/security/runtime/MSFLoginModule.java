package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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

/**
 *
 * The MSFLoginModule class is the JAAS login module for MSF users.
 *
 * login() prompts for a username and password through the CallbackHandler
 * and validates them against the MSF principal. If no username is entered,
 * commit() instead looks for a host principal already present in the
 * Subject and validates that one.
 *
 * commit() associates the validated MSF principal with the Subject.
 * abort() cleans up any state saved by login(), or logs out if commit()
 * had already succeeded.
 * logout() removes the MSF principal from the Subject and clears state.
 */



public class
MSFLoginModule
    implements LoginModule
{
    private Subject subject;
        // the authentication information we gather from the user
    private CallbackHandler callbackHandler;
    private Map sharedState;
    private Map options;

    private boolean debug = false;
    /**
     * True once login() validated the password or commit() validated a host principal.
     */
    private boolean succeeded = false;
    /**
     * Set by login() as soon as a non-empty username is given. It stops commit() from falling back
     * to host principals.
     */
    private boolean userNameEntered = false;
    /**
     * True only after commit() has put userPrincipal into the Subject.
     */
    private boolean commitSucceeded = false;

    private String username;
    private String password;
    private Principal userPrincipal;
    /**
     * Every instance gets its own handle when it is constructed, before initialize() runs.
     */
    private SecurityObjectManager _som =
        SecurityObjectManager.getHandle();
    private static String principalName = "ANONYMOUS";
    /**
     * Shared by all instances. It serves only as a class template for matching, never as a
     * principal itself.
     */
    private static Object hostPrincipal;

    //
    // This static block is used to get a handle on the class we will use
    // to distinguish Host Principals from MSF users.  The class name is
    // taken from a runtime property; if it cannot be instantiated, a plain
    // Object is used so that no host principal will match.
    //
    static {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
                            "com.sun.emp.security.runtime",
                            "static initializer");

        // Read once, when the class is loaded. Later changes to the property have no effect on
        // instances made afterwards.
        SecurityConfiguration sc = SecurityConfiguration.load();
        try {
            // A missing property or an unknown class name throws here. Either way, the catch below
            // supplies the fallback.
            Class cl = Class.forName(sc.getProperty("com.sun.emp.security.hostPrincipal"));
            // The configured class needs a public constructor that takes a single String.
            Constructor cons = cl.getConstructor(new Class[] { String.class });
            // Only the class of this instance matters. commit() matches host principals by exact
            // class equality, so subclasses of the configured class never match. The empty name is
            // never read.
            hostPrincipal = cons.newInstance(new Object[] { "" });
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                		"com.sun.emp.security.runtime.MSFLoginModule",
						"static initializer",
                                		e);
            // A plain Object has a class that no Principal in a Subject can have, so host
            // authentication then never matches.
            hostPrincipal = new Object();
        }
		
        // hostPrincipal is never null here, because both branches above assign it.
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
                       "com.sun.emp.security.runtime.MSFLoginModule",
                       "static initializer", hostPrincipal.toString());

    }
    /**
     * This method is called to initialize the login module in which we
     * first collect all state related to user's authentication, etc. Upon
     * return, the {@link #login} method will be invoked to complete the
     * login process in conjunction with the JAAS library.
     *
     * @param subject the Subject to be authenticated.
     * @param callbackHandler a CallbackHandler to communicate with the user.
     * @param sharedState a Map shared between other configured LoginModules.
     * Its values are only traced when no username is entered.
     * @param options a Map that contains the options configured for this
     * LoginModule.
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
                           Map sharedState, Map options)
    {
        // setup common state
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        // options must not be null, since the debug lookup below reads it. Only a value equal to
        // "true", ignoring case, turns debug on.
        this.options = options;

        // get the configuration options; we simply need to know whether
        // we should give debugging output
        debug = "true".equalsIgnoreCase((String)options.get("debug"));

    }

    /**
     * This method is called if the LoginContext's overall authentication
     * succeeded (the relevant REQUIRED, REQUISITE, SUFFICIENT and OPTIONAL
     * LoginModules succeeded).
     * If the MSF login succeeded, or a host principal in the Subject can be
     * validated, commit() adds the MSF Principal to the Subject and
     * returns true. Otherwise a FailedLoginException is thrown.
     */
    public boolean commit()
        throws LoginException
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
                            this,
                            "commit",
			    "authenticated: "+
                            succeeded +": "+ username);
                            
		//
		// If the MSF authentication did not succeed, check to see if we
		// were called through the host authentication.
		//
        if (succeeded == false) {

            Set principals = subject.getPrincipals();
            //
            // First check to see if we had a username passed in.  If
            // we did, we
            // were trying to validate an MSF User.  Since this didn't work
            // we have a hard failure immediately.
            //
            if (userNameEntered) {
			    if (SecurityLog.trc.isLogging)
                                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
							  this,
							  "commit",
                                                          false);
                // Once a username was typed, a failed MSF login must not fall back to the host
                // principal path.
                throw new FailedLoginException("Principal " + username +
                                               " could not be validated");
            }


            //
            // If no principals are present, will not work, so fail
            //
            if (principals == null) {
			    if (SecurityLog.trc.isLogging)
                                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
							  this,
							  "commit",
                                                          false);
                throw new FailedLoginException("No Principal name to validate");
            }

			//
			// Look through the Subject's principals for host principals.
            //
            Iterator iter = principals.iterator();
            while (iter.hasNext()) {
                java.security.Principal p = (java.security.Principal)iter.next();
                if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
                                                this,
                                                "commit",
                                                "Principal "+p.toString()+
                				" present in Subject");
				//
				// Is this one of the Host Principals, really only good ones.
				//
				if (p.getClass().equals(hostPrincipal.getClass())) {
                    // The host principal's name is used as the MSF principal name.
                    username = p.getName();
                    //
                    // Look up the matching MSF principal.
                    //
                    try {
    					// Unlike login(), no password is checked on this path. The host
    					// principal's presence in the Subject stands in for it, and only the MSF
    					// principal of the same name is looked up.
    					userPrincipal =
        				(Principal)_som.get("Principal", username);
                        succeeded = true;
					    if (SecurityLog.trc.isLogging)
                                                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
									  this,
									  "commit",
                                                                          "Principal " + userPrincipal.getName() +
                                                                          " is validated!");
                    } catch (PrincipalNotFoundException e) {
                        // Each lookup failure clears the saved credentials and throws at once,
                        // without trying any later host principals.
                        succeeded = false;
                        username = null;
                        password = null;
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                      this,
                                                      "commit", e);
                        throw new FailedLoginException("Principal was not found in Directory");
                    } catch (PasswordExpiredException e) {
                        succeeded = false;
                        username = null;
                        password = null;
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                      this,
                                                      "commit", e);
                        // An expired password is reported as AccountExpiredException so that
                        // callers can tell it apart from other failures.
                        throw new AccountExpiredException("Password Expired");
                    } catch (PrincipalSuspendedException e) {
                        succeeded = false;
                        username = null;
                        password = null;
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                      this,
                                                      "commit", e);
                        throw new FailedLoginException("Password Suspended");
                    } catch (RBACSecurityException e) {
                        // Kept before username is cleared, so that the message still names the
                        // principal.
                        String failedName = username;
                        succeeded = false;
                        username = null;
                        password = null;
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                      this,
                                                      "commit", e);
                        throw new FailedLoginException("Principal " + failedName +
                                                       " could not be Validated: " + e);
                    }
				}
			}
		}
		// Reached when no Subject principal has the host principal class.
		if (succeeded == false) { 
        	//
        	// If it still did not succeed here, then it was a total failure.
			//
			throw new FailedLoginException("Principal " + username +
                                       " could not be Validated: ");
			
        }
                // If either the MSF authentication went through, or if the
		// host authentication went through adapt.  At this point, we 
		// should have a validated username or we will have returned. 
        if (!subject.getPrincipals().contains(userPrincipal))
            {
                // Added only when not already present. logout() removes it again.
                subject.getPrincipals().add(userPrincipal);
                if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
                                                this,
                                                "commit",
                                                "added Principal " + userPrincipal.getName() +
                				" to Subject"); 
            } else {
                if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
                                                this,
                                                "commit",
                                                "Principal " + userPrincipal.getName() +
                				" already present in Subject?!"); 
            }


        // in any case, clean out state
        username = null;
        // The credentials are no longer needed once the principal is in the Subject. Traces in
        // abort() and logout() then show a null username.
        password = null;

        // abort() uses this to decide between clearing local state and undoing the commit through
        // logout().
        commitSucceeded = true;

        if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
                                  this,
                                  "commit",
                                  true);
        return true;
    }

    /**
     * This method is called to log in the Subject.
     *
     * <p> Attempt to authenticate the Subject.
     *
     *
     * @exception LoginException if the authentication fails.
     *
     * @return  true if the username and password were validated, false
     *          if no username was entered.
     */
    public boolean login()
        throws LoginException {

	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
					this,
					"login");

	// prompt for a username and password
        if (callbackHandler == null) {

		if (SecurityLog.trc.isLogging) {
			NestedException e =
			new NestedException("LoginException: no CallbackHandler available");
			SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
						this,
						"login",
						e);
		}
		throw new LoginException("Error: no CallbackHandler available " +
		"to garner authentication information from the user");

	}

	// Index 0 must be the name and index 1 the password; the casts after handle() rely on that
	// order.
	Callback[] callbacks = new Callback[2];
	callbacks[0] = new NameCallback("MSF Login username: ");
	// false keeps the typed password from being echoed.
	callbacks[1] = new PasswordCallback("MSF Login password: ", false);

	// Reset before prompting so that a failing handler leaves no values from an earlier attempt
	// behind.
	username = null;
	password = null;

        try {
            callbackHandler.handle(callbacks);
            username = ((NameCallback)callbacks[0]).getName();
            char[] passwordChars = ((PasswordCallback)callbacks[1]).getPassword();
            // A handler that supplies no password leaves password null, and that null is then
            // passed to validatePassword().
            if (passwordChars != null) password = new String(passwordChars);
            else password = null;
    	} catch (IOException ioe) {
            if (SecurityLog.trc.isLogging) {
	        NestedException e =
    	        new NestedException("LoginException: IOException " + ioe.toString());
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                    this,
                    "login",
                    e);
            }
	    throw new LoginException(ioe.toString());
        } catch (UnsupportedCallbackException uce) {
	    if (SecurityLog.trc.isLogging) {
	        NestedException e =
	        new NestedException("LoginException: UnsupportedCallbackException " + uce.getCallback().toString());
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
						this,
						"login",
						e);
	    }
            throw new LoginException("Error: " + uce.getCallback().toString() +
		" not available to garner authentication information " +
		"from the user");
        } catch (Exception e) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
						this,
						"login",
						e);
            // Any other failure, including a runtime exception thrown by the handler, is reported
            // as a LoginException.
            throw new LoginException("Unexpected Exception " + e.toString());
        }

	// Only the password's length is traced, never its value, and only when the debug option is
	// set.
	if (debug && SecurityLog.trc.isLogging) {
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
						this,
						"login",
						"user entered username: " + username + ", password length: " + (password == null ? 0 : password.length()));
        }

	// with no username entered, this module defers to the host
	// authentication checked in commit()
       if (username == null || username.equals("")) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
							this,
							"login",
							"Trying sharedState: " + sharedState);
		}
		// The shared values are only traced. Nothing in them is used for authentication.
		if (sharedState != null) {
		    Collection vals = sharedState.values();
		    if (vals != null) {
			Iterator iter = vals.iterator();
			while (iter.hasNext()) {
				if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
							this,
							"login",
							"sharedState: " + iter.next());
			}
		    } else {
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
							this,
							"login",
							"Nothing in sharedState to use");
		    }
		}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
							this,
							"login",
							false);
            // Returning false tells the LoginContext to ignore this module's login. Because
            // userNameEntered stays false, commit() will then try to validate a host principal
            // already in the Subject.
            return false;
	}

        // If we got a username, we are not going to pass by host authentication.
	userNameEntered = true;

	try {
		userPrincipal =
			(Principal)_som.get("Principal", username);
		// A lookup failure skips this check and is handled by the catches below, which map it to a
		// JAAS exception type.
		if (userPrincipal.validatePassword(password) == false) {
			succeeded = false;
			username = null;
			password = null;
			if (SecurityLog.trc.isLogging) {
			   NestedException e =
			   new NestedException("FailedLoginException: Password Incorrect");
			   SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
						this,
						"login",
						e);
			}
		throw new FailedLoginException("Password Incorrect");
        } else {
		succeeded = true;
		if (SecurityLog.trc.isLogging)
		   SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
						this,
						"login",
						"Principal " + userPrincipal.getName() +
						" is validated!");
		return true;
        }
    } catch (PrincipalNotFoundException e) {
            // Every failure path clears the saved name and password and leaves succeeded false, so
            // abort() then returns false.
            succeeded = false;
            username = null;
            password = null;
            if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                this,
                                                "login", e);
                    throw new FailedLoginException("Principal was not found in Directory");
	} catch (PasswordExpiredException e) {
            succeeded = false;
            username = null;
            password = null;
            if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                this,
                                                "login", e);
                    throw new AccountExpiredException("Password Expired");
	} catch (PrincipalSuspendedException e) {
            succeeded = false;
            username = null;
            password = null;
            if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                this,
                                                "login", e);
                    throw new FailedLoginException("Password Suspended");
        } catch (RBACSecurityException e) {
            // Kept before username is cleared, so that the message still names the principal.
            String failedName = username;
            succeeded = false;
            username = null;
            password = null;
            if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                this,
                                                "login", e);
                    throw new FailedLoginException("Principal " + failedName +
                                                          " could not be Validated: " + e);
	} catch (FailedLoginException e) {
		// Rethrown unchanged so that the "Password Incorrect" failure thrown inside this try is
		// not caught by the general Exception handler below and turned into an "Unexpected
		// Exception" LoginException.
		throw e;
	} catch (Exception e) {
            succeeded = false;
            username = null;
            password = null;
            if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                this,
                                                "login", e);
            throw new LoginException("Unexpected Exception " + e.toString());
        }
    }

    /**
     * This method is called if the LoginContext's
     * overall authentication failed.
     * (the relevant REQUIRED, REQUISITE, SUFFICIENT and OPTIONAL LoginModules
     * did not succeed).
     *
     * If this LoginModule's own authentication attempt
     * succeeded (checked by retrieving the private state saved by the
     * login method), then this method cleans up any state that was
     * originally saved.
     *
     * @exception LoginException if the abort fails.
     *
     * @return false if this LoginModule's own login attempt failed,
     *          and true otherwise.
     */
    public boolean
    abort()
        throws LoginException
    {
	if (SecurityLog.trc.isLogging)
		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
					this,
					"abort",
					username);

	// If our authentication didn't succeed, just return false
        if (!succeeded)
            return false;

	// If our authentication was successful, but the overall
	// authentication attempt failed, need to clean up state
        if (succeeded && !commitSucceeded) {

            // overall authentication failed and our own MSF
	    // authentication succeeded,
	    // we need to clean up state.
            succeeded = false;
            username = null;
            if (password != null) {
                password = null;
            }
            // Nothing was added to the Subject yet, so only the fields are cleared.
            userPrincipal = null;
        } else {

	    // overall authentication succeeded and commit succeeded,
	    // but someone else's commit failed
            logout();
        }

        if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
					this,
					"abort");
        return true;
    }

    /**
     * Terminate this particular user.
     *
     * This method reverses commit(): it removes the MSF Principal from the
     * Subject and cleans up any state that was originally saved.
     *
     * @return true.
     */
    public boolean logout()
        throws LoginException
    {
        if (SecurityLog.trc.isLogging)
		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
					this,
					"logout",
					username);


        // clean out state
        if (userPrincipal != null)
            subject.getPrincipals().remove(userPrincipal);
        succeeded = false;
        commitSucceeded = false;
        username = null;
        if (password != null) {
            password = null;
        }
        if (SecurityLog.msg.isLogging && userPrincipal != null)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING,
                                        this,
                                        "logout",
                                        "SecSvc_014",
                                        userPrincipal.getName());
        // Cleared only after the message above, which reads its name.
        userPrincipal = null;
        if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
					this,
					"logout");
        return true;
    }
}
