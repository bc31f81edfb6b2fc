package com.sun.emp.admin.datamodel;

/**
network entry properties of a CDMMTPTransaction or CDMClientConnection
having a system with remote scope
</ul>
<p>
*/
public interface CDMMTPRemote extends CDMObject {

   /**
    * Each tag comment follows the getter it labels, so a new getter goes above its own tag
    * comment. Counters come in families by prefix: FC, TS, TD, AP, DTP and DPL each have requests
    * in and out, bytes in and out, then averages in and out, in that order. TR and SYS have
    * request totals only. The per-family averages are short, limited to -32768..32767, while
    * getAverageBytesInbound and getAverageBytesOutbound are int. Totals are int, at most
    * 2147483647. Callers that merge families must not assume a short average can hold an int
    * value.
    */
   int		getTotalRequestsInbound();
   /**<ul>
      E-RBX-VTRANS2</ul>
   */

   int		getTotalRequestsOutbound();
   /**<ul>
      E-RBX-VTRANS3</ul>
   */

   int		getAverageBytesInbound();
   /**<ul>
      E-RBX-VTRANS4</ul>
   */

   int		getAverageBytesOutbound();
   /**<ul>
      E-RBX-VTRANS5</ul>
   */

   String	getName();
   /**<ul>
      E-RBX-SCOPE</ul>
   */

   String	getHostName();
   /**<ul>
      E-RBX-NODE</ul>
   */

   String	getRemoteLUName();
   /**<ul>
      E-RBX-LNET-RNAME</ul>
   */

   String	getLocalLUName();
   /**<ul>
      E-RBX-LNET-LNAME</ul>
   */

   String	getModeName();
   /**<ul>
      E-RBX-LNET-MODENAME</ul>
   */

   String	getAccessMethod();
   /**<ul>
      E-RBX-RACCESSMETHOD</ul>
   */

   String	getAccessMethodParameter();
   /**<ul>
      E-RBX-RACCESSPARAM</ul>
   */

   boolean	isTraceEnabled();
   /**<ul>
      E-RBX-TRACE</ul>
   */

   boolean	isInService();
   /**<ul>
      E-RBX-INSERVICE</ul>
   */

   int		getTRTotalRequestsInbound();
   /**<ul>
      E-RBX-TRTOTALREQ</ul>
   */

   int		getTRTotalRequestsOutbound();
   /**<ul>
      E-RBX-TRTOTALSEND</ul>
   */

   int		getFCTotalRequestsInbound();
   /**<ul>
      E-RBX-FCTOTALREQ</ul>
   */

   int		getFCTotalRequestsOutbound();
   /**<ul>
      E-RBX-FCTOTALSEND</ul>
   */

   int		getFCTotalBytesInbound();
   /**<ul>
      E-RBX-FCTOTALDATA</ul>
   */

   int		getFCTotalBytesOutbound();
   /**<ul>
      E-RBX-FCTOTALBYTES</ul>
   */

   short	getFCAverageBytesInbound();
   /**<ul>
      E-RBX-FCMSGAVGSIZ</ul>
   */

   short	getFCAverageBytesOutbound();
   /**<ul>
      E-RBX-FCSENDAVGSIZ</ul>
   */

   int		getTSTotalRequestsInbound();
   /**<ul>
      E-RBX-TSTOTALREQ</ul>
   */

   int		getTSTotalRequestsOutbound();
   /**<ul>
      E-RBX-TSTOTALSEND</ul>
   */

   int		getTSTotalBytesInbound();
   /**<ul>
      E-RBX-TSTOTALDATA</ul>
   */

   int		getTSTotalBytesOutbound();
   /**<ul>
      E-RBX-TSTOTALBYTES</ul>
   */

   short	getTSAverageBytesInbound();
   /**<ul>
      E-RBX-TSMSGAVGSIZ</ul>
   */

   short	getTSAverageBytesOutbound();
   /**<ul>
      E-RBX-TSSENDAVGSIZ</ul>
   */

   int		getTDTotalRequestsInbound();
   /**<ul>
      E-RBX-TDTOTALREQ</ul>
   */

   int		getTDTotalRequestsOutbound();
   /**<ul>
      E-RBX-TDTOTALSEND</ul>
   */

   int		getTDTotalBytesInbound();
   /**<ul>
      E-RBX-TDTOTALDATA</ul>
   */

   int		getTDTotalBytesOutbound();
   /**<ul>
      E-RBX-TDTOTALBYTES</ul>
   */

   short	getTDAverageBytesInbound();
   /**<ul>
      E-RBX-TDMSGAVGSIZ</ul>
   */

   short	getTDAverageBytesOutbound();
   /**<ul>
      E-RBX-TDSENDAVGSIZ</ul>
   */

   int		getAPTotalRequestsInbound();
   /**<ul>
      E-RBX-APTOTALREQ</ul>
   */

   int		getAPTotalRequestsOutbound();
   /**<ul>
      E-RBX-APTOTALSEND</ul>
   */

   int		getAPTotalBytesInbound();
   /**<ul>
      E-RBX-APTOTALDATA</ul>
   */

   int		getAPTotalBytesOutbound();
   /**<ul>
      E-RBX-APTOTALBYTES</ul>
   */

   short	getAPAverageBytesInbound();
   /**<ul>
      E-RBX-APMSGAVGSIZ</ul>
   */

   short	getAPAverageBytesOutbound();
   /**<ul>
      E-RBX-APSENDAVGSIZ</ul>
   */

   int		getDTPTotalRequestsInbound();
   /**<ul>
      E-RBX-DTPTOTALREQ</ul>
   */

   int		getDTPTotalRequestsOutbound();
   /**<ul>
      E-RBX-DTPTOTALSEND</ul>
   */

   int		getDTPTotalBytesInbound();
   /**<ul>
      E-RBX-DTPTOTALDATA</ul>
   */

   int		getDTPTotalBytesOutbound();
   /**<ul>
      E-RBX-DTPTOTALBYTES</ul>
   */

   short	getDTPAverageBytesInbound();
   /**<ul>
      E-RBX-DTPMSGAVGSIZ</ul>
   */

   short	getDTPAverageBytesOutbound();
   /**<ul>
      E-RBX-DTPSENDAVGSIZ</ul>
   */

   int		getDPLTotalRequestsInbound();
   /**<ul>
      E-RBX-DPLTOTALREQ</ul>
   */

   int		getDPLTotalRequestsOutbound();
   /**<ul>
      E-RBX-DPLTOTALSEND</ul>
   */

   int		getDPLTotalBytesInbound();
   /**<ul>
      E-RBX-DPLTOTALDATA</ul>
   */

   int		getDPLTotalBytesOutbound();
   /**<ul>
      E-RBX-DPLTOTALBYTES</ul>
   */

   short	getDPLAverageBytesInbound();
   /**<ul>
      E-RBX-DPLMSGAVGSIZ</ul>
   */

   short	getDPLAverageBytesOutbound();
   /**<ul>
      E-RBX-DPLSENDAVGSIZ</ul>
   */

   int		getSYSTotalRequestsInbound();
   /**<ul>
      E-RBX-SYSTOTALREQ</ul>
   */

   int		getSYSTotalRequestsOutbound();
   /**<ul>
      E-RBX-SYSTOTALSEND</ul>
   */

}
