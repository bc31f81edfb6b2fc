/*
 * Exposes per-API CICS command execution counts as one monitor attribute. The counts are read from
 * a CICSCommandData that the constructor installs as local monitor data and that getMonitorData
 * refreshes from the server; the array is returned as held, not copied.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.CICSCommandData;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class CICSCommand extends BaseMBean {

    public CICSCommand (String name, String description, String blueName,
			RMIInfo rmiInfo) {
	super(name, description, blueName, rmiInfo);
	setLocalMonitorData (new CICSCommandData());
    }

    public SortedSet getMonitorAttributeInfo() {
	SortedSet ss = new TreeSet(super.getMonitorAttributeInfo());
	ss.add(new TMonitorAttribute("counts",
		"Total number of executions for each CICS API"));
	return Collections.unmodifiableSortedSet(ss);
    }

    public CICSCommandData.CICSCommand[] getCounts()  {
	return ((CICSCommandData)getMonitorData()).commands;
    }

}
