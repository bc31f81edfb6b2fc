/*
 * Adds a port plus monitor request, configuration request and cache refresh counters to the
 * communication server data.
 */
package com.sun.emp.mtp.admin.data;

public class AdminCommunicationServerData extends SystemCommunicationServerData {

    public int port;

    public int totalMonitorRequests;

    public int totalConfigurationRequests;

    public int totalCacheRefreshes;

}
