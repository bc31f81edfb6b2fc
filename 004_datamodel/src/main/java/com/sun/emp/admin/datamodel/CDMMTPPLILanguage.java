package com.sun.emp.admin.datamodel;

/**
The PL/I language support of a region.<p>
*/
public interface CDMMTPPLILanguage extends CDMObject {

   boolean	isConfigured();

   String	getVersion();

   String	getLocation();

}
