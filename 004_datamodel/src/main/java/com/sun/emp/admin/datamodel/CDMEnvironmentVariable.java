package com.sun.emp.admin.datamodel;

/**
An environment variable of an EMPWorks region.<p>
*/
public interface CDMEnvironmentVariable extends CDMObject {

   String	getName();

   String	getValue();

}
