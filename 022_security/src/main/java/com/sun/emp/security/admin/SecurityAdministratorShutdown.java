package com.sun.emp.security.admin;

import com.sun.emp.security.utilities.SecurityLog;

class SecurityAdministratorShutdown extends Thread {

     public void run() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "SecurityAdministratorShutdown");
        }

        // Nothing to do here beyond tracing entry and exit
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "SecurityAdministratorShutdown");
        }
     }

}
