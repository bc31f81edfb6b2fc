/*
 * Recovery file settings: whether configured, environment, file system, size and file name.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class RecoveryConfig extends Data {

    public boolean configured;

    public String environment;

    public String filesystem;

    public int size;

    public String fileName;

}
