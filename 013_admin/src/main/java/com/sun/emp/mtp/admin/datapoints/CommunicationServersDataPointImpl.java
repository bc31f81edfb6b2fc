package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.data.SystemCommunicationServersData;

import java.rmi.RemoteException;

/**
 * CommunicationServersDataPointImpl is the DataPoint subclass
 * which will provide all of the monitor-related runtime
 * properties which contains a reference to Communication Servers.
 *
 */
public class CommunicationServersDataPointImpl
    extends DataPointImpl
{
    /**
     * All nine server DataPoints are built eagerly. An exception from any of them aborts
     * construction.
     */
    public     CommunicationServersDataPointImpl()
        throws Exception
    {
        SystemCommunicationServersData data = new SystemCommunicationServersData();
        data.name = "Communication Servers"; 

        data.AdminServerDP  = new AdminCommunicationServerDataPointImpl();
        data.IIOPServerDP   = new IIOPCommunicationServerDataPointImpl();
        data.MQServerDP     = new MQCommunicationServerDataPointImpl();
        data.PU45ServerDP   = new PU45CommunicationServerDataPointImpl();
        data.SNAISCServerDP = new SNAISCCommunicationServerDataPointImpl();
        data.SocketServerDP = new SocketCommunicationServerDataPointImpl();
        data.SSLServerDP    = new SSLCommunicationServerDataPointImpl();
        data.TCPISCServerDP = new TCPISCCommunicationServerDataPointImpl();
        data.TN3270ServerDP = new TN3270CommunicationServerDataPointImpl();

        // Without a getMonitor override, refreshMonitor returns this object holding only the
        // references.
        this.data = data;
    }
}
