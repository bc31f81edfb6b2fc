package com.sun.emp.admin.datamodel;

/**
A communication server of an EMPWorks region: the members every
kind of server has.<p>
*/
public interface CDMMTPCommunicationServer extends CDMObject {

   boolean	isConfigured();

   int		getKernelProcessorTime();

   int		getUserProcessorTime();

   CDMProcessID	getProcessID();

}
