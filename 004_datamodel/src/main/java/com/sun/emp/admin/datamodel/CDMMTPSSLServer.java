package com.sun.emp.admin.datamodel;

/**
<ul>
SSL TELL communication server of EMPWorks.
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
</ul>
<p>
*/
public interface CDMMTPSSLServer extends CDMMTPCommunicationServer {

   /**
    * getPort returns a CDMPort, and a port of zero prints as an empty string.
    */
   CDMPort	getPort();
   /**<ul>
      E-SRBX-PORT</ul>
   */


   boolean	isDebug();
   /**<ul>
      E-SRBX-DEBUG</ul>
   */


   String	getCertificateLocation();
   /**<ul>
      E-SRBX-CERTLOC</ul>
   */

}
