/*
 * Metadata with a single tableName attribute, reachable only through singleton() because the
 * constructor is private.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPTableMetaData 
	extends AbstractMetaData
{
	private CDMMTPTableMetaData()
	{

	}
	private static final String PREFIX = "mtptable.";
	private static CDMMTPTableMetaData singleton;
	protected void populateAttrMaps()
	{
		cAttr("tableName", DefaultValues.UNKNOWN_S);
	}
	protected String getPrefix()
	{
		return PREFIX;
	}
	public static CDMMTPTableMetaData singleton()
	{
		// The instance is created lazily on the first call, and later calls return that same
		// instance.
		if (singleton == null)
		{
			singleton = new CDMMTPTableMetaData();
		}
		return singleton;
	}
}
