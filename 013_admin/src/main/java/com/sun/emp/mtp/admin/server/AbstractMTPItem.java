/*
 * Base for a monitored item that ties a name to one statistic and reads that statistic's live
 * value. The constructor finds the data point that owns the statistic and rejects unknown names.
 * getCurrentValue then refreshes that owner's monitor object and reads the statistic out of it by
 * reflection, resolving the field once and reusing it afterwards.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.datapoints.DataPointImpl;
import com.sun.emp.mtp.admin.datapoints.DataPointImplManager;
import com.sun.emp.mtp.admin.util.StatisticInfo;

import java.lang.reflect.Field;

public abstract class AbstractMTPItem implements MTPItem {
	
	private String					itemName;
	private String					scn;
	private DataPointImpl		dpi;
	private Field					statisticField = null;
	private HistoryFileManager	hfm;

	public AbstractMTPItem(String itemName, String scn, HistoryFileManager hfm) {
		this.itemName = itemName;
		this.scn = scn;
		this.hfm = hfm;
		// An unknown statistic leaves the owner null, and the IllegalArgumentException below is
		// what the managers' updateItems catch in order to skip such a record.
		dpi = DataPointImplManager.getInstance().getOwner(scn);
		if (dpi == null)	{
			throw (new IllegalArgumentException("Invalid statistic canonical name " + scn));
		}
	}
	
	public String getName()	{return(itemName);}

	public String getStatistic()	{return(scn);}

	public String getDisplayName()	{
		return (StatisticInfo.getInstance().getEntry(scn)).getDisplayName();
	}

	public HistoryFileManager getHistoryFileManager()	{return(hfm);}
	
	public Object getCurrentValue()	{
		Object retVal = null;
		Data monitor = dpi.refreshMonitor();
		// The field is resolved from the first monitor's class. If the lookup fails it stays null,
		// the get below throws, null is returned, and the lookup is tried again on the next call.
		if (statisticField == null)	{
			locateField(monitor.getClass());
		}
		try {
			retVal = statisticField.get(monitor);
		}
		catch (Exception E1)	{
			System.out.println("ASSERT: could not access field for " + scn);
		}
		return(retVal);
	}
	
   private void locateField(Class dataClass)	{
		String	fieldName = (StatisticInfo.getInstance().getEntry(scn)).getFieldName();
		try {
			// getField only finds public fields, including inherited ones.
			statisticField =  dataClass.getField(fieldName);
		}
		catch (NoSuchFieldException E1)	{
			System.out.println("ASSERT: could not locate field " + fieldName);
		}
	}
}
