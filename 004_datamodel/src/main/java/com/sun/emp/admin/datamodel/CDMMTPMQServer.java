package com.sun.emp.admin.datamodel;

/**
The MQ server of a region.<p>
*/
public interface CDMMTPMQServer extends CDMMTPCommunicationServer {

   int		getStatus();

   int		getRequests();

   String	getQueueManagerName();

   String	getTriggerQueueName();

   String	getQueueManagerLocation();

}
