package com.ibm.cics.server;

/**
 * Bit definitions for the classes of items that can be retrieved, used as
 * indexes in BitSets associated with retrieves.
 */

public interface RetrieveBits
{

 /**
  * Data bit.
  */

 public static final int DATA=0;

 /**
  * Returned transaction id bit.
  */

 public static final int RTRANSID=1;

 /**
  * Returned terminal id bit.
  */

 public static final int RTERMID=2;

 /**
  * Queue bit, index 3. If a bit is added, NUMBER_OF_BITS must be raised to match the new count.
  */
 public static final int QUEUE=3;

 //Number of bits defined above
 public static final int NUMBER_OF_BITS=4;

}
//end of RetrieveBits.java
