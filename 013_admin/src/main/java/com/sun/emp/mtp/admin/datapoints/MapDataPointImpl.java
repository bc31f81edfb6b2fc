/*
 * Serves one named map's monitor data and configuration, both filled in by native code. The
 * constructor builds a MapData and a MapConfig, gives each the name and lets native code
 * initialize them. Each getter returns whatever the matching native refresh hands back.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.MapConfig;
import com.sun.emp.mtp.admin.data.MapData;

import java.rmi.RemoteException;

public class MapDataPointImpl extends DataPointImpl {

/**
 * Each name is set before its native initialize call, so the native side sees it; the casts pick
 * the MapData or MapConfig overload.
 */
public MapDataPointImpl (String name) throws RemoteException {
    data = new MapData();
    data.name = name;
    initialize((MapData)data);

    config = new MapConfig();
    config.name = name;
    initialize((MapConfig)config);
}

public Data getMonitor() {
    return internalRefresh((MapData)data);
}

public Data getConfig() {
    return internalRefresh((MapConfig)config);
}

private native Data internalRefresh(MapData data);
private native Data internalRefresh(MapConfig config);
private native void initialize(MapData data);
private native void initialize(MapConfig config);
}
