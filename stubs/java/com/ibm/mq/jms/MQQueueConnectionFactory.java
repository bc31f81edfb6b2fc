package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.QueueConnection;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

/**
 * Stand-in for the MQ client's queue connection factory (no queue manager can be had here): it
 * hands on to ActiveMQ. Bindings mode (transport type 0) connects to the local queue manager,
 * an ActiveMQ broker embedded in this JVM; client mode (1) connects over TCP to the broker at
 * host:port. The channel has no counterpart in ActiveMQ and is only kept. As with a queue
 * manager, a consumer takes messages from the queue when it asks (no prefetch), so receiveNoWait
 * gets a message that waits on the queue.
 */
public class MQQueueConnectionFactory extends ActiveMQConnectionFactory {

    private static BrokerService local = null;

    private String hostName = "localhost";
    private String channel = null;
    private int port = 1414;
    private int transportType = 0;

    public MQQueueConnectionFactory() {
        getPrefetchPolicy().setAll(0);
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public QueueConnection createQueueConnection() throws JMSException {
        if (transportType == 0) {
            startLocal();
            setBrokerURL("vm://local?create=false");
        } else {
            setBrokerURL("tcp://" + hostName + ":" + port);
        }
        return super.createQueueConnection();
    }

    /** The local queue manager lives as long as the JVM; its messages are kept in memory. */
    private static synchronized void startLocal() throws JMSException {
        if (local != null)
            return;
        try {
            BrokerService broker = new BrokerService();
            broker.setBrokerName("local");
            broker.setPersistent(false);
            broker.setUseJmx(false);
            broker.start();
            local = broker;
        } catch (Exception e) {
            JMSException je = new JMSException("local queue manager: " + e);
            je.setLinkedException(e);
            throw je;
        }
    }
}
