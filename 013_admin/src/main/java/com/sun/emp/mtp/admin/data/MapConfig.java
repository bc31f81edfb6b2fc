/*
 * Configuration of a map: its group and whether it is disabled.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class MapConfig extends Data {

    public String group;

    public boolean disabled;

}
