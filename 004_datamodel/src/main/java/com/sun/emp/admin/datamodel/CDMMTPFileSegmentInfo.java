package com.sun.emp.admin.datamodel;

/**
A segment of a file.<p>
*/
public interface CDMMTPFileSegmentInfo extends CDMObject {

   int		getSegment();

   String	getFilename();

   String	getEnvironment();

}
