package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.config.algen.AlertingDef;
import com.sun.emp.mtp.admin.mbeans.support.TAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Child bean for one alerting record, with all attribute values read from the wrapped record.
 */
public class AlertItem extends TMBean
{
    /**
     * Null when the item was built from a name only. The getters then return null, or false for
     * enabled.
     */
    private AlertingDef.RecordType adr;

    /**
	 * Create an alert item supporting only the name attribute
	 * @param name the alert item's name
	 */
    public AlertItem (String name) {
        super(name);
    }

    /**
	 * Create an alert item supporting full attributes
	 * @param att the alert item's attributes
	 */
    public AlertItem (AlertingDef.RecordType att) {
        // att must not be null, because its name is read before the record is stored.
        this(att.getName());
        adr = att;
    }

    /**
	 * override from superclass.
	 */
	public SortedSet getMonitorAttributeInfo() {
		// Adds no monitor attributes of its own and returns a read-only copy of the parent's set.
		return Collections.unmodifiableSortedSet(
                new TreeSet(super.getMonitorAttributeInfo()));
	}

    /**
	 * override from superclass.
	 */
    public SortedSet getConfigAttributeInfo()
    {
	SortedSet ss = new TreeSet(super.getConfigAttributeInfo());
	// Each name matches a getter below, e.g. "enabled" and isEnabled, and "testCondition" and
	// getTestCondition.
	ss.add(new TConfigAttribute("statistic",
		"Canonical name of the statistic tested by this alert",
		true,false));
	ss.add(new TConfigAttribute("testCondition",
		"Condition to be tested for this alert",true,false));
	ss.add(new TConfigAttribute("testValue",
		"Value against which test should be performed",true,false));
	ss.add(new TConfigAttribute("enabled",
		"Is this alert enabled?",true,false));
	ss.add(new TConfigAttribute("resetValue",
		"Reset value for this alert",true,false));
	ss.add(new TConfigAttribute("severity",
		"Severity of this alert",true,false));
	ss.add(new TConfigAttribute("comment",
		"User's description of this alert",true,false));

	return Collections.unmodifiableSortedSet(ss);
    }

   /**
	* Get the statistic alert attribute.
	* @return the statistic
	*/
    public String getStatistic() {
		String sStat=null;
		if (adr != null) {
			sStat=adr.getStatistic();
		}
        return sStat;
    }

    /**
	* Get the severity alert attribute.
	* @return the severity
	*/
    public String getSeverity() {
		String sSev=null;
		if (adr != null) {
			sSev=adr.getSeverity();
		}
        return sSev;
	}

	/**
	* Get the test condition alert attribute.
	* @return the testCondition
	*/
	public String getTestCondition() {
		String sSev=null;
		if (adr != null) {
			sSev=adr.getTestCondition();
		}
        return sSev;
	}

	/**
	* Get the test value used for comparison.
	* @return the test value
	*/
	public String getTestValue() {
		String sSev=null;
		if (adr != null) {
			sSev=adr.getTestValue();
		}
        return sSev;
	}

	/**
	* Get the enabled status of this alert.
	* @return true is enabled, false if not
	*/
	public boolean isEnabled() {
		// With no record the item reports itself as disabled, not as an error.
		boolean sEna=false;
		if (adr != null) {
			sEna=adr.isEnabled();
		}
        return sEna;
	}

	/**
	* Get the reset value of this alert.
	* @return the reset value
	*/
	public String getResetValue() {
		String sSev=null;
		if (adr != null) {
			sSev=adr.getResetValue();
		}
        return sSev;
	}

	/**
	* Get the comment for this alert.
	* @return the comment
	*/
	public String getComment() {
		String sSev=null;
		if (adr != null) {
			sSev=adr.getComment();
		}
        return sSev;
	}

	protected void checkAttributeGetPermission(TAttribute tattribute)
	{
	    // Intentionally no permission check for alert items.
	}

	protected void checkAttributeSetPermission(TAttribute tattribute)
	{
	    // Intentionally no permission check for alert items.
	}

	protected void checkOperationPermission(TOperation toperation)
	{
	    // Intentionally no permission check for alert items.
	}

}
