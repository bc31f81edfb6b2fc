/*
 * Runs as the JVM shutdown hook that SecurityServer.main registers, writing one message to
 * SecurityLog.out and tracing entry and exit. Exceptions and Errors are caught and printed to
 * standard error, so a logging failure cannot escape the hook while the JVM stops.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.utilities.SecurityLog;

class SecurityServerShutdown extends Thread
{
   /**
    * A thread used to perfom shutdown processing for the SecurityServer.
    */
   public void run()
   {
      try
      {
         if (SecurityLog.trc.isLogging)
         {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, 
	      "SecurityServerShutdown");
         }

         SecurityLog.out.message(SecurityLog.TYPE_FATAL,
	   "com.sun.emp.security.server.SecurityServer", "main", "SecSvc_232");

         if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, 
	       "SecurityServerShutdown");
      }
      catch (Exception e)
      {
         System.err.println("(SecSvc_FATAL) Unexpected exception " + e);
      }
      catch (Error e)
      {
         System.err.println("(SecSvc_FATAL) Unexpected error " + e);
      }
   }
}
