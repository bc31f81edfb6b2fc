/*
 * Communication server data that adds only the server's port number.
 */
package com.sun.emp.mtp.admin.data;

public class IIOPCommunicationServerData extends SystemCommunicationServerData {

    public int port;

}
