/*
 * Adds a port, a user exit denial count and an array of per-type request, failure and byte totals.
 */
package com.sun.emp.mtp.admin.data;

import java.io.Serializable;

public class SocketCommunicationServerData extends SystemCommunicationServerData {

    /**
     * Inner class, created through an enclosing SocketCommunicationServerData instance.
     */
    public class RequestInformation implements Serializable {
        public String type;
        public int totalRequests;
        public int totalFailures;
        public int totalBytes;
    }

    public int port;

    public int totalUserExitDenials;

    public RequestInformation[] request;

}
