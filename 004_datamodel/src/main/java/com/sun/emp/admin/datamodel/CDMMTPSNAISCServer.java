package com.sun.emp.admin.datamodel;

/**
<ul>
SNA ISC TELL communication server of EMPWorks.
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
</ul>
<p>
*/
public interface CDMMTPSNAISCServer extends CDMMTPCommunicationServer {

   /**
    * Each tag comment follows the getter it labels; the receive, send and wait totals are plain
    * int counts.
    */
   String	getLocalLUName();
   /**<ul>
      E-SRBX-LNAME</ul>
   */


   boolean	isDebug();
   /**<ul>
      E-SRBX-DEBUG</ul>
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

}
