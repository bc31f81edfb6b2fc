package com.sun.emp.admin.datamodel;

/**
Only MTP Transaction Classes<br>
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
</ul>
<p>
*/
public interface CDMMTPTransactionClass extends CDMObject {

   /**
    * Rates are float, counts and processor times int, and getTxServers short. getServerRestarts
    * reads the NTRPOOL tag, while getTxServers reads TRPOOL. Each tag comment follows its getter.
    */
   String	getName();
   /**<ul>
      E-CTRAC-NAME, E-STRAC-TRANCLASSNAME, A-CTRAC-NAME</ul>
   */

   String	getGroup();
   /**<ul>
      E-CTRAC-GROUP, A-CTRAC-GROUP</ul>
   */

   int		getServerRestarts();
   /**<ul>
      E-STRAC-NTRPOOL, A-STRAC-NTRPOOL</ul>
   */

   int		getTxAbort();
   /**<ul>
      E-STRAC-TRABORT, A-STRAC-TRABORT</ul>
   */

   int		getTxDeadlock();
   /**<ul>
      E-STRAC-TRDEADLOCK, A-STRAC-TRDEADLOCK</ul>
   */

   float	getTxMaxRate();
   /**<ul>
      E-STRAC-TRMAXRATE, A-STRAC-TRMAXRATE</ul>
   */

   float	getTxRate();
   /**<ul>
      E-STRAC-TRRATE, A-STRAC-TRRATE</ul>
   */

   int		getTxMaxWaiting();
   /**<ul>
      E-STRAC-TRMAXWAIT, A-STRAC-TRMAXWAIT</ul>
   */

   int		getTxSystemProcessorTime();
   /**<ul>
      E-STRAC-TRSYSPTIME, A-STRAC-TRSYSPTIME</ul>
   */

   int		getTxTotal();
   /**<ul>
      E-STRAC-TRTOTAL, A-STRAC-TRTOTAL</ul>
   */

   int		getTxUserProcessorTime();
   /**<ul>
      E-STRAC-TRUSERPTIME, A-STRAC-TRUSERPTIME</ul>
   */

   int		getTxWaiting();
   /**<ul>
      E-STRAC-TRWAIT, A-STRAC-TRWAIT</ul>
   */

   short	getTxServers();
   /**<ul>
      E-STRAC-TRPOOL, A-STRAC-TRPOOL</ul>
   */

}
