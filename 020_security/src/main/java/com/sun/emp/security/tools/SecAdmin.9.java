package com.sun.emp.security.tools;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.Policy;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;

public final class SecAdmin {

    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som;
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";

    private static boolean dbAltered = false;


    /**
     * Matches only these four exact spellings, since compareTo is case-sensitive ("Quit" is not a
     * quit command). Returns true only when the loop may end.
     */
    private static boolean readyToQuit(String command) {
        boolean retVal = false;

        if (0 == command.compareTo("quit")
            || (0 == command.compareTo("q"))
            || (0 == command.compareTo("QUIT"))
            || (0 == command.compareTo("Q"))) {

            // Any answer other than 'y' or 'c' keeps the session open, so a mistyped key never
            // discards or commits work.
            if (dbAltered) {
                System.out.print(
                    "[SecAdmin]WARNING:You have uncommitted changes! "
                        + "Do you really want to quit?\n"
                        + "[SecAdmin]Enter 'y' to exit WITHOUT committing,\n"
                        + "[SecAdmin]Enter 'n' to return to command line,\n"
                        + "[SecAdmin]Enter 'c' to commit and exit\n"
                        + "[SecAdmin]Your answer:");
                char answer = get_yes_no_cancel_answer();

                if (answer == 'y') {
                    System.out.println("[SecAdmin]Rolling back changes.");
                    rollback("");
                    retVal = true;
                } else if (answer == 'c') {
                    System.out.println("[SecAdmin]Committing changes.");
                    commit("");
                    retVal = true;
                } else {
                    System.out.println(
                        "\n[SecAdmin]Returning to commandline...");
                    retVal = false;
                } // if (answer == 'y')
            } else {
                retVal = true;
            } // if (dbAltered)
        } // if input matches quit

        return retVal;
    }


    public static void runSecAdmin() {
        boolean done = false;


        // loading properties file
        Class cls = SecAdmin.class;
        // The message properties are loaded before the transaction starts. If they are missing or
        // unreadable, the method returns with no transaction opened and no shutdown hook
        // registered.
        InputStream is =
            cls.getResourceAsStream(
                "/com/sun/emp/security/utilities/secsvc_messages.properties");
        if (null == is) {
            System.out.println("[SecAdmin]:ERROR:props_file is null");
            return;
        }
        m_props = new Properties();
        try {
            m_props.load(is);
            is.close();
        } catch (IOException e) {
            System.out.println(("IOException:" + e));
            return;
        } // try..catch


        // The hook is registered before beginTransaction, so it is already in place for every
        // System.exit path below.
        SecAdminShutdown shutdownThread = new SecAdminShutdown(sapiMan);
        Runtime.getRuntime().addShutdownHook(shutdownThread);

        try {
            sapiMan.beginTransaction();
        } catch (com.sun.emp.security.SecurityRepositoryException e) {
            SecurityLog.out.message(3L,
                m_thisStr,
                "SecSvc_300",
                e.toString());
            System.exit(1);

        } catch (com.sun.emp.security.RBACSecurityException r) {
            SecurityLog.out.message(3L,
                m_thisStr,
                "SecSvc_301",
                r.toString());
            System.exit(1);
        }

        while (!done) {
            String line = null;

            // With a command file, the first pass runs the whole file and then feeds "quit"
            // through readyToQuit. That pass can still raise the uncommitted-changes prompt.
            if (null == m_loadFile)
                System.out.print("\nSecAdmin:");
            if (null == m_loadFile)
                line = getLine();
            // user has specified input command file --> assign
            // "quit" to quit in memory flag
            else {
                loadFile("loadFile," + m_loadFile);
                line = "quit";
            } // if (null...

            // Null or empty lines are skipped without reaching readyToQuit or dispatch.
            if ((null != line) && (0 != line.compareTo(""))) {
                if (readyToQuit(line))
                    done = true;
                else {
                    // Lines with these characters are never dispatched.
                    if (SecAdmin.lineHasBadChars(line))
                        System.out.println(
                            "Please do not use one of these characters in "
                                + "name or description:[',]");
                    else {
                        String command = getCommand(line);
                        dispatchCommand(command, line);
                        // Ending the loop this way skips the readyToQuit prompt. The commit below
                        // still runs.
                        if (m_loadFileQuit)
                            done = true;
                    }
                }
            } // end of line input processing -- off to next line
        } // end of while loop

        try {
            // Runs on every normal exit from the loop, including after a rollback or commit chosen
            // in readyToQuit.
            sapiMan.commitTransaction();
        } catch (SecurityRepositoryException s) {
            SecurityLog.out.message(
                3L,
                "",
                "SecSvc_300",
                s.toString());
            System.exit(1);
        } catch (RBACSecurityException r) {
            SecurityLog.out.message(
                3L,
                "",
                "SecSvc_301",
                r.toString());
            System.exit(1);
        }


        // Removed only after a successful commit. Every failure path exits with the hook still
        // registered.
        Runtime.getRuntime().removeShutdownHook(shutdownThread);
        System.out.println(
            "\n\n[SecAdmin]*** Thanks for using SecAdmin, Good-bye! ***\n\n");


    } // runSecAdmin()


