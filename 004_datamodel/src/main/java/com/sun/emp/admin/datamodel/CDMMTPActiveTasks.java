package com.sun.emp.admin.datamodel;

/**
The tasks running in a region; the entries are CDMMTPActiveTask objects.<p>
*/
public interface CDMMTPActiveTasks extends CDMTabularObject {
}
