/*
 * Terminal state: type, model, device, process and session ids, busy and in-service flags,
 * one-character status and accounting codes, active count, message sequence number, user, host,
 * port and LU name.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TerminalData extends Data {

    public String terminalType;

    public int processID;

    public boolean busy;

    public boolean inService;

    public char status;

    public String terminalModel;

    public String useridName;

    public char accounting;

    public String deviceName;

    public short active;

    public int messageSequenceNumber;

    public String hostName;

    public int port;

    public String LUName;

    public int sessionID;

}