    public static char m_password[] = null;
    public static String m_loadFile = null;
    public static Properties m_props = null;
    private static boolean m_loadFileQuit = false;
    public static String m_username = null;


    private static LoginContext m_lc = null;

    public static void main(String[] args) {
        final java.lang.String methodName = "main";

        try {

            // Exactly 2 arguments set the credentials, and 3 also set a command file. Any other
            // count leaves m_username, m_password and m_loadFile null.
            if (args.length > 0) {
                if (2 == args.length) {
                    m_username = new String(args[0]);
                    m_password = (args[1]).toCharArray();
                } else if (3 == args.length) {
                    m_username = new String(args[0]);
                    m_password = (args[1]).toCharArray();
                    m_loadFile = new String(args[2]);
                } else if (args.length == 0) {
                    System.out.println(
                        "Syntax: SecAdminTester " + "[m_username m_password]");
                    return;
                }
            }


            // login protocol using Callbacks
            Subject subject = new Subject();
            m_lc =
                new LoginContext(
                    "SecAdmin",
                    subject,
                    new SecAdminCallbackHandler());

            int numTries = 0;
            int maxTries = 3;
            boolean loggedIn = false;
            // At most 3 attempts. Expired account or credential ends main at once without
            // retrying, and any other exception goes to the outer catch.
            while ((loggedIn == false) && (numTries < maxTries)) {
                try {
                    m_lc.login();
                    loggedIn = true;
                } catch (AccountExpiredException aee) {
                    System.out.println("Your account has expired");
                    return;
                } catch (CredentialExpiredException cee) {
                    System.out.println("Your credential has expired");
                    return;
                } catch (FailedLoginException fle) {
                    System.out.println("Login Failed");
                    System.out.println("Problem:" + fle.toString());
                    // The rejected command-line credentials are cleared before the next attempt.
                    m_username = null;
                    m_password = null;

                    // delay for 3 seconds
                    try {
                        // The 3-second pause also follows the last failed attempt, before the exit
                        // message.
                        Thread.currentThread().sleep(3000);
                    } catch (Exception e) {
                    }
                    ;
                    numTries++;
                } catch (Exception e) {
                    throw (e);
                } // try..catch
            } // while
            // Equality holds only when all attempts failed, because a success leaves the loop with
            // numTries below maxTries.
            if (maxTries == numTries) {
                System.out.println(
                    "You only get "
                        + maxTries
                        + " tries-- Sorry! "
                        + "Exiting...");
                return;
            }
            Principal myPrincipal = null;
            Iterator it =
                m_lc
                    .getSubject()
                    .getPrincipals(
                    com
                        .sun
                        .emp
                        .security
                        .runtime
                        .Principal
                        .class)
                    .iterator();
            // the first principal of the logged-in subject is used
            myPrincipal = (Principal) it.next();

            sapiMan = new SecurityAdministrator(myPrincipal);
            _som = SecurityObjectManager.getHandle();

            // set policy
            try {
                // Installs the policy for the whole JVM before the admin action runs. Failure here
                // exits with status 1.
                Policy myPolicy = new Policy();
                java.security.Policy.setPolicy(myPolicy);
            } catch (Exception e) {

                if (SecurityLog.trc.isLogging) {
                    NestedException ne =
                        new NestedException(
                            "Failed attempting to set Policy " + e);

                    SecurityLog.trc.exception(
                        7L,
                        m_thisStr,
                        methodName,
                        ne);
                }; // if (SecurityLog.trc.isLogging)

                SecurityLog.out.message(
                    4L,
                    m_thisStr,
                    methodName,
                    "SecSvc_225",
                    e.toString());
                System.exit(1);
                ;
            } // try

            SecAdminAction myAction = new SecAdminAction();

            // SecAdminAction runs with the logged-in subject as the current access-control
            // subject.
            Subject.doAs(m_lc.getSubject(), myAction);

        } catch (Exception myError) {

            // After logging, main returns normally. Only a failure while logging itself exits with
            // status 1.
            try {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(
                        7L,
                        m_thisStr,
                        methodName,
                        myError);

                // localize message and then log
                SecurityLog.out.message(
                    4L,
                    m_thisStr,
                    methodName,
                    "SecSvc_225",
                    myError.toString());

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(
                        6L,
                        m_thisStr,
                        methodName);

            } catch (Exception e) {
                System.err.println(
                    "(SecSvc_FATAL) Unexpected exceptions " + myError + ", "
                        + e);
                System.exit(1);
            } catch (Error e) {
                System.err.println(
                    "(SecSvc_FATAL) Unexpected exceptions " + myError + ", "
                        + e);
                System.exit(1);
            } // try ... catch
        } catch (Error myErr) {
            System.out.println("(SecSvc_FATAL) Unexpected error " + myErr);
            System.exit(1);
        } // try

    } // main

}; // end class SecAdmin
