/*
 * Configuration of one group: directory, read-only flag and an index that getKey returns.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class GroupConfig extends Data {

    public String directory;

    public boolean readOnly;

    public int index;

    public int getKey() { return index; }

}
