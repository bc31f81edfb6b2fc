/*
 * Read-only counters of a running region: memory, logged-on users, transaction totals, rates,
 * waits, aborts and processor times, plus its active tasks and a link back to the region it
 * measures.
 */
package com.sun.emp.admin.datamodel;

/**
The performance counters of a region.<p>
*/
public interface CDMMTPRegionPerformance extends CDMObject {

   int		getMemSize();

   int		getNumUsersLoggedOn();

   int		getServerRestarts();

   int		getTxAbort();

   int		getTxDeadlock();

   float	getTxMaxRate();

   int		getTxMaxWaiting();

   float	getTxRate();

   short	getTxServers();

   int		getTxStartsWaiting();

   int		getTxSystemProcessorTime();

   int		getTxTotal();

   int		getTxUserProcessorTime();

   int		getTxWaiting();

   int		getActiveTaskCount();

   CDMMTPActiveTasks	getActiveTasks();

   CDMMTPRegion	getRegion();

}
