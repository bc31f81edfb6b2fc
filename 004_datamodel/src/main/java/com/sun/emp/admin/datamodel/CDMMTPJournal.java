/*
 * Read-only view of one journal table entry: its file, buffer size, caching and accounting
 * settings.
 */
package com.sun.emp.admin.datamodel;

/**
An entry of the journal table.<p>
*/
public interface CDMMTPJournal extends CDMObject {

   String	getEnvironment();

   String	getGroup();

   short	getFileID();

   int		getFileSize();

   String	getFilename();

   int		getBufferSize();

   boolean	isCached();

   boolean	getAccounting();

}
