/*
 * Lists the attributes of a region. Its configuration, limits and totals are registered through
 * cAttr, and only the running flag goes through mAttr. Each attribute gets a default of its own
 * kind. None of them carries an ordering number, and the class exposes its "region." prefix
 * through getPrefix.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPRegionMetaData  extends AbstractMetaData{
        
    
    private static final String PREFIX = "region.";
    
    protected void populateAttrMaps(){
        cAttr("name", "");
        cAttr("batchNodeName", "");
        cAttr("batchSearchInterval", DefaultValues.ZERO_I);
        cAttr("executableLocation", "");
        // The six max counts from here down to maxTxServersConfigured default to ZERO_S, while
        // maxUsersLicensed, maxUsersConfigured and the totals default to ZERO_I, so the value type
        // is not uniform across this group.
        cAttr("maxBackgroundTasks", DefaultValues.ZERO_S);
        cAttr("maxBatchJobs", DefaultValues.ZERO_S);
        cAttr("maxDebugTerminals", DefaultValues.ZERO_S);
        cAttr("maxQueryJobs", DefaultValues.ZERO_S);
        cAttr("maxTxServersLicensed", DefaultValues.ZERO_S);
        cAttr("maxTxServersConfigured", DefaultValues.ZERO_S);
        cAttr("maxUsersLicensed", DefaultValues.ZERO_I);
        cAttr("maxUsersConfigured", DefaultValues.ZERO_I);      
        cAttr("regionHome", "");
        cAttr("nameInSIT", "");
        // startTime is the only date-valued attribute in this class and defaults to ZERO_DATE.
        cAttr("startTime", DefaultValues.ZERO_DATE);
        cAttr("systemAccounting", Boolean.FALSE);
        cAttr("transactionAccounting", Boolean.FALSE);
        cAttr("terminalTimeout", DefaultValues.ZERO_I);
        cAttr("totalFiles", DefaultValues.ZERO_I);
        cAttr("totalMaps", DefaultValues.ZERO_I);
        cAttr("totalPrograms", DefaultValues.ZERO_I);
        cAttr("totalRemotes", DefaultValues.ZERO_I);
        cAttr("totalTerminals", DefaultValues.ZERO_I);
        cAttr("totalTransactions", DefaultValues.ZERO_I);
        cAttr("totalTxClasses", DefaultValues.ZERO_I);
        cAttr("totalUsers", DefaultValues.ZERO_I);
        cAttr("userAccounting", Boolean.FALSE);
        cAttr("version", "");
        // running is the only attribute here added with mAttr; every other entry uses cAttr.
        mAttr("running", Boolean.FALSE);
        
    }

    protected String getPrefix() {
        return PREFIX;
    }
}
