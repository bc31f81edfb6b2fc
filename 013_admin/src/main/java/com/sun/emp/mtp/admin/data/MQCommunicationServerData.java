/*
 * Adds queue manager name and location, trigger queue name, a status code and a request count.
 */
package com.sun.emp.mtp.admin.data;

public class MQCommunicationServerData extends SystemCommunicationServerData {

    public String queueManagerName;

    public String triggerQueueName;

    public String queueManagerLocation;

    public int status;

    public int requests;

}
