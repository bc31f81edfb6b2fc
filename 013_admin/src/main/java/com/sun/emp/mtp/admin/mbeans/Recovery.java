/*
 * Exposes a region's recovery settings and counters as MBean attributes. The constructor forwards
 * the instance name, blueName, config command and shared RMIInfo to BaseMBean, then installs a
 * RecoveryData and a RecoveryConfig that the getters cast back to. The two attribute-info methods
 * extend the inherited sets with one entry per getter and return read-only sorted copies. Each
 * getter returns one field unchanged.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.RecoveryConfig;
import com.sun.emp.mtp.admin.data.RecoveryData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 *  Recovery JMX MBean implementations
 *
 */

public class Recovery extends BaseMBean {

    /**
     * Region creates this with instance "Recovery", blueName "Recovery Information" and config
     * command "Recovery".
     */
    public Recovery(String instance, String blueName,
	                String configCommand, RMIInfo rmiInfo) {
	super(instance, blueName, configCommand, rmiInfo);

        // The getters below cast getMonitorData() and getConfigData() to these two types, so the
        // types installed here are the ones the casts expect.
        setLocalMonitorData(new RecoveryData());
	setLocalConfigData(new RecoveryConfig());
    }

    /**
     * Names added here map to getters by case, e.g. configured to isConfigured and size to
     * getSize; copying into a new TreeSet leaves the inherited set unchanged.
     */
    public SortedSet getConfigAttributeInfo() {
	Set cbs = super.getConfigAttributeInfo();
        TreeSet cba = new TreeSet(cbs);

        cba.add(new TConfigAttribute(
                    "configured",
                    "Recovery Active",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "environment",
                    "Environment Variable",
                    true,
                    false));
	cba.add(new TConfigAttribute(
		    "fileName",
		    "File Name",
		    true,
		    false));
	cba.add(new TConfigAttribute(
		    "filesystem",
		    "Filesystem Type",
		    true,
		    false));
	cba.add(new TConfigAttribute(
		    "size",
		    "Recovery File Size",
		    true,
		    false));
        return Collections.unmodifiableSortedSet(cba);
    }

    /**
     * Unlike Program, these monitor entries use the four-argument TMonitorAttribute constructor,
     * with the same true, false flags as the config entries.
     */
    public SortedSet getMonitorAttributeInfo() {
	Set mbs = super.getMonitorAttributeInfo();
        TreeSet mba = new TreeSet(mbs);

	mba.add(new TMonitorAttribute(
		    "totalTimeouts",
		    "Timeouts waiting for rollback",
		    true,
		    false));
	mba.add(new TMonitorAttribute(
		    "totalReads",
		    "Read requests",
		    true,
		    false));
	mba.add(new TMonitorAttribute(
		    "totalWrites",
		    "Write requests",
		    true,
		    false));
	mba.add(new TMonitorAttribute(
		    "fileUsage",
		    "Percent of used space",
		    true,
		    false));
	mba.add(new TMonitorAttribute(
		    "lastWrapAround",
		    "Timestamp of last wrap around",
		    true,
		    false));
	mba.add(new TMonitorAttribute(
		    "totalForcedWrites",
		    "Total number of buffer force flush calls",
		    true,
		    false));
	mba.add(new TMonitorAttribute(
		    "totalForcedWriteTime",
		    "Total wait time for force flush calls",
		    true,
		    false));

        return Collections.unmodifiableSortedSet(mba);
    }

///////////////// methods for RecoveryConfig ///////////////////

    public boolean isConfigured() {
        return((RecoveryConfig)getConfigData()).configured;
    }

    public String getEnvironment() {
        return((RecoveryConfig)getConfigData()).environment;
    }

    public String getFileName() {
	return((RecoveryConfig)getConfigData()).fileName;
    }

    public String getFilesystem() {
	return((RecoveryConfig)getConfigData()).filesystem;
    }

    public int getSize() {
	return((RecoveryConfig)getConfigData()).size;
    }

////////////////// get methods for RecoveryData //////////////

    public int getTotalTimeouts() {
	return((RecoveryData)getMonitorData()).totalTimeouts;
    }

    public int getTotalReads() {
	return((RecoveryData)getMonitorData()).totalReads;
    }

    public int getTotalWrites() {
	return((RecoveryData)getMonitorData()).totalWrites;
    }

    public int getFileUsage() {
	return((RecoveryData)getMonitorData()).fileUsage;
    }

    /**
     * Returns the int field without conversion, so the timestamp is in whatever form RecoveryData
     * holds it.
     */
    public int getLastWrapAround() {
	return((RecoveryData)getMonitorData()).lastWrapAround;
    }
    
    /**
     * This getter and getTotalForcedWriteTime are exposed as long and double, while the other
     * counters are int.
     */
    public long getTotalForcedWrites() {
	return((RecoveryData)getMonitorData()).totalForcedWrites;
    }

    public double getTotalForcedWriteTime() {
	return((RecoveryData)getMonitorData()).totalForcedWriteTime;
    }
}
