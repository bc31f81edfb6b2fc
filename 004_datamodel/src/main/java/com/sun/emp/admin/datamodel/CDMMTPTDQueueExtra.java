package com.sun.emp.admin.datamodel;

import java.util.Date;

/**
txqueue with opensys = true
<p>
*/
public interface CDMMTPTDQueueExtra extends CDMMTPTDQueue {

   /**
    * getFilename and getEnvironment repeat signatures found in CDMMTPTDQueueIntra. The two are
    * sibling interfaces, not related to each other, so code needing either must cast to the
    * specific one. isInput maps Y to true.
    */
   String	getFilename();
   /**<ul>
      E-TDQUEUE-FILENAME, A-TDQUEUE-FILENAME</ul>
   */

   String	getEnvironment();
   /**<ul>
      E-TDQUEUE-ENV</ul>
   */

   String	getFormat();
   /**<ul>
      E-TDQUEUE-FORMAT</ul>
   */

   int		getRecordLength();
   /**<ul>
      E-TDQUEUE-RECLEN</ul>
   */

   boolean	isOpen();
   /**<ul>
      E-TDQUEUE-OPEN</ul>
   */

   boolean	isInput();
   /**<ul>
      Input(Y = true, N = false)
      E-TDQUEUE-INPUT</ul>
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
