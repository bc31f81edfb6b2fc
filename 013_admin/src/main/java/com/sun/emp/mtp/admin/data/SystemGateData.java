/*
 * Gate contention figures: lock and wait totals, total and maximum acquisition and ownership
 * times, a wait delta, current owner, and current and maximum waiter counts.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class SystemGateData extends Data {

    public int totalLocks;

    public int totalNumberWaits;

    public double totalAcquisitionTime;

    public double totalOwnershipTime;

    public double maxAcquisitionTime;

    public double maxOwnershipTime;

    public int deltaWaits;

    public int currentOwner;

    public int currentNumberWaiting;

    public int maxNumberWaiting;

}
