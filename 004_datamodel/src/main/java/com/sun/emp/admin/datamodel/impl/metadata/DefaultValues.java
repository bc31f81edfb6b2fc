/*
 * Shared default values for metadata attribute registrations: one boxed zero per numeric type,
 * plus constants for a zero date, an unknown string, an unknown character and an unknown process
 * ID.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMProcessID;

import java.util.Date;

public interface DefaultValues
{
	public static final Integer ZERO_I = new Integer(0);
	public static final Short ZERO_S = new Short((short)0);
	public static final Long ZERO_L = new Long(0);
	public static final Float ZERO_F = new Float(0);
	public static final Double ZERO_D = new Double(0);

	/**
	 * Date(0) is the epoch instant.
	 */
	public static final Date ZERO_DATE = new Date(0);

	public static final String UNKNOWN_S = "";
	public static final Character UNKNOWN_C = new Character(' ');
	public static final CDMProcessID UNKNOWN_PID = CDMProcessID.PID_NONE;

}
