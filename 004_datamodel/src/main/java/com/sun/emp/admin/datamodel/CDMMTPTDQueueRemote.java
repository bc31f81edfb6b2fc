package com.sun.emp.admin.datamodel;

/**
txqueue with remote != null;<br>
only for RID queues<br>
CDMTables are not allowed
<p>
*/
public interface CDMMTPTDQueueRemote extends CDMMTPTDQueue {

   /**
    * getRecordLength is tagged MSGLEN here but RECLEN in CDMMTPTDQueueExtra. The same method name
    * reads different fields in the two subtypes.
    */
   String	getSystemID();
   /**<ul>
      E-TDQUEUE-SYSID, A-TDQUEUE-SYSID</ul>
   */

   String	getTerminal();
   /**<ul>
      E-TDQUEUE-TERMINAL, A-TDQUEUE-TERMINAL</ul>
   */

   int		getRecordLength();
   /**<ul>
      E-TDQUEUE-MSGLEN, A-TDQUEUE-MSGLEN</ul>
   */

   int		getTotalOutboundFS();
   /**<ul>
      Total File Services for Outbound messages
      E-TDQUEUE-TOTOUTBOUNDFS, A-TDQUEUE-TOTOUTBOUNDFS</ul>
   */

   int		getAverageOutboundBytes();
   /**<ul>
      Average record length for Outbound messages
      E-TDQUEUE-AVGOUTBOUNDBYTES, A-TDQUEUE-AVGOUTBOUNDBYTES</ul>
   */

}
