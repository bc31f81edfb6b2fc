/*
 * Configuration of a remote system link: host, remote and local LU names, mode, access method and
 * its parameter, trace and in-service flags, and a resynch timeout.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class RemoteConfig extends Data {

    public String hostName;

    public String remoteLUName;

    public String localLUName;

    public String modeName;

    public String accessMethod;

    public String accessMethodParameter;

    public boolean traceEnabled;

    public boolean inService;

    public int resynchTimeout;

}
