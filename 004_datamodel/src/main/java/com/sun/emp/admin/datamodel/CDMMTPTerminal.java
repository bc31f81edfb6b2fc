package com.sun.emp.admin.datamodel;

/**
<ul>
Only User terminals defined in CDMC (not CICSACG
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
<li><b>created</b>
<li><b>deleted</b>
<li><b>attriutesChanged</b>
<li><b>cocast</b> (cocast a transaction from this terminal)
<li><b>disconnect</b> (disconnect this terminal)
<li><b>setByte</b> (setAccounting, setTerminalSecurity)
<li><b>setShort</b> (setActive)
<li><b>setInt</b> (setMessageSequenceNumber,setSessionID)
</ul>
<p>
*/
public interface CDMMTPTerminal extends CDMObject {

   /**
    * getName is tagged from several sources, CTERM, NET, TELL and CICSACG. Status and accounting
    * are char, and active is short. The set operations named in the type comment are not methods
    * of this interface. A zero pid or zero port prints as an empty string.
    */
   String	getName();
   /**<ul>
      E-CTERM-NAME, E-NET-ID, E-TELL-ID, E-CICSACG-ID, A-CTERM-NAME</ul>
   */

   String	getGroup();
   /**<ul>
      E-CTERM-GROUP(CICSCACG),E-SCTERM-GROUP, A-CTERM-GROUP</ul>
   */

   String	getTerminalType();
   /**<ul>
      E-CTERM-TERMTYPE, E-SCTERM-TERMTYPE</ul>
   */

   CDMProcessID	getProcessID();
   /**<ul>
      PID of server or client using this connection
      E-SCONNECT-PID</ul>
   */

   boolean	isBusy();
   /**<ul>
      E-SCONNECT-BUSY</ul>
   */

   boolean	isInService();
   /**<ul>
      E-SCONNECT-INSERVICE, A-CTERM-INSERVICE</ul>
   */

   char		getStatus();
   /**<ul>
      E-CTERM-STATUS, A-CTERM-STATUS</ul>
   */

   String	getTerminalModel();
   /**<ul>
      E-CTERM-MODEL</ul>
   */

   String	getUseridName();
   /**<ul>
      E-CTERM-USERID</ul>
   */

   char		getAccounting();
   /**<ul>
      E-CTERM-ACCOUNTING</ul>
   */

   String	getDeviceName();
   /**<ul>
      E-CTERM-DEVTYPE</ul>
   */

   short	getActive();
   /**<ul>
      E-CTERM-ACTIVE</ul>
   */

   int		getMessageSequenceNumber();
   /**<ul>
      E-CTERM-MSGNUM</ul>
   */

   String	getHostName();
   /**<ul>
      E-SCONNECT-NODE</ul>
   */

   CDMPort	getPort();
   /**<ul>
      E-SCONNECT-PORT</ul>
   */

   String	getLUName();
   /**<ul>
      E-SCONNECT-LNAME</ul>
   */

   int		getSessionID();
   /**<ul>
      E-CTERM-SESSID</ul>
   */

}
