/*
 * Extends transient data queue configuration with file, environment, format, record length and
 * open and input flags.
 */
package com.sun.emp.mtp.admin.data;

public class ExtraTransientDataQueueConfig extends TransientDataQueueConfig {

    public String filename;

    public String environment;

    public String format;

    public int recordLength;

    public boolean open;

    public boolean input;

}
