package com.sun.emp.security.tools;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.Policy;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;

/**
 * Interactive command line tool for administering the security framework.
 */
public final class SecAdmin
{
    /**
     * Stays null until main logs in successfully, so runSecAdmin must only run after main has
     * assigned it.
     */
    private static SecurityAdministrator sapiMan = null;

    private static SecurityObjectManager _som = null;

    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    private static LoginContext m_lc = null;
    public  static char[] m_password = null;
    public  static String m_loadFile = null;
    public  static Properties m_props = null;
    private static boolean m_loadFileQuit = false;
    public  static String m_username = null;

    /**
     * This routine is the main dispatcher for the command line interface
     * to exercise the Security Framework
     */
    public static void runSecAdmin()
    {
        boolean done = false;
        // If the message bundle is missing from the classpath, the method returns before any
        // transaction or hook is set up.
        InputStream props_file = SecAdmin.class.getResourceAsStream("/com/sun/emp/security/utilities/secsvc_messages.properties");

        if (null == props_file)
        {
            System.out.println("[SecAdmin]:ERROR:props_file is null");
            return;
        }
               
        m_props = new Properties();
        try
        {
            m_props.load(props_file);
            props_file.close();
        }
        catch (IOException e)
        {
            System.out.println("IOException:" + e);
            return;
        }        

        // Set up shutdown hook
        SecAdminShutdown shutdown = new SecAdminShutdown(sapiMan);
        // The hook is registered before the transaction begins and removed only after a successful
        // commit. Every System.exit between these points, including a failed commit, still runs
        // it, because the JVM runs registered hooks on exit.
        Runtime.getRuntime().addShutdownHook(shutdown);

        try
        {
            sapiMan.beginTransaction();
        }
        catch (SecurityRepositoryException e)
        {
            SecurityLog.out.message(3L, m_thisStr, "SecSvc_300", e.toString());
            System.exit(1);
        }
        catch (RBACSecurityException e)
        {
            SecurityLog.out.message(3L, m_thisStr, "SecSvc_301", e.toString());
            System.exit(1);
        }

        while (! done)
        {
            String cmd = null;
            String line = null;


            if (null == m_loadFile)
            {

                System.out.print("\nSecAdmin:");
                line = getLine();
                
            }
            else
            {
                // No prompt appears in this mode. The file is handed over as a single
                // "loadFile,<path>" command, and the line is then replaced with "quit".
                loadFile("loadFile," +  m_loadFile);
                line = "quit";
            }

            // A null or empty line is skipped and the prompt repeats.
            if ((null != line) && (0 != line.compareTo("")))
                {
                    if (readyToQuit(line))
                        {
                            done = true;
                        }
                    else
                        if (lineHasBadChars(line))
                            System.out.println("Please do not use one of these characters in name or description:[',]");
                        else
                            {
                                cmd = getCommand(line);
                                dispatchCommand(cmd, line);
		
                                // The flag is set outside this loop. When set, it ends the session
                                // after the current command, and the transaction is still
                                // committed.
                                if (m_loadFileQuit)
                                    done = true;
                            }
                }	//end if line != null
        }

        try
        {
            sapiMan.commitTransaction();
        }
        catch (SecurityRepositoryException e)
        {
            SecurityLog.out.message(3L, "", "SecSvc_300", e.toString());
            System.exit(1);
        }
        catch (RBACSecurityException e)
        {
            SecurityLog.out.message(3L, "", "SecSvc_301", e.toString());
            System.exit(1);
        }

        // Remove the shutdown hook
        Runtime.getRuntime().removeShutdownHook(shutdown);

        System.out.println("\n\n[SecAdmin]*** Thanks for using SecAdmin, Good-bye! ***\n\n");
    }

