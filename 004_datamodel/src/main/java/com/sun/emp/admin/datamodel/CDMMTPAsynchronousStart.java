/*
 * Read-only view of one pending asynchronous start of a region. It gives the transaction,
 * terminal, queue and remote system it targets, its request id, and whether it is recoverable.
 * Request and expiration times are Dates, and type, status and request are short codes.
 */
package com.sun.emp.admin.datamodel;

import java.util.Date;

/**
A pending asynchronous start request of a region.<p>
*/
public interface CDMMTPAsynchronousStart extends CDMObject {

   int		getCount();

   String	getStartCode();

   String	getFacility();

   String	getTransID();

   String	getTerminal();

   String	getQueue();

   String	getSysID();

   String	getRequestID();

   String	getRemoteTerminal();

   String	getRemoteTransID();

   boolean	isRecoverable();

   Date		getExpirationTime();

   Date		getRequestTime();

   int		getItem();

   short	getType();

   short	getStatus();

   short	getRequest();

   int		getTaskNumber();

}
