/*
 * Adds terminal, facility, file name, environment, transaction id, trigger level and a recoverable
 * flag to transient data queue configuration.
 */
package com.sun.emp.mtp.admin.data;

public class IntraTransientDataQueueConfig extends TransientDataQueueConfig {

    public String terminal;

    public String facility;

    public String filename;

    public String environment;

    public String transid;

    public int triggerLevel;

    public boolean recoverable;

}