    /**
     * argv may be any one of the following:
     *	zero arguments:  ask for m_username and password
     *	2 arguments:	- m_username and password
     *	3 arguments:	- m_username, password and file to load
     */
    /**
     *
     * @param argv an array of type String java.lang.String[]
     */
    public static void main(String[] argv)
    {
        try
        {
            int triesLeft = 3;
            int maxTries = triesLeft;
            int numTries = 0;
			

            // Parse args
            if (argv.length > 0)
                {
                    if (2 == argv.length)
                        {
                            m_username = new String(argv[0]);
                            m_password = argv[1].toCharArray();
                        }
                    else
                        if (3 == argv.length)
                            {
                                m_username = new String(argv[0]);
                                m_password = argv[1].toCharArray();
				
                                m_loadFile = new String(argv[2]);
                            }
                        else
                            if (0 == argv.length)
                                {
                                    System.out.println("Syntax: SecAdminTester [m_username m_password]");
                                    return;
                                }
                }	//end if args to parse

            SecurityConfiguration.load();

            Subject s = new Subject();
            m_lc = new LoginContext("SecAdmin", s, new SecAdminCallbackHandler());

            // Only FailedLoginException uses up a try. An expired account or credential ends main
            // at once, and any other login exception goes to the outer catch.
            while (numTries < maxTries)
            {
                try
                {
                    m_lc.login();	// calls JAAS Login module. 
                }
                catch (AccountExpiredException ae)
                {
                    System.out.println("Your account has expired");
                    return;
                }
                catch (CredentialExpiredException ce)
                {
                    System.out.println("Your credential has expired");
                    return;
                }
                catch (FailedLoginException fe)
                {
                    System.out.println("Login Failed");
                    System.out.println("Problem:" + fe.toString());
                    	// The stored credentials are cleared after a failure. The 3 s pause
                    	// applies before every further attempt.
                    	m_username = null;
			m_password = null;
			try 
			{ 
				Thread.sleep(3000); 
			}
			catch(Exception ex) {}
                    numTries++;
                    continue;
                }
			
                break;
            }

            // A successful login breaks out with numTries below maxTries. numTries can equal
            // maxTries only after three failures.
            if (numTries == maxTries)
                {
			
                    System.out.println("You only get " + maxTries + " tries-- Sorry! Exiting...");
                    return;
                }

		

            Principal user = null;
            java.util.Iterator principals = m_lc.getSubject().getPrincipals(Class.forName("com.sun.emp.security.runtime.Principal")).iterator();
            // If the subject holds no principal of this type, next() throws
            // NoSuchElementException, which the outer catch logs.
            user = (Principal)principals.next();
		

            sapiMan = new SecurityAdministrator(user);
            _som  = SecurityObjectManager.getHandle();

            try
            {
                // The policy is installed JVM-wide before the tool runs as the subject. If
                // installing fails, the process exits with status 1.
                Policy pi = new Policy();
                java.security.Policy.setPolicy(pi);
            }
            catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                    {
                        NestedException ne = new NestedException("Failed attempting to set Policy " + e);
                        SecurityLog.trc.exception(7L, "com.sun.emp.security.tools.SecAdmin", "main", ne);
                    }
			
                SecurityLog.out.message(4L, "com.sun.emp.security.tools.SecAdmin", "main", "SecSvc_225", e.toString());
			
                System.exit(1);
            }

            // Run SecAdminAction as the logged-in subject
            Subject.doAs(m_lc.getSubject(), new SecAdminAction());
            
        } catch (Exception e)					// Catch all
        {
            // Logging may itself fail here. If it does, the fallback writes both exceptions to
            // stderr and exits with status 1. Otherwise main simply returns.
            try
            {
		
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(7L, "com.sun.emp.security.tools.SecAdmin", "main", e);
                }
	
                SecurityLog.out.message(4L, "com.sun.emp.security.tools.SecAdmin", "main", "SecSvc_225", e.toString());
				
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(6L, "com.sun.emp.security.tools.SecAdmin", "main");
            }
            catch (Exception e1)
            {
		
                System.err.println("(SecSvc_FATAL) Unexpected exceptions "+ e + ", " + e1);
                System.exit(1);
            }
            catch (Error e2)
            {
		
                System.err.println("(SecSvc_FATAL) Unexpected exceptions "+ e + ", " + e2);
                System.exit(1);
            }
        }
        catch (Error e)
        {
	
            // Errors thrown outside the logging fallback are printed with a stack trace, and the
            // process exits with status 1.
            System.out.println("(SecSvc_FATAL) Unexpected error " + e);
	
            e.printStackTrace();
            System.exit(1);
        }

    }	//end main


}
