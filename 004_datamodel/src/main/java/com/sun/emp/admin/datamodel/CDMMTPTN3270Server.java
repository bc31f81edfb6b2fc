package com.sun.emp.admin.datamodel;

/**
<ul>
TN3270-type TELL communication server of EMPWorks.
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
</ul>
<p>
*/
public interface CDMMTPTN3270Server extends CDMMTPCommunicationServer {

   /**
    * Max endpoints and total processes are short, so neither exceeds 32767. A zero port prints as
    * an empty string through CDMPort.
    */
   CDMPort	getPort();
   /**<ul>
      E-SRBX-PORT</ul>
   */


   short	getMaxEndpoints();
   /**<ul>
      E-SRBX-MAXP</ul>
   */


   short	getTotalProcesses();
   /**<ul>
      E-SRBX-TOTALP</ul>
   */


   boolean	isLogin();
   /**<ul>
      E-SRBX-LOGIN</ul>
   */


   boolean	isDebug();
   /**<ul>
      E-SRBX-DEBUG</ul>
   */


   boolean	isForceKeyboardReset();
   /**<ul>
      E-SRBX-RESET</ul>
   */

}
