package com.sun.emp.admin.datamodel;

/**
System Gates for MTP:
<ul>
<li><b>created</b>
<li><b>deleted</b>
<li><b>attriutesChanged</b>
</ul>
<p>
*/
public interface CDMMTPSystemGate extends CDMObject {

   /**
    * Acquisition and ownership times, totals and maxima, are double, while lock, wait and waiting
    * counts are int. A current owner with pid zero prints as an empty string through CDMProcessID.
    */
   String	getName();
   /**<ul>
      E-GATE-NAME, A-GATE-NAME</ul>
   */

   int		getTotalLocks();
   /**<ul>
      E-GATE-LOCKS, A-GATE-LOCKS</ul>
   */

   int		getTotalNumberWaits();
   /**<ul>
      E-GATE-NWAIT, A-GATE-NWAIT</ul>
   */

   double	getTotalAcquisitionTime();
   /**<ul>
      E-GATE-TACTIME, A-GATE-TACTIME</ul>
   */

   double	getTotalOwnershipTime();
   /**<ul>
      E-GATE-TOWTIME, A-GATE-TOWTIME</ul>
   */

   double	getMaxAcquisitionTime();
   /**<ul>
      E-GATE-MACTIME, A-GATE-MACTIME</ul>
   */

   double	getMaxOwnershipTime();
   /**<ul>
      E-GATE-MOWTIME, A-GATE-MOWTIME</ul>
   */

   int		getDeltaWaits();
   /**<ul>
      E-GATE-DWAIT, A-GATE-DWAIT</ul>
   */

   CDMProcessID	getCurrentOwner();
   /**<ul>
      E-GATE-CUROWPID, A-GATE-CUROWPID</ul>
   */

   int		getCurrentNumberWaiting();
   /**<ul>
      E-GATE-CURWPID, A-GATE-CURWPID</ul>
   */

   int		getMaxNumberWaiting();
   /**<ul>
      E-GATE-MAXWPID, A-GATE-MAXWPID</ul>
   */

}
