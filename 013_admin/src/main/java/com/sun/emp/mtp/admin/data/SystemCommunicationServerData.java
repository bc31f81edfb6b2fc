/*
 * Base of the communication server classes, adding a configured flag to server process data.
 */
package com.sun.emp.mtp.admin.data;

public class SystemCommunicationServerData extends SystemServerData {

    public boolean configured;

}
