package com.sun.emp.admin.agent.master;

import javax.management.ObjectName;

/**
   There is one MTPRegionController mbean for each registered instance on this server. The controller
   mbean is responsible for reporting the status of the instance.
*/
public interface MTPRegionControllerMBean
{
    public String getregionName();
    public String getregionKixsys();
    public ObjectName getobjectName();
    public ObjectName getregionObjectName();
    public String geterrorString();
    public String getmtpLocation();
}
