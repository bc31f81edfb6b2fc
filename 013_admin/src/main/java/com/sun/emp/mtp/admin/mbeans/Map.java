/*
 * Reports on a single map. MapData supplies the task and execution counts, and MapConfig supplies
 * the group and disabled flag. Three monitor entries and two config entries extend the inherited
 * attribute sets. Two monitor values come from the same currentTasks count: getCurrentUsers
 * subtracts one from it when it is positive, and isLoaded tests it for nonzero.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.MapConfig;
import com.sun.emp.mtp.admin.data.MapData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Map class
 *
 */

public class Map extends TableItemMBean {

    public Map(String name) {
        super(name);
        setLocalMonitorData(new MapData());
        setLocalConfigData(new MapConfig());
    }

    public SortedSet getMonitorAttributeInfo() {
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());
        list.add(new TMonitorAttribute("totalExecutions",
                "Total number of times this map has been used"));
        list.add(new TMonitorAttribute("currentUsers",
                "Current number of transactions that are using this map"));
        list.add(new TMonitorAttribute("loaded",
                "TRUE if this map is currently loaded in memory"));
        return Collections.unmodifiableSortedSet(list);
    }

    public SortedSet getConfigAttributeInfo() {
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("group",
                "The group assigned to this map entry",
                true, false));
        list.add(new TConfigAttribute("disabled",
                "TRUE if this map is disabled",
                true, false));
        return Collections.unmodifiableSortedSet(list);
    }

    public int getTotalExecutions() {
        MapData data = (MapData) getMonitorData();
        return data.totalExecutions;
    }

    /**
     * Example: currentTasks 3 gives 2 users; 1 gives 0 users while isLoaded still returns true; 0
     * gives 0 users with isLoaded false. A negative count is not greater than zero, so it is
     * returned unchanged.
     */
    public int getCurrentUsers() {
        MapData data = (MapData) getMonitorData();
        int users = data.currentTasks;
        if (users > 0)
            users--;
        return users;
    }

    /**
     * Any nonzero currentTasks, including a negative one, counts as loaded.
     */
    public boolean isLoaded() {
        MapData data = (MapData) getMonitorData();
        return data.currentTasks != 0;
    }

    public String getGroup() {
        MapConfig data = (MapConfig) getConfigData();
        return data.group;
    }

    public boolean isDisabled() {
        MapConfig data = (MapConfig) getConfigData();
        return data.disabled;
    }
}
