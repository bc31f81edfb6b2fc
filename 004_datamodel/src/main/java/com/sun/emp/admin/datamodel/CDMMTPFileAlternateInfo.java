package com.sun.emp.admin.datamodel;

/**
An alternate index of a file.<p>
*/
public interface CDMMTPFileAlternateInfo extends CDMObject {

   String	getFilename();

   String	getDataset();

   String	getEnvironment();

}
