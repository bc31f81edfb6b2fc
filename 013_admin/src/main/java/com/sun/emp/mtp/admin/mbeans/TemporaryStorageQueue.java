package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TemporaryStorageQueueData;
import com.sun.emp.mtp.admin.data.TemporaryStorageQueuesData;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The class for accessing Temporary Storage Queue Information
 */
public class TemporaryStorageQueue extends BaseMBean {

	/**
	 * Unlike TemporaryStorage, this MBean is not a table item. Its monitor data is the plural
	 * TemporaryStorageQueuesData holder, and getItems casts to that type.
	 */
	public TemporaryStorageQueue(String tsQueueName,  String className, String mbeanServer, RMIInfo info) {
		super(tsQueueName,  className, mbeanServer, info);
		setLocalMonitorData(new TemporaryStorageQueuesData());
    }

    /**
     * Get the list of TemporaryStorageQueue MBean's monitor attributes with description.
     * @return an unmodifiable sortedSet of TMonitorAttribute objects
     */
    public SortedSet getMonitorAttributeInfo()
    {
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());

     	// The single attribute "items" exposes every queue at once, matching getItems.
     	list.add(new TMonitorAttribute("items", "Temporary Storage Queue Information"));
    	return Collections.unmodifiableSortedSet(list);
    }

    /**
     * The element type, TemporaryStorageQueueData, differs from the holder type installed in the
     * constructor.
     */
    public TemporaryStorageQueueData[] getItems() {
		return ((TemporaryStorageQueuesData) getMonitorData()).items;
	}  

}
