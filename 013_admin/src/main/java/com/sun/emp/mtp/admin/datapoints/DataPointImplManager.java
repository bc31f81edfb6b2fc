package com.sun.emp.mtp.admin.datapoints;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;

/**
 * DataPointImplManager keeps the DataPoints of one region. Each one is
 * bound in the RMI registry on the admin port under
 * "MTP" + kixsys + ":unikixAdmin:" + name, the name the MBeans look up,
 * and can be found again by the canonical name of a statistic it owns.
 */
public class DataPointImplManager
{
    private static DataPointImplManager instance;

    private String   kixsys;
    private Registry registry;
    private HashMap  dataPoints = new HashMap();

    /**
     * Starts the RMI registry on the port, or uses the one already
     * running there, so that the region's names can be bound.
     */
    public DataPointImplManager( String kixsys, int port )
        throws RemoteException
    {
        this.kixsys = kixsys;
        try
        {
            this.registry = LocateRegistry.createRegistry( port );
        }
        catch ( RemoteException re )
        {
            this.registry = LocateRegistry.getRegistry( port );
        }
    }

    public static void setInstance( DataPointImplManager manager )
    {
        instance = manager;
    }

    public static DataPointImplManager getInstance()
    {
        return instance;
    }

    /**
     * Binds the DataPoint under its name, replacing an earlier binding.
     */
    public synchronized void register( String name, DataPointImpl dp )
        throws RemoteException
    {
        dataPoints.put( name, dp );
        registry.rebind( "MTP" + kixsys + ":unikixAdmin:" + name, dp );
    }

    /**
     * Returns the DataPoint registered under the part of a canonical
     * statistic name before its first dot ("Performance" for
     * "Performance.TransactionRate"), or null.
     */
    public synchronized DataPointImpl getOwner( String canonicalStatistic )
    {
        int dot = canonicalStatistic.indexOf( '.' );
        String name = ( dot < 0 ) ? canonicalStatistic
                                  : canonicalStatistic.substring( 0, dot );
        return (DataPointImpl) dataPoints.get( name );
    }
}
