/*
 * Thread that rolls back the transaction of the SecurityAdministrator it was given and reports any
 * exception or error from that on standard error. It then prints a termination notice and exits
 * with status 1 whether or not the rollback worked.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.utilities.SecurityLog;

class SecAdminShutdown extends Thread
{
    private SecurityAdministrator	lsapiMan = null;
    
	public SecAdminShutdown(SecurityAdministrator lsm)
	{
	    // A null administrator makes run report a NullPointerException instead of rolling back.
	    lsapiMan = lsm;
	    
	}

	// Rolls back the open transaction and terminates the process
	public void run()
	{
	    try
	    {
	        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "run");

	        lsapiMan.rollbackTransaction();

	        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "run");
	    }
	    catch (Exception sre)
	    {
	        System.err.println("(SecSvc_FATAL) Unexpected exception "+ sre);
	    }
	    catch (Error sre)
	    {
	        System.err.println("(SecSvc_FATAL) Unexpected error "+ sre);
	    }
	    System.err.println("\n\n[SecAdmin]*** Terminated unexpectedly ***\n\n");
	    System.exit(1);
	}
}
