package com.sun.emp.admin.datamodel;

/**
The administration server of a region.<p>
*/
public interface CDMMTPAdminServer extends CDMMTPCommunicationServer {

   CDMPort	getPort();

   int		getTotalMonitorRequests();

   int		getTotalConfigurationRequests();

   int		getTotalCacheRefreshes();

}
