/*
 * Gives the MTPTN3270Server interface typed getters, each fetching a named attribute through the
 * abstract getAttr and casting it to the declared type.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTN3270Server;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPTN3270ServerAttrs
    extends AbstractCDMObject
    implements CDMMTPTN3270Server
{
    public boolean isConfigured()
    {
        return (Boolean)getAttr("configured");
    }

    public CDMPort getPort()
    {
        return (CDMPort)getAttr("port");
    }

    /**
     * The attribute must be stored as a Short; an Integer value throws ClassCastException even
     * when it would fit in a short.
     */
    public short getMaxEndpoints()
    {
        return (Short)getAttr("maxEndpoints");
    }

    public short getTotalProcesses()
    {
        return (Short)getAttr("totalProcesses");
    }

    public boolean isLogin()
    {
        return (Boolean)getAttr("login");
    }

    public boolean isDebug()
    {
        return (Boolean)getAttr("debug");
    }

    public boolean isForceKeyboardReset()
    {
        return (Boolean)
            getAttr("forceKeyboardReset");
    }

    public int getKernelProcessorTime()
    {
        return (Integer)
            getAttr("kernelProcessorTime");
    }

    public int getUserProcessorTime()
    {
        return (Integer)
            getAttr("userProcessorTime");
    }

    /**
     * Object-typed results such as the process ID and port are returned without unboxing, so a
     * missing value comes back as null.
     */
    public CDMProcessID getProcessID()
    {
        return (CDMProcessID)
            getAttr("processID");
    }
}
