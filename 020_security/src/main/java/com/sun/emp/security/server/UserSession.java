/*
 * Holds one user's server-side login session: a JAAS LoginContext bound to the session's own
 * Subject, plus a per-session cache of authorization answers. A session is authenticated either by
 * Login, which runs the "SecurityServer" login configuration with an inner callback handler that
 * supplies the session's name and password, or by HostUser, which puts the stored Principal into
 * the Subject with no password check. CheckAccess then runs a shared per-permission
 * SecurityServerAction as that Subject and remembers each grant or AccessControlException denial
 * until Refresh reloads the Principal and empties the cache. Logout ends the JAAS login only while
 * sessionCount is zero or below. The public methods are synchronized on the session, so the
 * password Login leaves in a field for the callback handler is set and cleared within one locked
 * call.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Package-private; the role passed in is used only by toString, so it appears in trace output but
 * plays no part in authentication or authorization here.
 */
class UserSession
{

    /**
     * Looked up in SecurityServer._som to find the stored Principal and given to NameCallback; if
     * it is null, the callback handler reads a name from standard input and stores it here.
     */
    private String _userName;

    private String _role;

    /**
     * Set by Login just before _loginContext.login() so the callback handler can answer
     * PasswordCallback, and set back to null on every way out of that call. It holds the caller's
     * array itself, not a copy.
     */
    private char[] _password = null;

    private LoginContext _loginContext = null;

    /**
     * Built by the first uncached CheckAccess from the value Subject.doAs returns, then reused
     * with doPrivileged; Refresh sets it back to null so the next check rebuilds it from the
     * reloaded Subject.
     */
    private AccessControlContext _accessControlContext = null;

    /**
     * Passed to the LoginContext, so _loginContext.getSubject() returns this same object, and
     * Refresh's direct use of _subject sees the Principal that Login or HostUser left there.
     */
    private Subject _subject = new Subject();

    /**
     * Per-session cache from a SecurityServerAction to a Boolean answer. Keys are the shared
     * action objects from SecurityServer.m_actions, so every check with the same class, target and
     * actions strings finds the same entry. Only CheckAccess and Refresh touch it.
     */
    private Hashtable _results = new Hashtable();

    /**
     * Logout calls the LoginContext's logout only while this is zero or below; nothing in this
     * class changes it.
     */
    int sessionCount = 0;

    /**
     * Starts true and is set false by both success paths of HostUser; this class never reads it.
     */
    boolean iamNotHostUser = true;

