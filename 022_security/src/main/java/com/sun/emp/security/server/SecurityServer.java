/*
 * Authenticates the account that starts the service, checks that it may execute SecurityServer,
 * reads the listening port and two boolean settings from SecurityConfiguration, binds a
 * ServerSocket and hands each accepted connection to a new ServerThread until the volatile
 * m_shutdown flag becomes true. main runs these steps strictly in that order, and each failed step
 * before the accept loop logs a message and ends the JVM with status 1. m_userSessionList is
 * shared with TrustedServer, which locks it while adjusting session counts. A
 * SecurityServerShutdown hook is registered early and removed only before the exit after a failed
 * bind and the exits after the accept loop.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import javax.security.auth.login.LoginException;

public class SecurityServer
{
   /**
    * Replaced in main by the configured port; main refuses to start unless the port ends up above
    * zero.
    */
   static int PORT = 8080;
   /**
    * Read on every pass of the accept loop; volatile, so a value written by another thread is seen
    * there within one accept timeout.
    */
   static volatile boolean m_shutdown = false;
   /**
    * Shared table of user sessions keyed by the session's toString; TrustedServer synchronizes on
    * this object while it subtracts counts, removes entries and logs sessions out.
    */
   static Hashtable m_userSessionList = new Hashtable();
   static Hashtable m_trustedServerList = new Hashtable();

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
    * Provides a socket based Security service.
    * It's main purpose is to do authentication & authorization.
    */
   public static void main(String[] args) throws IOException
   {
      boolean authenExecute = false;	// quiet compiler warning
      String userName = null;
      char[] userPw = null;
      String userRole = null;
      char[] userRl = null;

      try
      {
         // Exactly two arguments give the user name and password; with none, both stay null and
         // are still passed to UserSession and Login; any other count logs a message and exits
         // before the shutdown hook is registered.
         if (args.length == 2)
         {
            userName = new String(args[0]);
            userPw = args[1].toCharArray();
         }
         else if (args.length != 0)
         {
	    SecurityLog.out.message(4L,
	      "com.sun.emp.security.server.SecurityServer", "main",
	      "SecSvc_220");
            System.exit(1);
         }

         SecurityServerShutdown shutdown = new SecurityServerShutdown();
         // From here on, any exit that does not remove the hook first runs SecurityServerShutdown
         // as the JVM stops.
         Runtime.getRuntime().addShutdownHook(shutdown);

	 UserSession mySession = null;
         try
         {
            // userRole is never assigned in main, so the session always gets a null role.
            mySession = new UserSession(userName, userRole);
         } 
	 catch (Exception e)
	 {
            if (SecurityLog.trc.isLogging)
            {
               SecurityLog.trc.exception(7L,
	         "com.sun.emp.security.server.SecurityServer", "main", e);
            }
            SecurityLog.out.message(4L,
	      "com.sun.emp.security.server.SecurityServer", "main",
	      "SecSvc_225", e.toString());
            // A session that cannot be built ends the process with status 1 before any login
            // attempt.
            System.exit(1);
         } 

         try 
         {
            // Login returns whether authentication succeeded; a LoginException or any other
            // exception is only traced and counted as a failed login.
            authenExecute = mySession.Login(userPw, userRl);
         } catch (LoginException le) 
         {
	   if (SecurityLog.trc.isLogging) {
	      SecurityLog.trc.exception(7L,
	        "com.sun.emp.security.server.SecurityServer", "main", le);
	   }
   	   authenExecute = false;
	 } catch (Exception e) {
	    if (SecurityLog.trc.isLogging) {
   	       SecurityLog.trc.exception(7L,
	         "com.sun.emp.security.server.SecurityServer", "main", e);
	    }
   	    authenExecute = false;
         } 
	 // A false result or an exception from Login ends the process here with status 1 and a message
	 // naming userName.
	 if (!authenExecute)
         {
            SecurityLog.out.message(4L,
	      "com.sun.emp.security.server.SecurityServer", "main",
	      "SecSvc_005", userName);
            System.exit(1);
         }

         // Authentication alone is not enough: the session must also hold EXECUTE on the
         // SecurityServer object reference, or the service does not start.
         if (!mySession.CheckAccess("ObjectReference", "SecurityServer", 
	     "EXECUTE"))
         {
            SecurityLog.out.message(4L,
	      "com.sun.emp.security.server.SecurityServer", "main",
	      "SecSvc_015", userName, "SecurityServer");
            System.exit(1);
         }

         if (SecurityLog.trc.isLogging)
         {
            SecurityLog.trc.entry(5L,
	      "com.sun.emp.security.server.SecurityServer", "main");
         }

         // Configuration is loaded only after authentication and authorization have both passed.
         SecurityConfiguration myProperties = SecurityConfiguration.load();

         // get the service port number
         int tPort;

         try
         {
            // A missing port property yields "0", which parses but is rejected by the PORT <= 0
            // check further down, so the service needs an explicit positive port.
            tPort = Integer.parseInt((myProperties.getProperty(
	      "com.sun.emp.security.serverPortNumber", "0"))); 
      
	    // A negative value such as -5 is logged and written back into the loaded configuration as
	    // "0", so it also ends at the PORT check.
	    if (tPort < 0) {
              if (SecurityLog.trc.isLogging) {
            	SecurityLog.trc.text(8L,
	          "com.sun.emp.security.server.SecurityServer", "main",
		  "serverPortNumber value cannot be less than zero");
              }

              SecurityLog.out.message(2L,
	        "com.sun.emp.security.server.SecurityServer", "main", 
	        "SecSvc_201", "com.sun.emp.security.serverPortNumber");
           
	      myProperties.setProperty("com.sun.emp.security.serverPortNumber",
	        "0");			// default port number
	      tPort = 0;
	    }
         } catch (IllegalArgumentException e) {
            // Integer.parseInt throws NumberFormatException, a subclass of
            // IllegalArgumentException; for example "80a" lands here and is reset to 0 the same
            // way.
            if (SecurityLog.trc.isLogging) {
               SecurityLog.trc.text(8L,
	          "com.sun.emp.security.server.SecurityServer", "main",
		  "serverPortNumber value must be a positive integer");
            }

            SecurityLog.out.message(2L,
	       "com.sun.emp.security.server.SecurityServer", "main", 
	       "SecSvc_202", "com.sun.emp.security.serverPortNumber");

            myProperties.setProperty("com.sun.emp.security.serverPortNumber",
	      "0");				// default port number
	    tPort = 0;
         }

         PORT = tPort;

         // get the message protection flag
         String messageProtection;

         messageProtection = myProperties.getProperty(
	   "com.sun.emp.security.serverUseSSL", "false"); 
         // Only the exact lower-case strings pass because compareTo is case-sensitive, so "TRUE"
         // or "yes" is logged and replaced with "false" in the configuration.
         if (messageProtection.compareTo("true") != 0 &&
	     messageProtection.compareTo("false"  ) != 0)
         {
            if (SecurityLog.trc.isLogging)
            {
	       SecurityLog.trc.text(8L,
	         "com.sun.emp.security.admin.SecurityAdministrator",
	         "static initializer",
		 "com.sun.emp.security.serverUseSSL Bad Value: " +
		 messageProtection + " Good value: true or false");
            }

            SecurityLog.out.message(2L,
	      "com.sun.emp.security.server.SecurityServer", "main", 
	      "SecSvc_203",  new String[] {
	      "com.sun.emp.security.serverUseSSL", messageProtection,
	      new String("true|false")});

            // Only the configuration object is corrected; messageProtection keeps the bad value,
            // and main does not read it again.
            myProperties.setProperty("com.sun.emp.security.serverUseSSL",
	      "false");
         }

         // get the message security flag
         String messageSecurity;

         messageSecurity = myProperties.getProperty(
	   "com.sun.emp.security.serverRequireClientAuth", "false"); 
         // Same exact-match validation and fallback to "false" as for serverUseSSL.
         if (messageSecurity.compareTo("true") != 0 &&
	     messageSecurity.compareTo("false"  ) != 0)
         {
            if (SecurityLog.trc.isLogging)
            {
	       SecurityLog.trc.text(8L,
	         "com.sun.emp.security.admin.SecurityAdministrator",
	         "static initializer",
		 "serverRequireClientAuth Bad Value: " +
		 messageSecurity + " Good value: true or false");
            }

            SecurityLog.out.message(2L,
	      "com.sun.emp.security.server.SecurityServer", "main", 
	      "SecSvc_203",  new String[] {
	      "com.sun.emp.security.serverRequireClientAuth", messageSecurity,
	      new String("true|false")});

            myProperties.setProperty("com.sun.emp.security.serverRequireClientAuth",
	      "false");
         }

         // Every earlier fallback sets the port to 0, so each invalid, negative or missing setting
         // ends the process here.
         if (PORT <= 0)
         {
            SecurityLog.out.message(4L,
	      "com.sun.emp.security.server.SecurityServer", "main",
	      "SecSvc_221", String.valueOf(PORT));
            System.exit(1);
         }

         ServerSocket myServer = null;
         try
         {
            // Binding fails when the port is taken or not permitted; that path removes the
            // shutdown hook before exiting with status 1.
            myServer = new ServerSocket(PORT);
         } 
	 catch (Exception e)
	 {
            if (SecurityLog.trc.isLogging)
            {
               SecurityLog.trc.exception(7L,
	         "com.sun.emp.security.server.SecurityServer", "main", e);
            }
            SecurityLog.out.message(4L,
	      "com.sun.emp.security.server.SecurityServer", "main",
	      "SecSvc_225", e.toString());
	    if (SecurityLog.trc.isLogging)
            {
               SecurityLog.trc.exit(6L,
                  "com.sun.emp.security.server.SecurityServer", "main");
            }
            Runtime.getRuntime().removeShutdownHook(shutdown);
            System.exit(1);
         } 

         SecurityLog.msg.message(2L,
	    "com.sun.emp.security.server.SecurityServer", "main",
	    "SecSvc_222", String.valueOf(PORT));
         SecurityLog.out.message(2L,
	    "com.sun.emp.security.server.SecurityServer", "main",
	    "SecSvc_222", String.valueOf(PORT));
         // After 5000 ms without a client, accept throws SocketTimeoutException, an
         // InterruptedIOException, and that is what lets the loop recheck m_shutdown.
         myServer.setSoTimeout(5000);
         try
         {
            while (m_shutdown != true)
            {
               Socket clntSock;

               try
               {
                  clntSock = myServer.accept();

                  try
                  {
                     // allocates a 'ServerThread' instance for each
                     // client attachment.
                     if (SecurityLog.trc.isLogging)
                     {
                        SecurityLog.trc.text(10L,
	                  "com.sun.emp.security.server.SecurityServer", "main",
	                  "ServerThread being done");
                     }
                     // The new ServerThread is not kept, and the accepted socket passes to it; the
                     // socket is closed here only when construction throws.
                     new ServerThread(clntSock);
                  }
                  catch (IOException e)
                  {
                     // If close itself throws, that IOException escapes to the per-accept catch
                     // below and is logged as an accept failure.
                     clntSock.close();
                     e.printStackTrace();
                  }
                  catch (Exception e)
                  {
                     clntSock.close();
                     if (SecurityLog.trc.isLogging)
                     {
                        SecurityLog.trc.exception(7L,
	                  "com.sun.emp.security.server.SecurityServer", "main", e);
                     }
                     if (SecurityLog.msg.isLogging)
                     {
                        SecurityLog.msg.message(4L,
	                  "com.sun.emp.security.server.SecurityServer", "main",
	                  "SecSvc_223", "ServerThread", e.toString());
                     }
                  }
               } 
	       catch (InterruptedIOException x)
	       {
                  // do nothing to cause a check of above 'm_shutdown' flag
               } 
	       catch (Exception e)
	       {
                  // Other accept errors are logged and the loop continues, so one failing accept
                  // does not stop the service.
                  if (SecurityLog.trc.isLogging)
                  {
                     SecurityLog.trc.exception(7L,
	               "com.sun.emp.security.server.SecurityServer", "main", e);
                  }
                  if (SecurityLog.msg.isLogging)
                  {
                     SecurityLog.msg.message(4L,
	               "com.sun.emp.security.server.SecurityServer", "main",
	               "SecSvc_223", "accept", e.toString());
                  }
               }
            }

            if (SecurityLog.msg.isLogging)
            {
               SecurityLog.msg.message(2L,
	          "com.sun.emp.security.server.SecurityServer", "main",
		  "SecSvc_224");
            }

            if (SecurityLog.trc.isLogging)
            {
               SecurityLog.trc.exit(6L,
                  "com.sun.emp.security.server.SecurityServer", "main");
            }
            // The hook is removed, so a planned stop exits with status 0 without the shutdown
            // message.
            Runtime.getRuntime().removeShutdownHook(shutdown);
            System.exit(0);
         } 
	 catch (Exception e)
         {
            // Closes the listening socket before logging and exiting with status 1.
            myServer.close();
            if (SecurityLog.trc.isLogging)
            {
               SecurityLog.trc.exception(7L,
	         "com.sun.emp.security.server.SecurityServer", "main", e);
            }
            if (SecurityLog.msg.isLogging)
            {
               SecurityLog.msg.message(4L,
	         "com.sun.emp.security.server.SecurityServer", "main",
	         "SecSvc_225", e.toString());
            }
	    if (SecurityLog.trc.isLogging)
            {
               SecurityLog.trc.exit(6L,
                  "com.sun.emp.security.server.SecurityServer", "main");
            }
            Runtime.getRuntime().removeShutdownHook(shutdown);
            System.exit(1);
         }

         if (SecurityLog.msg.isLogging)
         {
            SecurityLog.msg.message(2L,
	       "com.sun.emp.security.server.SecurityServer", "main",
	       "SecSvc_224");
         }

         if (SecurityLog.trc.isLogging)
         {
            SecurityLog.trc.exit(6L,
               "com.sun.emp.security.server.SecurityServer", "main");
         }
         Runtime.getRuntime().removeShutdownHook(shutdown);
         System.exit(0);
      } 
      catch (Exception e) 
      {
         // Any unexpected Exception from the steps above is logged through the trc, msg and out
         // loggers; when logging itself fails, the fallback below writes both exceptions to
         // standard error.
         try 
	 {
            if (SecurityLog.trc.isLogging) 
	    {
               SecurityLog.trc.exception(7L,
	         "com.sun.emp.security.server.SecurityServer", "main", e);
            }
            if (SecurityLog.msg.isLogging) 
	    {
               SecurityLog.msg.message(4L,
	         "com.sun.emp.security.server.SecurityServer", "main",
	         "SecSvc_225", e.toString());
            }
	    SecurityLog.out.message(4L,
	       "com.sun.emp.security.server.SecurityServer", "main",
	       "SecSvc_225", e.toString());
	    if (SecurityLog.trc.isLogging) 
	    {
               SecurityLog.trc.exit(6L,
                  "com.sun.emp.security.server.SecurityServer", "main");
            }
            System.exit(1);
         } 
	 catch (Exception ex) 
	 { // inner try / catch could skip static initializers
            System.err.println("(SecSvc_FATAL) Unexpected exceptions "  +
	       e + ", " + ex);
            e.printStackTrace();
            ex.printStackTrace();
         } 
	 catch (Error er) 
	 {
            System.err.println("(SecSvc_FATAL) Unexpected exceptions "  +
	       e + ", " + er);
            e.printStackTrace();
            er.printStackTrace();
         }
         // Reached when logging failed, so the process still ends with status 1.
         System.exit(1);
      } 
      catch (Error e) 
      {
         // Errors get the same treatment without stack traces, so even an Error raised inside
         // SecurityLog ends the process with status 1.
         try 
	 {
            if (SecurityLog.trc.isLogging) 
	    {
               SecurityLog.trc.exception(7L,
	         "com.sun.emp.security.server.SecurityServer", "main", e);
            }
            if (SecurityLog.msg.isLogging) 
	    {
               SecurityLog.msg.message(4L,
	         "com.sun.emp.security.server.SecurityServer", "main",
	         "SecSvc_225", e.toString());
            }
	    SecurityLog.out.message(4L,
	       "com.sun.emp.security.server.SecurityServer", "main",
	       "SecSvc_225", e.toString());
	    if (SecurityLog.trc.isLogging) 
	    {
               SecurityLog.trc.exit(6L,
                  "com.sun.emp.security.server.SecurityServer", "main", 1);
            }
         } 
	 catch (Exception ex) 
	 { // inner try / catch could skip static initializers
            System.err.println("(SecSvc_FATAL) Unexpected exceptions "  +
	       e + ", " + ex);
         } 
	 catch (Error er) 
	 {
            System.err.println("(SecSvc_FATAL) Unexpected exceptions "  +
	       e + ", " + er);
         }
         System.exit(1);
      }

      if (SecurityLog.trc.isLogging) 
      {
         SecurityLog.trc.exit(6L,
            "com.sun.emp.security.server.SecurityServer", "main", 0);
      }
   }
}
