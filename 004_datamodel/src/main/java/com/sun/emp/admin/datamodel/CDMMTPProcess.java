package com.sun.emp.admin.datamodel;

/**
A process of a region.<p>
*/
public interface CDMMTPProcess extends CDMObject {

   int		getKernelProcessorTime();

   int		getUserProcessorTime();

   CDMProcessID	getProcessID();

   String	getName();

}