    /**
     * Only creates the LoginContext; no authentication happens until Login or HostUser is called.
     * A LoginException from the LoginContext constructor is traced and rethrown, so no session
     * object is returned.
     */
    public UserSession(String userName, String role) throws LoginException
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc
                    .entry(SecurityLog.TYPE_ENTRY, this,
                            "Constructor", userName + "(" + role + ")");
        _userName = userName;
        _role = role;
        try
        {
            // The "SecurityServer" name selects the login module entry in the JAAS configuration.
            // The handler is an inner-class instance, so it reads and writes this session's
            // _userName and _password.
            _loginContext = new LoginContext("SecurityServer", _subject,
                    new SecurityServerCallbackHandler());
        } catch (LoginException le)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC, this,
                        "Constructor", le);
            throw le;
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                    "Constructor");
    }

    /**
     * Gives the name(role) label used in every trace line, e.g. user1 with role admin prints
     * user1(admin).
     */
    public String toString()
    {
        return _userName + "(" + _role + ")";
    }

    /**
     * Authenticate using the supplied login credentials. If the second argument
     * is not null, the password is first changed to the second argument.
     */

    public synchronized boolean Login(char[] password, char[] newPassword)
            throws Exception
    {
        // Returns false for a wrong password and throws for expired accounts or credentials. With
        // a new password, the change goes first through the stored Principal using the old one.
        // Any failure there, including an unknown user, returns false before any login. If the
        // Subject already holds a Principal, the password is only validated against it and the
        // LoginContext is not run again. Otherwise the password reaches the login modules through
        // _password.
        Principal _principal;
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                    "Login", toString());
        String password_string = null;
        String newPassword_string = null;
        Iterator principalIterator;

        if (null != password)
            password_string = new String(password);
        if (null != newPassword)
            newPassword_string = new String(newPassword);
        if (newPassword != null)
        {
            try
            {
                ((Principal) SecurityServer._som.get("Principal", _userName))
                        .changePassword(password_string, newPassword_string);
                // From here on the new password is the credential checked below, so a caller that
                // changes a password is authenticated with the new one.
                password = newPassword;
            } catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc
                            .exit(SecurityLog.TYPE_EXIT, this,
                                    "Login", "Authentication Failed: " + toString());
                return false;
            }
        }
        try
        {
            principalIterator = _loginContext.getSubject().getPrincipals(
                    Principal.class)
                    .iterator();
        } catch (Exception e)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC, this, "Login", e);
            throw e;
        }
        _principal = null;
        // Keeps only the last Principal the iterator yields. An empty set leaves it null and sends
        // control to the full JAAS login below.
        while (principalIterator.hasNext())
            _principal = (Principal) principalIterator.next();
        if (_principal != null)
        {
            // Rebuilt from password, which after a change holds the new password, not the old one
            // converted above.
            password_string = null;
            if (password != null)
                password_string = new String(password);
            if (_principal.validatePassword(password_string))
            {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
                            this, "Login", "Authentication Succeeded: " + toString());
                return true;
            } else
            {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
                            this, "Login", "Authentication Failed: " + toString());
                return false;
            }
        }
        // The callback handler reads this field during login(), so it must be set before the call.
        // If password is null, the handler prompts on standard error and reads the password from
        // standard input instead.
        _password = password;
        try
        {
            _loginContext.login();
        } catch (AccountExpiredException ace)
        {
            _password = null;
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "Login", toString() + " Account Expired: " + ace);
            throw ace;
        } catch (CredentialExpiredException cee)
        {
            _password = null;
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "Login", toString() + " Credentials Expired: " + cee);
            throw cee;
        } catch (FailedLoginException fle)
        {
            _password = null;
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "Login", toString() + " Authentication Failed: " + fle);
            // A rejected password is a plain false result, while the two expiry cases above reach
            // the caller as exceptions so it can tell them apart.
            return false;
        } catch (Exception e)
        {
            _password = null;
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC, this, "Login", e);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "Login", toString() + " Unexpected Exception: " + e);
            throw e;
        }
        // Reached only when login() returns normally. If the login modules placed a Principal in
        // the Subject, later Login calls take the validatePassword path above instead of running
        // login() again.
        _password = null;
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                    "Login", "Authentication Succeeded: " + toString());
        return true;
    }

    /**
     * Accept the user as authenticated by the host
     */

    public synchronized boolean HostUser() throws Exception
    {
        // Accepts the user as already authenticated by the host, so no password is asked for. A
        // Principal already in the Subject is accepted as is. Otherwise the stored Principal is
        // looked up, checked for an expiry date in the past and for the suspended state, and added
        // to the Subject directly without running any login module. An unknown user gives false,
        // while expiry and suspension throw AccountExpiredException and
        // CredentialExpiredException, the same types Login passes on.
        Principal _principal;
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                    "HostUser", toString());
        Iterator principalIterator = null;
        // first search subject for pre-authenticated Principal 
        try
        {
            principalIterator = _loginContext.getSubject().getPrincipals(
                    Principal.class)
                    .iterator();
        } catch (Exception e)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC, this,
                        "HostUser", e);
            throw e;
        }
        _principal = null;
        while (principalIterator.hasNext())
            _principal = (Principal) principalIterator.next();
        if (_principal != null)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "HostUser", "Trusted User Accepted: " + toString());
            iamNotHostUser = false;
            return true;
        }
        _principal = null;
        try
        {
            _principal = (Principal) SecurityServer._som.get("Principal",
                    _userName);
        } catch (Exception e)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC, this,
                        "HostUser", e);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "HostUser", "Authentication Failed: " + toString());
            // Any failure to fetch the Principal, including a user missing from the store, comes
            // back as false rather than an exception.
            return false;
        }
        _password = null;
        Date passwordExpirationDate = _principal.getPasswordExpirationDate();
        if (passwordExpirationDate != null)
        {
            // A null date skips this check. Otherwise a date even one second before the current
            // time throws, while one a second ahead passes.
            if (passwordExpirationDate.before(new Date()))
            {
                throw new AccountExpiredException("Principal " + _userName);
            }
        }
        if (_principal.getSuspendedState())
        {
            throw new CredentialExpiredException("Principal " + _userName + " suspended");
        }
        // From here the Subject looks logged in to Login, HostUser, Refresh and CheckAccess, even
        // though the LoginContext's login() was never called.
        _loginContext.getSubject().getPrincipals().add(_principal);
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc
                    .exit(SecurityLog.TYPE_EXIT, this, "HostUser",
                            "Authentication Succeeded: " + toString());
        iamNotHostUser = false;
        return true;
    }

    /**
     * Destroy this user session
     */

    public synchronized boolean Logout() throws Exception
    {
        // Ends the JAAS login only when sessionCount is zero or below. With a positive count it
        // still returns true but changes nothing: the Subject keeps its Principal and the cached
        // answers stay. A LoginException from logout is traced and rethrown unchanged.
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                    "Logout", "User session: " + toString());
        if (sessionCount <= 0)
        {
            try
            {
                _loginContext.logout();
            } catch (LoginException le)
            {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc
                            .exit(SecurityLog.TYPE_EXIT, this,
                                    "Logout", toString() + " LoginException: " + le);
                throw le;
            } catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(
                            SecurityLog.TYPE_ERROR_EXC, this,
                            "Logout", e);
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc
                            .exit(SecurityLog.TYPE_EXIT, this,
                                    "Logout", toString() + " Unexpected Exception: " + e);
                throw e;
            }
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc
                    .exit(SecurityLog.TYPE_EXIT, this, "Logout",
                            "Logged out successfully: " + toString());
        return true;
    }

    /**
     * Reload the Principal in the Subject and clear cached access results
     */

    public synchronized boolean Refresh() throws Exception
    {
        // Drops the cached context and every cached answer first, so even if the reload below
        // fails, the next CheckAccess recomputes from the Subject. The stored Principal is then
        // fetched again by user name and put in place of the last Principal found in the Subject.
        // The lookup runs even when the Subject holds no Principal, so a user missing from the
        // store makes Refresh throw either way.
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                    "Refresh", "User session: " + toString());
        _accessControlContext = null;
        _results = new Hashtable();
        Iterator principalIterator;

        try
        {
            principalIterator = _subject.getPrincipals(
                    Principal.class)
                    .iterator();
            Principal _principal = null;
            while (principalIterator.hasNext())
            {
                // The message fires on the second and later iterations and names the previous
                // Principal. Only the last one found is replaced below, and any earlier ones stay
                // in the Subject.
                if (_principal != null && SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(
                            SecurityLog.TYPE_LEVEL1, this, "Refresh",
                            "Subject contains more than one Principal: " + _principal.getName());
                _principal = (Principal) principalIterator.next();
            }
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(
                        SecurityLog.TYPE_LEVEL3, 
                        this,
                        "Refresh", 
                        "Subject contains authenticated Principal: " +
                                (_principal == null ? null : _principal.getName()));
            Principal _principal1 = (Principal) SecurityServer._som.get(
                    "Principal", _userName);
            // Remove comes before add, so the Subject ends with exactly one copy of this user's
            // Principal, not the stale one beside the new one. A session not logged in yet has
            // none to replace.
            if (_principal != null)
            {
                _subject.getPrincipals().remove(_principal);
                _subject.getPrincipals().add(_principal1);
            }
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(
                        SecurityLog.TYPE_LEVEL3, 
                        this,
                        "Refresh", 
                        "replaced " + (_principal == null ? null : _principal.getName()) +
                                " Principal " + _principal + " in Subject with " + _principal1);
        } catch (PrincipalNotFoundException pe)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                        this, "Refresh", pe);
            throw pe;
        } catch (Exception e)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                        this, "Refresh", e);
            throw e;
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                    "Refresh",
                    "Refreshed successfully: " + toString());
        return true;
    }

    /**
     * Authorize using the supplied permission
     */

    public synchronized boolean CheckAccess(String permissionClass,
            String permissionTarget, String permissionActions)
            throws Exception
    {
        // Answers whether the session's Subject holds the permission named by the class, target
        // and actions strings. The action object for each distinct triple is shared by all
        // sessions through SecurityServer.m_actions, while the answer is cached in this session's
        // _results. The first uncached check runs the action under Subject.doAs and keeps the
        // returned AccessControlContext. Later uncached checks run it under doPrivileged with that
        // context. Grants and AccessControlException denials are cached until Refresh; other
        // failures are thrown and not cached.
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc
                    .entry(SecurityLog.TYPE_ENTRY,
                            this,
                            "CheckAccess",
                            "User session " + toString() + " Permission: " + permissionClass + " " +
                                    permissionTarget + " " + permissionActions);
        SecurityServerAction s_action = null;
        //here we synchronize the m_actions hashtable object
        //so that we can be sure that no other thread is
        //currently updating the entry for this permission
        synchronized (SecurityServer.m_actions)
        {
            // The key joins the three strings with colons. For example, java.io.FilePermission,
            // /tmp and read give "java.io.FilePermission:/tmp:read", and a null part becomes the
            // text null.
            s_action = (SecurityServerAction) SecurityServer.m_actions
                    .get(permissionClass + ":" + permissionTarget + ":" + permissionActions);
            if (s_action == null)
            {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this,
                            "CheckAccess", "adding SecurityServerAction " + permissionClass + ":" +
                                    permissionTarget + ":" + permissionActions);
                s_action = new SecurityServerAction(permissionClass,
                        permissionTarget, permissionActions);
                SecurityServer.m_actions.put(permissionClass + ":" + permissionTarget + ":" +
                        permissionActions, s_action);
            }
        }
        // Read outside the m_actions lock. This is enough because _results is used only here and
        // in Refresh, and both methods are synchronized on the session.
        Boolean result = (Boolean) _results.get(s_action);
        if (result != null)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "CheckAccess",
                        "cached access result for " + toString() + ": " + result);
            return result.booleanValue();
        }
        try
        {
            // PrivilegedActionException is caught below, so the action runs through the
            // exception-throwing form of doAs. Its return value is stored as the session's
            // AccessControlContext, so the action must return one on this path.
            if (_accessControlContext == null)
                _accessControlContext = (AccessControlContext) Subject.doAs(
                        _loginContext.getSubject(), s_action);
            else
                AccessController.doPrivileged(s_action, _accessControlContext);
        } catch (PrivilegedActionException pae)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "CheckAccess", " PrivilegedActionException: " + pae);
            // A denial arrives as an RBACSecurityException wrapped by the privileged-action call.
            // Only one whose primitive exception is "AccessControlException" becomes a cached
            // false. Any other wrapped exception is unwrapped and thrown, and nothing is cached
            // for this permission, so the next call runs the action again.
            if (pae.getException() instanceof RBACSecurityException)
            {
                if (((RBACSecurityException) pae.getException())
                        .getPrimitiveException().equals(
                                "AccessControlException"))
                {
                    _results.put(s_action, new Boolean(false));
                    return false;
                } else
                    throw pae.getException();
            } else
                throw pae.getException();
        } catch (SecurityException se)
        {
            // A SecurityException thrown directly, not wrapped, goes to the caller and is not
            // cached.
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "CheckAccess", toString() + " SecurityException: " + se);
            throw se;
        } catch (Exception e)
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC, this,
                        "CheckAccess", e);
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "CheckAccess", toString() + " Unexpected Exception: " + e);
            throw e;
        }
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                    "CheckAccess", "Authorized: " + "User session " + toString() + " Permission: " +
                            permissionClass + " " + permissionTarget + " " + permissionActions);
        // Reached only when the action finishes without an exception, which is what counts as a
        // grant.
        _results.put(s_action, new Boolean(true));
        return true;
    }

    /**
     * Simple CallbackHandler for Pluggable Authentication Modules. This
     * implementation supplies the session's user name and password, and
     * prompts on the console for any that are missing.
     */

    class SecurityServerCallbackHandler implements CallbackHandler
    {

        /**
         * Answers the callbacks in array order. The first unsupported callback or message type
         * stops the loop with an exception, and callbacks earlier in the array stay answered.
         */
        public void handle(Callback[] callbacks) throws IOException,
                UnsupportedCallbackException
        {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                        "handle", toString());
            for (int i = 0; i < callbacks.length; i++)
            {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this,
                            "handle", callbacks[i].toString());
                if (callbacks[i] instanceof TextOutputCallback)
                {
                    TextOutputCallback toc = (TextOutputCallback) callbacks[i];
                    // Every message type is logged under the same key "SecSvc_FATAL" and source
                    // name, so only the log type tells information, warning and error apart.
                    switch (toc.getMessageType())
                    {

                    case TextOutputCallback.INFORMATION:
                        SecurityLog.out
                                .message(
                                        SecurityLog.TYPE_INFORMATION,
                                        "com.sun.emp.security.server.SecurityServer",
                                        "main", "SecSvc_FATAL", toc
                                                .getMessage());
                        break;

                    case TextOutputCallback.WARNING:
                        SecurityLog.out
                                .message(
                                        SecurityLog.TYPE_WARNING,
                                        "com.sun.emp.security.server.SecurityServer",
                                        "main", "SecSvc_FATAL", toc
                                                .getMessage());
                        break;

                    case TextOutputCallback.ERROR:
                        SecurityLog.out
                                .message(
                                        SecurityLog.TYPE_ERROR,
                                        "com.sun.emp.security.server.SecurityServer",
                                        "main", "SecSvc_FATAL", toc
                                                .getMessage());
                        break;

                    default:
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc
                                    .exit(
                                            SecurityLog.TYPE_EXIT,
                                            this,
                                            "handle",
                                            "Unsupported message type: " + toc.getMessageType());
                        // A message type other than the three constants ends handling with an
                        // IOException instead of being logged.
                        throw new IOException("Unsupported message type: " + toc.getMessageType());
                    }
                } else if (callbacks[i] instanceof NameCallback)
                {
                    NameCallback nc = (NameCallback) callbacks[i];
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this,
                                "handle", "NameCallback: " + UserSession.this._userName);
                    if (UserSession.this._userName == null)
                    {
                        System.err.println(nc.getPrompt());
                        System.err.flush();
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
                                    this, "handle", "waiting to read response to: " +
                                            nc.getPrompt());
                        // A closed stdin or an empty line yields null here, and that null is
                        // passed to setName. The name is read byte by byte so that no input
                        // meant for the password prompt is consumed.
                        char[] nameChars = readPassword(System.in);
                        UserSession.this._userName = (nameChars == null) ? null
                                : new String(nameChars);
                    }
                    nc.setName(UserSession.this._userName);
                } else if (callbacks[i] instanceof PasswordCallback)
                {
                    PasswordCallback pc = (PasswordCallback) callbacks[i];
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this,
                                "handle", "PasswordCallback: " + pc.isEchoOn());
                    // Login fills this before login(), so the console is read only when Login was
                    // given a null password. The line read is stored here and reused for any later
                    // PasswordCallback until Login clears the field.
                    if (UserSession.this._password == null)
                    {
                        System.err.println(pc.getPrompt());
                        System.err.flush();
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
                                    this, "handle", "waiting to read response to: " +
                                            pc.getPrompt());
                        // An empty line or immediate end of input gives null, and that null is
                        // passed to setPassword.
                        UserSession.this._password = readPassword(System.in);
                    }
                    pc.setPassword(UserSession.this._password);
                } else
                {
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc
                                .exit(SecurityLog.TYPE_EXIT, this,
                                        "handle", "Unrecognized Callback");
                    throw new UnsupportedCallbackException(callbacks[i],
                            "Unrecognized Callback");
                }
            }
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                        "handle");
        }

        /**
         * Reads one line a byte at a time, casting each byte straight to a char with no charset
         * decoding, and returns it without its terminator. The line ends at end of input, at "\n",
         * or at "\r" followed by "\n" or end of input. Working buffers are overwritten with spaces
         * once copied, so only the returned array still holds the text.
         */
        private char[] readPassword(InputStream in) throws IOException
        {
            char lineBuffer[];
            char buf[];
            buf = lineBuffer = new char[128];
            int room = buf.length;
            int offset = 0;
            readLoop:
            while (true)
            {
                int c;
                switch (c = in.read())
                {

                case -1:
                case '\n':
                    break readLoop;

                case '\r':
                    // Example: "ab\r\n" stops at the \r with the \n consumed and returns a, b.
                    // "a\rb\n" keeps the \r, pushes b back for the next read, and returns three
                    // chars: a, \r, b.
                    int c2 = in.read();
                    if (c2 != '\n' && c2 != -1)
                    {
                        // lone carriage return: keep it and push back the next character
                        if (!(in instanceof PushbackInputStream))
                            in = new PushbackInputStream(in);
                        ((PushbackInputStream) in).unread(c2);
                        break;
                    }
                    break readLoop;

                default:
                    break;
                }
                // Growth trace: room starts at 128, so chars 1 to 128 fit. The 129th drives room
                // to -1, which allocates 256 chars with room 256-128-1 = 127, already counting
                // this char. The next growth then comes at the 257th char.
                if (--room < 0)
                {
                    buf = new char[offset + 128];
                    room = buf.length - offset - 1;
                    System.arraycopy(lineBuffer, 0, buf, 0, offset);
                    Arrays.fill(lineBuffer, ' ');
                    lineBuffer = buf;
                }
                buf[offset++] = (char) c;
            }
            // Zero covers both an empty line and end of input before any byte; callers get null in
            // both cases and cannot tell them apart.
            if (offset == 0)
                return null;
            char ret[] = new char[offset];
            System.arraycopy(buf, 0, ret, 0, offset);
            Arrays.fill(buf, ' ');
            return ret;
        }

    }

}
