/*
 * A data point whose deriveRates call records a new sample for its rate figures.
 */
package com.sun.emp.mtp.admin.datapoints;

public interface RateOwner {
   
    public void deriveRates();
}
