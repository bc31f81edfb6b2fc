/*
 * Typed accessors for a TD queue's name, group, inbound counts and enabled flag, each read through
 * getAttr; the extra-attributes subclass builds on these.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTDQueue;

public abstract class CDMMTPTDQueueAttrs extends AbstractCDMObject
	implements CDMMTPTDQueue
{
	public String getName()
	{
		return (String)getAttr("name");
	}

	public String getGroup()
	{
		return (String)getAttr("group");
	}

	public int getTotalInboundFS()
	{
		return ((Integer)getAttr("totalInboundFS")).intValue();
	}

	public int getAverageInboundBytes()
	{
		return ((Integer)getAttr("averageInboundBytes")).intValue();
	}

	public boolean isEnabled()
	{
		return ((Boolean)getAttr("enabled")).booleanValue();
	}
}
