package com.sun.emp.admin.datamodel;

/**
An entry of the mapset table.<p>
*/
public interface CDMMTPMapset extends CDMObject {

   int		getTotalExecutions();

   int		getCurrentUsers();

   String	getName();

   String	getGroup();

   boolean	isLoaded();

   boolean	isDisabled();

}
