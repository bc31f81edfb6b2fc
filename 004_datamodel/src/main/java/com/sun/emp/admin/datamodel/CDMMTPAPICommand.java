package com.sun.emp.admin.datamodel;

/**
The count of one API command issued in a region.<p>
*/
public interface CDMMTPAPICommand extends CDMObject {

   String	getCommand();

   int		getCount();

}
