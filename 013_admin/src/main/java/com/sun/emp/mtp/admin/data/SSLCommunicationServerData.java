/*
 * Adds port, debug flag and certificate location to communication server data.
 */
package com.sun.emp.mtp.admin.data;

public class SSLCommunicationServerData extends SystemCommunicationServerData {

    public int port;

    public boolean debug;

    public String certificateLocation;

}
