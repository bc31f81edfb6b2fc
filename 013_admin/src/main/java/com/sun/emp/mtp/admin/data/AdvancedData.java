/*
 * Carries environment name and value pairs plus links to the system gates, queues, servers,
 * interval control and trace data points, each fetched on its own through DataPoint.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

import java.io.Serializable;

public class AdvancedData extends Data {

    /**
     * Inner class, so each variable is created through an enclosing AdvancedData instance.
     */
    public class EnvironmentVariable implements Serializable {
        public String name;
        public String value;
        public String getKey() { return name; }
    }

    public EnvironmentVariable[] environment;

    public DataPoint SystemGatesDP;
    public DataPoint SystemQueuesDP;
    public DataPoint SystemServersDP;
    public DataPoint IntervalControlDP;
    public DataPoint TraceDP;

}
