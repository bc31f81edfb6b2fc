package com.sun.emp.admin.datamodel;

/**
<ul>
Temporary Storage queues, as used by MTP
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
<li><b>created</b>
<li><b>deleted</b>
<li><b>entriesAdded</b>
<li><b>entriesRemoved</b>
<li><b>entriesAddedAndRemoved</b>
</ul>
<p>
*/
public interface CDMMTPTSQueue extends CDMObject {

   /**
    * Record positions and size are int. isMainStorage maps a stored Y to true and N to false. Each
    * tag comment follows the getter it labels.
    */
   String	getName();
   /**<ul>
      E-TSQUEUE-NAME, A-TSQUEUE-NAME</ul>
   */

   int		getLastRecordRead();
   /**<ul>
      E-TSQUEUE-LRECORDR, A-TSQUEUE-LRECORDR</ul>
   */

   int		getLastRecordWritten();
   /**<ul>
      E-TSQUEUE-LRECORDW, A-TSQUEUE-LRECORDW</ul>
   */

   int		getSize();
   /**<ul>
      E-TSQUEUE-SIZE, A-TSQUEUE-SIZE</ul>
   */

   boolean	isMainStorage();
   /**<ul>
      Main Storage (Y = true, N = false)
      E-TSQUEUE-MAIN, A-TSQUEUE-MAIN</ul>
   */

}
