package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.CICSCommandData;

import java.rmi.RemoteException;

/**
 * CICSCommandDataPointImpl is the DataPoint subclass
 * which will provide all of the monitor-related
 * runtime properties which keep track of CICS commands.
 *
 */
public class CICSCommandDataPointImpl
    extends DataPointImpl
{
    /**
     * No config is assigned, so refreshConfig returns null from the base class.
     */
    public CICSCommandDataPointImpl()
        throws RemoteException
    {
        CICSCommandData data = new CICSCommandData();
        data.name = "CICS API Usage Counts";
        this.initialize( data );
        this.data = data;

        DataPointImplManager.getInstance().register( "CICSCommands", this );
    }

    public Data getMonitor()
    {
        // The same data object is passed on every call.
        return this.internalRefresh( (CICSCommandData)this.data );
    }
    
    private native void initialize( CICSCommandData data );
    private native Data internalRefresh( CICSCommandData data );
}
