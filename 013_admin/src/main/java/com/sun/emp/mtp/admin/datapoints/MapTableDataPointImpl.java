package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.MapConfig;
import com.sun.emp.mtp.admin.data.MapData;

import java.util.ArrayList;

/**
 * Table data point for maps. Collection runs under the shared gate lock.
 */
public class MapTableDataPointImpl
    extends TableDataPointImpl
{
      private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private MapData[] mapMonitorData;
    private MapConfig[] mapConfigData;

    // Construct the impl
    public MapTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Map Table Data (PPT)";
        cd.name = "Map Table Configuration (PPT)";

        // Retrieve the maximum number of map configurations allowed
        int max = getMaxNumMaps();

        // Create maximum number of instances of Map objects
        mapMonitorData = new MapData[max];
        // Both arrays are sized to the native maximum, and every slot is filled before
        // registration.
        mapConfigData = new MapConfig[max];
        for (int b=0;b<max;b++) {
            mapMonitorData[b] = new MapData();
            mapConfigData[b] = new MapConfig();
        } // for

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Mapsets", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
      // gatherLocal is static, so the gather and populate steps share class-level state. Holding
      // the gate keeps another caller from gathering between them.
      synchronized (getGate()) {
	// Fold it!
	gatherLocal();
	
	// populate the contents of the object
	populateMonitorData (mapMonitorData);
	md.itemsMonitorData = new ArrayList();
	for (int i =0;i<mapMonitorData.length;i++) {
	  if ((mapMonitorData[i].name != null) &&
	      (mapMonitorData[i].name.length() > 0)) {
	    md.itemsMonitorData.add(mapMonitorData[i]);
	  } // if
	} // for
      } // synchronized
        // md is returned after the lock is released, so a concurrent call can replace its list.
        return md;
    }

    public Data getConfig() {
      // Same lock as getMonitor, so the config view and the monitor view never interleave.
      synchronized (getGate()) {
	// Fold it!
	gatherLocal();
	
	// populate the contents of the object
	populateConfigData (mapConfigData);
	cd.itemsConfigData = new ArrayList();
	for (int i =0;i<mapConfigData.length;i++) {
	  // A named slot must have a non-null group, or the intern call throws NullPointerException.
	  if ((mapConfigData[i].name != null) &&
	      (mapConfigData[i].name.length() > 0)) {
	    // intern the 'group' string; we may get multiple references
	    // to the same value, so no reason to create a ton of
	    // duplicates.
	    mapConfigData[i].group = 
	      mapConfigData[i].group.intern();
	    cd.itemsConfigData.add(mapConfigData[i]);
	  } // if
	} // for
      } // synchronized
        return cd;
    }

  /**
   * This gather is per class, unlike the instance gather used by the other table data points.
   */
  private static final native void gatherLocal();
    private native int getMaxNumMaps();
    private native void populateMonitorData(MapData[] obj);
    private native void populateConfigData(MapConfig[] obj);
}
