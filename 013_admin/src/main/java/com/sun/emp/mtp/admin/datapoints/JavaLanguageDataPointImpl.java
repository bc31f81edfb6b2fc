package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.LanguageConfig;

/**
 * Config-only data point for the Java language, registered under "Languages.Java".
 */
public class JavaLanguageDataPointImpl
    extends DataPointImpl
{
    private LanguageConfig cd = new LanguageConfig();

    // Construct the impl
    public JavaLanguageDataPointImpl(String name) throws Exception {
        // Create and init the data object
        cd.name = name;

        // Initialize the data object
        initialize(cd);

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Languages.Java",
         this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        return null;
    }

    /**
     * The native refresh sets cd.configured. The location and version fields below depend on it.
     */
    public Data getConfig() {
        // Fold it!
        gather();

        // populate
        internalRefresh(cd);

        // Populate only when the language is configured
        if (cd.configured) {
            // These values describe the JVM running this code, not values read from native code.
            cd.location = System.getProperty("java.home");
            cd.version = System.getProperty("java.version");
        }
        else {
            // Both fields are cleared so values from an earlier configured state are not reported.
            cd.location = null;
            cd.version = null;
        }
        return cd;
    }

    private native void initialize(LanguageConfig obj);
    private native Data internalRefresh(LanguageConfig obj);
}
