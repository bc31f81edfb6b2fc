package com.sun.emp.admin.datamodel;

/**
A summary of a region, as listed by its machine.<p>
*/
public interface CDMMTPRegionSummary extends CDMObject {

   String	getName();

   int		getNumUsersLoggedOn();

   String	getRegionHome();

   boolean	isRunning();

   int		getTotalTxClasses();

   short	getMaxTxServersConfigured();

   int		getTxTotal();

   double	getTxRate();

   int		getTxSystemProcessorTime();

   int		getTxUserProcessorTime();

   CDMMTPRegionController	getRegionController();

}
