package com.sun.emp.admin.datamodel;

/**
The master EMP of a machine.  Its entries are the CDMMTPRegionControllers
of the regions registered on the machine.<p>
*/
public interface CDMEMPMaster extends CDMTabularObject {

    /**
        @return the machine this master runs on
    */
    public CDMMachine getMachine();

    /**
        @return a tabular object whose entries are the CDMMTPRegionSummaries
    */
    public CDMTabularObject getRegionSummaries();

    /**
        Registers a region.  Returns at once; the result is reported to the callback.
    */
    public void addRegion(CDMOperationCallback callback, String regionName, String regionHome);

    /**
        Deregisters a region.  Returns at once; the result is reported to the callback.
    */
    public void removeRegion(CDMOperationCallback callback, String regionName);
}
