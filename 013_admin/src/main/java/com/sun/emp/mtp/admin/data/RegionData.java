/*
 * Top of a region's data: links to the performance, tables, communication server, advanced and
 * recovery data points, each refreshed on its own.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

public class RegionData extends Data {

    public DataPoint PerformanceDP;
    public DataPoint TablesDP;
    public DataPoint CommServerDP;
    public DataPoint AdvancedDP;
    public DataPoint RecoveryDP;

}
