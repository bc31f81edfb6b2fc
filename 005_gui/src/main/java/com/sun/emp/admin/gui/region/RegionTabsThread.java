/*
 * Calls RegionCoordinator.addRegionTabs on its own thread, so the region's many panels are built
 * off the caller's thread.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPRegion;

class RegionTabsThread extends Thread {
    private final CDMMTPRegion region;
    private final RegionCoordinator coordinator;

    RegionTabsThread(RegionCoordinator regioncoordinator, CDMMTPRegion cdmmtpregion) {
        coordinator = regioncoordinator;
        region = cdmmtpregion;
    }

    public void run() {
        coordinator.addRegionTabs(region);
    }
}
