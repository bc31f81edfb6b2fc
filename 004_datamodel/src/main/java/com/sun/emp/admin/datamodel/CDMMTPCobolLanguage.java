package com.sun.emp.admin.datamodel;

/**
The COBOL language support of a region.<p>
*/
public interface CDMMTPCobolLanguage extends CDMObject {

   boolean	isConfigured();

   String	getVersion();

   String	getLocation();

}
