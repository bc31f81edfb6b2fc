/*
 * Attribute metadata for a tabular object keyed on name. populateAttrMaps registers all five
 * attributes through mAttr, each with a default value and a third argument counting down from 5 to
 * 1.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPTSQueueMetaData 
	extends AbstractMetaData
	implements CDMTabularObjectMetaData
{
	private static final String PREFIX = "tsqueue.";
	protected void populateAttrMaps()
	{
		mAttr("name", DefaultValues.UNKNOWN_S, 5);
		mAttr("mainStorage", Boolean.FALSE, 4);
		mAttr("size", DefaultValues.ZERO_I, 3);
		mAttr("lastRecordRead", DefaultValues.ZERO_I, 2);
		mAttr("lastRecordWritten", DefaultValues.ZERO_I, 1);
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
