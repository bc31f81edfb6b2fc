/*
 * Read-only view of one task running in a region: its transaction, task number, terminal, user and
 * process, what it is doing now, and counters of its processor time, I/O and waits. Lock and flag
 * sets are CDMBitFields, which print as fixed-width hex.
 */
package com.sun.emp.admin.datamodel;

/**
A task running in a region.<p>
*/
public interface CDMMTPActiveTask extends CDMObject {

   int		getUserProcessorTime();

   String	getTxClass();

   int		getTotalBeforeImages();

   String	getTransactionID();

   int		getTask();

   String	getCICSCommand();

   int		getBlockingBuffer();

   CDMBitField	getCurrentLocks();

   String	getDataset();

   int		getElapsedTime();

   boolean	isWaiting();

   CDMProcessID	getPid();

   String	getProgramName();

   String	getRemoteSysID();

   String	getStatus();

   CDMBitField	getFlags();

   int		getSystemProcessorTime();

   String	getTerminalID();

   int		getTotalLogicalWrites();

   int		getTotalPhysicalReads();

   int		getTotalPhysicalWrites();

   int		getTotalWaits();

   String	getUser();

}
