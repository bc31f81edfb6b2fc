/*
 * Plugs into JAAS as a login module. It checks a typed user name and password against a Principal
 * loaded through SecurityObjectManager. When no name is typed, it instead adopts a host principal
 * already present in the Subject. initialize must run first. login gathers credentials through the
 * CallbackHandler and records the outcome in the succeeded and userNameEntered flags; commit reads
 * those flags to either add the loaded Principal to the Subject or fall back to the host-principal
 * search. abort and logout undo that state, and the host principal class is resolved once per
 * class load and shared by all instances.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;

import static com.sun.emp.security.utilities.SecurityLog.msg;
import static com.sun.emp.security.utilities.SecurityLog.trc;

import java.io.IOException;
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
 * This class implements the LoginModule interface
 */
public class MSFLoginModule implements LoginModule {

    // initial state
    private static String principalName = "ANONYMOUS";
    /**
     * Only the runtime class of this object matters: commit compares the exact class of each
     * Subject principal against it.
     */
    private static Object hostPrincipal;
    private Subject subject;
    private CallbackHandler callbackHandler;
    private Map sharedState;
    private Map options;

    // configurable option
    private boolean debug = false;

    // the authentication status
    private boolean succeeded = false;
    /**
     * Set once login gets a non-empty name, even if validation then fails; commit uses it to
     * refuse the host-principal fallback after a failed typed login.
     */
    private boolean userNameEntered = false;
    /**
     * Becomes true only at the end of commit, after the Principal is in the Subject; abort uses it
     * to choose between clearing local state and a full logout.
     */
    private boolean commitSucceeded = false;

    // username and password
    private String username;
    private String password;

    // the authenticated user
    private Principal userPrincipal;

    /**
     * Obtained when each instance is created, not when login runs.
     */
    private SecurityObjectManager _som = SecurityObjectManager.getHandle();

    /**
     * Lazily cached String class, filled the first time the static initializer below needs the
     * constructor signature.
     */
    private static Class stringClass;

