package com.sun.emp.admin.datamodel;

/**
The C language support of a region.<p>
*/
public interface CDMMTPCLanguage extends CDMObject {

   boolean	isConfigured();

}
