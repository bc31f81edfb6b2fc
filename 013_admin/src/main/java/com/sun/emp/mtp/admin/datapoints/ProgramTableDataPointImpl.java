package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.ProgramConfig;
import com.sun.emp.mtp.admin.data.ProgramData;

import java.util.ArrayList;

/**
 * Table data point for programs. Collection runs under the shared gate lock.
 */
public class ProgramTableDataPointImpl
    extends TableDataPointImpl
{
      private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private ProgramData[] pgmMonitorData;
    private ProgramConfig[] pgmConfigData;

    // Construct the impl
    public ProgramTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Program Table Data (PPT)";
        cd.name = "Program Table Configuration (PPT)";

        // Retrieve the maximum number of program configurations allowed
        int max = getMaxNumPrograms();

        // Create maximum number of instances of PPT objects
        pgmMonitorData = new ProgramData[max];
        // Both arrays are sized to the native maximum, and every slot is filled before any
        // populate call.
        pgmConfigData = new ProgramConfig[max];
        for (int b=0;b<max;b++) {
            pgmMonitorData[b] = new ProgramData();
            pgmConfigData[b] = new ProgramConfig();
        } // for

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Programs", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
      // gatherLocal is static, so the gather and populate steps must run together under the gate.
      // Otherwise another caller could gather between them.
      synchronized (getGate()) {
	// Fold it!
	gatherLocal();
	
	// populate the contents of the object
	populateMonitorData (pgmMonitorData);
	md.itemsMonitorData = new ArrayList();
	for (int i =0;i<pgmMonitorData.length;i++) {
	  if ((pgmMonitorData[i].name != null) &&
	      (pgmMonitorData[i].name.length() > 0)) {
	    md.itemsMonitorData.add(pgmMonitorData[i]);
	  } // if
	} // for
      } // synchronized
        // md is returned outside the lock, so its list may be replaced by a concurrent call.
        return md;
    }
    
    public Data getConfig() {
      synchronized (getGate()) {
	// Fold it!
	gatherLocal();
	
	// populate the contents of the object
	populateConfigData (pgmConfigData);
	// The list is rebuilt from scratch on each call. Only slots with a non-empty name are added.
	cd.itemsConfigData = new ArrayList();
	for (int i =0;i<pgmConfigData.length;i++) {
	  if ((pgmConfigData[i].name != null) &&
	      (pgmConfigData[i].name.length() > 0)) {
	    // Intern various strings which will repeat a lot to save
	    // memory.
	    pgmConfigData[i].language = 
	      pgmConfigData[i].language.intern();
	    // Every string interned here must be non-null for a named slot, or this loop throws
	    // NullPointerException partway through. Slots already added stay in the list.
	    pgmConfigData[i].apiSet = pgmConfigData[i].apiSet.intern();
	    pgmConfigData[i].group = pgmConfigData[i].group.intern();
	    pgmConfigData[i].sharedLibraryName = 
	      pgmConfigData[i].sharedLibraryName.intern();
	    pgmConfigData[i].javaClassName = 
	      pgmConfigData[i].javaClassName.intern();
	    pgmConfigData[i].preloadEnabled = 
	      pgmConfigData[i].preloadEnabled.intern();
	    pgmConfigData[i].remoteProgramName = 
	      pgmConfigData[i].remoteProgramName.intern();
	    pgmConfigData[i].remoteTransID = 
	      pgmConfigData[i].remoteTransID.intern();
	    cd.itemsConfigData.add(pgmConfigData[i]);
	  } // if
	} // for
      } // synchronized
        return cd;
    }
    
    /**
     * This is a class-level gather, not the instance gather that the non-locking table data points
     * use.
     */
    private static final native void gatherLocal();
    private native int getMaxNumPrograms();
    private native void populateMonitorData(ProgramData[] obj);
    private native void populateConfigData(ProgramConfig[] obj);
}
