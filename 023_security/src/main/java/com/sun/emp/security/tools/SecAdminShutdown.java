package com.sun.emp.security.tools;

import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.utilities.SecurityLog;

/**
 * SecAdminShutdown - thread that rolls back any work that might
 * have been left in the database and reports the unexpected
 * termination.
 */
class SecAdminShutdown extends Thread
{
    /** Administrator to roll back **/
    private SecurityAdministrator lsapiMan = null;

    /** Constructor. */
    public SecAdminShutdown(final SecurityAdministrator lsapiMan)
    {
        // run calls this reference with no null check, so it must be non-null.
        this.lsapiMan = lsapiMan;
    }

    /** Roll back any work that might have been left in the database. */
    public void run()
    {
        try
        {
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.entry(5L,
                                      this,
                                      "run");
            }
            lsapiMan.rollbackTransaction();
            if (SecurityLog.trc.isLogging)
            {
                SecurityLog.trc.exit(6L,
                                     this,
                                     "run");
            }
        }
        catch (final Exception e)
        {
            // Errors are caught as well, so the termination notice below is always printed.
            System.err.println("(SecSvc_FATAL) Unexpected exception " + e);
        }
        catch (final Error e)
        {
            System.err.println("(SecSvc_FATAL) Unexpected error " + e);
        }
        // This is printed whether or not the rollback succeeded.
        System.err.println("\n\n[SecAdmin]*** Terminated unexpectedly ***\n\n");
    }
}
