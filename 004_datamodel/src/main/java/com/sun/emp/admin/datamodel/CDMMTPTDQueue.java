package com.sun.emp.admin.datamodel;

/**
<ul>
Transient Data queues collectively, as used by MTP:
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
</ul>
<p>
*/
public interface CDMMTPTDQueue extends CDMObject {

   /**
    * CDMMTPTDQueueExtra, CDMMTPTDQueueIntra and CDMMTPTDQueueRemote extend this interface. Name,
    * group, inbound totals and the enabled flag are shared by all three. isEnabled maps Y to true
    * and N to false.
    */
   String	getName();
   /**<ul>
      E-TDQUEUE-NAME, A-TDQUEUE-NAME</ul>
   */

   String	getGroup();
   /**<ul>
      E-TDQUEUE-GROUP, A-TDQUEUE-GROUP</ul>
   */

   int		getTotalInboundFS();
   /**<ul>
      Total Inbound File Services
      E-TDQUEUE-TOTINBOUNDFS, A-TDQUEUE-TOTINBOUNDFS</ul>
   */

   int		getAverageInboundBytes();
   /**<ul>
      Average Inbound Bytes
      E-TDQUEUE-AVGINBOUNDBYTES, A-TDQUEUE-AVGINBOUNDBYTES</ul>
   */

   boolean	isEnabled();
   /**<ul>
      Enable (Y = true, N = false)
      E-TDQUEUE-ENABLED, A-TDQUEUE-ENABLED</ul>
   */

}
