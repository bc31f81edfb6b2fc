/*
 * Attribute metadata for a tabular object keyed on name. Most attributes are registered through
 * cAttr, while the execution, abort, processor time and start counts go through mAttr. The first
 * six registrations pass a number counting from 6 down to 1, with mAttr entries interleaved in
 * that run, and the rest pass none.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMAIDKey;
import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPTransactionMetaData 
	extends AbstractMetaData
	implements CDMTabularObjectMetaData
{
	private static final String PREFIX = "transaction.";
	protected void populateAttrMaps()
	{
		cAttr("name", DefaultValues.UNKNOWN_S, 6);
		cAttr("disabled", Boolean.FALSE, 5);
		cAttr("initialProgramName", DefaultValues.UNKNOWN_S, 4);
		mAttr("totalExecutions", DefaultValues.ZERO_I, 3);
		cAttr("transactionClass",DefaultValues.UNKNOWN_S, 2);
		mAttr("totalAborts", DefaultValues.ZERO_I, 1);
		cAttr("group", DefaultValues.UNKNOWN_S);
		cAttr("screenSize", DefaultValues.UNKNOWN_S);
		cAttr("accounting", DefaultValues.UNKNOWN_C);
		cAttr("localQueueEnabled", Boolean.FALSE);
		cAttr("appcEnabled", Boolean.FALSE);
		cAttr("dumpSuppressed",Boolean.FALSE);
		cAttr("remoteTransID", DefaultValues.UNKNOWN_S);
		cAttr("remoteSystemID", DefaultValues.UNKNOWN_S);
		// Non-scalar defaults come from their own types: CDMBitField.BF_UNKNOWN_4 here and
		// CDMAIDKey.NONE for AIDKey.
		cAttr("transactionSecurity", CDMBitField.BF_UNKNOWN_4);
		cAttr("fileID", DefaultValues.ZERO_I);
		cAttr("transactionWorkAreaSize", DefaultValues.ZERO_S);
		cAttr("AIDKey", CDMAIDKey.NONE);
		mAttr("totalProcessorTime", DefaultValues.ZERO_I);
		mAttr("systemProcessorTime", DefaultValues.ZERO_I);
		mAttr("userProcessorTime", DefaultValues.ZERO_I);
		mAttr("totalStarts", DefaultValues.ZERO_I);
		mAttr("totalInboundStarts",DefaultValues.ZERO_I);
		mAttr("totalOutboundStarts", DefaultValues.ZERO_I);
		// The two average message sizes default to Short zero, unlike the Integer zero used by the
		// start counts above them.
		mAttr("averageInboundStartMessageSize", DefaultValues.ZERO_S);
		mAttr("averageOutboundStartMessageSize",DefaultValues.ZERO_S);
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
