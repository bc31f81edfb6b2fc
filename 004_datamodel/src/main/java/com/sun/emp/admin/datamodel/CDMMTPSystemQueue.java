package com.sun.emp.admin.datamodel;

import java.util.Date;

/**
System Queues for MTP:
<ul>
<li><b>created</b>
<li><b>deleted</b>
<li><b>attriutesChanged</b>
</ul>
<p>
*/
public interface CDMMTPSystemQueue extends CDMObject {

   /**
    * Messages and bytes each come as total, current and maximum int values. Last send and receive
    * are split into a java.util.Date and a CDMProcessID, and a pid of zero prints as an empty
    * string.
    */
   String	getName();
   /**<ul>
      E-QUEUE-NAME, A-QUEUE-NAME</ul>
   */

   int		getTotalMessages();
   /**<ul>
      E-QUEUE-TOTALMSG, A-QUEUE-TOTALMSG</ul>
   */

   int		getCurrentMessages();
   /**<ul>
      E-QUEUE-CURMSG, A-QUEUE-CURMSG</ul>
   */

   int		getMaxMessages();
   /**<ul>
      E-QUEUE-MAXMSG, A-QUEUE-MAXMSG</ul>
   */

   int		getTotalBytes();
   /**<ul>
      E-QUEUE-TOTALBYTES, A-QUEUE-TOTALBYTES</ul>
   */

   int		getCurrentBytes();
   /**<ul>
      E-QUEUE-CURBYTES, A-QUEUE-CURBYTES</ul>
   */

   int		getMaxBytes();
   /**<ul>
      E-QUEUE-MAXBYTES, A-QUEUE-MAXBYTES</ul>
   */

   int		getQueueSize();
   /**<ul>
      E-QUEUE-SIZE, A-QUEUE-SIZE</ul>
   */

   Date		getLastReceiveTime();
   /**<ul>
      E-QUEUE-LRECTIME, A-QUEUE-LRECTIME</ul>
   */

   CDMProcessID	getLastReceivePid();
   /**<ul>
      E-QUEUE-LRECPID, A-QUEUE-LRECPID</ul>
   */

   Date		getLastSendTime();
   /**<ul>
      E-QUEUE-LSENDTIME, A-QUEUE-LSENDTIME</ul>
   */

   CDMProcessID	getLastSendPid();
   /**<ul>
      E-QUEUE-LSENDPID, A-QUEUE-LSENDPID</ul>
   */

}
