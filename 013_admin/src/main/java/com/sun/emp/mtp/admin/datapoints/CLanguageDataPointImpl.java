package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.LanguageConfig;

public class CLanguageDataPointImpl
    extends DataPointImpl
{
    private LanguageConfig cd = new LanguageConfig();

    // Construct the impl
    public CLanguageDataPointImpl(String name) throws Exception {
        // Create and init the data object
        cd.name = name;

        // Initialize the data object
        initialize(cd);

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Languages.C",
         this);
    }

    // Obtain the snapshot
    public Data getConfig() {
        // Fold it!
        gather();

        // populate
        internalRefresh(cd);

        return cd;
    }

    public Data getMonitor() {
        return null;
    }

    private native void initialize(LanguageConfig obj);
    private native Data internalRefresh(LanguageConfig obj);
}
