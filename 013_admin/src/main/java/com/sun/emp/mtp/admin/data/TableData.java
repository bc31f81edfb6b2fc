package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

import java.util.ArrayList;
import java.util.Vector;

public abstract class TableData extends Data {
    /**
     * Created empty per instance; the raw Vector accepts any element type.
     */
    public Vector items = new Vector();

    /**
     * The rows a table data point lists for monitoring, and for configuration.
     */
    public ArrayList itemsMonitorData;
    public ArrayList itemsConfigData;
}
