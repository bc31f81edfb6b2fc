package com.sun.emp.admin.datamodel;

/**
The controller of a region registered on a machine.<p>
*/
public interface CDMMTPRegionController extends CDMObject {

   CDMMachine	getMachine();

   CDMMTPRegion	getRegion();

   String	getName();

   boolean	isRegionAvailable();

   Object[]	getRegionAvailabilityInserts();

   int		getRegionAvailabilityIndicator();

   CDMMTPRegionSummary	getRegionSummary();

}
