package com.sun.emp.security.adapters;

import com.sun.emp.security.utilities.SecurityLog;

/*******************************************************************************
 * DBConnectionManagerShutdown
 * This is a utility class that is passed to the JVM by the
 * DBConnectionManager in its private constructor to be run at VM
 * shutdown time.
 ******************************************************************************/
class DBConnectionManagerShutdown extends Thread {

    private DBConnectionManager m_dbcmgr = null;

    //
    // constructor has a DBConnectionMgr reference to make
    // the release method call on it
    //
    public DBConnectionManagerShutdown(DBConnectionManager dbcmgr)
    {
        super();
        m_dbcmgr = dbcmgr;
    }

    /**
     * Runs on the shutdown hook thread. release() still decrements the client count there, so
     * pools close only if this brings the count to zero.
     */
    public void run()
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "run");
        // release the connection pools and deregister the drivers
        m_dbcmgr.release();
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "run");
    }
}
