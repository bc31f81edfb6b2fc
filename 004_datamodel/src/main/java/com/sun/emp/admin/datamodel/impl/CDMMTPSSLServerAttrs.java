/*
 * Gives typed access to a server's attributes by name through getAttr, casting each to its wrapper
 * or model type. Flags and processor times unbox and need a value present; the process ID, port
 * and certificate location are returned as stored and may be null.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPSSLServer;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPSSLServerAttrs extends AbstractCDMObject implements CDMMTPSSLServer {

    public boolean isConfigured() {
        return ((Boolean) getAttr("configured")).booleanValue();
    }

    public int getKernelProcessorTime() {
        return ((Integer) getAttr("kernelProcessorTime")).intValue();
    }

    public int getUserProcessorTime() {
        return ((Integer) getAttr("userProcessorTime")).intValue();
    }

    public CDMProcessID getProcessID() {
        return (CDMProcessID) getAttr("processID");
    }

    public boolean isDebug() {
        return ((Boolean) getAttr("debug")).booleanValue();
    }

    /**
     * Cast to CDMPort, so the stored value must be of that type.
     */
    public CDMPort getPort() {
        return (CDMPort) getAttr("port");
    }

    public String getCertificateLocation() {
        return (String) getAttr("certificateLocation");
    }

}
