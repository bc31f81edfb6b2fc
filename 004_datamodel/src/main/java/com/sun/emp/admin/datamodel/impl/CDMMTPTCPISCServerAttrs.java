/*
 * Typed accessors for a polled server's configuration and counter attributes, each reading a key
 * through getAttr and casting or unboxing it. Most values are int counters; the port and process
 * ID are domain objects and the local LU name is a String. Until a poll stores a value the getters
 * see the handler's defaults, and a key with neither makes the unboxing getters throw
 * NullPointerException.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTCPISCServer;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPTCPISCServerAttrs extends AbstractCDMObject
	implements CDMMTPTCPISCServer
{
	public boolean isConfigured()
	{
		// "configured" must be held as a Boolean; a value of another type fails the cast.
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

	public String getLocalLUName()
	{
		return (String)getAttr("localLUName");
	}

	public CDMPort getPort()
	{
		// The port and process ID values must already be stored as CDMPort and CDMProcessID
		// objects, not raw numbers.
		return (CDMPort)getAttr("port");
	}

	public int getTotalReceiveSessions()
	{
		return ((Integer)getAttr("totalReceiveSessions")).intValue();
	}

	public int getTotalSendSessions()
	{
		return ((Integer)getAttr("totalSendSessions")).intValue();
	}

	public int getTotalWaits()
	{
		return ((Integer)getAttr("totalWaits")).intValue();
	}

	public int getMaxSockets()
	{
		return ((Integer)getAttr("maxSockets")).intValue();
	}

	public int getTotalClientRequests()
	{
		return ((Integer)getAttr("totalClientRequests")).intValue();
	}

	public int getTotalIncompleteReceives()
	{
		return ((Integer)getAttr("totalIncompleteReceives")).intValue();
	}

	public int getTotalIncompleteSends()
	{
		return ((Integer)getAttr("totalIncompleteSends")).intValue();
	}

	public int getTotalCompleteSends()
	{
		return ((Integer)getAttr("totalCompleteSends")).intValue();
	}

	public int getTotalTransactions()
	{
		// The transaction, reply and event totals are separate keys; no getter here derives one
		// from another.
		return ((Integer)getAttr("totalTransactions")).intValue();
	}

	public int getTotalReplies()
	{
		return ((Integer)getAttr("totalReplies")).intValue();
	}

	public int getTotalMTPRequests()
	{
		return ((Integer)getAttr("totalMTPRequests")).intValue();
	}

	public int getTotalEvents()
	{
		return ((Integer)getAttr("totalEvents")).intValue();
	}

	public int getTotalSendEvents()
	{
		return ((Integer)getAttr("totalSendEvents")).intValue();
	}

	public int getTotalEndEvents()
	{
		return ((Integer)getAttr("totalEndEvents")).intValue();
	}

	public int getTotalConverseEvents()
	{
		return ((Integer)getAttr("totalConverseEvents")).intValue();
	}

	public int getTotalClientConnects()
	{
		return ((Integer)getAttr("totalClientConnects")).intValue();
	}

	public int getTotalMTPConnects()
	{
		return ((Integer)getAttr("totalMTPConnects")).intValue();
	}

	public int getTotalQueued()
	{
		return ((Integer)getAttr("totalQueued")).intValue();
	}

	public int getTotalQueuedExecutuions()
	{
		// The key string is spelled exactly like the method name, so a change to one must be made
		// to the other or the lookup misses.
		return ((Integer)getAttr("totalQueuedExecutuions")).intValue();
	}

	public int getTotalQueuedTransfers()
	{
		return ((Integer)getAttr("totalQueuedTransfers")).intValue();
	}

	public int getMaxQueued()
	{
		return ((Integer)getAttr("maxQueued")).intValue();
	}

	public int getTotalSignals()
	{
		return ((Integer)getAttr("totalSignals")).intValue();
	}

	public int getTotalSocketClosed()
	{
		return ((Integer)getAttr("totalSocketClosed")).intValue();
	}

	public int getTotal3270Messages()
	{
		return ((Integer)getAttr("total3270Messages")).intValue();
	}

	public int getTotalOrphanedSessions()
	{
		return ((Integer)getAttr("totalOrphanedSessions")).intValue();
	}
}
