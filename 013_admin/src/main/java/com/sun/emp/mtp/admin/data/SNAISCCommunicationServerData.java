/*
 * Adds local LU name, debug flag, and receive session, send session and wait totals.
 */
package com.sun.emp.mtp.admin.data;

public class SNAISCCommunicationServerData extends SystemCommunicationServerData {

    public String localLUName;

    public boolean debug;

    public int totalReceiveSessions;

    public int totalSendSessions;

    public int totalWaits;

}
