/*
 * Serves one client connection of the security server on its own thread. Each text line read is
 * one request, its prefix picks a handler, and each handler's result goes back as a println reply.
 * Handlers share SecurityServer's user-session table and trusted-server table, locking each table
 * by synchronizing on it. The session table is keyed "realm(user)" and reference-counted through
 * sessionCount. A TrustedServer request must come before the logins that should be mirrored into
 * that server's trusted-user list. Refresh, shutdown and dump need a session that this same
 * connection logged in or hosted, and on disconnect the thread unregisters from its trusted server
 * and closes the socket.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.Policy;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.security.auth.login.LoginException;

/**
* The <code>ServerThread</code> class packages all server
* processing for a client connection.
* The SecurityServer accepts client requests
* on a listener socket. When a request is accepted, a server
* socket is established and a ServerThread is established.<h4></h4>
* This <code>ServerThread</code> builds an appropriate reply
* in response to the following request strings <code>String</code>.<h4></h4>
* <code> LoginUser: UserName,AuthRealm,subject,resultClassNames</code>
* -- validate login for the user. Return
* TRUE if the user is validated, FALSE otherwise. The
* userSessionList is revised to reflect the specified
* login.<h4></h4>
* <code>CheckPermission: UserName,AuthRealm,targetClass,targetName,targetAction</code>
* -- validate the target access for the user. Return
* TRUE if the user has <code>targetAction</code> permission,
* FALSE otherwise.<h4></h4>
* <code>LogoutUser: UserName,AuthRealm</code>
* -- logoutUser is called for the user. Return exitStatus
* from <code>Logout</code>. The
* userSessionList is revised to reflect the specified
* logout.<h4></h4>
* <code>HostUser: ServerName,UserName,AuthRealm</code>
* -- validate a UserSession for the user. Then add the
* user to the trustedUserSession list for the client's
* connecting trusted server (hosted case).
* Return TRUE if the user is validated, FALSE otherwise. The
* userSessionList is revised to reflect the specified
* hosted login.<h4></h4>
* <code>TrustedServer: ServerName</code>
* -- establish the specified <code>ServerName</code> for the
* client's connect trusted server. This is part of the
* handshake process for hosted requests (<B>HostUser</b>).
* <code>ServerName</code>
* is used to manage locally replicated trustedUser list's
* representing all logged-in users from that trusted server.<h4></h4>
* <code>RefreshPolicy: UserName,AuthRealm</code>
* -- perform a refresh of the underlying Java Policy table.
* This case causes the userSession list to also be refreshed.<h4></h4>
* <code>ShutdownSecurity: UserName,AuthRealm</code>
* -- perform a shutdown of the SecurityServer. This
* operation requires EXECUTE access for the ObjectReference
* className, "SecurityServer" name.<h4></h4>
* <code>DumpEntries: UserName,AuthRealm</code>
* -- dump local sessionLists. This
* operation requires READ access for the ObjectReference
* className, "SecurityServer" name.
* @see TrustedServer
*/
class ServerThread extends Thread
{
    /**
     * Connection owned by this thread; run closes it in its finally block once the client ends the
     * stream or a read fails.
     */
    private Socket              _socket;
    /**
     * Reads one request per line; readLine returning null marks the end of the client's stream and
     * ends the request loop.
     */
    private BufferedReader      _in;
    /**
     * Built with auto-flush on, so each println reply is pushed through the BufferedWriter to the
     * client at once instead of waiting for the buffer to fill.
     */
    private PrintWriter         _out;
    /**
     * Name from the latest TrustedServer request on this connection, or null if none came; while
     * set, doLogin and doLogout mirror sessions into that server's trusted-user list, and run's
     * cleanup unregisters this thread from it.
     */
    String                      _serverName;
    /**
     * One lock shared by every ServerThread, so that increments of the SecurityServer activity
     * counters from concurrent connections are not lost.
     */
    private static final Object s_counterLock = new Object();
    // the UserSessions this connection logged in or hosted; only their rights are used here
    private java.util.Vector    _userSessions = new java.util.Vector();

    /**
    * Create a ServerThread to act as an agent for the specified Socket
    * to call SecurityServer on behalf of a client thread.
    *
    * @param  socket               Server Socket to read/write for this thread.
    *
    * @see SecurityServer
    *
    * @exception   IOException
    *                   thrown if Socket read/write fails.
    */
    public ServerThread(Socket socket) throws IOException {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor",
                                    "Server Socket: " + socket.toString());

        // All three fields are assigned before the thread is started below, which run depends on.
        _socket = socket;

        // Reader and writer wrap the socket's own streams, so closing the socket in run ends both.
        _in  =
            new BufferedReader(new InputStreamReader(_socket.getInputStream()));
        _out =
            new PrintWriter(
                new BufferedWriter(
                    new OutputStreamWriter(_socket.getOutputStream())), true);

