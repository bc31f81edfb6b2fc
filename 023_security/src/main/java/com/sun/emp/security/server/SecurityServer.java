/*
 * Runs the security server: authenticates the process's own user, installs the security Policy,
 * reads and checks its settings, then accepts client socket connections and hands each one to a
 * ServerThread until the m_shutdown flag is set. The static fields hold state shared across the
 * package: the settings read at startup, the Hashtables, the counters and the object manager
 * handle. main needs a fixed order: register the shutdown hook, log in, set the Policy, check the
 * EXECUTE permission, load the configuration, and only then bind the port.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.runtime.Policy;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import javax.security.auth.login.LoginException;

public class SecurityServer {
    /**
     * Overwritten in main by the serverPortNumber property, whose default is "0". A missing
     * property therefore gives PORT = 0, and main stops with a fatal message, so the 8080 here
     * never reaches the socket.
     */
    static int PORT = 8080;
    /**
     * Set once in main from passwordMinLength. A negative or non-numeric value becomes 0.
     */
    static int m_passwordMinLength = 0;
    /**
     * Set once in main from passwordMaxLength, with the same fallback to 0 as the minimum.
     */
    static int m_passwordMaxLength = 0;
    /**
     * After main has run, it is always one of mixedOK, alphaOnly or numericOnly, because any other
     * configured value is replaced by mixedOK.
     */
    static String m_passwordFormat = null;

    /**
     * Volatile, so a write from another thread is seen by the accept loop. The loop rechecks it
     * after each accept returns or times out, which is within about 5 seconds when idle.
     */
    static volatile boolean m_shutdown = false;
    /**
     * Hashtable methods are synchronized, so package code on several connection threads can use
     * these tables without extra locking for single calls.
     */
    static Hashtable m_trustedServerList = new Hashtable();
    static Hashtable m_userSessionList = new Hashtable();

    static Hashtable m_actions = new Hashtable();
    static Hashtable m_permsCreated = new Hashtable();

    static int m_loginCount = 0;
    static int m_logoutCount = 0;
    static int m_checkAccessCount = 0;
    static int m_hostUserCount = 0;
    static int m_trustedServerCount = 0;
    static int m_refreshCount = 0;
    static int m_dumpCount = 0;
    static int m_getEncryptInfoCount = 0;
    static int m_invalidReqCount = 0;
    static int m_exceptionCount = 0;

    /**
     * Assigned in main before any connection is accepted, so code that runs for a connection sees
     * it set.
     */
    static SecurityObjectManager _som;

    /**
     * Any exit status other than 0 means startup or the accept loop failed. Status 0 comes only
     * after the loop ends because m_shutdown became true.
     */
    public static void main(String[] args) throws IOException {
	String userName = null;
	String authName   = null;
	char[]  authString = null;
	char[]  oldPassword = null;
	UserSession mySession = null;
	ServerSocket s
	;
	try {

	    // Credentials may be given as <user> <password>; otherwise none
	    if (args.length == 2) {
		// authName and oldPassword stay null on every path, so UserSession and Login always get
		// null for them.
		userName = new String(args[0]);
		authString = args[1].toCharArray();
	    }  else if (args.length != 0) {
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_220");
		System.exit(1);
		return;
	    }

	    // Initialize the shutdown hook

	    SecurityServerShutdown shut = new SecurityServerShutdown();
	    // Registered before login so that it is in place for the rest of startup. The
	    // bind-failure, loop-failure and normal-stop paths remove it before calling System.exit,
	    // so it does not run on those exits.
	    Runtime.getRuntime().addShutdownHook(shut);

	    /*
	     *  Get the Object Manager for later use
	     *
	     */
	    _som = SecurityObjectManager.getHandle() ;

	    try {
		// With no arguments, userName is null here. Any failure to build the session is fatal.
		mySession = new UserSession(userName, authName);
	    } catch (Exception e) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", e);
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", e.toString());
		System.exit(1);
		return;
	    }

	    boolean isLoggedIn = false;
	    try {
		// Both kinds of exception are only traced. isLoggedIn then stays false, so the check below
		// ends the process with status 1.
		isLoggedIn = mySession.Login(authString, oldPassword);
	    } catch (LoginException e) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", e);
	    } catch (Exception e) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", e);
	    }

	    if ( isLoggedIn == false ) {
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_005", mySession.toString());
		System.exit(1);
		return;
	    }

	    try {
		// Installed JVM-wide before the EXECUTE check below, and before any client is served.
		java.security.Policy.setPolicy(new Policy());
	    } catch(Exception e) {
		if(SecurityLog.trc.isLogging) {
		    NestedException ne = new NestedException("Failed attempting " +
                                           "to set Policy " + e);
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", ne);
		}
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", e.toString());
		System.exit(1);
		return;
	    }

	    // The logged-in user must hold EXECUTE on the SecurityServer object reference, or the
	    // server refuses to start.
	    if(!mySession.CheckAccess("ObjectReference",
		"SecurityServer","EXECUTE")) {
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_015", userName, "SecurityServer");
		System.exit(1);
		return;
	    }

	    if(SecurityLog.trc.isLogging)
	SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY,
	    "com.sun.emp.security.server.SecurityServer", "main");

	    // Loaded only after the user has passed authentication and the access check.
	    SecurityConfiguration props = SecurityConfiguration.load();

	    int tmp;
	    // NumberFormatException extends IllegalArgumentException, so non-numeric text lands in the
	    // catch. For example, "-5" and "abc" both become 0, and either one then fails the PORT <=
	    // 0 check below.
	    try {
		tmp = Integer.parseInt(props.getProperty(
			"com.sun.emp.security.serverPortNumber", "0"));
		if (tmp < 0) {
		    if(SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			    "com.sun.emp.security.server.SecurityServer", "main",
			    "serverPortNumber value cannot " +
			    "be less than zero");
		    SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_201", "com.sun.emp.security.serverPortNumber");
		    tmp = 0;
		    // The corrected value is written back into props as well as into tmp, so later readers
		    // of props see 0.
		    props.setProperty("com.sun.emp.security.serverPortNumber", "0");
		}
	    } catch (IllegalArgumentException iae) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.server.SecurityServer", "main",
			"serverPortNumber value must be a positive integer");
		SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_202", "com.sun.emp.security.serverPortNumber");
		tmp = 0;
		props.setProperty("com.sun.emp.security.serverPortNumber", "0");
	    }
	    // This is the only assignment of PORT from the configuration.
	    PORT = tmp;

	    String tmpS =
		props.getProperty("com.sun.emp.security.serverUseSSL", "false");

	    // compareTo == 0 is an exact, case-sensitive match, so "TRUE" or "yes" is warned about and
	    // reset to "false". No field is set from this value here; only props keeps it.
	    if (!(tmpS.compareTo("true") == 0) &&
		!(tmpS.compareTo("false") == 0)) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.server.SecurityServer", "static initializer",
			"com.sun.emp.security.serverUseSSL Bad Value: " + tmpS +
			" Good value: true or false");
		String[] parms = {"com.sun.emp.security.serverUseSSL",
        tmpS,new String("true|false")};
		SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_203", parms) ;
		props.setProperty("com.sun.emp.security.serverUseSSL", "false");
	    }

	    tmpS =
		props.getProperty("com.sun.emp.security.serverRequireClientAuth",
		"false");

	    // Same exact-match rule as serverUseSSL. A bad value is reset to "false" in props only.
	    if (!(tmpS.compareTo("true") == 0) &&
		!(tmpS.compareTo("false") == 0)) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.server.SecurityServer", "static initializer",
			"serverRequireClientAuth" +
			" Bad Value: " + tmpS +
			" Good value: true or false");
		String[] parms = {
        "com.sun.emp.security.serverRequireClientAuth",
        tmpS,
        new String("true|false")
        };
		SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_203", parms) ;
		props.setProperty("com.sun.emp.security.serverRequireClientAuth",
			"false");
	    }


	    // Same parse-and-clamp pattern as the port. For example, "8" gives 8, while "-1" or "x"
	    // gives 0 with a warning. The minimum is not compared with the maximum.
	    try {
		tmp = Integer.parseInt(
		props.getProperty("com.sun.emp.security.passwordMinLength", "0"));
		if (tmp < 0) {
		    if(SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			    "com.sun.emp.security.server.SecurityServer", "main",
			    "passwordMinLength value cannot " +
			    "be less than zero");
		    SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_201", "com.sun.emp.security.passwordMinLength");
		    tmp = 0;
		    props.setProperty("com.sun.emp.security.passwordMinLength", "0");
		}
	    } catch (IllegalArgumentException iae) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.server.SecurityServer", "main",
			"passwordMinLength value must be a positive integer");
		SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_202", "com.sun.emp.security.passwordMinLength");
		tmp = 0;
		props.setProperty("com.sun.emp.security.passwordMinLength", "0");
	    }
	    m_passwordMinLength = tmp;


	    try {
		tmp = Integer.parseInt(
		props.getProperty("com.sun.emp.security.passwordMaxLength", "0"));
		if (tmp < 0) {
		    if(SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			    "com.sun.emp.security.server.SecurityServer", "main",
			    "passwordMaxLength value cannot " +
			    "be less than zero");
		    SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_201", "com.sun.emp.security.passwordMaxLength");
		    tmp = 0;
		    props.setProperty("com.sun.emp.security.passwordMaxLength", "0");
		}
	    } catch (IllegalArgumentException iae) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.server.SecurityServer", "main",
			"passwordMaxLength value must be a positive integer");
		SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_202", "com.sun.emp.security.passwordMaxLength");
		tmp = 0;
		props.setProperty("com.sun.emp.security.passwordMaxLength", "0");
	    }

	    m_passwordMaxLength = tmp;


	    tmpS = props.getProperty("com.sun.emp.security.passwordFormat", "mixedOK");

	    // Unlike the boolean settings, tmpS is also replaced, so m_passwordFormat itself gets
	    // "mixedOK" for a bad value such as "MixedOK".
	    if (!(tmpS.compareTo("mixedOK") == 0) &&
		!(tmpS.compareTo("alphaOnly") == 0) &&
		!(tmpS.compareTo("numericOnly") == 0)) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
			"com.sun.emp.security.server.SecurityServer", "static initializer",
			"com.sun.emp.security.passwordFormat Bad Value: " + tmpS +
			" Good value: alphaOnly, numericOnly, or mixedOK");
		String params[] = new String[3];
		params[0] = "com.sun.emp.security.passwordFormat";
		params[1] = tmpS;
		params[2] = new String("alphaOnly|numericOnly|mixedOK");
		SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_203", params) ;
		props.setProperty("com.sun.emp.security.passwordFormat", "mixedOK");
		tmpS = "mixedOK";
	    }
	    m_passwordFormat = tmpS;

	    // A zero here comes from the default or from a corrected bad value, so the server only
	    // listens when a positive port is configured.
	    if (PORT <= 0) {
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_221", String.valueOf(PORT));
		System.exit(1);
		return;
	    }

        s = null;

	    try {
		// A port in use raises BindException, which exits with -1. Other failures, such as a port
		// above 65535 (an IllegalArgumentException from the constructor), are caught by the
		// general handler and exit with 1.
		s = new ServerSocket(PORT);
	    } catch (BindException be) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", be);
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", be.toString());
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
			"com.sun.emp.security.server.SecurityServer", "main");
		Runtime.getRuntime().removeShutdownHook(shut);
		System.exit(-1);
		return;
	    } catch (Exception e3) {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", e3);
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", e3.toString());
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
			"com.sun.emp.security.server.SecurityServer", "main");
		Runtime.getRuntime().removeShutdownHook(shut);
		System.exit(1);
		return;
	    }

	    if (SecurityLog.trc.isLogging) {
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1,
		    "com.sun.emp.security.server.SecurityServer", "main", "serverPortNumber=" +
		    String.valueOf(PORT) + ", passwordFormat=" +
		    m_passwordFormat +
		    ", passwordMinLength=" +
		    String.valueOf(m_passwordMinLength) +
		    ", passwordMaxLength=" +
		    String.valueOf(m_passwordMaxLength));
	    }

	    if (SecurityLog.msg.isLogging) {
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main",
			"SecSvc_222", String.valueOf(PORT));
	    }
	    // The listening-port message always goes to out, and also to msg when that log is enabled.
	    SecurityLog.out.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_222", String.valueOf(PORT));

	    // The default timeout for accept() is that it never times out.  Since
	    // this is a server, we want it to timeout regularly so we can check
	    // for a shutdown request or anything else that needs to be done.
	    s.setSoTimeout(5000);

	    try {
		// Each pass either serves one connection or times out. Either way, the flag is tested
		// again.
		while(m_shutdown == false) {
		    try {
			// When no client connects within 5000 ms, accept throws SocketTimeoutException, a
			// subclass of InterruptedIOException. The empty catch below absorbs it and the loop
			// continues.
			Socket client = s.accept();
			try {
			    // Now, get the ServerThread object to service/response
			    // to the request
			    if(SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3,
				    "com.sun.emp.security.server.SecurityServer",
				    "main",
				    "ServerThread being done");
			    // No reference to the ServerThread is kept here. Once it is built, this loop does
			    // no more work with the client.
			    new ServerThread(client);
			} catch(IOException e) {
			    // If ServerThread construction fails, the client socket is closed here so it does
			    // not stay open. The loop then goes on to the next accept.
			    client.close();
			    e.printStackTrace();
			} catch(Exception e) {
			    client.close();
			    if(SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
				    "com.sun.emp.security.server.SecurityServer",
				    "main", e);
			    if(SecurityLog.msg.isLogging) {
				SecurityLog.msg.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer",
					"main", "SecSvc_223", "ServerThread", e.toString());
			    }
			}
		    } catch (InterruptedIOException te) {
			// Normal behavior ... timed out.  Keep going
		    } catch(Exception e) {
			// Any other failure of accept is logged and the loop continues, so a single bad accept
			// does not stop the server.
			if(SecurityLog.trc.isLogging)
			    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
				"com.sun.emp.security.server.SecurityServer", "main", e);
			if(SecurityLog.msg.isLogging) {
			    SecurityLog.msg.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer",
				    "main", "SecSvc_223", "accept", e.toString());
			}
		    }
		}
	    } catch (Exception ex) {
		// Reached only when an exception escapes the inner handlers, for example when
		// client.close() itself throws. The listener is then closed and the process exits with 1.
		s.close();
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", ex);
		if (SecurityLog.msg.isLogging) {
		    SecurityLog.msg.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", ex.toString());
		}
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
			"com.sun.emp.security.server.SecurityServer", "main");
		Runtime.getRuntime().removeShutdownHook(shut);
		System.exit(1);
		return;
	    }

	    // Normal stop after m_shutdown became true. The hook is removed so that it does not run
	    // again on exit, and the status is 0.
	    if(SecurityLog.msg.isLogging)
		SecurityLog.msg.message(SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.SecurityServer",  "main",
			"SecSvc_224") ;
	    if(SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.SecurityServer", "main");
	    Runtime.getRuntime().removeShutdownHook(shut);
	    System.exit(0);
	    return;

	} catch (Exception e) {
	    // The logging calls themselves may throw. In that case the nested catches fall back to
	    // System.err, and the process still exits with 1.
	    try {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", e);
		if (SecurityLog.msg.isLogging) {
		    SecurityLog.msg.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", e.toString());
		}
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", e.toString());
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
			"com.sun.emp.security.server.SecurityServer", "main");
		System.exit(1);

	    } catch(Exception e2) {
		System.err.println("(SecSvc_FATAL) Unexpected exceptions " +
		    e + ", " + e2);
		e.printStackTrace();
		e2.printStackTrace();
	    } catch(Error err) {
		System.err.println("(SecSvc_FATAL) Unexpected exceptions " +
		    e + ", " + err);
		e.printStackTrace();
		err.printStackTrace();
	    }
	    System.exit(1);
	} catch (Error e) {
	    // An Error anywhere in startup or the loop is reported the same way as an Exception. When
	    // logging fails, only System.err shows both throwables, and the exit status is 1.
	    try {
		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			"com.sun.emp.security.server.SecurityServer", "main", e);
		if (SecurityLog.msg.isLogging) {
		    SecurityLog.msg.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", e.toString());
		}
		SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_225", e.toString());

		if(SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT,
			"com.sun.emp.security.server.SecurityServer", "main", 1);
	    } catch(Exception e2) {
		System.err.println("(SecSvc_FATAL) Unexpected exceptions "
		    + e + ", " + e2);
	    } catch(Error err) {
		System.err.println("(SecSvc_FATAL) Unexpected exceptions "
		    + e + ", " + err);
	    }
	    System.exit(1);
	}

		if(SecurityLog.trc.isLogging)
	SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.SecurityServer",
	    "main", 0);
    }
}
