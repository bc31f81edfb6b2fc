/*
 * Holds one data point link per communication server type: admin, IIOP, MQ, PU45, SNAISC, socket,
 * SSL, TCPISC, TN3270 and HTTP; a client refreshes a link to get that server's figures.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

public class SystemCommunicationServersData extends Data {

    public DataPoint AdminServerDP;
    public DataPoint IIOPServerDP;
    public DataPoint MQServerDP;
    public DataPoint PU45ServerDP;
    public DataPoint SNAISCServerDP;
    public DataPoint SocketServerDP;
    public DataPoint SSLServerDP;
    public DataPoint TCPISCServerDP;
    public DataPoint TN3270ServerDP;
    public DataPoint HTTPServerDP;

}
