/*
 * Attribute metadata for a tabular object keyed on name, registering five attributes through cAttr
 * and four through mAttr, each with a default value.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPTSTEntryMetaData 
	extends AbstractMetaData
	implements CDMTabularObjectMetaData
{
	private static final String PREFIX = "tstentry.";
	protected void populateAttrMaps()
	{
		cAttr("name", DefaultValues.UNKNOWN_S, 3);
		cAttr("recoverable", Boolean.FALSE, 1);
		// From here on no third argument is passed, so only name and recoverable carry one, 3 and
		// 1.
		cAttr("group", DefaultValues.UNKNOWN_S);
		cAttr("remoteSystem", DefaultValues.UNKNOWN_S);
		cAttr("remoteQueueName", DefaultValues.UNKNOWN_S);
		mAttr("totalInboundFS", DefaultValues.ZERO_I);
		mAttr("averageInboundFSBytes", DefaultValues.ZERO_I);
		mAttr("totalOutboundFS", DefaultValues.ZERO_I);
		mAttr("averageOutboundFSBytes", DefaultValues.ZERO_I);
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
