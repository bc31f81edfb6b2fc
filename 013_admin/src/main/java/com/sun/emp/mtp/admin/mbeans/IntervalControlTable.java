/*
 * Exposes the queued START entries of the interval control table as a single monitor attribute,
 * "startRequests". getStartRequests takes the value straight from the startQueue field of the
 * monitor data. The cast there needs that data to be an IntervalControlData, which this
 * constructor does not set itself.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.IntervalControlData;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Interval control table MBean
 *
 */
public class IntervalControlTable extends BaseMBean {
    public IntervalControlTable(String name, String gname, String group,
            RMIInfo info) {
        super(name, gname, group, info);
    }

    /**
     * @return java.util.SortedSet -- elements are
     * of type TMonitorAttribute
     * @see TMonitorAttribute
     */
    public SortedSet getMonitorAttributeInfo() {
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());
        list.add(new TMonitorAttribute("startRequests",
                "Current START entries in the Interval Control Table"));
        return Collections.unmodifiableSortedSet(list);
    }

    /**
     * The attribute name "startRequests" matches this getter's name, and the array from the
     * monitor data is returned as it is held.
     */
    public IntervalControlData.StartEntry[] getStartRequests() {
        IntervalControlData data = (IntervalControlData) getMonitorData();
        return data.startQueue;
    }
}
