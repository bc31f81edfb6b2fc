/*
 * Read-only view of one program table entry. It gives the program's name, language, group, Java
 * class, shared library and remote target. It also gives load and disable state and counters of
 * executions, aborts, processor time and distributed-link traffic.
 */
package com.sun.emp.admin.datamodel;

/**
An entry of the program table.<p>
*/
public interface CDMMTPProgram extends CDMObject {

   boolean	isLoaded();

   boolean	isDisabled();

   int		getTotalExecutions();

   int		getTotalAborts();

   int		getProcessorTime();

   int		getCurrentUsers();

   int		getTotalDPLInbound();

   int		getAverageDPLSizeInbound();

   int		getTotalDPLOutbound();

   int		getAverageDPLSizeOutbound();

   String	getName();

   String	getLanguage();

   String	getJavaClassName();

   String	getRemoteProgramName();

   String	getRemoteTransID();

   String	getApiSet();

   String	getGroup();

   String	getSharedLibraryName();

   String	getPreload();

}
