package com.sun.emp.admin.datamodel;

/**
The environment variables of a region; the entries are CDMEnvironmentVariable objects.<p>
*/
public interface CDMEnvironmentVariables extends CDMTabularObject {
}
