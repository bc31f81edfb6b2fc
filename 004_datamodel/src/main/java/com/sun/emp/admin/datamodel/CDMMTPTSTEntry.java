package com.sun.emp.admin.datamodel;

/**
Transient storage entries for MTP, rather than for queues:

<ul>
<li><b>created</b>
<li><b>deleted</b>
<li><b>attriutesChanged</b>
</ul>
<p>
*/
public interface CDMMTPTSTEntry extends CDMObject {

   /**
    * Inbound and outbound file-service totals and their average byte counts are all int. Remote
    * system and remote queue name are plain strings. This type extends CDMObject, not
    * CDMTabularObject.
    */
   String	getName();
   /**<ul>
      E-TSTENTRY-NAME, A-TSTENTRY-NAME</ul>
   */

   String	getGroup();
   /**<ul>
      E-TSTENTRY-GROUP, A-TSTENTRY-GROUP</ul>
   */

   String	getRemoteSystem();
   /**<ul>
      E-TSTENTRY-RSYSTEM, A-TSTENTRY-RSYSTEM</ul>
   */

   String	getRemoteQueueName();
   /**<ul>
      E-TSTENTRY-RNAME, A-TSTENTRY-RNAME</ul>
   */

   boolean	isRecoverable();
   /**<ul>
      E-TSTENTRY-RECOV, A-TSTENTRY-RECOV</ul>
   */

   int		getTotalInboundFS();
   /**<ul>
      Total Inbound File Services
      E-TSTENTRY-TOTINBOUNDFS, A-TSTENTRY-TOTINBOUNDFS</ul>
   */

   int		getAverageInboundFSBytes();
   /**<ul>
      Average Inbound File Service bytes
      E-TSTENTRY-AVGINBOUNDFSBYTES, A-TSTENTRY-AVGINBOUNDFSBYTES</ul>
   */

   int		getTotalOutboundFS();
   /**<ul>
      Total Outbound File Services
      E-TSTENTRY-TOTOUTBOUNDFS, A-TSTENTRY-TOTOUTBOUNDFS</ul>
   */

   int		getAverageOutboundFSBytes();
   /**<ul>
      Average Outbound File Service bytes
      E-TSTENTRY-AVGOUTBOUNDFSBYTES, A-TSTENTRY-AVGOUTBOUNDFSBYTES</ul>
   */

}