    static {
        if(trc.isLogging) trc.entry(5,
            "com.sun.emp.security.runtime", "static initializer");

        SecurityConfiguration conf = SecurityConfiguration.load();

        // Attempt to get the host principal or just use the default Principal
        // if this fails
        try {
            // Reads the configured class name and builds an instance through its public String
            // constructor with an empty name; any Exception while loading or constructing lands in
            // the catch below.
            hostPrincipal = Class.forName(
                conf.getProperty("com.sun.emp.security.hostPrincipal")).
                getConstructor(stringClass == null?
                    stringClass = classForName("java.lang.String"):stringClass).
                    newInstance("");
        }
        catch (Exception e) {
            if(trc.isLogging)trc.exception(7,
                "com.sun.emp.security.runtime.MSFLoginModule",
                "static initializer",
                e);
            // A plain Object cannot share the exact class of any java.security.Principal, so with
            // this fallback commit never adopts a host principal.
            hostPrincipal = new Object();
        }

        if(trc.isLogging) trc.exit(6,
            "com.sun.emp.security.runtime.MSFLoginModule",
            "static initializer",
            hostPrincipal.toString());

    }
    /**
     * Initialize the MSFLoginModule
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
	                   Map sharedState, Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;

        // Only the string "true", in any letter case, turns debug on; it gates the trace of the
        // entered name and password length.
        debug = "true".equalsIgnoreCase((String)options.get("debug"));
    }

    /**
     * Authenticate the user
     */
    public boolean login() throws LoginException {
        if(trc.isLogging) trc.entry(5, this, "login");
        // Without a handler there is no way to obtain credentials, so login fails with an
        // exception rather than returning false.
        if (callbackHandler == null) {
            if(trc.isLogging) trc.exception(7, this, "login",
                new NestedException("LoginException: no CallbackHandler available") );
            throw new LoginException("Error: no CallbackHandler available " +
                "to garner authentication information from the user");
        }

        Callback[] callbacks = new Callback[2];
        callbacks[0] = new NameCallback("MSF Login username: ");
        callbacks[1] = new PasswordCallback("MSF Login password: ",
            false);

        // Cleared first so values from an earlier attempt on the same instance do not survive a
        // failed callback.
        username = null;
        password = null;

        try {

            // The handler fills both callbacks in place; results are read back by index, so the
            // array order (name, then password) must match the casts below.
            callbackHandler.handle(callbacks);
            username = ((NameCallback)callbacks[0]).getName();

            // A null array means the handler supplied no password; password stays null and is
            // passed as null to validatePassword.
            char[] tmpPassword = ((PasswordCallback)callbacks[1]).getPassword();
            if (tmpPassword != null) {
                // convert char[] to String
                password = new String(tmpPassword);
            } else {
                password = null;
            }
        } 
        catch (IOException ioe) {
            if(trc.isLogging) trc.exception(7, this, "login",
                new NestedException("LoginException: IOException " + ioe.toString()) );
            throw new LoginException(ioe.toString());
        } catch (UnsupportedCallbackException uce) {
            if(trc.isLogging) trc.exception(7, this, "login",
                new NestedException("LoginException: UnsupportedCallbackException " + uce.getCallback().toString()) );
            throw new LoginException(
                "Error: " + uce.getCallback().toString() +
                    " not available to garner authentication information " +
                    "from the user");
        }
        catch (Exception e) {
            // Any other failure from the handler, including runtime exceptions, is wrapped so this
            // block only ever throws LoginException.
            if(trc.isLogging) trc.exception(7, this, "login", e);
            throw new LoginException("Unexpected Exception " + e.toString());
        }

         // Only the password length is traced, never its text.
         if(debug && trc.isLogging) {
             trc.text(10, this, "login",
                 "user entered username: " + username +
                 ", password length: " + (password == null?0:password.length()));
         }

        //
        // verify the username/password
        //
        if (username == null) {
            if(trc.isLogging) trc.exception(7, this, "login",
                new NestedException("LoginException: no username returned by the CallbackHandler") );
            throw new LoginException("Error: no username returned by the CallbackHandler");
        }
        // An empty name returns false, which in JAAS tells the LoginContext to ignore this module.
        // commit then runs with succeeded and userNameEntered both false and looks for a host
        // principal instead.
        if (username.equals("")) {
             // no username entered: only trace what the shared state holds
             if(trc.isLogging) trc.text(10, this, "login", "Trying sharedState: " + sharedState);
             if(sharedState != null) {
                 Collection c = sharedState.values();
                 if(c != null) {
                     Iterator i = c.iterator();
                     while(i.hasNext()) {
                         if(trc.isLogging) trc.text(10, this, "login", "sharedState: " + i.next());
                     }
                 } else {
                     if(trc.isLogging) trc.text(10, this, "login", "Nothing in sharedState to use");
                 }
             }
             if(trc.isLogging) trc.exit(6, this, "login", false);
             return false;
        }

        // Authenticate the Principal (user).

        userNameEntered = true;
        try {
            // The lookup can raise the directory-specific exceptions handled below; if it returns,
            // validatePassword alone decides between success and rejection.
            userPrincipal = (Principal)_som.get("Principal",username);
            if (userPrincipal.validatePassword(password)) {
                succeeded = true;
                if(trc.isLogging) trc.exit(6, this, "login",
                    "Principal " + userPrincipal.getName() + " is validated!");
                return true;
            }
            // password wrong, reject the login attempt
            succeeded = false;
            username = null;
            password = null;
            if(trc.isLogging) trc.exception(7, this, "login",
                new NestedException("FailedLoginException: Password Incorrect") );
            throw new FailedLoginException ("Password Incorrect");
        } catch (PrincipalNotFoundException pnfe) {
            // Every failure path clears the name and password, then maps the directory error to a
            // JAAS exception: not found and suspended become FailedLoginException, and expiry
            // becomes AccountExpiredException.
            succeeded = false;
            username = null;
            password = null;
            if(trc.isLogging) trc.exception(7, this, "login", pnfe);
            throw new FailedLoginException ("Principal was not found in Directory");
        } catch (PasswordExpiredException pee) {
            succeeded = false;
            username = null;
            password = null;
            if(trc.isLogging) trc.exception(7, this, "login", pee);
            throw new AccountExpiredException ("Password Expired");
        } catch (PrincipalSuspendedException pse) {
            succeeded = false;
            username = null;
            password = null;
            if(trc.isLogging) trc.exception(7, this, "login", pse);
            throw new FailedLoginException ("Password Suspended");
        } catch (RBACSecurityException spe) {
            // The name is saved before it is cleared so the message can still report it.
            String name = username;
            succeeded = false;
            username = null;
            password = null;
            if(trc.isLogging) trc.exception(7, this, "login", spe);
            throw new FailedLoginException ("Principal " + name +
                " could not be Validated: " + spe);
        } catch (FailedLoginException fle) {
            // Rethrows the wrong-password failure raised above unchanged; without this clause the
            // final catch would turn it into a generic LoginException.
            throw fle;
        } catch (Exception ex) {
            succeeded = false;
            username = null;
            password = null;
            if(trc.isLogging) trc.exception(7, this, "login", ex);
            throw new LoginException ("Unexpected Exception " + ex.toString());
        }
    }

