/*
 * Attribute metadata for a tabular object keyed on name, mixing cAttr and mAttr registrations. The
 * first five pass a number counting from 5 down to 1, and the later ones pass none.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPTransactionClassMetaData 
	extends AbstractMetaData
	implements CDMTabularObjectMetaData
{
	private static final String PREFIX = "txclass.";
	protected void populateAttrMaps()
	{
		cAttr("name", DefaultValues.UNKNOWN_S, 5);
		cAttr("txServers", DefaultValues.ZERO_S, 4);
		// txRate and txMaxRate are the only float attributes and default to ZERO_F. The other
		// counters default to Integer or Short zero.
		mAttr("txRate", DefaultValues.ZERO_F,3);
		mAttr("txTotal", DefaultValues.ZERO_I, 2);
		mAttr("txWaiting", DefaultValues.ZERO_I, 1);
		cAttr("group", DefaultValues.UNKNOWN_S);
		mAttr("serverRestarts", DefaultValues.ZERO_I);
		mAttr("txAbort", DefaultValues.ZERO_I);
		mAttr("txDeadlock", DefaultValues.ZERO_I);
		mAttr("txMaxRate", DefaultValues.ZERO_F);
		mAttr("txMaxWaiting", DefaultValues.ZERO_I);
		mAttr("txSystemProcessorTime", DefaultValues.ZERO_I);
		mAttr("txUserProcessorTime", DefaultValues.ZERO_I);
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
