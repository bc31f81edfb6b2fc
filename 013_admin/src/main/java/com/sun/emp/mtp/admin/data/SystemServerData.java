/*
 * Base process figures for a server: kernel and user processor time and process id.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class SystemServerData extends Data {

    public int kernelProcessorTime;

    public int userProcessorTime;

    public int processID;

}
