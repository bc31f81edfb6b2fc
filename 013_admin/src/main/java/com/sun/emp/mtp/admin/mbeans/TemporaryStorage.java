/*
 * Exposes one temporary storage entry as a table item MBean. The constructor installs empty
 * monitor and config holders. The two attribute-info methods add this entry's attribute names and
 * descriptions to the inherited sets. Each getter casts the current monitor or config data to the
 * temporary storage type and returns one field. Each attribute name matches a getter below once
 * its get or is prefix is dropped.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TemporaryStorageConfig;
import com.sun.emp.mtp.admin.data.TemporaryStorageData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The class for accessing Temporary Storage Information
 */
public class TemporaryStorage extends TableItemMBean {

	public TemporaryStorage(String key) {
		super(key);
		// The getters cast getMonitorData to TemporaryStorageData and getConfigData to
		// TemporaryStorageConfig, so the data they read must be of these classes or the cast
		// throws ClassCastException.
		setLocalMonitorData(new TemporaryStorageData());
		setLocalConfigData(new TemporaryStorageConfig());
    }
    /**
     * Get the list of TemporaryStorage MBean's monitor attributes with description.
     * @return an unmodifiable sortedSet of TMonitorAttribute objects
     */
    public SortedSet getMonitorAttributeInfo()
    {
        // The inherited set is declared SortedSet, so TreeSet(SortedSet) runs and keeps its
        // ordering. Each call fills a fresh set, and an added attribute that compares equal to one
        // already present is not added.
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());

    	list.add(new TMonitorAttribute("totalInboundFS", "Total InboundFS"));
    	list.add(new TMonitorAttribute("averageInboundFSBytes", "Average InboundFS Char count"));
    	list.add(new TMonitorAttribute("totalOutboundFS", "Total OutboundFS"));
    	list.add(new TMonitorAttribute("averageOutboundFSBytes", "Average OutboundFS Char count"));

         // Callers get an unmodifiable view of a set that nothing else holds, so they can read the
         // list but not change it.
         return Collections.unmodifiableSortedSet(list);
    }
    
	public SortedSet getConfigAttributeInfo() {
		TreeSet list = new TreeSet(super.getConfigAttributeInfo());

		list.add(
			new TConfigAttribute(
				"group",
				"MTP Group",
				true, false));

		list.add(
						new TConfigAttribute(
							"remoteSystem",
							"Remote SYSID",
							true, false));

		list.add(
						new TConfigAttribute(
								"remoteQueueName",
								"Remote TSQueue Name",
								true, false));
		list.add(
				new TConfigAttribute(
						"recoverable",
						"Recoverable Y-N",
						true, false));

		return Collections.unmodifiableSortedSet(list);
	}

	public int getTotalInboundFS() {
		return ((TemporaryStorageData) getMonitorData()).totalInboundFS;
	}

	public int getAverageInboundFSBytes() {
		return ((TemporaryStorageData) getMonitorData()).averageInboundFSBytes;
	}

	public int getTotalOutboundFS() {
		return ((TemporaryStorageData) getMonitorData()).totalOutboundFS;
	}

	public int getAverageOutboundFSBytes() {
		return ((TemporaryStorageData) getMonitorData()).averageOutboundFSBytes;
	}

	public String getGroup() {
		return ((TemporaryStorageConfig) getConfigData()).group;
	}
	
	public String getRemoteSystem() {
		return ((TemporaryStorageConfig) getConfigData()).remoteSystem;
	}

	public String getRemoteQueueName() {
		return ((TemporaryStorageConfig) getConfigData()).remoteQueueName;
	}

	public boolean isRecoverable() {
		return ((TemporaryStorageConfig) getConfigData()).recoverable;
	}
    
}
