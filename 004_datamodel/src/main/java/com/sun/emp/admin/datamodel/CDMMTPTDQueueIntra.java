package com.sun.emp.admin.datamodel;

import java.util.Date;

/**
txqueue with type of 2
<p>
*/
public interface CDMMTPTDQueueIntra extends CDMMTPTDQueue {

   /**
    * Record positions and the trigger level are int. Last read and write times are java.util.Date.
    * getFilename and getEnvironment also appear on CDMMTPTDQueueExtra, but neither interface
    * extends the other, so a reference to one cannot reach the other's methods.
    */
   String	getTerminal();
   /**<ul>
      E-TDQUEUE-TERMINAL, A-TDQUEUE-TERMINAL</ul>
   */

   String	getFacility();
   /**<ul>
      E-TDQUEUE-FACILITY, A-TDQUEUE-FACILITY</ul>
   */

   String	getFilename();
   /**<ul>
      E-TDQUEUE-FILENAME, A-TDQUEUE-FILENAME</ul>
   */

   String	getEnvironment();
   /**<ul>
      E-TDQUEUE-ENV</ul>
   */

   String	getTransid();
   /**<ul>
      E-TDQUEUE-TRANSID, A-TDQUEUE-TRANSID</ul>
   */

   int		getTriggerLevel();
   /**<ul>
      E-TDQUEUE-TLEV</ul>
   */

   boolean	isRecoverable();
   /**<ul>
      E-TDQUEUE-RECOV</ul>
   */

   int		getLastRecordRead();
   /**<ul>
      E-TDQUEUE-LRECORDR</ul>
   */

   int		getLastRecordWritten();
   /**<ul>
      E-TDQUEUE-LRECORDW</ul>
   */

   Date		getWhenLastRecordRead();
   /**<ul>
      E-TDQUEUE-WLASTRECR</ul>
   */

   Date		getWhenLastRecordWritten();
   /**<ul>
      E-TDQUEUE-WLASTRECW</ul>
   */

}
