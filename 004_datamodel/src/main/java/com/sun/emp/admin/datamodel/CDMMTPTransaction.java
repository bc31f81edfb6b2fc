package com.sun.emp.admin.datamodel;

/**
This only includes Transactions defined in CDMT (not in CICSTRN).
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
<li><b>created</b>
<li><b>deleted</b>
<li><b>attriutesChanged</b>
<li><b>setByte</b> (setAccounting)
<li><b>setInt</b> (setFileID)
</ul>
<p>
*/
public interface CDMMTPTransaction extends CDMObject {

   /**
    * getName and getGroup carry tags from more than one source. Processor times are int, and the
    * total is read from its own tag, so it need not equal system plus user time. Start message
    * averages are short, limited to 32767. Security is a CDMBitField. The setByte and setInt
    * operations in the type comment are not methods here.
    */
   String	getName();
   /**<ul>
      E-CTRAN-NAME, E-CICSTRN-ID, A-CTRAN-NAME</ul>
   */

   String	getInitialProgramName();
   /**<ul>
      E-CTRAN-ROUTINE, E-STRAN-PROGRAMNAME</ul>
   */

   String	getTransactionClass();
   /**<ul>
      E-CTRAN-CLASS, E-STRAN-TRANSACTIONCLASS</ul>
   */

   String	getScreenSize();
   /**<ul>
      E-CTRAN-SCREEN</ul>
   */

   char		getAccounting();
   /**<ul>
      E-CTRAN-ACCOUNTING</ul>
   */

   boolean	isLocalQueueEnabled();
   /**<ul>
      E-CTRAN-LQ</ul>
   */

   boolean	isAppcEnabled();
   /**<ul>
      E-CTRAN-APPC</ul>
   */

   boolean	isDisabled();
   /**<ul>
      E-CTRAN-DISABLED</ul>
   */

   boolean	isDumpSuppressed();
   /**<ul>
      E-CTRAN-DUMP</ul>
   */

   String	getRemoteTransID();
   /**<ul>
      E-CTRAN-REMTIDNAME</ul>
   */

   String	getRemoteSystemID();
   /**<ul>
      E-CTRAN-REMSYSID</ul>
   */

   String	getGroup();
   /**<ul>
      E-CTRAN-GROUP, E-STRAN-GROUP, A-CTRAN-GROUP</ul>
   */

   CDMBitField	getTransactionSecurity();
   /**<ul>
      E-CTRAN-TRANSECURITY</ul>
   */

   int		getFileID();
   /**<ul>
      E-CTRAN-FILEID, A-CTRAN-FILEID</ul>
   */

   short	getTransactionWorkAreaSize();
   /**<ul>
      E-CTRAN-TWASIZE</ul>
   */

   int		getTotalExecutions();
   /**<ul>
      E-STRAN-TOTALEXEC, A-STRAN-TOTALEXEC</ul>
   */

   int		getTotalAborts();
   /**<ul>
      E-STRAN-TOTALABORT, A-STRAN-TOTALABORT</ul>
   */

   int		getTotalProcessorTime();
   /**<ul>
      E-STRAN-TOTALPTIME, A-STRAN-TOTALPTIME</ul>
   */

   int		getSystemProcessorTime();
   /**<ul>
      E-STRAN-PTIMESYS, A-STRAN-PTIMESYS</ul>
   */

   int		getUserProcessorTime();
   /**<ul>
      E-STRAN-PTIMEUSER, A-STRAN-PTIMEUSER</ul>
   */

   int		getTotalStarts();
   /**<ul>
      E-STRAN-TOTALSTART, A-STRAN-TOTALSTART</ul>
   */

   int		getTotalInboundStarts();
   /**<ul>
      E-STRAN-TOTALISTART, A-STRAN-TOTALISTART</ul>
   */

   int		getTotalOutboundStarts();
   /**<ul>
      E-STRAN-TOTALOSTART, A-STRAN-TOTALOSTART</ul>
   */

   short	getAverageInboundStartMessageSize();
   /**<ul>
      E-STRAN-AVGISTARTMSGSIZ, A-STRAN-AVGISTARTMSGSIZ</ul>
   */

   short	getAverageOutboundStartMessageSize();
   /**<ul>
      E-STRAN-AVGOSTARTMSGSIZ, A-STRAN-AVGOSTARTMSGSIZ</ul>
   */

   CDMAIDKey	getAIDKey();
   /**<ul>
      E-CTRAN-AIDKEY</ul>
   */

}
