/*
 * Typed accessors for one system gate row, each reading a key through getAttr and casting or
 * unboxing it; a missing value with no default makes the unboxing getters throw
 * NullPointerException.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPSystemGate;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPSystemGateAttrs extends AbstractCDMObject
	implements CDMMTPSystemGate
{
	public String getName()
	{
		return (String)getAttr("name");
	}

	public int getTotalLocks()
	{
		return ((Integer)getAttr("totalLocks")).intValue();
	}

	public int getTotalNumberWaits()
	{
		return ((Integer)getAttr("totalNumberWaits")).intValue();
	}

	public double getTotalAcquisitionTime()
	{
		// The time attributes are held as Double, unlike the counters, so an Integer stored under
		// this key would fail the cast.
		return ((Double)getAttr("totalAcquisitionTime")).doubleValue();
	}

	public double getTotalOwnershipTime()
	{
		return ((Double)getAttr("totalOwnershipTime")).doubleValue();
	}

	public double getMaxAcquisitionTime()
	{
		return ((Double)getAttr("maxAcquisitionTime")).doubleValue();
	}

	public double getMaxOwnershipTime()
	{
		return ((Double)getAttr("maxOwnershipTime")).doubleValue();
	}

	public int getDeltaWaits()
	{
		return ((Integer)getAttr("deltaWaits")).intValue();
	}

	public CDMProcessID getCurrentOwner()
	{
		// The owner comes back as a process ID object, not a number.
		return (CDMProcessID)getAttr("currentOwner");
	}

	public int getCurrentNumberWaiting()
	{
		return ((Integer)getAttr("currentNumberWaiting")).intValue();
	}

	public int getMaxNumberWaiting()
	{
		return ((Integer)getAttr("maxNumberWaiting")).intValue();
	}
}
