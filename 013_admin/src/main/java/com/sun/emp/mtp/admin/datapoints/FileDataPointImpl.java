/*
 * Holds one named FCT file entry as a FileData monitor block and a FileConfig block, both built
 * and natively initialized in the constructor. Each getter hands its own object to the matching
 * native refresh overload and returns the result.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.FileConfig;
import com.sun.emp.mtp.admin.data.FileData;

import java.rmi.RemoteException;

/**
 * FileDataPointImpl is the DataPoint subclass
 * which will provide all of the monitor-related
 * and configuration-related runtime properties
 * of a File (FCT entry).
 *
 */
public class FileDataPointImpl
    extends DataPointImpl
{
    public FileDataPointImpl( String name )
        throws RemoteException
    {
        this.data = new FileData();
        this.data.name = name;
        this.initialize( (FileData)this.data );

        this.config = new FileConfig();
        this.config.name = name;
        this.initialize( (FileConfig)this.config );
    }

    public Data getMonitor()
    {
        // Only monitor reads reach here after DataPointImpl checks the shared cache age; getConfig
        // below gets no such check.
        return this.internalRefresh( (FileData)this.data );
    }

    public Data getConfig()
    {
        return this.internalRefresh( (FileConfig)this.config );
    }

    private native Data internalRefresh( FileData data );
    private native Data internalRefresh( FileConfig data );

    private native void initialize( FileData data );
    private native void initialize( FileConfig data );
}
