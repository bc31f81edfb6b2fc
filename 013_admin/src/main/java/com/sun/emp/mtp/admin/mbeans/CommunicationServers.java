/*
 * Builds a container MBean that holds eight communication-server child MBeans, one per server
 * type, all created in the constructor and all given the same RMIInfo that the container itself
 * receives.
 */
package com.sun.emp.mtp.admin.mbeans;

/**
 * 
 * The CommunicationServers is a container for a set of CommunicationServer objects.
 *
 */
public class CommunicationServers extends BaseMBean {

  public CommunicationServers(String canonicalName, String displayName, String parentCanonicalName, RMIInfo rmiInfo) {
    super(canonicalName, displayName, parentCanonicalName, rmiInfo);
    // Children are created only after the base constructor has run, so the container's own names
    // and RMI info are set before addChild is called.
    createChildren(rmiInfo);
  }

  private void createChildren(RMIInfo rmiInfo) {
    // Children are added in the order listed; if any constructor or addChild throws, the remaining
    // ones are skipped and the exception is discarded, leaving a partial set without failing
    // construction.
    try {
      addChild(new AdminCommunicationServer("AdminCommunicationServer", "Admin Communication Server", "AdministrationServer", rmiInfo));
      addChild(new MQCommunicationServer("MQCommunicationServer", "MQ Communication Server", "MQServer", rmiInfo));
      addChild(new PU45CommunicationServer("PU45CommunicationServer", "PU45 Communication Server", "PU45Server", rmiInfo));
      addChild(new SNAISCCommunicationServer("SNAISCCommunicationServer", "SNA ISC Communication Server", "SNAISCServer", rmiInfo));
      addChild(new SocketCommunicationServer("SocketCommunicationServer", "Socket Communication Server", "SocketServer", rmiInfo));
      addChild(new SSLCommunicationServer("SSLCommunicationServer", "SSL Communication Server", "SSLSocketServer", rmiInfo));
      addChild(new TCPISCCommunicationServer("TCPISCCommunicationServer", "TCP ISC Communication Server", "TCPISCServer", rmiInfo));
      addChild(new TN3270CommunicationServer("TN3270CommunicationServer", "TN3270 Communication Server", "TN3270Server", rmiInfo));
    } catch (Exception _ex) {
    }
  }

}
