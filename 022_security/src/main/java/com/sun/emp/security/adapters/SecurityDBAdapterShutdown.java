package com.sun.emp.security.adapters;

import com.sun.emp.security.utilities.SecurityLog;

/**
 * This class performs shutdown duthies for the DBConnectionManager object when the java virtual machine has been
 * stopped.
 * 
 */

class SecurityDBAdapterShutdown extends Thread {

    /**
     * This class performs shutdown duthies for the DBConnectionManager object when the java virtual machine has been
     * stopped.
     * 
     * @param dbAdapter
     */
    public SecurityDBAdapterShutdown(SecurityDBAdapter dbAdapter) {
        // Holds the adapter whose connection and manager are released when run executes.
        m_adapter = dbAdapter;
    }

    /**
     * Shuts down the driver managers connection managers when the JVM is shutdown via signal.
     */
    public void run() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "run");
        }

        // release resources;
        if (null != m_adapter.m_con) {

            // The connection goes back to its pool first, because pool release closes only free
            // connections. This way it is closed as well.
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.text(8L, this, "run", "calling freeConnection()");
            }

            // free up connection
            m_adapter.m_connMan.freeConnection(m_adapter.m_userType, m_adapter.m_con);

        }

        // release only lowers the shared client count unless this adapter holds the last
        // reference. In that case all pools close and the drivers are deregistered.
        if (null != m_adapter.m_connMan) {

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.text(8L, this, "run", "calling release()");
            }
            // release connection
            m_adapter.m_connMan.release();
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "run");
        }
    }

    /**
     * The DB Adapter class that maintains the resources that need to be freed.
     */
    private SecurityDBAdapter m_adapter = null;

}
