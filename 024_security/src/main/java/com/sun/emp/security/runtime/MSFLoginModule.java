/*
 * Implements a JAAS login module. login() asks the CallbackHandler for a name and password, checks
 * them against a Principal looked up by that name, and records the outcome in fields that
 * commit(), abort() and logout() read later. The calls follow the LoginModule order: initialize
 * first, then login, then commit or abort, and logout after that. An empty name is replaced by the
 * process's own user name, which the static initializer finds once. A wrong password can still
 * pass when it equals the configured trustToken option and a SolarisPrincipal can be built for the
 * name. Most failing paths clear username and password before they throw.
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

public class MSFLoginModule implements LoginModule {

    /**
     * Returns the system user-name of the currently running security service process. 
     *
     * @return system user-name
     */
    public static String getLocalHostUsername() {
    // Returns the value the static initializer stored: the running process's user name, or
    // "ANONYMOUS" when that lookup threw.
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, "com.sun.emp.security.runtime", "getLocalHostUsername");
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, "com.sun.emp.security.runtime",
                "getLocalHostUsername", principalName);
        return principalName;
    }

    // details of this module
    private static String principalName = "ANONYMOUS";
    /**
     * Set by initialize. commit adds userPrincipal to this Subject's principal set, and logout
     * removes it again.
     */
    private Subject subject;
    private CallbackHandler callbackHandler;
    private Map sharedState;
    /**
     * Read in initialize for the "debug" option and in login for the "trustToken" option.
     */
    private Map options;

    // debugging messages default to off
    private boolean debug = false;

    // authentication status
    private boolean succeeded = false;
    /**
     * True only between a successful commit and the next logout. abort uses it to choose between
     * dropping local state and calling logout.
     */
    private boolean commitSucceeded = false;

    // state
    private String username;
    private String password;
    /**
     * The Principal built in login. It stays set after commit, so logout can still remove it from
     * the Subject.
     */
    private Principal userPrincipal;
    private String userPublicCredential;

    // look up the user name of this process; stays "ANONYMOUS" if that fails
    static {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, "com.sun.emp.security.runtime", "static initializer");

        try {
            // SolarisSystem reads the user name of the running process. If this throws,
            // principalName keeps "ANONYMOUS".
            principalName = new SolarisSystem().getUsername();
        } catch (AccessControlException e) {
            // An AccessControlException is traced only as text and any other exception with its
            // details. Neither one stops the class from loading.
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(9L, "com.sun.emp.security.admin.AccessController", "static initializer",
                        e.toString());
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L, "com.sun.emp.security.admin.AccessController", "static initializer", e);
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, "com.sun.emp.security.runtime", "static initializer", principalName);
    }

    /**
     * Initialize this MSFLoginModule.
     *
     * @param subject - the Subject to which the authenticated Principal is added on commit
     *
     * @param callbackHandler  - a CallbackHandler for communicating with the end user
     *
     * @param sharedState      - shared LoginModule state
     *
     * @param options          - options specified in the login Configuration for this particular LoginModule. If "debug=true" was specified in the options, the MSFLoginModule traces additional debugging messages.
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler,
                       Map sharedState, Map options) {

    this.subject = subject;
    this.callbackHandler = callbackHandler;
    this.sharedState = sharedState;
    this.options = options;

    // initialize any configured options
    debug = "true".equalsIgnoreCase((String)options.get("debug"));

    try {
      // Installs the result of Policy.getPolicy() as the javax.security.auth policy. A failure is
      // only traced and initialize still returns normally, so later checks run under whatever
      // policy was already in place.
      javax.security.auth.Policy.setPolicy(Policy.getPolicy());

    }catch(Exception e) {
            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("LoginException: Failed attempting to set Policy " + e);
                SecurityLog.trc.exception(7L, this, "login", ne);
            }
    }
    }

    /**
     * Attempts to authenticate the end user.
     *
     * @throws LoginException - if the authentication attempt fails
     *
     */
    public boolean login() throws LoginException {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "login");

        // Without a handler there is no way to get credentials, so the attempt fails before any
        // field changes.
        if (callbackHandler == null) {

            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("LoginException: no CallbackHandler available");
                SecurityLog.trc.exception(7L, this, "login", ne);
            }

            throw new LoginException("Error: no CallbackHandler available " +
                                 "to garner authentication information from the user");
        }

        // The handler fills these in place: index 0 must stay the NameCallback and index 1 the
        // PasswordCallback, because the casts below depend on that order.
        Callback[] callbacks = new Callback[2];
        callbacks[0] = new NameCallback("MSF Login username: ");
        callbacks[1] = new PasswordCallback("MSF Login password: ", false);

        // Clearing first stops a previous attempt's values from surviving if the handler throws.
        username = null;
        password = null;

        try {
            // Prompt for the credential information
            callbackHandler.handle(callbacks);
            username = ((NameCallback)callbacks[0]).getName();

            // A null password array becomes a null password. That null is later passed as is to
            // validatePassword, and it makes the trustToken comparison fail.
            char[] tmpPassword = ((PasswordCallback)callbacks[1]).getPassword();
            if (tmpPassword != null) {
                password = new String(tmpPassword);
            } else {
                password = null;
            }

        } catch (IOException ioe) {
            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("LoginException: IOException " + ioe.toString());
                SecurityLog.trc.exception(7L, this, "login", ne);
            }
            // Handler failures are wrapped in LoginException, so callers only ever see the JAAS
            // exception type from this step.
            throw new LoginException(ioe.toString());
        } catch (UnsupportedCallbackException ce) {
            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("LoginException: UnsupportedCallbackException " +
                             ce.getCallback().toString());
                SecurityLog.trc.exception(7L, this, "login", ne);
            }
            throw new LoginException("Error: " + ce.getCallback().toString() +
                                 " not available to garner authentication information " +
                                 "from the user");
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "login", e);
            }
            throw new LoginException("Unexpected Exception " + e.toString());
        }

        // Only the password's length is traced, and only when both debug and tracing are on. A
        // null password shows as length 0.
        if (debug && SecurityLog.trc.isLogging)
            SecurityLog.trc.text(10L, this, "login",
                    "user entered username: " +
                            username + ", " + "password length: " + String.valueOf(password == null ? 0 : password.length()));

        // A null name fails at once, with succeeded false, so a later commit throws.
        if (username == null) {
            succeeded = false;
            throw new FailedLoginException("No username supplied");
        }

        // no-one logged in?
        if (username.equals("")) {
            // An empty name means the caller gave none, so the process's own user name is checked
            // instead. For example, an empty entry while the service runs as user svc is validated
            // as svc with the entered password.
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(10L, this, "login", "Trying NT current user name");

            username = MSFLoginModule.getLocalHostUsername();

            try {

                // Principal lookup by name. The not-found case arrives as
                // PrincipalNotFoundException and is caught below.
                userPrincipal = new Principal(username);

                // the local user's password is verified as for any other name
                if (!userPrincipal.validatePassword(password))
                    throw new FailedLoginException("Password Incorrect");

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(10L, this, "login", "Principal " +
                                 userPrincipal.getName() + " is accepted as a trusted client!");

                // This branch returns or throws on its own, so the trustToken fallback further
                // down never applies to an empty name.
                succeeded = true;

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(6L, this, "login", true);

                return true;
            } catch (PrincipalNotFoundException pNotFnd) {

                // Each failure in this branch resets succeeded, username and password. After that,
                // commit throws and abort returns false.
                succeeded = false;
                username = null;
                password = null;

                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, this, "login", pNotFnd);
                }

                throw new FailedLoginException("Principal was not found in Directory");

            } catch (FailedLoginException badPassword) {
                succeeded = false;
                username = null;
                password = null;

                // The incorrect-password exception is rethrown unchanged after state is cleared,
                // instead of being wrapped by the general catch below.
                throw badPassword;

            } catch (RBACSecurityException  rbacEx) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, this, "login", rbacEx);
                }

                succeeded = false;
                username = null;
                password = null;

                 // The message asks for the local user name again, because username was just
                 // cleared.
                 throw new LoginException("Principal " + MSFLoginModule.getLocalHostUsername() +" could not be Validated: " + rbacEx);
             } catch (Exception ex) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, this, "login", ex);
                }

                succeeded = false;
                username = null;
                password = null;

                throw new LoginException("Principal " + MSFLoginModule.getLocalHostUsername() +" could not be Validated!");
            }
        }

        // Named-user path. The lookup, the password check and the trustToken fallback share one
        // try, so the catches below can map each lookup error to a JAAS exception.
        try {
            // look up the principal to validate against

            userPrincipal = new Principal(username);

            // validate the user
            if (userPrincipal.validatePassword(password)) {
                // userPrincipal was already set above. That Principal is what commit adds to the
                // Subject.
                succeeded = true;

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(6L, this, "login", "Principal " +
                                 userPrincipal.getName() + " is validated!");

                return true;
            }

            // the password was wrong, but before we throw an exception,
            // do one last check for a trusted client's password, aka token

            String trustToken = (String)options.get("trustToken");
            // Reached only when validatePassword returned false. The password is compared with the
            // trustToken login option: both must be non-null and equal, so with trustToken=abc, an
            // entered password abc is accepted. When the option is absent, this path is skipped.
            if (password != null && trustToken != null && password.equals(trustToken)) {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(10L, this, "login", "Trying trusted server-provided user name: " + username);

        SolarisPrincipal NTprincipal;
        try {
            // This path needs only that a SolarisPrincipal can be built for the name.
            // userPrincipal still holds the Principal built above, and commit adds that one, not
            // this SolarisPrincipal.
            NTprincipal = new SolarisPrincipal(username);
        } catch (Exception solarisPrincipalGenEx) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(7L, this, "login", solarisPrincipalGenEx);
                }
                // The name is copied before username is cleared so that the message can still show
                // it.
                String name = username;
                succeeded = false;
                username = null;
                password = null;

                throw new FailedLoginException("Principal " + name +" was not found in local trust base");
        }
        succeeded = true;

        if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(6L, this, "login", "Principal " +
                             NTprincipal.getName() + " is accepted as a trusted server-provided client!");


            return true;
            }

            // Reached only when neither the password nor the trustToken matched.
            succeeded = false;
            username = null;
            password = null;

            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("FailedLoginException: Password Incorrect");
                SecurityLog.trc.exception(7L, this, "login", ne);
            }
            throw new FailedLoginException("Password Incorrect");

        } catch (PrincipalNotFoundException pNotFnd) {

            succeeded = false;
            username = null;
            password = null;

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "login", pNotFnd);
                }

            throw new FailedLoginException("Principal was not found in Directory");

        } catch (PasswordExpiredException pwdExp) {
            succeeded = false;
            username = null;
            password = null;

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "login", pwdExp);
            }

            // An expired password becomes AccountExpiredException, so callers can tell it apart
            // from a wrong password. A suspended principal below still maps to
            // FailedLoginException.
            throw new AccountExpiredException("Password Expired");

        } catch (PrincipalSuspendedException pSuspend) {
            succeeded = false;
            username = null;
            password = null;

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "login", pSuspend);
            }

            throw new FailedLoginException("Password Suspended");

        } catch (RBACSecurityException  rbacEx) {

            // The name is saved before clearing so that the exception message can include it.
            String name = username;
            succeeded = false;
            username = null;
            password = null;

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "login", rbacEx);
            }

            throw new FailedLoginException("Principal " + name +" could not be Validated: " + rbacEx);

        } catch (FailedLoginException ex) {

            // Rethrown untouched, so the state clearing and message set where it was thrown are
            // kept. It must be caught before Exception, or the general catch would rewrap it as an
            // unexpected LoginException.
            throw ex;

        } catch (Exception e) {
            succeeded = false;
            username = null;
            password = null;

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L, this, "login", e);
            }
        
            throw new LoginException("Unexpected Exception " + e.toString());
        }
    }

    /**
     * Commits the actual authentication.
     *
     * This method is called if the LoginContext's overall authentication succeeded. It adds the authenticated Principal to the Subject.
     *
     * If this LoginModule's own authentication attempt failed, a LoginException is thrown.
     *
     * @return true if this LoginModule's authentication attempt was successful.
     *
     * @throws LoginException - if the commit fails
     */
    public boolean commit() throws LoginException {

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "commit", succeeded ? "true" : "false");

    // A failed or missing login makes commit throw instead of returning false. username in the
    // message is usually null by then, because the failure paths clear it.
    if (succeeded == false) {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "commit", false);

        throw new LoginException("Principal " + username +" could not be Validated!");
    } else {

        // add a Principal (authenticated identity)
        // to the Subject

            if (subject.getPrincipals().contains(userPrincipal) == false) {
                // The principal set ignores duplicates anyway. The contains check only decides
                // which trace line is written.
                subject.getPrincipals().add(userPrincipal);

                if (SecurityLog.trc.isLogging)
                           SecurityLog.trc.text(10L, this, "commit", "added Principal " +
                               userPrincipal.getName() + " to Subject");
            } else {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(10L, this, "commit", "Principal " +
                                          userPrincipal.getName() + " already present in Subject?!");
            }

        // in any case, clean out state
        username = null;
        // username and password are dropped but userPrincipal is kept, because logout needs it to
        // remove the principal from the Subject.
        password = null;
        commitSucceeded = true;
        }

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "commit", true);

    return true;
    }

    /**
     * Aborts the authentication.
     *
     * @return false if this module's own authentication failed, true otherwise
     *
     * @throws LoginException - if the abort fails
     */
    public boolean abort() throws LoginException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "abort", username);

    // There are three cases. If this module never succeeded, there is nothing to undo and false is
    // returned. If login succeeded but commit did not, local state is dropped. If commit also
    // succeeded, logout removes the principal from the Subject.
    if (succeeded == false)
        return false;
    else if (succeeded == true && commitSucceeded == false) {

        // Authentication succeeded, but commit failed:
        // simply remove earlier state
        succeeded = false;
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

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "abort");

    return true;
    }

    /**
     * Logs-out the Subject currently associated with this LoginModule.
     * 
     * @return true always
     *
     * @throws LoginException - if the logout fails
     */
    public boolean logout() throws LoginException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "logout", username);

    // remove the added Principal from the Subject
    if (userPrincipal != null)
        subject.getPrincipals().remove(userPrincipal);
    // Flags are reset so that a later commit throws until login succeeds again.
    succeeded = false;
    commitSucceeded = false;
    username = null;
    if (password != null) {
        password = null;
    }

        // The logout message is written before userPrincipal is cleared, because it needs the
        // name.
        if (SecurityLog.msg.isLogging && userPrincipal != null)
                SecurityLog.msg.message(2L, this, "logout", "SecSvc_014", userPrincipal.getName());
        userPrincipal = null;

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "logout");

        return true;
    }
}
