package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TransactionClassConfig;
import com.sun.emp.mtp.admin.data.TransactionClassData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The class for accessing Transaction Class Information
 */
public class TransactionClass extends TableItemMBean {

	/**
	 * The getters cast to TransactionClassData and TransactionClassConfig. Keep these constructor
	 * types in step with those casts.
	 */
	public TransactionClass(String key) {
		super(key);
		setLocalMonitorData(new TransactionClassData());
		setLocalConfigData(new TransactionClassConfig());
	}

	/**
	 * Get the list of TransactionClass MBean's monitor attributes with
	 * description.
	 * 
	 * @return an unmodifiable sortedSet of TMonitorAttribute objects
	 */
	public SortedSet getMonitorAttributeInfo() {
		// Works on a copy of the inherited attributes, so the base set is left as it was. Entries
		// come out in the attributes' own ordering.
		TreeSet list = new TreeSet(super.getMonitorAttributeInfo());

		list.add(
			new TMonitorAttribute(
				"txTotal",
				"Total number of transactions executed"));
		list.add(
			new TMonitorAttribute("txAbort", "Total number of transactions aborted"));
		// Both rate attributes are floats; the counts are ints.
		list.add(
			new TMonitorAttribute("txRate", "Current transaction rate per second"));
		list.add(
			new TMonitorAttribute("txMaxRate", "Peak transaction rate per second"));
		list.add(
			new TMonitorAttribute(
				"txWaiting",
				"Current number of transactions waiting to be processed"));
		list.add(
			new TMonitorAttribute(
				"txMaxWaiting",
				"Maximum number of transactions forced to wait for a transaction processor"));
		list.add(
			new TMonitorAttribute(
				"txDeadlock",
				"Total number of transactions that encountered a deadlock"));
		list.add(
			new TMonitorAttribute(
				"serverRestarts",
				"Total number of transaction processor restarts"));
		// The attribute name carries a tx prefix to match getTxSystemProcessorTime. That getter
		// reads the data field systemProcessorTime, which has no prefix.
		list.add(
			new TMonitorAttribute(
				"txSystemProcessorTime",
				"Total system processor (CPU) time used by this transaction class"));
		// The user time follows the same rule: the name matches getTxUserProcessorTime, and the
		// field read is userProcessorTime.
		list.add(
			new TMonitorAttribute(
				"txUserProcessorTime",
				"Total user processor (CPU) time used by this transaction class"));

		return Collections.unmodifiableSortedSet(list);
	}

	/**
	 * Get the list of TransactionClass MBean's config attributes with
	 * description.
	 * 
	 * @return an unmodifiable sortedSet of TConfigAttribute objects
	 */
	public SortedSet getConfigAttributeInfo() {
		// Works on a copy of the inherited config attributes; the new entries are added to that
		// copy.
		TreeSet list = new TreeSet(super.getConfigAttributeInfo());

		// txServers is returned as a short by getTxServers.
		list.add(
			new TConfigAttribute(
				"txServers",
				"Total number of transaction processors assigned to this class",
				true,
				false));
		list.add(
			new TConfigAttribute(
				"group",
				"Group assigned to this transaction class",
				true,
				false));

		return Collections.unmodifiableSortedSet(list);
	}

	/**
	 * Returns the txTotal
	 * @return int
	 */
	public int getTxTotal() {
		return ((TransactionClassData) getMonitorData()).txTotal;
	}

	/**
	 * Returns the txRate
	 * @return float
	 */
	public float getTxRate() {
		return ((TransactionClassData) getMonitorData()).txRate;
	}

	/**
	 * Returns the txMaxRate
	 * @return float
	 */
	public float getTxMaxRate() {
		return ((TransactionClassData) getMonitorData()).txMaxRate;
	}

	/**
	 * Returns the txAbort
	 * @return int
	 */
	public int getTxAbort() {
		return ((TransactionClassData) getMonitorData()).txAbort;
	}

	/**
	 * Returns the txWaiting
	 * @return int
	 */
	public int getTxWaiting() {
		return ((TransactionClassData) getMonitorData()).txWaiting;
	}

	/**
	 * Returns the txMaxWaiting
	 * @return int
	 */
	public int getTxMaxWaiting() {
		return ((TransactionClassData) getMonitorData()).txMaxWaiting;
	}

	/**
	 * Returns the txDeadlock
	 * @return int
	 */
	public int getTxDeadlock() {
		return ((TransactionClassData) getMonitorData()).txDeadlock;
	}

	/**
	 * Returns the serverRestarts
	 * @return int
	 */
	public int getServerRestarts() {
		return ((TransactionClassData) getMonitorData()).serverRestarts;
	}

	/**
	 * Returns the systemProcessorTime
	 * @return int
	 */
	public int getTxSystemProcessorTime() {
		// The getter and attribute use the tx prefix; the data field does not.
		return ((TransactionClassData) getMonitorData()).systemProcessorTime;
	}

	/**
	 * Returns the userProcessorTime
	 * @return int
	 */
	public int getTxUserProcessorTime() {
		return ((TransactionClassData) getMonitorData()).userProcessorTime;
	}

	public short getTxServers() {
		return ((TransactionClassConfig) getConfigData()).txServers;
	}

	public String getGroup() {
		return ((TransactionClassConfig) getConfigData()).group;
	}
}
