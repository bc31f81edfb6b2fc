package com.sun.emp.admin.datamodel;

/**
<ul>
TCP ISC TELL communication server of EMPWorks.
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
</ul>
<p>
*/
public interface CDMMTPTCPISCServer extends CDMMTPCommunicationServer {

   /**
    * Only the port carries both an E- and an A- tag; every counter carries an E- tag only. All
    * counters are int. Each tag comment follows its getter. getTotalQueuedExecutuions is part of
    * this contract as spelled, so renaming it breaks every implementor and caller. A zero port
    * prints as an empty string through CDMPort.
    */
   CDMPort	getPort();
   /**<ul>
      E-SRBX-PORT, A-SRBX-PORT</ul>
   */


   int		getTotalReceiveSessions();
   /**<ul>
      E-SRBX-NREC</ul>
   */


   int		getTotalSendSessions();
   /**<ul>
      E-SRBX-NSEND</ul>
   */


   int		getTotalWaits();
   /**<ul>
      E-SRBX-NWAIT</ul>
   */


   int		getMaxSockets();
   /**<ul>
      E-SRBX-MAXSOCKS</ul>
   */


   int		getTotalClientRequests();
   /**<ul>
      E-SRBX-TOTALCRQ</ul>
   */


   int		getTotalIncompleteReceives();
   /**<ul>
      E-SRBX-TOTALIRE</ul>
   */


   int		getTotalIncompleteSends();
   /**<ul>
      E-SRBX-TOTALISE</ul>
   */


   int		getTotalCompleteSends();
   /**<ul>
      E-SRBX-TOTALCSE</ul>
   */


   int		getTotalTransactions();
   /**<ul>
      E-SRBX-TOTALTR</ul>
   */


   int		getTotalReplies();
   /**<ul>
      E-SRBX-TOTALREP</ul>
   */


   int		getTotalMTPRequests();
   /**<ul>
      E-SRBX-TOTALMTP</ul>
   */


   int		getTotalEvents();
   /**<ul>
      E-SRBX-TOTALEV</ul>
   */


   int		getTotalSendEvents();
   /**<ul>
      E-SRBX-TOTALISEV</ul>
   */


   int		getTotalEndEvents();
   /**<ul>
      E-SRBX-TOTALIEEV</ul>
   */


   int		getTotalConverseEvents();
   /**<ul>
      E-SRBX-TOTALICEV</ul>
   */


   int		getTotalClientConnects();
   /**<ul>
      E-SRBX-TOTALCCONNECT</ul>
   */


   int		getTotalMTPConnects();
   /**<ul>
      E-SRBX-TOTALMCONNECT</ul>
   */


   int		getTotalQueued();
   /**<ul>
      E-SRBX-TOTQUEUED</ul>
   */


   int		getTotalQueuedExecutuions();
   /**<ul>
      E-SRBX-TOTQUEXEQ</ul>
   */


   int		getTotalQueuedTransfers();
   /**<ul>
      E-SRBX-TOTQUETRAN</ul>
   */


   int		getMaxQueued();
   /**<ul>
      E-SRBX-MAXQUE</ul>
   */


   int		getTotalSignals();
   /**<ul>
      E-SRBX-TOTALSIG</ul>
   */


   int		getTotalSocketClosed();
   /**<ul>
      E-SRBX-TOTALCLOSED</ul>
   */


   int		getTotal3270Messages();
   /**<ul>
      E-SRBX-TOT32</ul>
   */


   int		getTotalOrphanedSessions();
   /**<ul>
      E-SRBX-NORPHAN</ul>
   */

}
