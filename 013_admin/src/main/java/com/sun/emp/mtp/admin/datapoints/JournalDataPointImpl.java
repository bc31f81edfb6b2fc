/*
 * Exposes one named journal's configuration, initialized natively in the constructor and refreshed
 * natively on each config request.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.JournalConfig;

import java.rmi.RemoteException;

/**
 * JournalDataPointImpl is the DataPoint which encapsulates
 * a Journal.
 *
 */
public class JournalDataPointImpl
    extends DataPointImpl
{
    public JournalDataPointImpl( String name )
        throws RemoteException
    {
        this.config = new JournalConfig();
        this.config.name = name;
        this.initialize( (JournalConfig)this.config );
    }

    /**
     * There is no getMonitor override and data is never set, so monitor refreshes return the base
     * class's null data field.
     */
    public Data getConfig()
    {
        return this.internalRefresh( (JournalConfig)this.config );
    }

    private native Data internalRefresh( JournalConfig config );
    private native void initialize( JournalConfig config );
}
