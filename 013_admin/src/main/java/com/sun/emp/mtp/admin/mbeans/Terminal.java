/*
 * Exposes one terminal entry as a table item MBean, in the same pattern as the other table items.
 * The constructor installs empty terminal monitor and config holders. getMonitorAttributeInfo and
 * getConfigAttributeInfo add the terminal's attribute names and descriptions to the inherited
 * sets. Each getter casts the current data object and returns one field. Monitor getters read
 * TerminalData, and getGroup alone reads TerminalConfig.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TerminalConfig;
import com.sun.emp.mtp.admin.data.TerminalData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The class for accessing Terminal Information
 */
public class Terminal extends TableItemMBean {

	public Terminal(String key) {
		super(key);
		setLocalMonitorData(new TerminalData());
        setLocalConfigData(new TerminalConfig());
    }
    /**
     * Get the list of Terminal MBean's monitor attributes with description.
     * @return an unmodifiable sortedSet of TMonitorAttribute objects
     */
    public SortedSet getMonitorAttributeInfo()
    {
        // TreeSet(SortedSet) keeps the ordering of the inherited set, so the added attributes are
        // placed by that ordering rather than by the order of these add calls.
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());

     	// Each name matches a getter below once its get or is prefix is dropped, for example busy
     	// for isBusy and LUName for getLUName. Renaming one side without the other leaves an
     	// attribute with no matching getter.
     	list.add(new TMonitorAttribute("terminalType", "Type of terminal handler"));
        list.add(new TMonitorAttribute("processID",  "Process ID (PID) of process handling this terminal"));  
     	list.add(new TMonitorAttribute("busy", "TRUE when terminal is busy"));
     	list.add(new TMonitorAttribute("inService", "TRUE when terminal is in service"));
     	list.add(new TMonitorAttribute("status", "Terminal status"));
     	list.add(new TMonitorAttribute("terminalModel", "Terminal model number"));
     	list.add(new TMonitorAttribute("useridName", "Userid of terminal user"));
     	list.add(new TMonitorAttribute("accounting", "Accounting option"));
     	list.add(new TMonitorAttribute("deviceName", "Terminal device name"));
     	list.add(new TMonitorAttribute("active", "Current activity count for remotely connected terminals"));
     	list.add(new TMonitorAttribute("messageSequenceNumber", "Total number of messages for TCP/IP based terminals"));
     	list.add(new TMonitorAttribute("hostName", "Host name of terminal handler"));
     	list.add(new TMonitorAttribute("port", "Port number of terminal handler"));
     	list.add(new TMonitorAttribute("LUName", "LU name of terminal handler"));
     	list.add(new TMonitorAttribute("sessionID", "Session ID"));

     	return Collections.unmodifiableSortedSet(list);
    }
    
	public SortedSet getConfigAttributeInfo() {
		TreeSet list = new TreeSet(super.getConfigAttributeInfo());

		// Only group is added as a config attribute, matching getGroup, the single getter that
		// reads TerminalConfig.
		list.add(
			new TConfigAttribute("group", "Group assigned to this terminal", true, false));

		return Collections.unmodifiableSortedSet(list);
	}

	public String getTerminalType() {
		return ((TerminalData) getMonitorData()).terminalType;
	}

	/**
	 * Every getter casts on each call, so a data object of another type fails with
	 * ClassCastException only when that getter runs.
	 */
	public int getProcessID() {
		return ((TerminalData) getMonitorData()).processID;
	}

	public boolean isBusy() {
		return ((TerminalData) getMonitorData()).busy;
	}

	public boolean isInService() {
		return ((TerminalData) getMonitorData()).inService;
	}

	public char getStatus() {
		return ((TerminalData) getMonitorData()).status;
	}
	
	public String getTerminalModel() {
		return ((TerminalData) getMonitorData()).terminalModel;
	}

	public String getUseridName() {
		return ((TerminalData) getMonitorData()).useridName;
	}

	public char getAccounting() {
		return ((TerminalData) getMonitorData()).accounting;
	}

	public String getDeviceName() {
		return ((TerminalData) getMonitorData()).deviceName;
	}
	
	public short getActive(){
		return ((TerminalData) getMonitorData()).active;
	}

	public int getMessageSequenceNumber()
	{
		return ((TerminalData) getMonitorData()).messageSequenceNumber;
	}

	public String getHostName(){
		return ((TerminalData) getMonitorData()).hostName;
	}    

	public int getPort(){
		return ((TerminalData) getMonitorData()).port;
	}


	public String getLUName(){
		return ((TerminalData) getMonitorData()).LUName;
	}

	public int getSessionID(){
		return ((TerminalData) getMonitorData()).sessionID;
	}

	public String getGroup() {
		return ((TerminalConfig) getConfigData()).group;
	}
    
}
