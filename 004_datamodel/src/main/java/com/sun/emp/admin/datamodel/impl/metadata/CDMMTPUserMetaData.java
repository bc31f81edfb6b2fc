/*
 * Attribute metadata for a tabular object keyed on userid rather than name. userid, suspended and
 * invalidPassword carry the numbers 3 down to 1, and the rest carry none.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPUserMetaData 
	extends AbstractMetaData
	implements CDMTabularObjectMetaData
{
	private static final String PREFIX = "user.";
	protected void populateAttrMaps()
	{
		cAttr("userid", DefaultValues.UNKNOWN_S, 3);
		mAttr("suspended", Boolean.FALSE, 2);
		mAttr("invalidPassword", DefaultValues.ZERO_S, 1);
		cAttr("operatorID", DefaultValues.UNKNOWN_S);
		cAttr("group", DefaultValues.UNKNOWN_S);
		mAttr("expiration", DefaultValues.ZERO_DATE);
		cAttr("operatorName", DefaultValues.UNKNOWN_S);
		cAttr("operatorClass", DefaultValues.UNKNOWN_S);
		// The two security keys default to different CDMBitField unknown constants, BF_UNKNOWN_16
		// and BF_UNKNOWN_6.
		cAttr("securityKey", CDMBitField.BF_UNKNOWN_16);
		cAttr("terminalSecurityKey", CDMBitField.BF_UNKNOWN_6);
		cAttr("accounting", DefaultValues.UNKNOWN_C);
	}
	public String getKeyAttrName()
	{
		// This key is the first attribute registered above, since this type registers no name
		// attribute.
		return "userid";
	}
	protected String getPrefix()
	{
		return PREFIX;
	}
}
