/*
 * A package-private Thread subclass; when run, it emits only a trace entry and exit pair, and only
 * while the trace log is active.
 */
package com.sun.emp.security.admin;

import com.sun.emp.security.utilities.SecurityLog;

class SecurityAdministratorShutdown extends Thread {

     public void run() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "SecurityAdministratorShutdown");
        }

        // Nothing to do here beyond tracing entry and exit
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "SecurityAdministratorShutdown");
        }
     }

}
