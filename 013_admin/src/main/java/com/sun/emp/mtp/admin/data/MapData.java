/*
 * Monitor data for a map: total executions and current tasks.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class MapData extends Data {

    public int totalExecutions;

    public short currentTasks;

}
