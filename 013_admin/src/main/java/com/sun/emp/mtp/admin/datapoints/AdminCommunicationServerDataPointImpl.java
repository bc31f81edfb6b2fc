/*
 * Publishes the administration server's own statistics. The constructor fills one
 * AdminCommunicationServerData with its name, configured flag and port, initializes it natively
 * and registers it. Each monitor refresh copies the request and cache counters from unikixAdmin
 * into that same object before a native refresh returns it.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.AdminCommunicationServerData;
import com.sun.emp.mtp.admin.server.unikixAdmin;

import java.rmi.RemoteException;

/**
 * AdminCommunicationServerDataPointImpl is the DataPoint subclass
 * which will provide all of the monitor-related runtime properties
 * of the Admin Communication Server.
 *
 */
public class AdminCommunicationServerDataPointImpl
    extends DataPointImpl
{
    public     AdminCommunicationServerDataPointImpl()
        throws RemoteException
    {
        AdminCommunicationServerData data = new AdminCommunicationServerData();
        data.name = "Administration Server Information"; 
        data.configured = true;
        data.port = unikixAdmin.getPortNumber();

        this.initialize( data );

        this.data = data;

        // Registration comes after this.data is assigned, so anything found through the manager
        // already holds the populated object.
        DataPointImplManager.getInstance().register( "AdministrationServer", this );
    }
    
    public Data getMonitor()
    {
        AdminCommunicationServerData data =
            (AdminCommunicationServerData) this.data;

        // DataPointImpl.refreshMonitor bumps totalMonitorRequests before calling getMonitor, so
        // the copied count already includes the request now being served.
        data.totalMonitorRequests       = unikixAdmin.totalMonitorRequests;
        data.totalConfigurationRequests = unikixAdmin.totalConfigurationRequests; 
        data.totalCacheRefreshes        = unikixAdmin.totalCacheRefreshes;

        return this.internalRefresh( data );
    }

    private native Data internalRefresh( AdminCommunicationServerData data );

    private native void initialize( AdminCommunicationServerData data );
}
