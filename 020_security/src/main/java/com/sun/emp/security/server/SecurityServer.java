/*
 * Starts the security server process. It reads an optional user name and password from the command
 * line, builds and logs in a UserSession for itself, installs the runtime Policy as the JVM-wide
 * java.security.Policy and checks that the session may EXECUTE the SecurityServer object. Only
 * after those checks does it load SecurityConfiguration, validate the port, SSL and client-auth
 * properties, bind a ServerSocket and loop on accept, handing each accepted Socket to a new
 * ServerThread. A failure to create or log in the session, set the policy, pass the access check
 * or bind a positive port logs a SecSvc message and exits with status 1. The static tables are
 * package-visible; TrustedServer locks m_userSessionList and looks up and removes its entries by
 * session name.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.runtime.Policy;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import javax.security.auth.login.LoginException;

//A simple Security Server: it logs itself in, checks its own access,
//then accepts client connections and hands each one to a ServerThread.

public class SecurityServer {

    //The port this server accepts client requests on.
    static int PORT = 8080;

    /**
     * The accept loop reads this before every accept call, and volatile makes a write from another
     * thread visible to that loop. A write of true is noticed at the next pass: at most one
     * 5-second accept timeout later, plus the time to hand off any client accepted in the
     * meantime.
     */
    static volatile boolean m_shutdown = false;
    //Hashtable of the trusted servers
    static Hashtable m_trustedServerList = new Hashtable();
    //Hashtable of the user sessions keyed by session name

    static Hashtable m_userSessionList = new Hashtable();

    static Hashtable m_actions = new Hashtable();

    //catalog the perms we create
    static Hashtable m_permsCreated = new Hashtable();


    /**
     * Package-visible static counters, all starting at zero; main neither reads nor changes any of
     * them.
     */
    static int m_loginCount = 0;
    static int m_logoutCount = 0;
    static int m_checkAccessCount = 0;
    static int m_hostUserCount = 0;
    static int m_trustedServerCount = 0;
    static int m_refreshCount = 0;
    static int m_dumpCount = 0;
    static int m_invalidReqCount = 0;
    static int m_exceptionCount = 0;

    /**
     * Filled once from SecurityObjectManager.getHandle() after the shutdown hook is registered and
     * before the server's own UserSession is built, and null until then.
     */
    static SecurityObjectManager _som = null;


    /**
     * Runs the whole life of the process, and its paths end in System.exit. Status 0 follows once
     * the accept loop sees m_shutdown set; status 1 follows any startup failure or any unexpected
     * Exception or Error.
     */
    public static void main(String args[])
        throws IOException {

        String methodName = "main";
        String userName = null;
        String realm = null;

        // Kept as char arrays for Login. With no arguments the password stays null, and
        // passwordExtra is never assigned here, so Login always receives null as its second
        // argument.
        char[] password = null;
        char[] passwordExtra = null;
        UserSession me = null;
        int x=1;

        try {
            // Exactly two arguments supply the user name and password. No arguments leaves both
            // null, and the session is then built and logged in with nulls. Any other count, such
            // as one or three, logs SecSvc_220 and exits with status 1.
            if (args.length == 2) {
                userName = new String(args[0]);
                password = args[1].toCharArray();
            }
            else if (args.length != 0) {
                SecurityLog.out.message(
                                        4L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName,
                                        "SecSvc_220");
                System.exit(1);
            }

            //Adding shutdownhook into Runtime Class
            SecurityServerShutdown shutdowner = new SecurityServerShutdown();
            // Registered before any other step, so System.exit runs it on the early startup exits.
            // Each exit from the socket bind onward first removes the hook so it does not run
            // again on that exit; the outer catch blocks leave it registered.
            Runtime.getRuntime().addShutdownHook(shutdowner);

            //get a handle
            _som = SecurityObjectManager.getHandle();


            //Create the Servers User Ticket
            // if we fail to Create we can't be a Server
            try {
                // realm is never assigned before this call, so the session is always created with
                // a null realm. Any exception here is traced, logged as SecSvc_225 with its text,
                // and ends the process.
                me = new UserSession (userName, realm);
            }
            catch (Exception e) {
               if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.exception(
                                                7L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                e);
               SecurityLog.out.message(
                                        4L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName,
                                        "SecSvc_225",
                                        e.toString());

               System.exit(1);
            }
            //all set, lets Log into the realm
            boolean status=false;
            try {
                // The boolean from Login is the only success signal. A LoginException or any other
                // Exception is traced and collapses to false, which the check below turns into
                // SecSvc_005 and status 1.
                status = me.Login(password,
                                    passwordExtra
                                    );
                }
                catch (LoginException le) {
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.exception(
                                                7L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                le);
                     status = false;

                }
                catch (Exception e) {

                        if (SecurityLog.trc.isLogging)
                            SecurityLog.trc.exception(
                                                7L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                e);
                    //Set this over to an authbase fail which will be trapped
                    //below and cause us to exit out.
                    status = false;
               }

            if (!status) {
                SecurityLog.out.message(
                                        4L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName,
                                        "SecSvc_005",
                                        me.toString());
                System.exit(1);
            }
            //we have log in, let's make sure we have
            //a policy set with our JVM
            try {

                // Fully qualified because the imported Policy is the runtime class; an instance of
                // that class replaces the JVM-wide java.security.Policy.
                java.security.Policy.setPolicy(new Policy());
            }
            catch (Exception ex) {
                if (SecurityLog.trc.isLogging) {

                    // The NestedException exists only for the trace record; the out log gets
                    // SecSvc_225 with the original exception text.
                    NestedException nested = new NestedException(
                                    "Failed attempting to set Policy " + ex);
                    SecurityLog.trc.exception(
                                    7L,
                                    "com.sun.emp.security.server.SecurityServer",
                                    methodName,
                                    nested);
                }
                SecurityLog.out.message(
                                        4L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName,
                                        "SecSvc_225",
                                        ex.toString());
                System.exit(1);
            }

            //Let's check access..
            if (!me.CheckAccess("ObjectReference",
                                            "SecurityServer",
                                            "EXECUTE")) {

                // When no arguments were given userName is null, so this message then receives a
                // null user name.
                SecurityLog.out.message(
                                4L,
                                "com.sun.emp.security.server.SecurityServer",
                                methodName,
                                "SecSvc_015",
                                userName,
                                "SecurityServer");
                System.exit(1);
            }

            if (SecurityLog.trc.isLogging) {
                // The entry trace is written only after the self-login, the policy and the access
                // check have all succeeded.
                SecurityLog.trc.entry(
                                        5L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName);
            }


            // An exception from load is not caught locally; it falls to the outer catch, which
            // logs SecSvc_225 and exits with status 1.
            SecurityConfiguration sec_config = SecurityConfiguration.load();

            // check the port property, invalid values fall back to 0
            int serverPort = 0;
            try {
                // A missing property yields the default "0". For example, "9000" gives 9000. "-5"
                // parses, trips the negative check and is reset to 0. "abc" makes parseInt throw
                // NumberFormatException, a subclass of the IllegalArgumentException caught below,
                // and also ends as 0. A 0 then fails the port check further down and the server
                // exits.
                serverPort = Integer.parseInt(sec_config.getProperty("com.sun.emp.security.serverPortNumber", "0"));
                if (serverPort < 0) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(
                                8L,
                                "com.sun.emp.security.server.SecurityServer",
                                methodName,
                                "serverPortNumber value cannot be less than zero");
                    }
                    SecurityLog.out.message(
                            2L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName,
                            "SecSvc_201",
                            "com.sun.emp.security.serverPortNumber");
                    // Writes 0 into the loaded configuration as well as into the local value.
                    sec_config.setProperty("com.sun.emp.security.serverPortNumber", "0");
                    serverPort = 0; //this is on purpose not a typo.
                }
            }
            catch (IllegalArgumentException e) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                            8L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName,
                            "serverPortNumber value must be a positive integer");
                }
                SecurityLog.out.message(
                        2L,
                        "com.sun.emp.security.server.SecurityServer",
                        methodName,
                        "SecSvc_202",
                        "com.sun.emp.security.serverPortNumber");
                sec_config.setProperty("com.sun.emp.security.serverPortNumber", "0");
                serverPort = 0; //this is on purpose not a typo.
            }

            // Overwrites the 8080 initial value on every start, so the port that main binds always
            // comes from the configuration property.
            PORT = serverPort;

            // Only the exact lowercase strings true and false pass, because compareTo is
            // case-sensitive. For example TRUE or yes logs SecSvc_203 with the property name, the
            // bad value and the allowed pattern, and the property is reset to false.
            String useSsl = sec_config.getProperty("com.sun.emp.security.serverUseSSL", "false");

            if ((useSsl.compareTo("true") != 0)
                    && (useSsl.compareTo("false") != 0)) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                            8L,
                            "com.sun.emp.security.admin.SecurityAdministrator",
                            "static initializer",
                            "com.sun.emp.security.serverUseSSL Bad Value: " + useSsl
                            + " Good value: true or false");
                }
                SecurityLog.out.message(
                        2L,
                        "com.sun.emp.security.server.SecurityServer",
                        methodName,
                        "SecSvc_203",
                        new String[] {"com.sun.emp.security.serverUseSSL",
                                    useSsl, new String ("true|false")});
                sec_config.setProperty("com.sun.emp.security.serverUseSSL", "false");
            }

            // Checked the same way as serverUseSSL: anything other than exactly true or false is
            // logged and reset to false in the configuration.
            String requireClientAuth = sec_config.getProperty("com.sun.emp.security.serverRequireClientAuth", "false");

            if ((requireClientAuth.compareTo("true") != 0)
                    && (requireClientAuth.compareTo("false") != 0)) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                            8L,
                            "com.sun.emp.security.admin.SecurityAdministrator",
                            "static initializer",
                            "serverRequireClientAuth Bad Value: " + requireClientAuth
                            + " Good value: true or false");
                }
                SecurityLog.out.message(
                        2L,
                        "com.sun.emp.security.server.SecurityServer",
                        methodName,
                        "SecSvc_203",
                        new String[] {"com.sun.emp.security.serverRequireClientAuth",
                                    requireClientAuth, new String ("true|false")});
                sec_config.setProperty("com.sun.emp.security.serverRequireClientAuth", "false");
            }

            //check our PORT definition
            if (PORT <= 0 ) {

                // This one check catches a missing, negative or unparsable port property, all of
                // which arrive here as 0, as well as an explicit 0. SecSvc_221 is logged with the
                // value before the exit.
                SecurityLog.out.message(
                                4L,
                                "com.sun.emp.security.server.SecurityServer",
                                methodName,
                                "SecSvc_221",
                                String.valueOf(PORT));
                System.exit(1);
            }

            //try and bring up our server port, if we can't we exit.
            ServerSocket port = null;
            try {
                // Binds on all local addresses with the default backlog. If the port is taken or
                // cannot be opened, the error is traced and logged as SecSvc_225, the hook is
                // removed and the process exits with status 1.
                port = new ServerSocket( PORT );
            }
            catch (Exception e) {
               if (SecurityLog.trc.isLogging) {
                   SecurityLog.trc.exception(
                            7L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName,
                            e);
               }
               SecurityLog.out.message(
                        4L,
                        "com.sun.emp.security.server.SecurityServer",
                        methodName,
                        "SecSvc_225",
                        e.toString());

               if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(
                            6L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName);
                }
               Runtime.getRuntime().removeShutdownHook(shutdowner);
               System.exit(1);
            } //end catch
            //port to accept requests is up, lets go.

            SecurityLog.msg.message(
                            2L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName,
                            "SecSvc_222",
                            String.valueOf(PORT));

            //also log this to the out log.
            SecurityLog.out.message(
                            2L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName,
                            "SecSvc_222",
                            String.valueOf(PORT));

            //loop on the accept call until shutdown;
            //the SoTimeout lets the loop check m_shutdown
            //regularly.
            port.setSoTimeout(5000);
            try {
                // Each pass either hands off one client or times out, so the flag is re-read only
                // between passes and never during a blocked accept.
                while (m_shutdown == false) {

                    Socket client = null;

                    try {
                        // Blocks for at most 5 seconds. On timeout it throws
                        // SocketTimeoutException, a subclass of InterruptedIOException, which the
                        // matching catch below turns into another pass.
                        client = port.accept();
                        // The socket is passed to the ServerThread constructor and the new object
                        // is not stored, so this loop keeps no record of live clients. If the
                        // constructor throws, the client socket is closed here before the loop
                        // moves on.
                        try {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(
                                                10L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                "ServerThread being done");
                            }
                            //create a new ServerThread to handle the client request.
                            new ServerThread(client);

                        }
                        catch (IOException ex) {
                            // For an IOException the socket is closed and only a stack trace goes
                            // to stderr; no SecSvc message is logged.
                            client.close();
                            ex.printStackTrace();
                            continue;
                        }
                        catch (Exception ex) {
                            // For any other Exception the socket is closed, then the error is
                            // traced and logged as SecSvc_223 with ServerThread named as the
                            // failing step.
                            client.close();

                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.exception(
                                                7L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                ex);
                            }
                            if (SecurityLog.msg.isLogging) {
                                SecurityLog.msg.message(
                                                4L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                "SecSvc_223",
                                                "ServerThread",
                                                 ex.toString());
                            }


                        }
                        //we ignore the accept timeout; it happens every
                        // 5 seconds so the loop can see whether we should quit.
                    }
                    catch (InterruptedIOException ex) {
                      //This timeout exception is just fine and good when it happens
                      continue;
                    }
                    catch (Exception ex) {

                        // Failures of accept other than the timeout, and exceptions thrown while
                        // closing a client above, are logged as SecSvc_223 with accept named as
                        // the step. The loop then continues instead of ending the server.
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.exception(
                                                7L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                ex);
                        }
                        if (SecurityLog.msg.isLogging) {
                            SecurityLog.msg.message(
                                                4L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                "SecSvc_223",
                                                "accept",
                                                 ex.toString());
                        }

                        continue;
                    }

                } //end while loop for accept

                // Reached only once m_shutdown is true, because the loop has no break. It logs
                // SecSvc_224, traces the exit, removes the hook and exits with status 0.
                if (SecurityLog.msg.isLogging) {
                    SecurityLog.msg.message(
                                            2L,
                                            "com.sun.emp.security.server.SecurityServer",
                                            methodName,
                                            "SecSvc_224");
                }
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(
                                    6L,
                                    "com.sun.emp.security.server.SecurityServer",
                                    methodName);
                }
                Runtime.getRuntime().removeShutdownHook(shutdowner);

                System.exit(0);
               }

            //Error on mainline, we exit
            catch (Exception e) {
               // Handles what escapes the loop and its exit steps: it closes the listening socket,
               // logs SecSvc_225, removes the hook and exits with status 1.
               port.close();
               if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exception(
                            7L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName,
                            e);
               }
               if (SecurityLog.msg.isLogging) {
                   SecurityLog.msg.message(
                        4L,
                        "com.sun.emp.security.server.SecurityServer",
                        methodName,
                        "SecSvc_225",
                        e.toString());
               }
               if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.exit(
                            6L,
                            "com.sun.emp.security.server.SecurityServer",
                            methodName);
               }
               Runtime.getRuntime().removeShutdownHook(shutdowner);
               System.exit(1);
            }
             if (SecurityLog.msg.isLogging)
                   SecurityLog.msg.message(
                                           2L,
                                           "com.sun.emp.security.server.SecurityServer",
                                           methodName,
                                           "SecSvc_224");


            if (SecurityLog.trc.isLogging)
                   SecurityLog.trc.exit(
                                        6L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName);
            Runtime.getRuntime().removeShutdownHook(shutdowner); 
            System.exit(0);
         }

        catch(Exception e)
        {
            // Last resort for any Exception thrown from main, for example from
            // SecurityConfiguration.load or setSoTimeout. It logs to the trace, msg and out logs
            // and exits with status 1. If the logging itself throws an Exception or Error, both
            // throwables are printed to stderr with a SecSvc_FATAL prefix and stack traces, and
            // the exit after those catches still runs.
            try {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(
                                                7L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                e);
                if (SecurityLog.msg.isLogging)
                    SecurityLog.msg.message(
                                            4L,
                                            "com.sun.emp.security.server.SecurityServer",
                                            methodName,
                                            "SecSvc_225",
                                            e.toString());
                SecurityLog.out.message(
                                            4L,
                                            "com.sun.emp.security.server.SecurityServer",
                                            methodName,
                                            "SecSvc_225",
                                            e.toString());
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(
                                        6L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName);
                System.exit(1);
             }
             catch (Exception exc) {
                 System.err.println("(SecSvc_FATAL) "
                                    +"Unexpected exceptions " + e
                                    +", " + exc);
                 e.printStackTrace();
                 exc.printStackTrace();
             }
             catch (Error err) {
                 System.err.println("(SecSvc_FATAL) "
                                    +"Unexpected exceptions " + e
                                    +", " + err);
                 e.printStackTrace();
                 err.printStackTrace();
             }
             System.exit(1);
        }
        catch(Error err)
        {
            // Errors are handled like Exceptions above, except that no stack traces are printed
            // when logging fails. The exit below runs whether or not the logging succeeded.
            try {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(
                                                7L,
                                                "com.sun.emp.security.server.SecurityServer",
                                                methodName,
                                                err);
                if (SecurityLog.msg.isLogging)
                    SecurityLog.msg.message(
                                            4L,
                                            "com.sun.emp.security.server.SecurityServer",
                                            methodName,
                                            "SecSvc_225",
                                            err.toString());
                SecurityLog.out.message(
                                            4L,
                                            "com.sun.emp.security.server.SecurityServer",
                                            methodName,
                                            "SecSvc_225",
                                            err.toString());
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(
                                        6L,
                                        "com.sun.emp.security.server.SecurityServer",
                                        methodName,
                                        1);
                }
            }
                catch (Exception exc) {
                    System.err.println("(SecSvc_FATAL) "
                                       +"Unexpected exceptions " + err
                                       +", " + exc);
                }
                catch (Error errr) {
                    System.err.println("(SecSvc_FATAL) "
                                       +"Unexpected exceptions " + err
                                       +", " + errr);
                }

                System.exit(1);
         }

         if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit(
                                    6L,
                                    "com.sun.emp.security.server.SecurityServer",
                                    methodName,
                                    0);
    }//end main
} //end class definition
