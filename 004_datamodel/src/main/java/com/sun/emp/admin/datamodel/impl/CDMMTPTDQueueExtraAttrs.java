/*
 * Extends the queue accessors with file details, open and direction flags, record positions and
 * last read and write times, all read through the same getAttr lookup.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTDQueueExtra;

import java.util.Date;

public abstract class CDMMTPTDQueueExtraAttrs
	extends CDMMTPTDQueueAttrs
	implements CDMMTPTDQueueExtra
{
	public String getFilename()
	{
		return (String)getAttr("filename");
	}

	public String getEnvironment()
	{
		return (String)getAttr("environment");
	}

	public String getFormat()
	{
		return (String)getAttr("format");
	}

	public int getRecordLength()
	{
		return ((Integer)getAttr("recordLength")).intValue();
	}

	public boolean isOpen()
	{
		return ((Boolean)getAttr("open")).booleanValue();
	}

	public boolean isInput()
	{
		// The flag comes from a stored Boolean; a missing value with no default throws on
		// unboxing.
		return ((Boolean)getAttr("input")).booleanValue();
	}

	public int getLastRecordRead()
	{
		return ((Integer)getAttr("lastRecordRead")).intValue();
	}

	public int getLastRecordWritten()
	{
		return ((Integer)getAttr("lastRecordWritten")).intValue();
	}

	public Date getWhenLastRecordRead()
	{
		// The read and write times are Date objects taken as stored.
		return (Date)getAttr("whenLastRecordRead");
	}

	public Date getWhenLastRecordWritten()
	{
		return (Date)getAttr("whenLastRecordWritten");
	}
}
