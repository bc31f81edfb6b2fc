/*
 * Exposes a communication server's process figures (kernel and user CPU time, process ID) as
 * monitor attributes and whether it is configured as a configuration attribute. It installs no
 * local monitor data, so every getter needs the data held by the BaseMBean cache to be a
 * SystemCommunicationServerData.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.SystemCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class CommunicationServer extends BaseMBean {

    public CommunicationServer (String name, String description,
					String blueName, RMIInfo rmiInfo) {
	super(name, description, blueName, rmiInfo);
    }

    public SortedSet getMonitorAttributeInfo() {
	// The set is copied before adding, and the result is wrapped unmodifiable, which subclasses
	// copy in turn.
	SortedSet ss = new TreeSet(super.getMonitorAttributeInfo());
	ss.add(new TMonitorAttribute("kernelProcessorTime",
		"Total kernel processor (CPU) time used by this process" ));
	ss.add(new TMonitorAttribute("userProcessorTime",
		"Total user processor (CPU) time used by this process" ));
	ss.add(new TMonitorAttribute("processID",
		"Process ID (pid) assigned to this process" ));
	return Collections.unmodifiableSortedSet(ss);
    }

    public SortedSet getConfigAttributeInfo() {
	SortedSet ss = new TreeSet(super.getConfigAttributeInfo());
	ss.add(new TConfigAttribute("configured",
		"Is Server Configured?",true,false));
	return Collections.unmodifiableSortedSet(ss);

    }

    public boolean isConfigured() {
	// Although listed as a configuration attribute, the flag is read from the monitor data, not
	// from getConfigData.
	return ((SystemCommunicationServerData)getMonitorData()).configured;
    }

    public int getKernelProcessorTime() {
	return ((SystemCommunicationServerData)getMonitorData()).kernelProcessorTime;
    }

    public int getUserProcessorTime() {
	return ((SystemCommunicationServerData)getMonitorData()).userProcessorTime;
    }

    public int getProcessID() {
	return ((SystemCommunicationServerData)getMonitorData()).processID;
    }

}
