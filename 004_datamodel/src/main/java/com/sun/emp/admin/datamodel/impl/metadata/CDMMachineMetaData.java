/*
 * Attribute metadata for a tabular object keyed on machineName, with three cAttr entries and one
 * mAttr entry, none of which passes a number.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMMachineState;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProtocol;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMachineMetaData 
	extends AbstractMetaData
	implements CDMTabularObjectMetaData
{
	private static final String PREFIX = "machine.";
	protected void populateAttrMaps()
	{
		cAttr("machineName", DefaultValues.UNKNOWN_S);
		cAttr("machinePort", CDMPort.PORT_NONE);
		// A machine's protocol defaults to HTTPS and its state defaults to UNCONTACTABLE.
		cAttr("protocol", CDMProtocol.HTTPS);
		mAttr("state", CDMMachineState.UNCONTACTABLE);
	}
	public String getKeyAttrName()
	{
		return "machineName";
	}
	protected String getPrefix()
	{
		return PREFIX;
	}
}