    /***
     * If login did not succeed, looks for a host principal in the Subject
     * and loads the principal of that name from the directory
     */
    public boolean commit() throws LoginException {
        if(trc.isLogging) trc.entry(5, this, "commit", "authenticated: " +
            succeeded + ": " + username);
        // Reached either after a failed typed login or after login returned false for an empty
        // name; only the second case may use the host principal.
        if (!succeeded) {
            Set s = subject.getPrincipals();
            // if userNameEntered is true then this must be from a UI login

            if (userNameEntered) {
                if(trc.isLogging) trc.exit(6, this, "commit", false);
                throw new FailedLoginException ("Principal " + username +
                    " could not be validated");
            }
            if (s == null) {
                if(trc.isLogging) trc.exit(6, this, "commit", false);
                throw new FailedLoginException ("No Principal name to validate");
            }
            Iterator i = s.iterator();
            // The loop does not stop at a match. If several principals have the host class, each
            // is loaded in turn and the last one loaded is kept.
            while (i.hasNext()) {
                java.security.Principal p = (java.security.Principal)i.next();
                if(trc.isLogging) trc.text(10, this, "commit",
                    "Principal " + p.toString() + " present in Subject");
                // Exact class equality is used, so subclasses of the host principal class are not
                // matched.
                if (p.getClass().equals(hostPrincipal.getClass())) {
                    username = p.getName();
                    try {
                        // No password is checked on this path; the Principal of that name is only
                        // loaded from the directory.
                        userPrincipal = (Principal)_som.get("Principal", username);
                        succeeded = true;
                        if(trc.isLogging) trc.exit(6, this, "commit",
                            "Principal " + userPrincipal.getName() + " is validated!");
                    } catch (PrincipalNotFoundException pnfe) {
                        succeeded = false;
                        username = null;
                        password = null;
                        if(trc.isLogging) trc.exception(7, this, "commit", pnfe);
                        throw new FailedLoginException ("Principal was not found in Directory");
                    } catch (PasswordExpiredException pee) {
                        succeeded = false;
                        username = null;
                        password = null;
                        if(trc.isLogging) trc.exception(7, this, "commit", pee);
                        throw new AccountExpiredException ("Password Expired");
                    } catch (PrincipalSuspendedException pse) {
                        succeeded = false;
                        username = null;
                        password = null;
                        if(trc.isLogging) trc.exception(7, this, "commit", pse);
                        throw new FailedLoginException ("Password Suspended");
                    } catch (RBACSecurityException spe) {
                        String name = username;
                        succeeded = false;
                        username = null;
                        password = null;
                        if(trc.isLogging) trc.exception(7, this, "commit", spe);
                        throw new FailedLoginException ("Principal " + name +
                            " could not be Validated: " + spe);
                    }

                }
            }
        }
        // Still false when no Subject principal had the host class. For example, an empty-name
        // login whose Subject holds only other principal types ends here, and the message shows an
        // empty name, since login left username as "".
        if (!succeeded) {
            throw new FailedLoginException ("Principal "
                + username + " could not be Validated: ");
        }
        // add the principal information to the Subject
        if (!subject.getPrincipals().contains(userPrincipal)) {
            // Added only when the Set does not already contain it, so a repeated commit leaves a
            // single entry.
            subject.getPrincipals().add(userPrincipal);

            if(trc.isLogging) trc.text(10, this, "commit",
                "added Principal " + userPrincipal.getName() + " to Subject");
        } else {
            if(trc.isLogging) trc.text(10, this, "commit",
                "Principal " + userPrincipal.getName() + " already present in Subject?!");
        }
        // in any case, clean out state
        username = null;
        // userPrincipal is deliberately kept so logout, or abort after a completed commit, can
        // remove it from the Subject.
        password = null;
        commitSucceeded = true;
        if(trc.isLogging) trc.exit(6, this, "commit", true);
        return true;
    }

    /**
     * Aborts Authentication
     */
    public boolean abort() throws LoginException {
        if(trc.isLogging) trc.entry(5, this, "abort", username);
        // Nothing from this module took effect, so false tells JAAS to ignore this module's abort.
        if (!succeeded) {
            return false;
        } else if (succeeded && !commitSucceeded) {
            // login succeeded but overall authentication failed
            succeeded = false;
            // Login succeeded but commit did not finish, so only local state is cleared and the
            // Subject is left as is.
            username = null;
            if (password != null) {
                password = null;
            }
            userPrincipal = null;
        } else {
            // overall authentication succeeded and commit succeeded,
            // but someone else's commit failed
            logout();
        }
        if(trc.isLogging) trc.exit(6, this, "abort");
        return true;
    }

    /** 
     * Removes any authenticated state
     */
    public boolean logout() throws LoginException {
        if(trc.isLogging) trc.entry(5, this, "logout", username);
        // Removal uses the Principal kept after commit; the null check covers a logout when
        // nothing was committed.
        if (userPrincipal != null) subject.getPrincipals().remove(userPrincipal);
        succeeded = false;
        commitSucceeded = false;
        username = null;
        if (password != null) {
            password = null;
        }
        // The logout message is written before userPrincipal is cleared on the next line, because
        // it needs the principal's name.
        if(msg.isLogging && userPrincipal != null) msg.message(2, this, "logout", "SecSvc_014", userPrincipal.getName());
        userPrincipal = null;
        if(trc.isLogging) trc.exit(6, this, "logout");
        return true;
    }

    /**
     * Return a class by passed name
     * @param name class name
     * @return Class
    */
    static Class classForName(String name) {
        		try {
                    return Class.forName(name);
                }
                catch (ClassNotFoundException e) {
                    // Turns a missing class into an Error. Because an Error is not an Exception,
                    // the static initializer's catch would not absorb it, and class initialization
                    // would fail.
                    throw new NoClassDefFoundError(e.getMessage());
                }
    }

}
