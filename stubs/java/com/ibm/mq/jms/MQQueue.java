package com.ibm.mq.jms;

import org.apache.activemq.command.ActiveMQQueue;

/**
 * Stand-in for the MQ client's queue (see MQQueueConnectionFactory): an ActiveMQ queue whose
 * name is the MQ base queue name.
 */
public class MQQueue extends ActiveMQQueue {

    public void setBaseQueueName(String name) {
        setPhysicalName(name);
    }
}
