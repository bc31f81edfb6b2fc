/*
 * Validates and applies add, modify and delete requests for alert records held in an AlertingDef
 * tree, checking each statistic against the alertable entries of the shared StatisticInfo
 * catalogue. Add and modify run the same chain: the display name is mapped to its canonical name,
 * which selects the statistic's numeric type for the value checks. Condition, values, their
 * consistency and severity are then checked before any record field is set. A bad input is
 * signalled by an IllegalArgumentException, and new record names come from a timestamp formatter
 * shared by the instance.
 */
package com.sun.emp.mtp.admin.config;

import com.sun.emp.mtp.admin.config.algen.AlertingDef;
import com.sun.emp.mtp.admin.config.algen.AlertingDef.RecordType;
import com.sun.emp.mtp.admin.config.algen.ObjectFactory;
import com.sun.emp.mtp.admin.util.StatisticInfo;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

public class AlertingConfigHelper {

	private String kixsys;
	/**
	 * Shared by every getNewName call on this instance; SimpleDateFormat keeps mutable state, so
	 * getNewName is synchronized around its use.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	/**
	 * Digit table for longToString: 62 symbols, so each digit position holds a value from 0 to 61.
	 */
	private static final String baseStr = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	
	public AlertingConfigHelper(String kixsys) {
		this.kixsys = kixsys;
	}
	
	/**
	 * Returns the generated name of the appended record. The statistic must be the display name of
	 * an alertable entry; the record stores that display name, while the canonical name is used
	 * only to look up its type. Validation runs before the record is added, so a rejected request
	 * leaves the record list unchanged, although a name has already been generated.
	 */
	public String addAlertItem(AlertingDef alertingDef, String statistic, String testCondition, String testValue, boolean enabled, String resetValue, String severity, String comment) throws ConfigFileException {

		String name = getNewName(alertingDef);
		String canonical = validateDisplayName(statistic);
		// Lowercasing here lets mixed-case input such as GT pass crossValidate, which compares
		// conditions with exact lowercase equals, and keeps stored conditions lowercase.
		testCondition = testCondition.toLowerCase();

		ObjectFactory of = new ObjectFactory();
		RecordType rt;
		try {
			rt = of.createAlertingDefRecordType();
		} catch (JAXBException e) {
			throw new ConfigFileException("JAXB Error", e);
		}

		rt.setName(name);
		validateTestCondition(testCondition);
		// The value checks run before crossValidate so that it only receives values that parse; a
		// parse failure there would otherwise silently count as zero.
		validateTestValue(canonical, testValue);
		validateResetValue(canonical, resetValue);
		crossValidate(canonical, testCondition, testValue, resetValue);
		validateSeverity(severity);
		rt.setStatistic(statistic);
		rt.setTestCondition(testCondition);
		rt.setTestValue(testValue);
		rt.setResetValue(resetValue);
		rt.setSeverity(severity);
		rt.setEnabled(enabled);
		rt.setComment(comment);
		alertingDef.getRecords().add(rt);
		return name;
	}

	/**
	 * Looks up the record first, so an unknown name throws before any validation; every check then
	 * runs before the first setter, so a rejected change leaves the record as it was.
	 */
	public void modifyAlertItem(AlertingDef alertingDef, String name, String statistic, String testCondition, String testValue, boolean enabled, String resetValue, String severity, String comment) {

		AlertingDef.RecordType rt = findRecord(alertingDef, name);
		testCondition = testCondition.toLowerCase();
		String canonical = validateDisplayName(statistic);
		validateTestCondition(testCondition);
		validateTestValue(canonical, testValue);
		validateResetValue(canonical, resetValue);
		crossValidate(canonical, testCondition, testValue, resetValue);
		validateSeverity(severity);
		rt.setStatistic(statistic);
		rt.setTestCondition(testCondition);
		rt.setTestValue(testValue);
		rt.setResetValue(resetValue);
		rt.setEnabled(enabled);
		rt.setSeverity(severity);
		rt.setComment(comment);
	}

	/**
	 * An unknown key makes findRecord throw, so nothing is removed.
	 */
	public void deleteAlertItem(AlertingDef alertingDef, String key) {

		RecordType item = findRecord(alertingDef, key);
		alertingDef.getRecords().remove(item);
	}

