/*
 * Groups advanced region settings under one bean. The constructor installs an AdvancedData as
 * local monitor data and attaches four child beans for gates, queues, servers and interval
 * control, all sharing the caller's RMIInfo. The bean itself adds an environment variables
 * attribute read from the monitor data.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.AdvancedData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class AdvancedStuff extends BaseMBean {

    public AdvancedStuff (String name, String description, String blueName,
							 RMIInfo rmiInfo) {
	super(name, description, blueName, rmiInfo);
	setLocalMonitorData (new AdvancedData());
	createChildren(rmiInfo);
    }

    private void createChildren (RMIInfo rmiInfo) {
	// All four children share one try, so an exception from any child makes the constructor
	// fail.
	try {
            addChild(new SystemGates("SystemGates", "System Gates", "SystemGates", rmiInfo));
            addChild(new SystemQueues("SystemQueues", "System Queues", "SystemQueues", rmiInfo));
	    // For this child and the next, the third argument differs from the display name given
	    // first.
	    addChild(new SystemServers("SystemServers", "System Servers", "Processes", rmiInfo));
	    addChild(new IntervalControlTable("IntervalControlTable", "Interval Control Table", "AsynchronousStarts", rmiInfo));
	} catch (Exception e) {
	    // Should not happen
	    throw new RuntimeException("Could not create children of AdvancedStuff", e);
	}
    }

    public SortedSet getConfigAttributeInfo()
    {
	SortedSet ss = new TreeSet(super.getConfigAttributeInfo());
	ss.add(new TConfigAttribute("environmentVariables",
		"Environment Variables",true,false));
	return Collections.unmodifiableSortedSet(ss);
    }

    public AdvancedData.EnvironmentVariable[] getEnvironmentVariables()  {
	// Returns the monitor data's own array, not a copy, so callers share it with the cached data.
	return ((AdvancedData)getMonitorData()).environment;
    }

}
