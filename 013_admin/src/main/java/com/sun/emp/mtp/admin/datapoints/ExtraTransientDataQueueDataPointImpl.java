/*
 * Wraps one named extra transient data queue in two objects, a monitor data block and a
 * configuration block, and each is named and initialized natively in the constructor. getMonitor
 * and getConfig pass the matching object to an overloaded native refresh. DataPointImpl's
 * refreshMonitor and refreshConfig call them under the shared gate while locking is on.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.ExtraTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.ExtraTransientDataQueueData;

import java.rmi.RemoteException;

/**
 * ExtraTransientDataQueueDataPointImpl is the DataPoint subclass
 * which will provide the monitor-related and configuration-related
 * runtime properties of an Extra Transient Data Queue.
 *
 */
public class ExtraTransientDataQueueDataPointImpl
    extends DataPointImpl
{
    public ExtraTransientDataQueueDataPointImpl( String name )
        throws RemoteException
    {
        this.data = new ExtraTransientDataQueueData();
        this.data.name = name;
        this.initialize( (ExtraTransientDataQueueData)this.data );

        this.config = new ExtraTransientDataQueueConfig();
        this.config.name = name;
        this.initialize( (ExtraTransientDataQueueConfig)this.config );
    }

    public Data getMonitor()
    {
        // The cast picks the native overload; since the field is declared as Data, the call needs
        // it to resolve. refreshMonitor has already checked the shared cache age before this runs.
        return this.internalRefresh( (ExtraTransientDataQueueData)this.data );
    }

    public Data getConfig()
    {
        // refreshConfig skips the cache-age check, so configuration reads never trigger a data
        // block refresh.
        return this.internalRefresh( (ExtraTransientDataQueueConfig)this.config );
    }

    private native Data internalRefresh( ExtraTransientDataQueueData data );
    private native Data internalRefresh( ExtraTransientDataQueueConfig data );

    private native void initialize( ExtraTransientDataQueueData data );
    private native void initialize( ExtraTransientDataQueueConfig data );
}
