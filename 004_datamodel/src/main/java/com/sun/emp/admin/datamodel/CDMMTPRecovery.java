/*
 * Read-only view of a region's recovery file: where it lives, its size and usage, read, write and
 * timeout totals, and the transactions waiting on it.
 */
package com.sun.emp.admin.datamodel;

import java.util.Date;

/**
The recovery file of a region.<p>
*/
public interface CDMMTPRecovery extends CDMObject {

   int		getTxWaiting();

   boolean	isConfigured();

   String	getEnvironment();

   int		getFileUsage();

   String	getFilesystem();

   Date		getLastWrapAround();

   int		getSize();

   int		getTotalReads();

   int		getTotalTimeouts();

   int		getTotalWrites();

}
