/*
 * TCPISC server counters: port, session and wait totals, socket limit, client requests and
 * connects, complete and incomplete sends and receives, and totals for transactions, replies,
 * events, queueing, signals, closed sockets, 3270 messages and orphaned sessions.
 */
package com.sun.emp.mtp.admin.data;

public class TCPISCCommunicationServerData extends SystemCommunicationServerData {

    /**
     * Every counter here is an int, so a value past 2147483647 wraps to a negative number.
     */
    public int port;

    public int totalReceiveSessions;

    public int totalSendSessions;

    public int totalWaits;

    public int maxSockets;

    public int totalClientRequests;

    public int totalIncompleteReceives;

    public int totalIncompleteSends;

    public int totalCompleteSends;

    public int totalTransactions;

    public int totalReplies;

    public int totalMTPRequests;

    public int totalEvents;

    public int totalSendEvents;

    public int totalEndEvents;

    public int totalConverseEvents;

    public int totalClientConnects;

    public int totalMTPConnects;

    public int totalQueued;

    public int totalQueuedExecutuions;

    public int totalQueuedTransfers;

    public int maxQueued;

    public int totalSignals;

    public int totalSocketClosed;

    public int total3270Messages;

    public int totalOrphanedSessions;

}
