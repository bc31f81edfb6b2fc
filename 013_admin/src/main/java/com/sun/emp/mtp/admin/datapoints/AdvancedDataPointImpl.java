package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.AdvancedData;

import java.rmi.RemoteException;

/**
 * AdvancedDataPointImpl is the DataPoint subclass which
 * provides the following advanced runtime properties:
 *
 * - the number of times this object's refreshMonitor method has been invoked
 * - the number of times this object's refreshConfig method has been invoked
 * - the number of times this object's internal cache has been refreshed
 *
 * This class will also construct four lower-level advanced DataPoints and
 * hold references to same.  The constructed DataPoints are the SystemGates,
 * SystemQueues, SystemServers, and the IntervalControl sub-tree of the
 * UNIKIX runtime tree.
 *
 */
public class AdvancedDataPointImpl
    extends DataPointImpl
{
    /**
     * Data and config are one shared object, so refreshConfig and refreshMonitor both return it.
     */
    public AdvancedDataPointImpl()
        throws Exception
    {
        AdvancedData data = new AdvancedData();
        data.name = "Advanced Information";

        initialize( data );
        // The native refresh runs only here. No getMonitor override exists, so later requests
        // return the values read at construction.
        internalRefresh( data );

        // Any child constructor throwing an exception aborts this whole construction.
        data.SystemGatesDP      = new SystemGatesDataPointImpl();
        data.SystemQueuesDP     = new SystemQueuesDataPointImpl();
        data.SystemServersDP    = new SystemServersDataPointImpl();
        data.IntervalControlDP  = new IntervalControlTableDataPointImpl();

        this.data   = data;
        this.config = data;

        DataPointImplManager.getInstance().register( "EnvironmentVariables", this );
    }
  
    private native void initialize( AdvancedData data );
    private native Data internalRefresh( AdvancedData data );
}
