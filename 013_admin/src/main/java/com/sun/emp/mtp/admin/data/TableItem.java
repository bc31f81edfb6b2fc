/*
 * One table row holding a data point link used to fetch that row's own data.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

public class TableItem extends Data {
    public DataPoint DP;
}
