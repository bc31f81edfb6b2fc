/*
 * Attribute metadata for a tabular object keyed on name, registering every attribute through mAttr
 * with a default value. The first five also pass a number counting from 5 down to 1, and the rest
 * pass none.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPTerminalMetaData 
	extends AbstractMetaData
	implements CDMTabularObjectMetaData
{
	private static final String PREFIX = "terminal.";
	protected void populateAttrMaps()
	{
		mAttr("name", DefaultValues.UNKNOWN_S, 5);
		mAttr("useridName", DefaultValues.UNKNOWN_S, 4);
		mAttr("terminalType", DefaultValues.UNKNOWN_S, 3);
		mAttr("busy", Boolean.FALSE, 2);
		mAttr("status", DefaultValues.UNKNOWN_C, 1);
		mAttr("inService", Boolean.FALSE);
		mAttr("group", DefaultValues.UNKNOWN_S);
		// processID and port take defaults from CDMProcessID.PID_NONE, via DefaultValues, and from
		// CDMPort.PORT_NONE, rather than from a zero or an empty value.
		mAttr("processID", DefaultValues.UNKNOWN_PID);
		mAttr("terminalModel",DefaultValues.UNKNOWN_S);
		mAttr("accounting", DefaultValues.UNKNOWN_C);
		mAttr("deviceName", DefaultValues.UNKNOWN_S);
		mAttr("active", DefaultValues.ZERO_S);
		mAttr("messageSequenceNumber", DefaultValues.ZERO_I);
		mAttr("hostName", DefaultValues.UNKNOWN_S);
		mAttr("port", CDMPort.PORT_NONE);
		mAttr("LUName", DefaultValues.UNKNOWN_S);
		mAttr("sessionID", DefaultValues.ZERO_I);
	}
	public String getKeyAttrName()
	{
		return "name";
	}
	protected String getPrefix()
	{
		return PREFIX;
	}
}
