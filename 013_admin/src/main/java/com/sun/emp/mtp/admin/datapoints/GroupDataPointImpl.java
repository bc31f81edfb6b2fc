package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GroupConfig;

import java.rmi.RemoteException;

/**
 * GroupDataPointImpl is a subclass of DataPoint which manages
 * access to and administration of a single Group object within
 * the unikix process.
 *
 */
public class GroupDataPointImpl
    extends DataPointImpl
{
    /**
     * Only config is assigned. data stays null, so refreshMonitor returns null.
     */
    public GroupDataPointImpl( String name )
        throws RemoteException
    {
        this.config = new GroupConfig();
        this.config.name = name;
        this.initialize( (GroupConfig)this.config );
    }

    public Data getConfig()
    {
        // The same config object is passed on every call.
        return this.internalRefresh( (GroupConfig)this.config );
    }
    
    private native Data internalRefresh( GroupConfig data );
    private native void initialize( GroupConfig data );
}
