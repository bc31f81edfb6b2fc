/*
 * Exposes one program's monitor and configuration values as MBean attributes. The constructor
 * installs a ProgramData and a ProgramConfig as local data. Each getter casts getMonitorData() or
 * getConfigData() back to one of those types and reads a single field. The two attribute-info
 * methods extend the inherited attribute sets with one entry per getter and return read-only
 * sorted copies. Most getters return a field unchanged: currentUsers and loaded are derived from
 * the task count, and processorTime is fixed at zero.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.ProgramConfig;
import com.sun.emp.mtp.admin.data.ProgramData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Built with the program ID, which goes straight to TableItemMBean; ProgramTable creates one with
 * the ID "TMP" as its temporary item.
 */
public class Program extends TableItemMBean {

    /**
     * Program MBean constructor
     *
     */
    public Program(String programID) {
        super(programID);

        // Installs the typed containers that every getter below casts to; if the monitor or config
        // data held another type, those casts would throw ClassCastException.
        setLocalMonitorData(new ProgramData());
        setLocalConfigData(new ProgramConfig());
    }

    /**
     * Copies the inherited set into a new TreeSet, so the additions leave the superclass's set
     * untouched and the result stays sorted by the attribute ordering. Every name added here
     * matches a getter in this class, e.g. totalDPLInbound and getTotalDPLInbound, though several
     * differ from the ProgramData field they read, such as totalInboundDPL and currentTasks.
     */
    public SortedSet getMonitorAttributeInfo() {
        Set mbs = super.getMonitorAttributeInfo();
        TreeSet mba = new TreeSet(mbs);

        mba.add(new TMonitorAttribute(
                    "totalExecutions",
                    "Total number of times this program has been executed"));
        mba.add(new TMonitorAttribute(
                    "totalAborts",
                    "Total number of times this program has aborted"));
        mba.add(new TMonitorAttribute(
                    "processorTime",
                    "Total processor (CPU) time used by this program"));
        mba.add(new TMonitorAttribute(
                    "currentUsers",
                    "Current number of transactions using this program"));
        mba.add(new TMonitorAttribute(
                    "totalDPLInbound",
                    "Total number of times this program invoked " +
                    "by Distributed Program Link (DPL)"));
        mba.add(new TMonitorAttribute(
                    "averageDPLSizeInbound",
                    "Average size of COMMAREA for inbound DPL invocations"));
        mba.add(new TMonitorAttribute(
                    "totalDPLOutbound",
                    "Total number of times this program issued " +
                    "Distributed Program Link (DPL)"));
        mba.add(new TMonitorAttribute(
                    "averageDPLSizeOutbound",
                    "Average size of COMMAREA for outbound DPL invocations"));
        mba.add(new TMonitorAttribute(
                    "loaded",
                    "TRUE if this program has been used"));

        // Callers get a read-only view, so add or remove on the returned set throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSortedSet(mba);
    }

    /**
     * Uses the same copy-and-extend pattern as the monitor set; each name has a getter below, with
     * preload read by getPreload and disabled by isDisabled.
     */
    public SortedSet getConfigAttributeInfo() {
        Set cbs = super.getConfigAttributeInfo();
        TreeSet cba = new TreeSet(cbs);

        cba.add(new TConfigAttribute(
                    "language",
                    "Programming language used to implement the program",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "javaClassName",
                    "Optional, fully-qualified Java class name",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "remoteProgramName",
                    "Optional, program name in remote system",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "remoteTransID",
                    "Optional, remote Trans ID in remote system",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "remoteSystemID",
                    "System ID where remote program configured",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "apiSet",
                    "Level of API supported; 'F[ull]' or 'D[PL]'",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "group",
                    "Group assigned to this program",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "sharedLibraryName",
                    "Optional, shared library name for this program",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "preload",
                    "Program is preloaded indicator",
                    true,
                    false));
        cba.add(new TConfigAttribute(
                    "disabled",
                    "TRUE if this program is disabled",
                    true,
                    false));

        return Collections.unmodifiableSortedSet(cba);
    }


    public int getTotalExecutions() {
        return((ProgramData)getMonitorData()).totalExecutions;
    }

    public int getTotalAborts() {
        return((ProgramData)getMonitorData()).totalAborts;
    }

    /**
     * Returns 0 for every program; no ProgramData field is read.
     */
    public int getProcessorTime() {
        return 0;
    }

    public int getCurrentUsers() {
        // The reported task count is one higher than the number of users
        // whenever it is positive, so subtract one in that case
        int cTasks = ((ProgramData)getMonitorData()).currentTasks;
        // Worked values: a count of 3 reports 2 users and a count of 1 reports 0, while 0 or a
        // negative count is returned as is.
        if (cTasks > 0) {
            return cTasks - 1;
        }
        else {
            return cTasks;
        }
    }

    public int getTotalDPLInbound() {
        return((ProgramData)getMonitorData()).totalInboundDPL;
    }

    public int getAverageDPLSizeInbound() {
        return((ProgramData)getMonitorData()).averageInboundCommAreaSize;
    }

    public int getTotalDPLOutbound() {
        return((ProgramData)getMonitorData()).totalOutboundDPL;
    }

    public int getAverageDPLSizeOutbound() {
        return((ProgramData)getMonitorData()).averageOutboundCommAreaSize;
    }

    public boolean isLoaded() {
        ProgramData proData = (ProgramData)getMonitorData();

        // Uses the raw task count rather than getCurrentUsers, so a count of 1 gives loaded TRUE
        // while currentUsers is 0; any nonzero count, negative included, counts as loaded.
        return proData.currentTasks != 0;
    }

////////////////  get methods for ProgramConfig ///////////////////

    public String getLanguage() {
        return((ProgramConfig)getConfigData()).language;
    }

    public String getJavaClassName() {
        return((ProgramConfig)getConfigData()).javaClassName;
    }

    public String getRemoteProgramName() {
        return((ProgramConfig)getConfigData()).remoteProgramName;
    }

    public String getRemoteTransID() {
        return((ProgramConfig)getConfigData()).remoteTransID;
    }

    public String getRemoteSystemID() {
        return((ProgramConfig)getConfigData()).remoteSystemID;
    }

    public String getApiSet() {
        return((ProgramConfig)getConfigData()).apiSet;
    }

    public String getGroup() {
        return((ProgramConfig)getConfigData()).group;
    }

    public String getSharedLibraryName() {
        return((ProgramConfig)getConfigData()).sharedLibraryName;
    }

    /**
     * Returns the preloadEnabled field as a String, not a boolean, under the attribute name
     * preload.
     */
    public String getPreload() {
        return((ProgramConfig)getConfigData()).preloadEnabled;
    }

    public boolean isDisabled() {
        return((ProgramConfig)getConfigData()).disabled;
    }
}
