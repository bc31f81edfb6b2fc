/*
 * Client-side RMI stub for DataPoint. Each of the two remote calls goes through the RemoteRef with
 * a reflected Method and a fixed method hash, then casts the reply to Data. Runtime and remote
 * exceptions are rethrown unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DataPointImpl_Stub
    extends RemoteStub
    implements DataPoint, Remote
{
    private static final long serialVersionUID = 2L;
    
    private static Method $method_refreshConfig_0;
    private static Method $method_refreshMonitor_1;
    
    static {
	// The lookups run once, when the class loads; if DataPoint lacked either method, the class
	// would fail to initialize with NoSuchMethodError.
	try {
	    $method_refreshConfig_0 = DataPoint.class.getMethod("refreshConfig", new Class[] {});
	    $method_refreshMonitor_1 = DataPoint.class.getMethod("refreshMonitor", new Class[] {});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public DataPointImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of refreshConfig()
    public Data refreshConfig()
	throws RemoteException
    {
	try {
    // The long value is the hash the RMI runtime sends so the server can pick refreshConfig; null
    // means the call has no arguments.
    Object ret = ref.invoke(this, $method_refreshConfig_0, null, 5672323640937711187L);
	    return ((Data) ret);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of refreshMonitor()
    public Data refreshMonitor()
	throws RemoteException
    {
	try {
    // The same pattern as refreshConfig, with the hash that identifies refreshMonitor.
    Object ret = ref.invoke(this, $method_refreshMonitor_1, null, 1323967705113005417L);
	    return ((Data) ret);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
