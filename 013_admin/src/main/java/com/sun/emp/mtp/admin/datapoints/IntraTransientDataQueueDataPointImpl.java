/*
 * Represents one named intra transient data queue. The constructor creates separate monitor and
 * configuration objects that share the queue name, each set up by its own native initialize
 * overload. Later refreshes pass these same two objects to native internalRefresh, chosen by the
 * cast's static type, and return whatever it gives back.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.IntraTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.IntraTransientDataQueueData;

import java.rmi.RemoteException;

/**
 * IntraTransientDataQueueDataPointImpl is the DataPoint subclass
 * which will provide the monitor-related and configuration-related
 * runtime properties of an Intra Transient Data Queue.
 *
 */
public class IntraTransientDataQueueDataPointImpl
    extends DataPointImpl
{
    public IntraTransientDataQueueDataPointImpl( String name )
        throws RemoteException
    {
        this.data = new IntraTransientDataQueueData();
        this.data.name = name;
        this.initialize( (IntraTransientDataQueueData)this.data );

        this.config = new IntraTransientDataQueueConfig();
        this.config.name = name;
        this.initialize( (IntraTransientDataQueueConfig)this.config );
    }

    public Data getMonitor()
    {
        // Runs after the shared cache-age check in refreshMonitor, under the gate when locking is
        // enabled.
        return this.internalRefresh( (IntraTransientDataQueueData)this.data );
    }

    public Data getConfig()
    {
        // Config refreshes bypass the cache-age check, unlike monitor refreshes.
        return this.internalRefresh( (IntraTransientDataQueueConfig)this.config );
    }

    private native Data internalRefresh( IntraTransientDataQueueData data );
    private native Data internalRefresh( IntraTransientDataQueueConfig data );

    private native void initialize( IntraTransientDataQueueData data );
    private native void initialize( IntraTransientDataQueueConfig data );
}
