/*
 * Exposes the user table as a monitor list and a config list, sizing both slot arrays from a
 * native capacity and registering under "Users". Both getters are synchronized on the instance,
 * run gather, let native code fill the slots, and keep only slots with a real name.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.UserConfig;
import com.sun.emp.mtp.admin.data.UserData;

import java.util.ArrayList;

public class UserTableDataPointImpl extends TableDataPointImpl {
    private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private UserData[] usrMonitorData;
    private UserConfig[] usrConfigData;

    public UserTableDataPointImpl() throws Exception {
        super();
        md.name = "User Table Data (SNT)";
        cd.name = "User Table Configuration (SNT)";
        int maxNumUsers = getMaxNumUsers();
        usrConfigData = new UserConfig[maxNumUsers];
        usrMonitorData = new UserData[maxNumUsers];
        for (int i = 0; i < maxNumUsers; i++) {
            usrConfigData[i] = new UserConfig();
            usrMonitorData[i] = new UserData();
        }
        DataPointImplManager.getInstance().register("Users",this);
    }

    public synchronized Data getMonitor() { 
        gather();
        populateMonitorData(usrMonitorData);
        // The list is built locally and assigned to md only when complete, so md is only ever
        // given a finished list.
        ArrayList<UserData> items = new ArrayList<UserData>();
        for (int i = 0; i < usrMonitorData.length; i++) {
            if (usrMonitorData[i].name != null && usrMonitorData[i].name.length() > 0) {
                // Besides null and empty names, a name equal to this all-space literal also marks
                // an unused slot and is skipped; a name with any other padding or content is kept.
                if (!usrMonitorData[i].name.equals("              ")) {
                    items.add(usrMonitorData[i]);
                }
            }
        }
        md.itemsMonitorData = items;
        return md;
    }
    public synchronized Data getConfig() { 
        gather();
        populateConfigData(usrConfigData);
        ArrayList<UserConfig> items = new ArrayList<UserConfig>();
        for (int i = 0; i < usrConfigData.length; i++) {
            if (usrConfigData[i].name != null && usrConfigData[i].name.length() > 0) {
                if (!usrConfigData[i].name.equals("              ")) {
                    items.add(usrConfigData[i]);
                }
            }
        }
        // As with the monitor list, each entry is the slot object itself, the same object later
        // populateConfigData calls pass to native code again.
        cd.itemsConfigData = items;
        return cd;
    }

    private native int getMaxNumUsers();
    private native void populateConfigData(UserConfig[] cd);
    private native void populateMonitorData(UserData[] md);
}