        // Starts run on the new thread from inside the constructor; it must stay after the field
        // assignments above, because run reads _socket, _in and _out at once and would otherwise
        // meet null streams.
        this.start();

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor");

    }

    /**
    * ServerThread main processing.
    *
    * @see SecurityServer
    */
    public void run() {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "run",
                                    "Client Socket: " + _socket.getPort());

        // Declared outside the loop so the per-request catch block can echo the line that failed.
        String line = "";

        try {
            // One request per line; the loop ends when the client closes its side (null) or an
            // IOException escapes to the outer catch.
            while ((line = _in.readLine()) != null) {
                // Per-request catch: any exception from a handler, including
                // NoSuchElementException when a request has too few tokens, is counted and
                // answered, and the loop keeps serving the connection.
                try {
                    // Each prefix includes its trailing space, so "LoginUser:bob,Default," without
                    // the space falls through to the unrecognized branch.
                    if (line.startsWith("LoginUser: ")) {
                        // Counters are bumped before parsing, so a malformed request of a known
                        // type still counts for that type as well as for any exception it raises.
                        synchronized (s_counterLock) { SecurityServer.m_loginCount++; }
                        // The third argument true makes commas come back as tokens of their own,
                        // e.g. "bob,Default" yields "bob", ",", "Default"; the handlers rely on
                        // this to check separators and to spot empty fields.
                        StringTokenizer tokens =
                            new StringTokenizer(
                                line.substring("LoginUser: ".length()), ",",
                                true);
                        // println auto-flushes, so the client gets one reply per request; every
                        // handler reply is one line except DumpEntries, whose report carries
                        // embedded newlines.
                        _out.println(doLogin(tokens));
                    }
                    else if (line.startsWith("CheckPermission: ")) {
                        synchronized (s_counterLock) { SecurityServer.m_checkAccessCount++; }
                        StringTokenizer tokens =
                            new StringTokenizer(
                                line.substring("CheckPermission: ".length()), ",",
                                true);
                        // The reply carries CheckAccess's boolean, or an ERROR text when the
                        // session is missing or the check throws.
                        _out.println(doCheckAccess(tokens));
                    }
                    else if (line.startsWith("LogoutUser: ")) {
                        synchronized (s_counterLock) { SecurityServer.m_logoutCount++; }
                        StringTokenizer tokens =
                            new StringTokenizer(
                                line.substring("LogoutUser: ".length()), ",",
                                true);
                        // Logout replies report the result of UserSession.Logout only when this
                        // request released the last hold on the session.
                        _out.println(doLogout(tokens));
                    }
                    else if (line.startsWith("RefreshPolicy: ")) {
                        synchronized (s_counterLock) { SecurityServer.m_refreshCount++; }
                        StringTokenizer tokens =
                            new StringTokenizer(
                                line.substring("RefreshPolicy: ".length()),
                                ",", true);
                        // Refresh touches every session in the shared table, not just the
                        // requester's.
                        _out.println(doRefresh(tokens));
                    }
                    else if (line.startsWith("ShutdownSecurity: ")) {
                        // ShutdownSecurity is the one recognized request type that bumps no
                        // activity counter.
                        StringTokenizer tokens =
                            new StringTokenizer(line.
                                substring("ShutdownSecurity: ".length()), ",",
                                true);
                        _out.println(doShutdown(tokens));
                    }
                    else if (line.startsWith("TrustedServer: ")) {
                        synchronized (s_counterLock) { SecurityServer.m_trustedServerCount++; }
                        StringTokenizer tokens =
                            new StringTokenizer(
                                line.substring("TrustedServer: ".length()),
                                ",", true);
                        // Must precede the LoginUser requests on this connection whose sessions
                        // should be mirrored into the named server's trusted-user list.
                        _out.println(doTrustedServer(tokens));
                    }
                    else if (line.startsWith("HostUser: ")) {
                        synchronized (s_counterLock) { SecurityServer.m_hostUserCount++; }
                        StringTokenizer tokens =
                            new StringTokenizer(
                                line.substring("HostUser: ".length()), ",",
                                true);
                        // HostUser names its trusted server in the request itself rather than
                        // using this connection's _serverName.
                        _out.println(doHostUser(tokens));
                    }
                    else if (line.startsWith("DumpEntries: ")) {
                        synchronized (s_counterLock) { SecurityServer.m_dumpCount++; }
                        StringTokenizer tokens =
                            new StringTokenizer(
                                line.substring("DumpEntries: ".length()), ",",
                                true);
                        // The dump reply may span many lines; the request itself is already
                        // counted in m_dumpCount before the report is built.
                        _out.println(doDumpEntries(tokens));
                    }
                    else {

                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                                    "run",
                                                    "Unrecognized message type: " +
                                                         line);

                        // Unknown requests are counted apart from exceptions and answered with the
                        // whole line echoed back.
                        synchronized (s_counterLock) { SecurityServer.m_invalidReqCount++; }
                        _out.println("Unrecognized message type: " + line);
                    }
                } catch (Exception e) {
                    if (SecurityLog.trc.isLogging) {

                        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                                    "run", e);

                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                                "run",
                                                "Unrecognized message type: " +
                                                    line);
                    }

                    // A failed request is counted as an exception but answered with the same text
                    // as an unknown one, so the client sees no difference in the reply.
                    synchronized (s_counterLock) { SecurityServer.m_exceptionCount++; }
                    _out.println("Unrecognized message type: " + line);
                }
            }
        } catch (IOException e) {
            // A read failure ends the loop; the finally block below still cleans up the
            // trusted-server entry and closes the socket.
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "run", e);
        } finally {
            // Runs on every exit path, so a thread registered through a TrustedServer request is
            // taken off that entry, and the entry itself is dropped when this was its last thread.
            removeTrustedServerEntry();

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this, "run",
                                        "Closing server socket: " +
                                              _socket.toString());

            try {
                // Closing the socket also closes the reader and writer built on its streams.
                _socket.close();
            } catch (IOException e) {

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                                "run", e);
            }
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "run");
    }

    /**
    * Perform processing for a LoginUser request.
    * <code>tokens</code> is a <code>StringTokenizer</code> of request
    * tokens from the received request String.
    *
    * @param    tokens             tokens from the request String.
    *
    * @return   String value result of operation.
    * @see      UserSession
    */
    String doLogin(StringTokenizer tokens) {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "doLogin");

        int          tokenNum      = 1;
        // Stays null unless this connection announced a trusted server; when set, a successful
        // login is also added to that server's user list.
        TrustedServer trustedServer = null;

        // With commas counted as tokens, the shortest accepted form "bob,Default," gives exactly
        // four: user, comma, realm, comma; anything shorter is rejected here before nextToken
        // could throw.
        if ((4 > tokens.countTokens()))
            return new String("LoginUser: ERROR - improperly constructed parameters");

        String userName = tokens.nextToken();

        // Tokens alternate between text and commas, so this check fails only when a field is
        // empty; for ",Default," the user becomes "," and the next token "Default" is not a comma.
        if (tokens.nextToken().equals(",")==false)
            return new String("LoginUser: ERROR - improperly constructed parameters");

        String realmName = tokens.nextToken();

        // Same check for an empty realm: "bob,,x" makes the realm "," and the following "x" fails
        // the comparison.
        if (tokens.nextToken().equals(",")==false)
            return new String("LoginUser: ERROR - improperly constructed parameters");

        // Optional third field; null is passed to Login when the client sent no subject.
        char [] clientSubjectArray = null;

        // If the next token is a comma the subject field was empty and stays null; that comma is
        // then already consumed, so "bob,Default,,Cls" gives no subject and class names "Cls",
        // while "bob,Default,Subj,Cls" gives both.
        if (tokens.hasMoreTokens()) {
            String clientSubjectString = tokens.nextToken();

            if (0 != clientSubjectString.compareTo(",")) {
                clientSubjectArray = clientSubjectString.toCharArray();

                if (tokens.hasMoreTokens()) {

                    // Consumes the comma between the subject and the class names; it is skipped
                    // when the subject is the last field.
                    if (tokens.nextToken().equals(",")==false)
                        return new String("LoginUser: ERROR - improperly constructed parameters");
                }
            }
        }

        // Only one more token is taken, so class names cannot contain commas: in
        // "bob,Default,S,A,B" only "A" is passed on and the rest is ignored.
        char [] resultClassNames = null;

        if (tokens.hasMoreTokens()) {
            resultClassNames = tokens.nextToken().toCharArray();
        }

        // Does a TrustedServer entry exist.
        if (_serverName != null) {
            // Looked up under the table's own lock; when the announced server's entry is gone, the
            // login is refused.
            synchronized (SecurityServer.m_trustedServerList) {
                trustedServer = (TrustedServer)SecurityServer.m_trustedServerList.
                                    get(_serverName);
                if (trustedServer == null) {

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                                "doLogin",
                                                "TrustedServer entry not found: " +
                                                     _serverName);

                    // Returns before the session table is touched, so no sessionCount has to be
                    // undone.
                    return new String("HostUser: ERROR - TrustedServer entry not found");
                }
            }
        }

        // Does a UserSession entry exist.
        UserSession userSession = null;

        // Find-or-create and the increment happen under one hold of the lock, so two concurrent
        // logins of the same user share one UserSession and both are counted.
        synchronized (SecurityServer.m_userSessionList) {
            // The key is the realm followed by the user in parentheses, e.g. realm "Default" and
            // user "bob" give "Default(bob)"; every handler builds the same key.
            userSession =
                (UserSession)SecurityServer.m_userSessionList.get(realmName +
                                                                    "(" +
                                                                    userName +
                                                                    ")");

            // UserSession did not exist -- create a new entry.
            if (userSession == null) {
                try {
                    // If the constructor throws, nothing has been put in the table and
                    // sessionCount was never raised, so the early return leaves no state behind.
                    userSession = new UserSession(realmName, userName);

                    SecurityServer.m_userSessionList.put(realmName + "(" +
                                                            userName + ")",
                                                            userSession);

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                                "doLogin",
                                                "added " + realmName + "(" +
                                                     userName + ")");
                } catch (Exception e) {
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                                "doLogin", e);

                    return new String("LoginUser: ERROR - " + e.toString());
                }
            }

            // sessionCount counts the logins and hostings that hold this entry; it is raised
            // before Login runs, so a parallel logout by another holder cannot drive it to zero
            // and remove the entry in between.
            userSession.sessionCount++;
        }

        // call Login() to validate the user
        boolean loginSuccess = true;

        try {
            // Login runs outside the table lock, so a slow authentication does not block other
            // connections.
            loginSuccess = userSession.Login(clientSubjectArray,
                                                resultClassNames);
        } catch (LoginException e) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doLogin", e);

            // A LoginException counts as a plain refusal: it falls through to the failure branch
            // below, which undoes the increment.
            loginSuccess = false;
        } catch (Exception e) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doLogin", e);

            synchronized (SecurityServer.m_userSessionList) {
                // Any other exception undoes this call's increment here and replies ERROR rather
                // than a result; with no other holder the count goes 1 to 0 and the entry is
                // removed.
                if (--userSession.sessionCount <= 0) {
                    SecurityServer.m_userSessionList.remove(realmName + "(" +
                                                               userName + ")");

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                                "doLogin",
                                                "removed " + realmName + "(" +
                                                     userName + ")");
                }
            }

            return new String("LoginUser: ERROR - " + e.toString());
        }

        // Only successful logins are recorded in _userSessions, which later gates refresh,
        // shutdown and dump on this connection.
        if (loginSuccess) {

            // Login OK -- does a TrustedServer entry exist and add userSession.
            _userSessions.add(userSession);
            // Mirrors the login into the announced server's trusted-user list, locking that server
            // object as the other TrustedServer changes here do.
            if (trustedServer != null) {
                synchronized (trustedServer) {
                    trustedServer.addTrustedUser(userSession);
                }
            }
        } else {
            // Failure releases this call's hold: a first login that fails goes 1 to 0 and removes
            // the entry, while a failure beside another holder goes 2 to 1 and keeps it.
            synchronized (SecurityServer.m_userSessionList) {

                // Login not OK -- decrement sessionCount
                if (--userSession.sessionCount <= 0) {

                    // sessionCount is 0: remove entry since no longer active
                    SecurityServer.m_userSessionList.remove(realmName + "(" +
                                                               userName + ")");

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                                "doLogin",
                                                "removed " + realmName + "(" +
                                                     userName + ")");
                }
            }
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doLogin",
                                    "OK: " + loginSuccess +
                                     " sessionCount=" +
                                         userSession.sessionCount);

        // Replies COMPLETE with true or false; ERROR replies above cover only malformed input, a
        // missing trusted server or unexpected exceptions.
        return new String("LoginUser: COMPLETE - " + loginSuccess);
    }

    /**
    * Perform processing for a CheckPermission request.
    * <code>tokens</code> is a <code>StringTokenizer</code> of request
    * tokens from the received request String.
    *
    * @param    tokens             tokens from the request String.
    *
    * @return   String value result of operation.
    * @see      UserSession
    */
    String doCheckAccess(StringTokenizer tokens) {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "doCheckAccess");

        // No token count is checked here; a request shorter than the nine tokens of "u,r,c,n,a"
        // makes nextToken throw, and run answers with its generic reply.
        String userName = tokens.nextToken();

        // As in doLogin, each of these comma checks fails only when the field before it is empty.
        if (tokens.nextToken().equals(",")==false)
            return new String("CheckPermission: ERROR - improperly constructed parameters");

        String realmName = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("CheckPermission: ERROR - improperly constructed parameters");

        String targetClass = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("CheckPermission: ERROR - improperly constructed parameters");

        String targetName = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("CheckPermission: ERROR - improperly constructed parameters");

        // The action is lower-cased before the check, so "READ" and "read" ask the same; anything
        // after the fifth field is ignored.
        String targetAction = tokens.nextToken().toLowerCase();

        // Is UserSession entry available
        UserSession userSession = null;

        // Only looked up, never created, so a check needs an earlier LoginUser or HostUser for
        // this realm and user; _userSessions is not consulted, so that login may have come from
        // any connection.
        synchronized (SecurityServer.m_userSessionList) {
            userSession =
                (UserSession)SecurityServer.m_userSessionList.get(realmName +
                                                                    "(" +
                                                                    userName +
                                                                    ")");
        }

        // An unknown session is an ERROR reply, distinct from COMPLETE - false for a denied
        // access.
        if (userSession == null) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                                        "doCheckAccess",
                                        " UserSession not found: " + realmName +
                                             "(" + userName + ")");

            return new String("CheckPermission: ERROR - UserSession not found for " +
                                 realmName + "(" + userName + ")");
        }

        // call CheckAccess() to determine resource access
        boolean accessOK = false;

        try {
            // CheckAccess makes the decision; this method only turns its boolean or exception into
            // the reply text.
            accessOK = userSession.CheckAccess(targetClass, targetName,
                                                    targetAction);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doCheckAccess", e);

            return new String("CheckPermission: ERROR - " + e.toString());
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doCheckAccess",
                                    "OK: " + accessOK);

        return new String("CheckPermission: COMPLETE - " + accessOK);
    }

    /**
    * Perform processing for a LogoutUser request.
    * <code>tokens</code> is a <code>StringTokenizer</code> of request
    * tokens from the received request String.
    *
    * @param    tokens             tokens from the request String.
    *
    * @return   String value result of operation.
    * @see      UserSession
    */
    String doLogout(StringTokenizer tokens) {

        // Stays true when other holders keep the session alive, because Logout is then not called.
        boolean logoutSuccess = true;

        TrustedServer trustedServer = null;
        // Only user and realm are read; trailing fields are ignored, and a missing realm makes
        // nextToken throw into run's handler.
        String userName = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("LogoutUser: ERROR - improperly constructed parameters");

        String realmName = tokens.nextToken();

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "doLogout",
                                    realmName + "(" + userName + ")");

        // Does a TrustedServer entry exist.
        if (_serverName != null) {
            // A connection that announced a server must still find its entry; otherwise the logout
            // is refused before any count changes.
            synchronized (SecurityServer.m_trustedServerList) {
                trustedServer = (TrustedServer)SecurityServer.m_trustedServerList.
                                    get(_serverName);
                if (trustedServer == null) {

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                                "doLogout",
                                                "TrustedServer entry not found: " +
                                                     _serverName);

                    return new String("HostUser: ERROR - TrustedServer entry not found");
                }
            }
        }

        // Is UserSession entry available
        UserSession userSession = null;

        // Only looked up here; the count is changed under a second hold of the same lock below.
        synchronized (SecurityServer.m_userSessionList) {
            userSession =
                (UserSession)SecurityServer.m_userSessionList.get(realmName +
                                                                    "(" +
                                                                    userName +
                                                                    ")");
        }

        if (userSession == null) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doLogout",
                                        " UserSession not found: " + realmName +
                                             "(" + userName + ")");

            return new String("LogoutUser: ERROR - UserSession not found for " +
                                 realmName + "(" + userName + ")");
        }

        // Vector.remove drops the first matching occurrence; if this connection never held the
        // session nothing changes here, while the shared count below is still decremented.
        _userSessions.remove(userSession);

        // If a TrustedServer entry exists, remove userSession from it.
        if (trustedServer != null) {
            // Removed from the trusted server's list before the count drops, matching the add in
            // doLogin.
            synchronized (trustedServer) {
                trustedServer.removeTrustedUser(userSession);
            }
        }

        synchronized (SecurityServer.m_userSessionList) {
            // Releases one hold: two logins of bob give a count of 2, the first logout leaves 1
            // and keeps the entry, and the second reaches 0, removes the entry and only then calls
            // Logout.
            if (--userSession.sessionCount <= 0) {

                // sessionCount is 0: remove entry since no longer active
                SecurityServer.m_userSessionList.remove(realmName + "(" +
                                                               userName + ")");

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                            "doLogout",
                                            "removed " + realmName + "(" +
                                                 userName + ")");

                // call Logout() on the no longer active session
                try {
                    // Logout is called while the table lock is held and only by the request that
                    // released the last hold; its result becomes the reply.
                    logoutSuccess = userSession.Logout();
                } catch (Exception e) {

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                                    "doLogout", e);

                    // The entry is already out of the table when Logout throws, and the error
                    // reply does not put it back.
                    return new String("LogoutUser: ERROR - " + e.toString());
                }
            }
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doLogout",
                                    "OK: " + logoutSuccess +
                                         " sessionCount=" +
                                         userSession.sessionCount);

        return new String("LogoutUser: COMPLETE - " + logoutSuccess);
    }

    /**
    * Perform processing for a RefreshPolicy request.
    * <code>tokens</code> is a <code>StringTokenizer</code> of request
    * tokens from the received request String.
    *
    * @param    tokens             tokens from the request String.
    *
    * @return   String value result of operation.
    * @see      UserSession
    */
    String doRefresh(StringTokenizer tokens) {

        int          tokenNum    = 1;
        // Only user and realm are read; later fields are ignored.
        String userName = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("RefreshPolicy: ERROR - improperly constructed parameters");

        String realmName = tokens.nextToken();

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "doRefresh",
                                    realmName + "(" + userName + ")");

        // Is UserSession entry available
        UserSession userSession = null;

        synchronized (SecurityServer.m_userSessionList) {
            userSession =
                (UserSession)SecurityServer.m_userSessionList.get(realmName +
                                                                    "(" +
                                                                    userName +
                                                                    ")");
        }

        // Requires the session in this connection's _userSessions, so the requester must have
        // logged in or hosted on this same socket; a session known only through another connection
        // is reported as not found.
        if (userSession == null || !_userSessions.contains(userSession)) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doRefresh",
                                        " UserSession not found: " + realmName +
                                             "(" + userName + ")");

            return new String("RefreshPolicy: ERROR - UserSession not found for " +
                                 realmName + "(" + userName + ")");
        }

        // call CheckAccess() to determine resource access
        boolean accessOK = false;

        try {
            // Refresh is gated by EXECUTE on ObjectReference "SecurityServer", the same check
            // doShutdown uses.
            accessOK = userSession.CheckAccess("ObjectReference",
                                                    "SecurityServer", "EXECUTE");
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doRefresh", e);

            return new String("RefreshPolicy: ERROR - " + e.toString());
        }

        // Denied access skips the refresh entirely and replies COMPLETE - false rather than an
        // error.
        if (accessOK) {
            // The whole refresh runs under the session-table lock, so no login, logout or lookup
            // sees the table while sessions are being refreshed.
            synchronized (SecurityServer.m_userSessionList) {

                // Reloads the process-wide java.security.Policy first; the sessions are then
                // refreshed one by one.
                Policy.getPolicy().refresh();

                Enumeration userSessions =
                    SecurityServer.m_userSessionList.elements();

                while (userSessions.hasMoreElements()) {
                    // The requester's variable is reused for each session visited, so after the
                    // loop it holds the last session seen.
                    userSession = (UserSession)userSessions.nextElement();

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                                "doRefresh",
                                                "refreshing " + realmName +
                                                     "(" + userName + ")");

                    try {
                        // Called for every session in the shared table, whichever connection
                        // created it.
                        userSession.Refresh();
                    } catch (PrincipalNotFoundException e) {
                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                                    "doRefresh",
                                                    "removing deleted " +
                                                         realmName + "(" +
                                                         userName +
                                                         ") from UserSession list");

                        // A session whose principal is gone is dropped from the table by its
                        // toString value and then taken out of every trusted server's user list;
                        // the loop goes on with the next session.
                        SecurityServer.m_userSessionList.remove(userSession.toString());

                        // Locks are taken session table first, then trusted-server table; no
                        // method here takes them in the reverse order, which keeps this nesting
                        // free of deadlock.
                        synchronized (SecurityServer.m_trustedServerList) {
                            Enumeration trustedServers =
                                SecurityServer.m_trustedServerList.elements();
                            while (trustedServers.hasMoreElements()) {
                                TrustedServer trustedServer = (TrustedServer)trustedServers.
                                                                  nextElement();
                                trustedServer.removeDeletedTrustedUser(userSession);
                            }
                        }

                    } catch (Exception e) {

                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
                                                        this, "doRefresh", e);

                        // Any other failure stops the loop and replies ERROR; sessions after the
                        // failing one stay unrefreshed, though the policy has already been
                        // reloaded.
                        return new String("RefreshPolicy: ERROR - " +
                                             e.toString());
                    }
                }
            }
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doRefresh",
                                    "OK: " + accessOK +
                                         " sessionCount=" +
                                         userSession.sessionCount);

        return new String("RefreshPolicy: COMPLETE - " + accessOK);
    }

    /**
    * Perform processing for a hostUser request.
    * <code>tokens</code> is a <code>StringTokenizer</code> of request
    * tokens from the received request String.
    *
    * @param    tokens             tokens from the request String.
    *
    * @return   String value result of operation.
    * @see      UserSession
    */
    String doHostUser(StringTokenizer tokens) {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "doHostUser");

        int          tokenNum     = 1;
        // Unlike doLogin, the trusted server comes from the request's first field rather than from
        // _serverName, so a connection may host users for any registered server name.
        String serverName = tokens.nextToken();

        // Same empty-field checks as in doLogin; a missing realm makes nextToken throw into run's
        // handler.
        if (tokens.nextToken().equals(",")==false)
            return new String("HostUser: ERROR - improperly constructed parameters");

        String userName = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("HostUser: ERROR - improperly constructed parameters");

        String realmName = tokens.nextToken();

        // Does a TrustedServer entry exist.
        TrustedServer trustedServer = null;

        // The named server must already be registered by a TrustedServer request on some
        // connection; an unknown name is refused without creating anything.
        synchronized (SecurityServer.m_trustedServerList) {
            trustedServer =
                (TrustedServer)SecurityServer.m_trustedServerList.get(serverName);
            if (trustedServer == null) {

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                            "doHostUser",
                                            "TrustedServer entry not found: " +
                                                 serverName);

                return new String("HostUser: ERROR - TrustedServer entry not found");
            }
        }

        // Does a UserSession entry exist.
        UserSession userSession = null;

        // Same find-or-create and increment as doLogin, under the same lock and with the same
        // "realm(user)" key.
        synchronized (SecurityServer.m_userSessionList) {
            userSession =
                (UserSession)SecurityServer.m_userSessionList.get(realmName +
                                                                    "(" +
                                                                    userName +
                                                                    ")");
            // UserSession did not exist -- create a new entry.
            if (userSession == null) {

                try {
                    userSession = new UserSession(realmName, userName);

                    SecurityServer.m_userSessionList.put(realmName + "(" +
                                                            userName + ")",
                                                            userSession);
                } catch (Exception e) {
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                                    "doHostUser", e);

                    return new String("HostUser: ERROR - " + e.toString());
                }
            }

            // The hosting takes a hold on the session just as a login does, and that hold is
            // released by a later LogoutUser for the same key.
            userSession.sessionCount++;
        }

        // call HostUser() to validate the hosted user
        boolean hostUserSuccess = true;

        try {
            // HostUser validates the session for hosting; a LoginException counts as a refusal and
            // other exceptions as errors, as in doLogin.
            hostUserSuccess = userSession.HostUser();
        } catch (LoginException e) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doHostUser", e);

            hostUserSuccess = false;
        } catch (Exception e) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doHostUser", e);

            synchronized (SecurityServer.m_userSessionList) {
                // Undoes this call's increment before the ERROR reply, removing the entry if no
                // holder remains.
                if (--userSession.sessionCount <= 0) {
                    SecurityServer.m_userSessionList.remove(realmName + "(" +
                                                               userName + ")");

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                                "doHostUser",
                                                "removed " + realmName + "(" +
                                                     userName +
                                                     ") from userSessionList");
                }
            }

            return new String("HostUser: ERROR - " + e.toString());
        }

        // Success records the session on this connection and in the named server's trusted-user
        // list; trustedServer cannot be null here, since a missing entry returned earlier.
        if (hostUserSuccess) {

            // Valid HostUser.  Add UserSession to trusted userList.
            _userSessions.add(userSession);
            synchronized (trustedServer) {
                trustedServer.addTrustedUser(userSession);
            }

        } else {
            // A refusal releases this call's hold, removing the entry when no holder is left.
            synchronized (SecurityServer.m_userSessionList) {

                // HostUser not OK -- decrement sessionCount
                if (--userSession.sessionCount <= 0) {

                    // sessionCount is 0: remove entry since no longer active
                    SecurityServer.m_userSessionList.remove(realmName + "(" +
                                                               userName + ")");

                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                                "doHostUser",
                                                "removed " + realmName + "(" +
                                                     userName + ")");
                }
            }

        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doHostUser",
                                    "OK: " + hostUserSuccess +
                                         " sessionCount=" +
                                         userSession.sessionCount);

        return new String("HostUser: COMPLETE - " + hostUserSuccess);
    }

    /**
    * Perform processing for a trustedServer request.
    * <code>tokens</code> is a <code>StringTokenizer</code> of request
    * tokens from the received request String.
    *
    * @param    tokens             tokens from the request String.
    *
    * @return   String value result of operation.
    * @see      TrustedServer
    */
    String doTrustedServer(StringTokenizer tokens) {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                                    "doTrustedServer");

        // Only the first token is used, so "srvA,extra" registers "srvA"; an empty request makes
        // nextToken throw into run's handler.
        String serverName = tokens.nextToken();
        TrustedServer trustedServer;

        // Find-or-create and registering this thread happen under one hold of the table lock, so
        // cleanup on another connection cannot drop a fresh entry between its creation and this
        // registration.
        synchronized (SecurityServer.m_trustedServerList) {
            trustedServer =
                (TrustedServer)SecurityServer.m_trustedServerList.get(serverName);

            if (trustedServer == null) {
                trustedServer = new TrustedServer(serverName);

                SecurityServer.m_trustedServerList.put(serverName,
                                                          trustedServer);
            }

            synchronized (trustedServer) {
                // The inner lock on the entry is taken in the same table-then-entry order as
                // removeTrustedServerEntry.
                trustedServer.addServerThread(this);
            }
        }

        // A later TrustedServer request on this connection replaces the name, and cleanup then
        // acts on the newest name only.
        _serverName = serverName;

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                                    "doTrustedServer", serverName);

        return new String("TrustedServer: COMPLETE");
    }

    /**
    * Perform housekeeping for TrustedServer entries before ending
    * ServerThread process for a terminated client connection.
    * This will determine if there are other connections active for
    * the trustedServer that has terminated.
    * If no connections, then remove the trustedServer entry.
    *
    * @see      SecurityServer
    * @see      TrustedServer
    */
    private void removeTrustedServerEntry() {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                                    "removeTrustedServerEntry",
                                    _serverName);

        // Action only required if a TrustedServer established for this socket.
        if (_serverName != null) {

            // Check for concurrent entry for this trustedServer.
            TrustedServer trustedServer = null;

            // This first lookup only tests presence; a missing entry is just traced and nothing
            // else happens.
            synchronized (SecurityServer.m_trustedServerList) {
                trustedServer =
                    (TrustedServer)SecurityServer.m_trustedServerList.get(_serverName);
            }

            if (trustedServer == null) {

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this,
                                            "removeTrustedServerEntry",
                                            "TrustedServer entry not found: " +
                                                 _serverName);

            } else {

                // Decided inside the locks but acted on after them, so the table lock is not held
                // while the users are cleared.
                boolean lastServerThread = false;

                // Must remove ServerThread and remove the TrustedServer
                // Entry if the count of ServerThreads drops to 0.
                synchronized (SecurityServer.m_trustedServerList) {
                    // Nested in the same table-then-entry order as doTrustedServer, so registering
                    // and unregistering threads of one server are serialized.
                    synchronized (trustedServer) {

                        // Remove the ServerThread for this trustedServer.
                        // Remove the TrustedServer if no more entries.
                        if (trustedServer.removeServerThread(this) <= 0) {

                            // Removal happens under the table lock, so a concurrent
                            // doTrustedServer either registers on the old entry before this point
                            // or creates a new entry afterwards.
                            SecurityServer.m_trustedServerList.remove(_serverName);

                            lastServerThread = true;
                        }
                    }
                }

                if (lastServerThread) {
                    synchronized (trustedServer) {
                        // Clears the removed server's trusted users; the shared session table and
                        // its sessionCount values are left as they are.
                        trustedServer.removeAllTrustedUsers();
                    }
                }
            }
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this,
                                    "removeTrustedServerEntry",
                                    _serverName);

    }

    /**
     * Handles ShutdownSecurity: for a session this connection holds, checks EXECUTE on
     * ObjectReference "SecurityServer" and, if it is granted, sets SecurityServer.m_shutdown; a
     * denial replies COMPLETE - false and a failing check replies ERROR.
     */
    String doShutdown(StringTokenizer tokens) {

        boolean shutdownSuccess = false;
        // Only user and realm are read; a missing realm makes nextToken throw into run's handler.
        String userName = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("ShutdownSecurity: ERROR - improperly constructed parameters");

        String realmName = tokens.nextToken();

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "doShutdown",
                                    realmName + "(" + userName + ")");

        // Is UserSession entry available
        UserSession userSession = null;

        synchronized (SecurityServer.m_userSessionList) {
            userSession =
                (UserSession)SecurityServer.m_userSessionList.get(realmName +
                                                                    "(" +
                                                                    userName +
                                                                    ")");
        }

        // Same requirement as doRefresh: the session must have been logged in or hosted on this
        // connection.
        if (userSession == null || !_userSessions.contains(userSession)) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doShutdown",
                                        " UserSession not found: " + realmName +
                                             "(" + userName + ")");

            return new String("ShutdownSecurity: ERROR - UserSession not found for " +
                                 realmName + "(" + userName + ")");
        }

        // call CheckAccess() to determine resource access
        try {
            shutdownSuccess = userSession.CheckAccess("ObjectReference",
                                                            "SecurityServer",
                                                            "EXECUTE");
        } catch (Exception e) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doShutdown", e);

            return new String("ShutdownSecurity: ERROR - " + e.toString());
        }

        if (shutdownSuccess) {
            // Only the shared flag is set here; the reply is still sent and this connection goes
            // on reading requests.
            SecurityServer.m_shutdown = true;
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doShutdown");

        return new String("ShutdownSecurity: COMPLETE - " + shutdownSuccess);
    }

    /**
     * Handles DumpEntries: after a READ check on ObjectReference "SecurityServer" for a session
     * this connection holds, builds a multi-line report of the activity counters, the session
     * table and each trusted server's users.
     */
    String doDumpEntries(StringTokenizer tokens) {

        int          tokenNum    = 1;
        // Only user and realm are read, as in the other administrative requests.
        String userName = tokens.nextToken();

        if (tokens.nextToken().equals(",")==false)
            return new String("DumpEntries: ERROR - improperly constructed parameters");

        String realmName = tokens.nextToken();

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                                    "doDumpEntries",
                                    realmName + "(" + userName + ")");

        // Is UserSession entry available
        UserSession userSession = null;

        synchronized (SecurityServer.m_userSessionList) {
            userSession =
                (UserSession)SecurityServer.m_userSessionList.get(realmName +
                                                                    "(" +
                                                                    userName +
                                                                    ")");
        }

        // Same same-connection requirement as doRefresh and doShutdown.
        if (userSession == null || !_userSessions.contains(userSession)) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doShutdown",
                                        " UserSession not found: " + realmName +
                                             "(" + userName + ")");

            return new String("DumpEntries: ERROR - UserSession not found for " +
                                 realmName + "(" + userName + ")");
        }

        // call CheckAccess() to determine resource access
        boolean dumpSuccess = false;

        try {
            // READ access is enough for the dump, whereas refresh and shutdown need EXECUTE.
            dumpSuccess = userSession.CheckAccess("ObjectReference",
                                                       "SecurityServer",
                                                       "READ");
        } catch (Exception e) {

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this,
                                            "doDumpEntries", e);

            return new String("DumpEntries: ERROR - " + e.toString());
        }

        // The 1024 is an initial capacity only; the buffer grows as the tables are appended.
        StringBuffer outputBuffer = new StringBuffer(1024);

        if (dumpSuccess) {
            // The first line keeps the COMPLETE format of the other replies, so a client reading a
            // single line gets just this status; the report follows after embedded newlines.
            outputBuffer.append("DumpEntries: COMPLETE - " + dumpSuccess +
                                 '\n');
            outputBuffer.append(" DumpEntries: global activity counters\n");
            outputBuffer.append("=====================================\n");
            // Counter values include this request, which run counted before dispatching it.
            outputBuffer.append(" login:\t\t" +
                                 SecurityServer.m_loginCount + '\n');
            outputBuffer.append(" logout:\t" + SecurityServer.m_logoutCount +
                                 '\n');
            outputBuffer.append(" checkAccess:\t" +
                                 SecurityServer.m_checkAccessCount + '\n');
            outputBuffer.append(" hostUser:\t" +
                                 SecurityServer.m_hostUserCount + '\n');
            outputBuffer.append(" trustedServer:\t" +
                                 SecurityServer.m_trustedServerCount + '\n');
            outputBuffer.append(" refresh:\t" + SecurityServer.m_refreshCount +
                                 '\n');
            outputBuffer.append(" dump:\t\t" + SecurityServer.m_dumpCount +
                                 '\n');
            outputBuffer.append(" invalidRequest:" +
                                 SecurityServer.m_invalidReqCount + '\n');
            outputBuffer.append(" exception:\t" +
                                 SecurityServer.m_exceptionCount + '\n');
            outputBuffer.append("=====================================\n\n");
            outputBuffer.append(" DumpEntries: userSessionList contents\n");
            outputBuffer.append("=====================================\n");

            // Each table is walked under its own lock, one after the other, never both at once.
            synchronized (SecurityServer.m_userSessionList) {
                Enumeration userSessions =
                    SecurityServer.m_userSessionList.elements();
                while (userSessions.hasMoreElements()) {
                    userSession = (UserSession)userSessions.nextElement();
                    outputBuffer.append("UserSession: " + userSession.toString() +
                                         " sessionCount = " +
                                         userSession.sessionCount + '\n');
                }
            }

            outputBuffer.append("=====================================\n\n");
            outputBuffer.append(" DumpEntries: trustedServerList contents\n");
            outputBuffer.append("=====================================\n");

            synchronized (SecurityServer.m_trustedServerList) {
                Enumeration trustedServers =
                    SecurityServer.m_trustedServerList.elements();
                while (trustedServers.hasMoreElements()) {
                    TrustedServer trustedServer = (TrustedServer)trustedServers.
                                                      nextElement();

                    outputBuffer.append("\nTrustedServer: " +
                                         trustedServer.toString() + '\n');

                    // The trusted server appends its own user entries to the same buffer.
                    trustedServer.dumpTrustedUsers(outputBuffer);
                }
            }

            outputBuffer.append("=====================================\n\n");
            // Once println adds its newline, this bare "DumpEntries: " line marks the end of the
            // multi-line reply.
            outputBuffer.append("DumpEntries: ");
        } else {
            // Denied: a single status line, in the same form as the other handlers' replies.
            outputBuffer.append("DumpEntries: COMPLETE - " + dumpSuccess);
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "doDumpEntries",
                                    outputBuffer.toString().length());

        return (outputBuffer.toString());
    }
}