	/**
	 * Returns display names of alertable statistics in ascending order, or an empty array when
	 * none are alertable.
	 */
	public String[] getPermittedStatistics() {
	
		String[] permittedStats = null;
		if (permittedStats == null) {
			Collection cInfo = StatisticInfo.getInstance().getEntries();
			List cFilt = new ArrayList();
			Iterator it = cInfo.iterator();
			while (it.hasNext()) {
				StatisticInfo.Entry e = (StatisticInfo.Entry)it.next();
				if (e.isAlertable()) {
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
	 * Maps a canonical name to the display name of the first alertable entry with that name,
	 * throwing IllegalArgumentException when none matches.
	 */
	public String validateCanonicalName(String canonical) {
	
		boolean ok = false;
		String statistic = null;
		Collection cInfo = StatisticInfo.getInstance().getEntries();
		Iterator it = cInfo.iterator();
		while (it.hasNext()) {
			StatisticInfo.Entry e = (StatisticInfo.Entry)it.next();
			if (e.isAlertable() && e.getCanonicalName().equals(canonical)) {
				ok = true;
				statistic = e.getDisplayName();
				break;
			}
		}
		if (!ok) {
			throw new IllegalArgumentException("Invalid or non-alertable statistic: '" + canonical + "'");
		}
		return statistic;
	}

	/**
	 * Inverse of validateCanonicalName: takes a display name and returns the canonical name, which
	 * getEntry later needs to find the statistic's type.
	 */
	public String validateDisplayName(String statistic) {
	
		boolean ok = false;
		String canonical = null;
		Collection cInfo = StatisticInfo.getInstance().getEntries();
		Iterator it = cInfo.iterator();
		while (it.hasNext()) {
			StatisticInfo.Entry e = (StatisticInfo.Entry)it.next();
			if (e.isAlertable() && e.getDisplayName().equals(statistic)) {
				ok = true;
				canonical = e.getCanonicalName();
				break;
			}
		}
		if (!ok) {
			throw new IllegalArgumentException("Invalid or non-alertable statistic: '" + statistic + "'");
		}
		return canonical;
	}

	/**
	 * Accepts gt, gteq, lt or lteq in any letter case.
	 */
	public void validateTestCondition(String testCondition) {
	
		boolean ok = false;
	
		if (testCondition.equalsIgnoreCase("gt")) {
			ok = true;
		} else if (testCondition.equalsIgnoreCase("gteq")) {
			ok = true;
		} else if (testCondition.equalsIgnoreCase("lt")) {
			ok = true;
		} else if (testCondition.equalsIgnoreCase("lteq")) {
			ok = true;
		}
		
		if (!ok) {
			throw new IllegalArgumentException("Invalid test condition '" + testCondition + "'");
		}
	}

	/**
	 * Requires the reset value to lie on the non-alerting side of the test value: for gt and gteq
	 * the reset must not exceed it, and for lt and lteq it must not fall below it. Example: gt
	 * with test 100 rejects reset 120 but accepts 80 or 100. Statistics whose type is neither
	 * float nor int are not checked.
	 */
	public void crossValidate(String canonical, String testCondition, String testValue, String resetValue) {
	
		StatisticInfo.Entry entry = StatisticInfo.getInstance().getEntry(canonical);
		Class statisticType = entry.getType();
		
		if (statisticType == float.class) {
			float testflt = 0.0F;
			try {
				testflt = Float.parseFloat(testValue);
			} catch (NumberFormatException e) {
			}
			float resetflt = 0.0F;
			try {
				resetflt = Float.parseFloat(resetValue);
			} catch (NumberFormatException e) {
			}
			if ((testCondition.equals("gt") && resetflt > testflt) || (testCondition.equals("gteq") && resetflt > testflt) || (testCondition.equals("lt") && resetflt < testflt) || (testCondition.equals("lteq") && resetflt < testflt)) {
				throw new IllegalArgumentException("Inconsistent test value, test condition and reset value");
			}
		} else if (statisticType == int.class) {
			int testint = 0;
			try {
				testint = Integer.parseInt(testValue);
			} catch (NumberFormatException e) {
			}
			int resetint = 0;
			try {
				resetint = Integer.parseInt(resetValue);
			} catch (NumberFormatException e) {
			}
			if ((testCondition.equals("gt") && resetint > testint) || (testCondition.equals("gteq") && resetint > testint) || (testCondition.equals("lt") && resetint < testint) || (testCondition.equals("lteq") && resetint < testint)) {
				throw new IllegalArgumentException("Inconsistent test value, test condition and reset value");
			}
		}
	}

	/**
	 * Severity is case-sensitive: only low, medium or high in lowercase pass.
	 */
	public void validateSeverity(String severity) {
	
		boolean ok = false;
	
		if (severity.equals("low")) {
			ok = true;
		} else if (severity.equals("medium")) {
			ok = true;
		} else if (severity.equals("high")) {
			ok = true;
		}
		
		if (!ok) {
			throw new IllegalArgumentException("Invalid severity '" + severity + "'");
		}
	}

	/**
	 * An unparseable value keeps the sentinel below zero and is rejected along with any negative
	 * value; zero passes. Types other than float and int are not checked.
	 */
	public void validateTestValue(String canonical, String value) {
	
		StatisticInfo.Entry entry = StatisticInfo.getInstance().getEntry(canonical);
		Class statisticType = entry.getType();
		
		if (statisticType == float.class) {
			float flt = Float.NEGATIVE_INFINITY;
			try {
				flt = Float.parseFloat(value);
			} catch (NumberFormatException e) {
			}
			if (flt < 0.0F) {
				throw new IllegalArgumentException("Invalid test value '" + value + "'");
			}
		} else if (statisticType == int.class) {
			int intv = Integer.MIN_VALUE;
			try {
				intv = Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
			if (intv < 0) {
				throw new IllegalArgumentException("Invalid test value '" + value + "'");
			}
		}
	}

	/**
	 * Same rule as validateTestValue, applied to the reset value with its own message.
	 */
	public void validateResetValue(String canonical, String value) {
	
		StatisticInfo.Entry entry = StatisticInfo.getInstance().getEntry(canonical);
		Class statisticType = entry.getType();
		
		if (statisticType == float.class) {
			float flt = Float.NEGATIVE_INFINITY;
			try {
				flt = Float.parseFloat(value);
			} catch (NumberFormatException e) {
			}
			if (flt < 0.0F) {
				throw new IllegalArgumentException("Invalid reset value '" + value + "'");
			}
		} else if (statisticType == int.class) {
			int intv = Integer.MIN_VALUE;
			try {
				intv = Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
			if (intv < 0) {
				throw new IllegalArgumentException("Invalid reset value '" + value + "'");
			}
		}
	}

	/**
	 * Returns the first record whose name matches and throws IllegalArgumentException when none
	 * does, so callers never receive null.
	 */
	public RecordType findRecord(AlertingDef alertingDef, String name) {
	
		boolean found = false;
		RecordType alertingRt = null;

		List records = alertingDef.getRecords();
		Iterator it = records.iterator();
		while (it.hasNext()) {
			RecordType rt = (RecordType)it.next();
			if (rt.getName().equals(name)) {
				found = true;
				alertingRt = rt;
				break;
			}
		}
		if (!found) {
			throw new IllegalArgumentException("Invalid alert name");
		}
		return alertingRt;
	}

	/**
	 * Produces alert. followed by the 17-digit yyyyMMddHHmmssSSS form of the current time;
	 * synchronized so that concurrent calls on one helper take the pause and the shared formatter
	 * in turn.
	 */
	private synchronized String getNewName(AlertingDef alertingDef) {
	
		// Short pause so consecutive calls get distinct millisecond timestamps
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
		}
		StringBuffer sb = new StringBuffer(20);
		StringBuffer sb2 = sdf.format(new Date(), sb, new FieldPosition(0));
		return "alert." + sb2.toString();
	}

	/**
	 * Initialised from baseStr, which is declared earlier, so static initialisation order gives it
	 * the full 62-character table.
	 */
	private static final char[] baseChars = baseStr.toCharArray();

	/**
	 * Writes value in base 62 as exactly eight digits, filled from the right with leading zeros;
	 * digits beyond the eighth are dropped. Example: 62 gives 0 at the last position, then 1, then
	 * six zeros, i.e. 00000010. Expects a non-negative value, as a negative remainder cannot index
	 * the table.
	 */
	private String longToString(long value) {
	
		int base = baseStr.length();
		char[] sb = new char[8];
		for (int i = 7; i >= 0; --i) {
			sb[i] = baseChars[(int)(value % base)];
			value = value / base;
		}
		return new String(sb);
	}
}
