package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;
import com.sun.emp.mtp.admin.mbeans.support.TAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;
import com.sun.emp.security.CICSApplicationPermission;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Caches monitor and configuration data fetched from a remote DataPoint, found through RMI under
 * the URL prefix plus ":" plus the blue name. Each getter refreshes its cache once it is over a
 * second old, and the before/after pairs freeze the cache so a batch of attribute reads sees one
 * snapshot. A failed lookup or RemoteException leaves dp null, so the next stale read looks it up
 * again.
 */
public abstract class BaseMBean extends DataOwningMBean {
    private DataPoint dp;
    private String blueName;
    private RMIInfo rmiInfo;
    private long monitorDataTimeStamp = 0;
    private long configDataTimeStamp = 0;
    private boolean inGetAllMonitorAttributes = false;
    private boolean inGetAllConfigAttributes = false;
    /**
     * Cache lifetime in milliseconds.
     */
    private static final long MAXIMUM_CACHE_AGE = 1000;

    public BaseMBean(String name) {
        super(name);
    }

    public BaseMBean(String name, String description,
			String blueName, RMIInfo rmiInfo) {
	this (name);
	setDescription (description);
	this.rmiInfo = rmiInfo;
	this.blueName = blueName;
    }

    /**
     * The data is refreshed before the flag is set, so the batch starts from current data. Until
     * afterGetAllMonitorAttributes clears the flag, getMonitorData skips refreshing.
     */
    public void beforeGetAllMonitorAttributes() {
	getMonitorData();
	inGetAllMonitorAttributes = true;
    }

    public void afterGetAllMonitorAttributes() {
	inGetAllMonitorAttributes = false;
    }

    public void beforeGetAllConfigAttributes() {
	getConfigData();
	inGetAllConfigAttributes = true;
    }

    public void afterGetAllConfigAttributes() {
	inGetAllConfigAttributes = false;
    }

    protected Data getMonitorData() {
	if (!inGetAllMonitorAttributes) {
	    long delta = System.currentTimeMillis() - monitorDataTimeStamp;
	    // A negative delta, as when the clock is set back, also forces a refresh. Example: with
	    // stamp 5000, now 6200 gives delta 1200 > 1000 and a refresh, while now 5800 gives delta
	    // 800 and the cached data.
	    if ((delta > MAXIMUM_CACHE_AGE) || (delta < 0)) {
		if (dp == null) {
		    locateDataPoint();
		}
		if (dp != null) {
		    AccessController.doPrivileged(refreshMonitorPA);
		} else {
		    dp = null;
		}
		// The stamp is set even when no data point was found, so a failing lookup is retried at
		// most once per second for each kind of data.
		monitorDataTimeStamp = System.currentTimeMillis();
	    }
	}
	return super.getMonitorData();
    }

    private PrivilegedAction refreshMonitorPA = new PrivilegedAction() {
	    public Object run() {
		try {
		    // Reads dp once into a local so that another thread resetting dp to null between the
		    // check and the call cannot cause a NullPointerException.
		    DataPoint p = dp;
		    if (p == null) {
			return null;
		    }
		    Data data = p.refreshMonitor();
		    setMonitorData(data);
		} catch (RemoteException e) {
		    // Can't reach server; prepare for next time.
		    dp = null;
		}
		return null;
	    }
	};

    protected Data getConfigData() {
	if (!inGetAllConfigAttributes) {
	    long delta = System.currentTimeMillis() - configDataTimeStamp;
	    if ((delta > MAXIMUM_CACHE_AGE) || (delta < 0)) {
		if (dp == null) {
		    locateDataPoint();
		}
		if (dp != null) {
		    AccessController.doPrivileged(refreshConfigPA);
		} else {
		    dp = null;
		}
		configDataTimeStamp = System.currentTimeMillis();
	    }
	}
	return super.getConfigData();
    }

	private PrivilegedAction refreshConfigPA = new PrivilegedAction() {
		public Object run() {
			try {
			DataPoint p = dp;
			if (p == null) {
				return null;
			}
			Data data = p.refreshConfig();
			setConfigData(data);
			} catch (RemoteException e) {
			// Can't reach server; prepare for next time.
			dp = null;
			}
			return null;
		}
	};

    /**
     * On any lookup failure dp stays null, so isConnected reports false and the next stale read
     * tries again.
     */
    private synchronized void locateDataPoint() {
	try {
	    dp = (DataPoint) Naming.lookup(
	    rmiInfo.getRMIURLPrefix() + ":" + blueName);
	} catch (Exception e) {
	    dp = null;
	}
    }

    protected void setBlueName(String s) {
	blueName = s;
    }

    protected void setRMIInfo(RMIInfo r) {
	rmiInfo = r;
    }

    protected boolean isConnected() {
	return (dp != null);
    }

    protected void checkAttributeGetPermission(TAttribute tattribute) {
		SecurityManager sm = System.getSecurityManager();
		// The check is skipped when no security manager is installed or no kixsys is known.
		if(sm != null && rmiInfo != null && rmiInfo.getKixsys() != null)
	    {
			sm.checkPermission(new CICSApplicationPermission(rmiInfo.getKixsys(), "read"));
	    }
    }

    protected void checkAttributeSetPermission(TAttribute tattribute) {
		SecurityManager sm = System.getSecurityManager();
		if(sm != null && rmiInfo != null && rmiInfo.getKixsys() != null)
	    {
			sm.checkPermission(new CICSApplicationPermission(rmiInfo.getKixsys(), "manage"));
	    }
    }

   /**
	* Check the permission for this operation.
	* CICSApplicationPermission(kixsys, "read") is checked if toperation.isReadStyle() returns true.
	* CICSApplicationPermission(kixsys, "manage") is checked if toperation.isReadStyle() returns false.
	*/
    protected void checkOperationPermission(TOperation toperation) {
		SecurityManager sm = System.getSecurityManager();
		if(sm != null && rmiInfo != null && rmiInfo.getKixsys() != null)
		{
	    // Read-style operations need only "read". All others need "manage", the same action that
	    // attribute setters require.
	    String actions = "read";
	    if(!toperation.isReadStyle())
		actions="manage";
	    sm.checkPermission(new CICSApplicationPermission(rmiInfo.getKixsys(), actions));
		}
    }
}
