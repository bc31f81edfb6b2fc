package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;
import com.sun.emp.mtp.admin.server.unikixAdmin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * DataPointImpl is the base class for all DataPoint subclasses.
 * This class is in charge of consolidating most common basic
 * behavior among DataPoints in one place.
 *
 */
public abstract class DataPointImpl extends UnicastRemoteObject
    implements DataPoint
{
    /**
     * Constructor which does nothing except propagate
     * a RemoteException.
     */
    DataPointImpl()
        throws RemoteException
    {
    }

    /**
     * Public method which causes monitor-related data to be
     * requested from the unikix process and then returned
     * to the caller.
     */
    public final Data refreshMonitor()
    {
        // This is counted on every call, even when the cache is still fresh and nothing is
        // reloaded.
        synchronized( DataPointImpl.class )
        {
            unikixAdmin.totalMonitorRequests++;
        }

        Data data;
        // gate is static, so with locking on, every DataPoint shares one lock and refreshes run
        // one at a time.
        if ( this.isLockingEnabled() )
        {
            synchronized( gate )
            {
                // The cache age is checked first so that stale shared data blocks are reloaded
                // before getMonitor reads them.
                CheckCacheAge();
                data = this.getMonitor();
            }
        }
        else
        {
            CheckCacheAge();
            data = this.getMonitor();
        }

        return data;
    }
    
    /**
     * Public method which causes configuration-related data
     * to be requested from the unikix process and then
     * returned to the caller.
     */
    public final Data refreshConfig()
    {
        synchronized( DataPointImpl.class )
        {
            unikixAdmin.totalConfigurationRequests++;
        }

        Data data;
        if ( this.isLockingEnabled() )
        {
            synchronized( gate )
            {
                // Unlike refreshMonitor, this path does not check the cache age.
                data = this.getConfig();
            }
        }
        else
        {
            data = this.getConfig();
        }

        return data;
    }

    
    /**
     * The previous setting is returned so the caller can restore it afterwards.
     */
    public boolean enableLocking()
    {
        boolean oldSetting = this.enableLocking;
        this.enableLocking = true;
        return oldSetting;
    }

    public boolean disableLocking()
    {
        boolean oldSetting = this.enableLocking;
        this.enableLocking = false;
        return oldSetting;
    }

    public boolean isLockingEnabled()
    {
        return this.enableLocking;
    }

    
    /**
     * An internal API method which will perform the actual
     * processing of the monitor request.
     * This method's default implementation will simply return
     * the member which will usually contain the appropriate
     * monitor data.
     * It is expected that subclass implementations of this
     * method will override and contain code which will obtain
     * the data needed.
     */
    protected Data getMonitor()
    {
        return data;
    }

    /**
     * An internal API method which will perform the actual
     * processing of the configuration request.
     * This method's default implementation will simply return
     * the member which will usually contain the appropriate
     * configuration data.
     * It is expected that subclass implementations of this
     * method will override and contain code which will obtain
     * the data needed.
     */
    protected Data getConfig()
    {
        return config;
    }

    /**
     * Static method which returns the default cache lifespan
     * (the minimum amount of time, in seconds, which cached
     * values managed by the superclass of all cache values in
     * UNIKIX descendants must exist before the cached values
     * can be invalidated).
     */
    public static int getDefaultCacheLifespan()
    {
        return DEFAULT_CACHE_LIFESPAN;
    }

    /**
     * Static method which returns the current cache lifespan
     * (the minimum amount of time, in seconds, which cached
     * values managed by the superclass of all cache values in
     * UNIKIX descendants must exist before the cached values
     * can be invalidated).
     */
    public static int getCacheLifespan()
    {
        return cacheLifespan/1000;
    }

    /**
     * Static method which allows the current cache lifespan
     * (the minimum amount of time, in seconds, which cached
     * values managed by the superclass of all cache values in
     * UNIKIX descendants must exist before the cached values
     * can be invalidated), to be set to a new value.
     */
    public static int setCacheLifespan( int newlifespan )
    {
	int oldlifespan = cacheLifespan/1000;
	// The value is stored in milliseconds, so 5 becomes 5000. Inputs above 2147483 seconds
	// overflow the int. The returned value is the old lifespan in seconds.
	cacheLifespan = newlifespan*1000;
	return oldlifespan;
    }

    /**
     * Being static synchronized, this locks the class, so only one thread checks and reloads at a
     * time even with locking disabled.
     */
    private static final synchronized void CheckCacheAge()
    {
        long now = System.currentTimeMillis();
        // cacheExpiry starts at 0, so the first call always reloads. With 1000 ms, a reload at
        // time t serves calls up to and including t+1000.
        if ( now > cacheExpiry )
        {
            unikixAdmin.totalCacheRefreshes++;
            cacheExpiry = now + cacheLifespan;
            internalSetDataBlocks();
        }
    }

    /**
     * Brings the shared data blocks up to date, when the cache is older than its lifespan,
     * before a subclass reads them.
     */
    protected static void gather()
    {
        CheckCacheAge();
    }

    /**
     * The lock that every DataPoint shares around its reads of the shared data blocks.
     */
    protected static Object getGate()
    {
        return gate;
    }

    private static final native void internalSetDataBlocks();

    private static final int  DEFAULT_CACHE_LIFESPAN = 1;
    private static       long cacheExpiry = 0;
    private static       int  cacheLifespan = 1000*DEFAULT_CACHE_LIFESPAN;

    private static Object gate = new Object();

    protected Data data;
    protected Data config;
    /**
     * volatile, so a change made by one thread is seen by the next refresh on another.
     */
    private volatile boolean enableLocking = true;
}
