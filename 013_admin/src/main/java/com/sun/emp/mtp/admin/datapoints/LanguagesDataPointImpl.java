package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.LanguagesData;

/**
 * Container data point. Its data object holds the four language data points.
 */
public class LanguagesDataPointImpl
    extends DataPointImpl
{
      private LanguagesData md = new LanguagesData();

    // Construct the impl
    public LanguagesDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Configured Languages";

        // Each language constructor registers itself. If one throws, the later ones are not
        // created and this object is not registered.
        md.cobolDP = 
          new CobolLanguageDataPointImpl("Cobol");
        md.pl1DP = new PL1LanguageDataPointImpl("PL1");
        md.javaDP = 
          new JavaLanguageDataPointImpl("Java");
        md.cDP = new CLanguageDataPointImpl("C");

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Languages",  this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        return null;
    }

    /**
     * Neither view carries data of its own, so both methods return null.
     */
    public Data getConfig() {
        return null;
    }
}
