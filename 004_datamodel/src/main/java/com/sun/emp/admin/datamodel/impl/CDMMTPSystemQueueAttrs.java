/*
 * Typed accessors for one system queue row, each casting or unboxing a value read through getAttr.
 * Counters come back as int, so a missing value with no default throws NullPointerException on
 * unboxing.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPSystemQueue;
import com.sun.emp.admin.datamodel.CDMProcessID;

import java.util.Date;

public abstract class CDMMTPSystemQueueAttrs extends AbstractCDMObject
	implements CDMMTPSystemQueue
{
	public String getName()
	{
		return (String)getAttr("name");
	}

	public int getTotalMessages()
	{
		return ((Integer)getAttr("totalMessages")).intValue();
	}

	public int getCurrentMessages()
	{
		return ((Integer)getAttr("currentMessages")).intValue();
	}

	public int getMaxMessages()
	{
		return ((Integer)getAttr("maxMessages")).intValue();
	}

	public int getTotalBytes()
	{
		return ((Integer)getAttr("totalBytes")).intValue();
	}

	public int getCurrentBytes()
	{
		return ((Integer)getAttr("currentBytes")).intValue();
	}

	public int getMaxBytes()
	{
		return ((Integer)getAttr("maxBytes")).intValue();
	}

	public int getQueueSize()
	{
		return ((Integer)getAttr("queueSize")).intValue();
	}

	public Date getLastReceiveTime()
	{
		// The receive and send times are held as Date objects and returned as getAttr gives them.
		return (Date)getAttr("lastReceiveTime");
	}

	public CDMProcessID getLastReceivePid()
	{
		return (CDMProcessID)getAttr("lastReceivePid");
	}

	public Date getLastSendTime()
	{
		return (Date)getAttr("lastSendTime");
	}

	public CDMProcessID getLastSendPid()
	{
		return (CDMProcessID)getAttr("lastSendPid");
	}
}
