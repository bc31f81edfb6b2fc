package com.sun.emp.admin.datamodel;

/**
The communication servers of an EMPWorks region, one of each kind.<p>
*/
public interface CDMMTPCommunicationServers extends CDMObject {

   CDMMTPTN3270Server	getTN3270Server();

   CDMMTPTCPISCServer	getTCPISCServer();

   CDMMTPSNAISCServer	getSNAISCServer();

   CDMMTPAdminServer	getAdminServer();

   CDMMTPMQServer	getMQServer();

   CDMMTPSSLServer	getSSLServer();

   CDMMTPSocketServer	getSocketServer();

   CDMMTPPU45Server	getPU45Server();

}
