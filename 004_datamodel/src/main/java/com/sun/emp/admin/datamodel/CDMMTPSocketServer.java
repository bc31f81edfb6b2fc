package com.sun.emp.admin.datamodel;

/**
<ul>
TCP communication server of EMPWorks.
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
</ul>
<p>
*/
public interface CDMMTPSocketServer extends CDMMTPCommunicationServer {

   /**
    * Counters come in IM, IC and TD triples of requests, failures and bytes, all int. Each tag
    * comment follows its getter. A zero port prints as an empty string through CDMPort.
    */
   CDMPort	getPort();
   /**<ul>
      E-SRBX-PORT</ul>
   */

   int		getTotalUserExitDenials();
   /**<ul>
      E-SRBX-DENIALS</ul>
   */

   int		getIMTotalRequests();
   /**<ul>
      E-SRBX-I-IMTOTREQ</ul>
   */

   int		getIMTotalFailures();
   /**<ul>
      E-SRBX-I-IMTOTERRORS</ul>
   */

   int		getIMTotalBytes();
   /**<ul>
      E-SRBX-I-IMTOTBYTES</ul>
   */

   int		getICTotalRequests();
   /**<ul>
      E-SRBX-I-ICTOTREQ</ul>
   */

   int		getICTotalFailures();
   /**<ul>
      E-SRBX-I-ICTOTERRORS</ul>
   */

   int		getICTotalBytes();
   /**<ul>
      E-SRBX-I-ICTOTBYTES</ul>
   */

   int		getTDTotalRequests();
   /**<ul>
      E-SRBX-I-TDTOTREQ</ul>
   */

   int		getTDTotalFailures();
   /**<ul>
      E-SRBX-I-TDTOTERRORS</ul>
   */

   int		getTDTotalBytes();
   /**<ul>
      E-SRBX-I-TDTOTBYTES</ul>
   */

}
