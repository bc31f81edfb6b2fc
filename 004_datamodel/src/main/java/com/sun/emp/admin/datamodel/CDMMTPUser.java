package com.sun.emp.admin.datamodel;

import java.util.Date;

/**
<ul>
The user table
The following operations are available:
<ul>
<li><b>list</b>
(includes attributes, operations, and notifications available)
<li><b>attributesChanged</b>
<li><b>setByte</b> (setAccounting)
<li><b>setShort</b> (setInvalidPassword)
<li><b>setBoolean</b> (setSuspended)
</ul>
<p>
*/
public interface CDMMTPUser extends CDMObject {

   /**
    * This type has no getName; identity comes from the operator and userid getters. Both security
    * keys are CDMBitField. Expiration is a java.util.Date. The setByte, setShort and setBoolean
    * operations in the type comment are not methods here.
    */
   char		getAccounting();
   /**<ul>
      E-USER-ACCOUNTING, A-USER-ACCOUNTING</ul>
   */

   short	getInvalidPassword();
   /**<ul>
      E-USER-INVALID, A-USER-INVALID</ul>
   */

   Date		getExpiration();
   /**<ul>
      E-USER-EXPIRE, A-USER-EXPIRE</ul>
   */

   boolean	isSuspended();
   /**<ul>
      E-USER-SUSPEND, A-USER-SUSPEND</ul>
   */

   String	getOperatorName();
   /**<ul>
      E-USER-NAME, A-USER-NAME</ul>
   */

   String	getOperatorID();
   /**<ul>
      E-USER-ID, A-USER-ID</ul>
   */

   String	getOperatorClass();
   /**<ul>
      E-USER-CLASS, A-USER-CLASS</ul>
   */

   String	getUserid();
   /**<ul>
      E-USER-USERID</ul>
   */

   String	getGroup();
   /**<ul>
      E-USER-GROUP</ul>
   */

   CDMBitField	getSecurityKey();
   /**<ul>
      E-USER-SECURITYKEY</ul>
   */

   CDMBitField	getTerminalSecurityKey();
   /**<ul>
      E-USER-TERMSECKEY</ul>
   */

}
