/*
 * Creating an instance starts a thread named RateDeriver that asks two rate owners to derive their
 * rates once a second. The owners come from the DataPointImplManager singleton and are looked up
 * once, in the constructor, so the singleton must be set first. The loop never ends: any Throwable
 * from one pass is printed, and the next pass still runs.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.datapoints.DataPointImplManager;
import com.sun.emp.mtp.admin.datapoints.RateOwner;

public class RateDeriver implements Runnable
{
    private static final int INTERVAL = 1000;

    private RateOwner rp;
    private RateOwner tc;

    public RateDeriver()
    {
        DataPointImplManager dpim = DataPointImplManager.getInstance();
        rp = (RateOwner) dpim.getOwner("Performance.TransactionRate");
        tc = (RateOwner) dpim.getOwner("TransactionClasses.X");

        (new Thread(this, "RateDeriver")).start();
    }

    public void run()
    {
        while (true) {
            try {
                // Because the sleep comes before the first pass, the first rates are derived about
                // one second after construction.
                Thread.sleep(INTERVAL);
            } catch (InterruptedException ie) {
                // ignore
            }

            try {
                deriveRates();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void deriveRates()
    {
        rp.deriveRates();
        tc.deriveRates();
    }
}
