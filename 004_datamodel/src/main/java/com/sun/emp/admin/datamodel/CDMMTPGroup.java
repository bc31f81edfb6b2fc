package com.sun.emp.admin.datamodel;

/**
An entry of the group table.<p>
*/
public interface CDMMTPGroup extends CDMObject {

   String	getName();

   String	getDirectory();

   boolean	isReadOnly();

   int		getSequence();

}
