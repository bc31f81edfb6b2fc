/*
 * Shutdown hook registered by SecurityLog; when the JVM exits it closes the log handlers through
 * SecurityLog.cleanup.
 */
package com.sun.emp.security.utilities;

class SecurityLogShutdown extends Thread {

    public void run() {
        // actions to take before system shuts down.
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "run");

        SecurityLog.cleanup();

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit( SecurityLog.TYPE_EXIT, this, "run");
    }

}
