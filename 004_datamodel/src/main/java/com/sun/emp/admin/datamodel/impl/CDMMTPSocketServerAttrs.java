/*
 * Typed accessors for socket server attributes, each looking a key up through the subclass's
 * getAttr and then unboxing or casting the result. A missing key with no default makes the
 * unboxing getters throw NullPointerException, and a value of another type throws
 * ClassCastException.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPSocketServer;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPSocketServerAttrs extends AbstractCDMObject
	implements CDMMTPSocketServer
{
	public boolean isConfigured()
	{
		return ((Boolean)getAttr("configured")).booleanValue();
	}

	public int getKernelProcessorTime()
	{
		return ((Integer)getAttr("kernelProcessorTime")).intValue();

	}

	public int getUserProcessorTime()
	{
		return ((Integer)getAttr("userProcessorTime")).intValue();
	}

	public CDMProcessID getProcessID()
	{
		return (CDMProcessID)getAttr("processID");
	}

	public CDMPort getPort()
	{
		return (CDMPort)getAttr("port");
	}

	public int getTotalUserExitDenials()
	{
		return ((Integer)getAttr("totalUserExitDenials")).intValue();
	}

	/**
	 * The IM, IC and TD keys are flattened names built by the socket server handler from a table
	 * row's type value plus a column name, e.g. type "IM" and column "totalRequests" give
	 * "IMtotalRequests", so these strings must keep that exact case.
	 */
	public int getIMTotalRequests()
	{
		return ((Integer)getAttr("IMtotalRequests")).intValue();
	}

	public int getIMTotalFailures()
	{
		return ((Integer)getAttr("IMtotalFailures")).intValue();
	}

	public int getIMTotalBytes()
	{
		return ((Integer)getAttr("IMtotalBytes")).intValue();
	}

	public int getICTotalRequests()
	{
		return ((Integer)getAttr("ICtotalRequests")).intValue();
	}

	public int getICTotalFailures()
	{
		return ((Integer)getAttr("ICtotalFailures")).intValue();
	}

	public int getICTotalBytes()
	{
		return ((Integer)getAttr("ICtotalBytes")).intValue();
	}

	public int getTDTotalRequests()
	{
		return ((Integer)getAttr("TDtotalRequests")).intValue();
	}

	public int getTDTotalFailures()
	{
		return ((Integer)getAttr("TDtotalFailures")).intValue();
	}

	public int getTDTotalBytes()
	{
		return ((Integer)getAttr("TDtotalBytes")).intValue();
	}
}
