package com.sun.emp.admin.datamodel;

/**
The logs of an EMPWorks region.  Each getter gives the tail of one log,
refreshed while it has listeners.<p>
*/
public interface CDMMTPLogs extends CDMObject {

   CDMMTPLogFragment	getMainLogTail();

   CDMMTPLogFragment	getErrorLogTail();

   CDMMTPLogFragment	getDebugLogTail();

}
