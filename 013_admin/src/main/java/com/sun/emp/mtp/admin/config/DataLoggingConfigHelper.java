/*
 * Validates and applies add and delete requests for data logging records in a DataLoggingDef tree,
 * checking statistics against the loggable entries of the shared StatisticInfo catalogue. Each
 * record is named by the statistic's display name, so findRecord both detects duplicates on add
 * and locates the record on delete. Unlike the alerting helper, findRecord returns null on a miss
 * rather than throwing, and bad input is signalled with IllegalArgumentException.
 */
package com.sun.emp.mtp.admin.config;

import com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef;
import com.sun.emp.mtp.admin.config.dlgen.ObjectFactory;
import com.sun.emp.mtp.admin.util.StatisticInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

public class DataLoggingConfigHelper {

	private String kixsys;

	public DataLoggingConfigHelper(String kixsys) {
		this.kixsys = kixsys;
	}

	/**
	 * Rejects a non-loggable name and a statistic that already has a record before creating
	 * anything, so records added here stay one per statistic.
	 */
	public void addDataLoggingItem(DataLoggingDef dataLoggingDef, String statistic) throws ConfigFileException {

		ObjectFactory of = new ObjectFactory();
		
		validateDisplayName(statistic);
		Object obj = findRecord(dataLoggingDef, statistic);
		if (obj != null) {
			throw new IllegalArgumentException("Data Logging already enabled for statistic '" + statistic + "'");
		}
		
		DataLoggingDef.RecordType rt;
		try {
			rt = of.createDataLoggingDefRecordType();
		} catch (JAXBException e) {
			throw new ConfigFileException("JAXB Error", e);
		}

		rt.setName(statistic);
		dataLoggingDef.getRecords().add(rt);
	}

	/**
	 * Checks the name is loggable first; a loggable statistic without a record gives a null item
	 * to remove.
	 */
	public void deleteDataLoggingItem(DataLoggingDef dataLoggingDef, String statistic) {

		validateDisplayName(statistic);
		DataLoggingDef.RecordType item = findRecord(dataLoggingDef, statistic);
		dataLoggingDef.getRecords().remove(item);
	}

	/**
	 * Returns display names of loggable statistics in ascending order, or an empty array when none
	 * are loggable.
	 */
	public String[] getPermittedStatistics() {
	
		String[] permittedStats = null;
		if (permittedStats == null) {
			Collection cInfo = StatisticInfo.getInstance().getEntries();
			List cFilt = new ArrayList();
			Iterator it = cInfo.iterator();
			while (it.hasNext()) {
				StatisticInfo.Entry e = (StatisticInfo.Entry)it.next();
				if (e.isLoggable()) {
					cFilt.add(e);
				}
			}
			permittedStats = new String[cFilt.size()];
			for (int i = 0; i < cFilt.size(); ++i) {
				StatisticInfo.Entry e = (StatisticInfo.Entry)cFilt.get(i);
				permittedStats[i] = e.getDisplayName();
			}
		}
		Arrays.sort(permittedStats);
		return permittedStats;
	}

	/**
	 * Returns the display name of the first loggable entry with this canonical name, or throws
	 * IllegalArgumentException.
	 */
	public String validateCanonicalName(String canonical) {
	
		boolean ok = false;
		String statistic = null;
		Collection cInfo = StatisticInfo.getInstance().getEntries();
		Iterator it = cInfo.iterator();
		while (it.hasNext()) {
			StatisticInfo.Entry e = (StatisticInfo.Entry)it.next();
			if (e.isLoggable() && e.getCanonicalName().equals(canonical)) {
				ok = true;
				statistic = e.getDisplayName();
				break;
			}
		}
		if (!ok) {
			throw new IllegalArgumentException("Invalid or non-loggable statistic: '" + canonical + "'");
		}
		return statistic;
	}

	/**
	 * Returns the canonical name; callers here use it only as a check that the statistic is
	 * loggable.
	 */
	public String validateDisplayName(String statistic) {
	
		boolean ok = false;
		String canonical = null;
		Collection cInfo = StatisticInfo.getInstance().getEntries();
		Iterator it = cInfo.iterator();
		while (it.hasNext()) {
			StatisticInfo.Entry e = (StatisticInfo.Entry)it.next();
			if (e.isLoggable() && e.getDisplayName().equals(statistic)) {
				ok = true;
				canonical = e.getCanonicalName();
				break;
			}
		}
		if (!ok) {
			throw new IllegalArgumentException("Invalid or non-loggable statistic: '" + statistic + "'");
		}
		return canonical;
	}

	/**
	 * Returns the first record whose name equals the given display name, or null when none does.
	 */
	public DataLoggingDef.RecordType findRecord(DataLoggingDef dataLoggingDef, String name) {
	
		boolean found = false;
		DataLoggingDef.RecordType dataLoggingRt = null;

		List records = dataLoggingDef.getRecords();
		Iterator it = records.iterator();
		while (it.hasNext()) {
			DataLoggingDef.RecordType rt = (DataLoggingDef.RecordType)it.next();
			if (rt.getName().equals(name)) {
				found = true;
				dataLoggingRt = rt;
				break;
			}
		}
		
		return dataLoggingRt;
	}
}
