package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.IIOPCommunicationServerData;

import java.rmi.RemoteException;

/**
 * Monitor-only data point for the IIOP communication server.
 */
public class IIOPCommunicationServerDataPointImpl
    extends DataPointImpl
{
    /**
     * The native initialize call returns this index, and it is handed back on every refresh.
     */
    private int index;
    private IIOPCommunicationServerData md =
      new IIOPCommunicationServerData();

    // Construct the impl
    public IIOPCommunicationServerDataPointImpl() throws RemoteException {
        // Create and init the data object
        md.name = "IIOP Communication Server Information";

        // Initialize the data object and keep its index
        index = initialize (md);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate
        internalRefresh (md, index);

        return md;
    }

    /**
     * Only monitor data is offered, so this always returns null.
     */
    public Data getConfig() {
        return null;
    }

    private native int initialize (IIOPCommunicationServerData obj);
    private native Data internalRefresh
      (IIOPCommunicationServerData obj, int index);
}
