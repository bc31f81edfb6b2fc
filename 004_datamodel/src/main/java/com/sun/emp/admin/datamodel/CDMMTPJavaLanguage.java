package com.sun.emp.admin.datamodel;

/**
The Java language support of a region.<p>
*/
public interface CDMMTPJavaLanguage extends CDMObject {

   boolean	isConfigured();

   String	getVersion();

   String	getLocation();

}
