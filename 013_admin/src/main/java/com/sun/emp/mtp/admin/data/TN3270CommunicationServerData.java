/*
 * Adds port, maximum endpoints and process count as shorts, plus login, debug and forced keyboard
 * reset flags.
 */
package com.sun.emp.mtp.admin.data;

public class TN3270CommunicationServerData extends SystemCommunicationServerData {

    public int port;

    public short maxEndpoints;

    public short totalProcesses;

    public boolean login;

    public boolean debug;

    public boolean forceKeyboardReset;

}
