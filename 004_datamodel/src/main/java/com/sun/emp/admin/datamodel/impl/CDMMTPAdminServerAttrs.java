/*
 * Typed getters for an admin server's attributes. Each one casts whatever the subclass's getAttr
 * returns for a fixed key. The int and boolean getters also unbox that value.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPAdminServer;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPAdminServerAttrs
extends AbstractCDMObject
implements CDMMTPAdminServer {
    /**
     * configured
     */

    public boolean isConfigured() {
	// Unboxing throws NullPointerException if getAttr returns null, and the cast throws
	// ClassCastException if the stored value is not a Boolean; the int getters below behave the
	// same way.
	return ((Boolean)getAttr("configured")).booleanValue();
    }

    /**
     * kernelProcessorTime
     */

    public int getKernelProcessorTime() {
	return ((Integer)getAttr("kernelProcessorTime")).intValue();
    }

    /**
     * userProcessorTime
     */

    public int getUserProcessorTime() {
	return ((Integer)getAttr("userProcessorTime")).intValue();
    }

    /**
     * processID
     */

    public CDMProcessID getProcessID() {
	// Object-typed getters such as this one pass a null from getAttr straight through instead of
	// throwing.
	return (CDMProcessID)getAttr("processID");
    }

    /**
     * port
     */

    public CDMPort getPort() {
	return (CDMPort)getAttr("port");
    }

    /**
     * totalMonitorRequests
     */

    public int getTotalMonitorRequests() {
	return ((Integer)getAttr("totalMonitorRequests")).intValue();
    }

    /**
     * totalConfigurationRequests
     */

    public int getTotalConfigurationRequests() {
	return ((Integer)getAttr("totalConfigurationRequests")).intValue();
    }

    /**
     * totalCacheRefreshes
     */

    public int getTotalCacheRefreshes() {
	return ((Integer)getAttr("totalCacheRefreshes")).intValue();
    }
}
