/*
 * Exposes the counters and settings of a TCP ISC communication server as attributes of a
 * CommunicationServer MBean. The constructor installs an empty TCPISCCommunicationServerData as
 * the local monitor data. getMonitorAttributeInfo and getConfigAttributeInfo each copy the
 * parent's list into a new sorted set and add this server's names. Every getter, including the
 * three for config attributes, casts the current monitor data to TCPISCCommunicationServerData and
 * returns one int field.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TCPISCCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class TCPISCCommunicationServer extends CommunicationServer {
  public TCPISCCommunicationServer(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    // Only a monitor holder is installed; the getters for the config attributes below also read
    // from this object.
    setLocalMonitorData(new TCPISCCommunicationServerData());
  }

  public SortedSet getMonitorAttributeInfo() {
    // Adds twenty-three monitor names, each matching a getter in this class.
    TreeSet set = new TreeSet(super.getMonitorAttributeInfo());
    set.add(new TMonitorAttribute("totalWaits", "Total number of waits for an outbound session"));
    set.add(new TMonitorAttribute("maxSockets", "Maximum number of concurrent sockets"));
    set.add(new TMonitorAttribute("totalClientRequests", "Total number of client requests"));
    set.add(new TMonitorAttribute("totalIncompleteReceives", "Total number of incomplete receives from client"));
    set.add(new TMonitorAttribute("totalIncompleteSends", "Total number of incomplete sends to client"));
    set.add(new TMonitorAttribute("totalCompleteSends", "Total number of complete sends to client"));
    set.add(new TMonitorAttribute("totalTransactions", "Total number of transactions submitted to MTP"));
    set.add(new TMonitorAttribute("totalReplies", "Total number of transaction reply messages sent to MTP"));
    set.add(new TMonitorAttribute("totalMTPRequests", "Total number of requests from MTP"));
    // totalEvents is listed beside the SEND, ENDTRAN and CONVERSE counts, but this class reads
    // each one from its own field and does not add them together.
    set.add(new TMonitorAttribute("totalEvents", "Total number of event requests from MTP"));
    set.add(new TMonitorAttribute("totalSendEvents", "Total number of SEND event requests from MTP"));
    set.add(new TMonitorAttribute("totalEndEvents", "Total number of ENDTRAN event requests from MTP"));
    set.add(new TMonitorAttribute("totalConverseEvents", "Total number of CONVERSE event requests from MTP"));
    set.add(new TMonitorAttribute("totalClientConnects", "Total number of connects from MTP Client"));
    set.add(new TMonitorAttribute("totalMTPConnects", "Total number of connects from MTP"));
    set.add(new TMonitorAttribute("totalQueued", "Total number of queued requests"));
    // The name is spelled totalQueuedExecutuions here, in the getter and in the data field, so all
    // three must change together if it is renamed.
    set.add(new TMonitorAttribute("totalQueuedExecutuions", "Total number of queued requests executed"));
    set.add(new TMonitorAttribute("totalQueuedTransfers", "Total number of queued requests transferred"));
    set.add(new TMonitorAttribute("maxQueued", "Maximum number of queued requests"));
    set.add(new TMonitorAttribute("totalSignals", "Total number of signals handled"));
    set.add(new TMonitorAttribute("totalSocketClosed", "Total number of closed sockets"));
    set.add(new TMonitorAttribute("total3270Messages", "Total number of 3270 messages received"));
    set.add(new TMonitorAttribute("totalOrphanedSessions", "Total number of orphaned sessions"));
    // Returned read-only so that callers cannot add or remove attributes.
    return Collections.unmodifiableSortedSet(set);
  }

  public SortedSet getConfigAttributeInfo() {
    // Adds three config names, whose values are read by getPort, getTotalReceiveSessions and
    // getTotalSendSessions from the monitor data object.
    TreeSet set = new TreeSet(super.getConfigAttributeInfo());
    set.add(new TConfigAttribute("port", "Port number this server is listening on", true, false));
    set.add(new TConfigAttribute("totalReceiveSessions", "Total number of inbound sessions", true, false));
    set.add(new TConfigAttribute("totalSendSessions", "Total number of outbound sessions", true, false));
    return Collections.unmodifiableSortedSet(set);
  }

  public int getPort() {
    // Returns the port as stored; nothing here checks its range.
    return ((TCPISCCommunicationServerData)getMonitorData()).port;
  }

  public int getTotalReceiveSessions() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalReceiveSessions;
  }

  public int getTotalSendSessions() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalSendSessions;
  }

  public int getTotalWaits() {
    // Each getter reads its field from whichever data object is current when it is called, so
    // values change when that object is replaced.
    return ((TCPISCCommunicationServerData)getMonitorData()).totalWaits;
  }

  public int getMaxSockets() {
    return ((TCPISCCommunicationServerData)getMonitorData()).maxSockets;
  }

  public int getTotalClientRequests() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalClientRequests;
  }

  public int getTotalIncompleteReceives() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalIncompleteReceives;
  }

  public int getTotalIncompleteSends() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalIncompleteSends;
  }

  public int getTotalCompleteSends() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalCompleteSends;
  }

  public int getTotalTransactions() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalTransactions;
  }

  public int getTotalReplies() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalReplies;
  }

  public int getTotalMTPRequests() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalMTPRequests;
  }

  public int getTotalEvents() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalEvents;
  }

  public int getTotalSendEvents() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalSendEvents;
  }

  public int getTotalEndEvents() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalEndEvents;
  }

  public int getTotalConverseEvents() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalConverseEvents;
  }

  public int getTotalClientConnects() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalClientConnects;
  }

  public int getTotalMTPConnects() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalMTPConnects;
  }

  public int getTotalQueued() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalQueued;
  }

  public int getTotalQueuedExecutuions() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalQueuedExecutuions;
  }

  public int getTotalQueuedTransfers() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalQueuedTransfers;
  }

  public int getMaxQueued() {
    return ((TCPISCCommunicationServerData)getMonitorData()).maxQueued;
  }

  public int getTotalSignals() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalSignals;
  }

  public int getTotalSocketClosed() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalSocketClosed;
  }

  /**
   * The attribute name total3270Messages and this getter must stay in step, with the digits right
   * after "Total".
   */
  public int getTotal3270Messages() {
    return ((TCPISCCommunicationServerData)getMonitorData()).total3270Messages;
  }

  public int getTotalOrphanedSessions() {
    return ((TCPISCCommunicationServerData)getMonitorData()).totalOrphanedSessions;
  }
}
