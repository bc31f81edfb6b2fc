/*
 * Publishes a region's transaction and resource statistics as monitor attributes, plus the
 * configured processor count as a config attribute. All of these values are read from a
 * RegionPerformanceData object, which the constructor installs as local monitor data. Each name
 * added to the info sets is paired with a bean-style getter. That getter casts getMonitorData() to
 * RegionPerformanceData and returns one field.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.RegionPerformanceData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class RegionPerformance extends BaseMBean {

    public RegionPerformance( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	setLocalMonitorData( new RegionPerformanceData() );
    }

    /**
     * Copies the parent's monitor attributes into a new TreeSet and adds the region ones. It
     * returns an unmodifiable view, so callers cannot change the description.
     */
    public SortedSet getMonitorAttributeInfo() {
        TreeSet result = new TreeSet( super.getMonitorAttributeInfo() );
	result.add( new TMonitorAttribute("txTotal",
	    "Total number of transactions executed") );
	result.add( new TMonitorAttribute("txRate",
	    "Current transaction rate per second") );
	result.add( new TMonitorAttribute("txMaxRate", 
	    "Peak transaction rate per second") );
	result.add( new TMonitorAttribute("txAbort",
	    "Total number of transactions aborted") );
	result.add( new TMonitorAttribute("txWaiting",
	    "Current number of transactions waiting to be processed") );
	result.add( new TMonitorAttribute("txMaxWaiting",
	    "Maximum number of transactions forced to wait for a " +
	    "transaction processor") );
	result.add( new TMonitorAttribute("txDeadlock",
	    "Total number of transactions that encountered a deadlock") );
	result.add( new TMonitorAttribute("serverRestarts",
	    "Total number of transaction processor restarts") );
	result.add( new TMonitorAttribute("txStartsWaiting",
	    "Current number of transaction START requests waiting") );
	result.add( new TMonitorAttribute("txSystemProcessorTime",
	    "Total system processor (CPU) time for all transaction " +
	    "processors (secs)") );
	result.add( new TMonitorAttribute("txUserProcessorTime",
	    "Total user processor (CPU) time for all transaction " +
	    "processors (secs)") );
	result.add( new TMonitorAttribute("numUsersLoggedOn",
	    "Current number of users connected to the region") );
	result.add( new TMonitorAttribute("memSize",
	    "Size of region shared memory segment (K)") );
	result.add( new TMonitorAttribute("activeTransactions",
	    "Active Transaction Information") );
	result.add( new TMonitorAttribute("txServersBusy",
	    "Total number of busy transaction processors") );
	return Collections.unmodifiableSortedSet( result );
    }

    /**
     * The single config attribute is served by getTxServers, which reads the monitor data object,
     * since this class installs no config data of its own.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet result = new TreeSet( super.getConfigAttributeInfo() );
	result.add( new TConfigAttribute("txServers",
	    "Total number of transaction processors configured at the region", true, false) );
	return Collections.unmodifiableSortedSet( result );
    }

    /**
     * Every getter reads the current monitor data on each call; a data object of another type
     * would make the cast throw ClassCastException.
     */
    public int getTxTotal() {
	return ((RegionPerformanceData)getMonitorData()).txTotal;
    }

    public float getTxRate() {
	return ((RegionPerformanceData)getMonitorData()).txRate;
    }

    public float getTxMaxRate() {
	return ((RegionPerformanceData)getMonitorData()).txMaxRate;
    }

    public int getTxAbort() {
	return ((RegionPerformanceData)getMonitorData()).txAbort;
    }

    public int getTxWaiting() {
	return ((RegionPerformanceData)getMonitorData()).txWaiting;
    }

    public int getTxMaxWaiting() {
	return ((RegionPerformanceData)getMonitorData()).txMaxWaiting;
    }

    public int getTxDeadlock() {
	return ((RegionPerformanceData)getMonitorData()).txDeadlock;
    }

    public int getServerRestarts() {
	return ((RegionPerformanceData)getMonitorData()).serverRestarts;
    }

    public int getTxStartsWaiting() {
	return ((RegionPerformanceData)getMonitorData()).txStartsWaiting;
    }

    /**
     * Both processor-time getters return whole seconds as an int, per their attribute
     * descriptions.
     */
    public int getTxSystemProcessorTime() {
	return ((RegionPerformanceData)getMonitorData()).txSystemProcessorTime;
    }

    public int getTxUserProcessorTime() {
	return ((RegionPerformanceData)getMonitorData()).txUserProcessorTime;
    }

    public int getNumUsersLoggedOn() {
	return ((RegionPerformanceData)getMonitorData()).numUsersLoggedOn;
    }

    /**
     * Divides by 1024 with integer division, giving the size in K as the attribute describes; 5000
     * yields 4.
     */
    public int getMemSize() {
	return ((RegionPerformanceData)getMonitorData()).memSize/1024;
    }

    /**
     * Returns the data object's own array, so callers see that array rather than a copy.
     */
    public RegionPerformanceData.TransactionPerformanceData [] getActiveTransactions() {
	return ((RegionPerformanceData)getMonitorData()).activeTransactions;
    }

    public int getTxServersBusy() {
	return ((RegionPerformanceData)getMonitorData()).txServersBusy;
    }

    /**
     * Returns a short, unlike the int counters, straight from the monitor data field.
     */
    public short getTxServers() {
	return ((RegionPerformanceData)getMonitorData()).txServers;
    }

}
