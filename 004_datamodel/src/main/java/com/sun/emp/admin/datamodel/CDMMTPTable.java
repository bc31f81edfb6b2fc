package com.sun.emp.admin.datamodel;

/**
This object represents a table "served" in an EMPWorks region.<p>
<p>
*/
public interface CDMMTPTable extends CDMTabularObject {

   /**
    * Entries come through CDMTabularObject.getEntries; getRegion gives the owning CDMMTPRegion.
    */
   CDMMTPRegion	getRegion();
   /**<ul>
      the region to which the table belongs
      E-TABLE-REGION, A-TABLE-REGION</ul>
   */

   String	getTableName();
   /**<ul>
      the name of the table
      E-TABLE-NAME, A-TABLE-NAME</ul>
   */

}
