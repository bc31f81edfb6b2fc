/*
 * Read-only view of one file table entry. It gives the file's name, group, dataset, environment,
 * type and remote system, and counters of its users, reads, writes, locks, buffer waits and
 * function shipping. Status is a CDMBitField.
 */
package com.sun.emp.admin.datamodel;

/**
An entry of the file table.<p>
*/
public interface CDMMTPFile extends CDMObject {

   String	getName();

   String	getGroup();

   CDMBitField	getStatus();

   int		getCurrentUsers();

   int		getTotalReads();

   int		getTotalWrites();

   int		getTotalIndexReads();

   int		getTotalIndexWrites();

   int		getTotalLocks();

   int		getTotalUnlocks();

   int		getTotalBufferWaits();

   int		getTotalInboundFS();

   int		getTotalOutboundFS();

   short	getAverageInboundCommAreaSize();

   short	getAverageOutboundCommAreaSize();

   String	getFilename();

   String	getEnvironment();

   String	getType();

   boolean	isAlternate();

   String	getRemoteSystem();

   int		getBufferMemory();

   /**
    * Tabular objects whose entries are CDMMTPFileAlternateInfo for the alternate indexes and
    * CDMMTPFileSegmentInfo for the segments.
    */
   CDMMTPFileInformations	getAlternateInfo();

   CDMMTPFileInformations	getSegmentInfo();

}
