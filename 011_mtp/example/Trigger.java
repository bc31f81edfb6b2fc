import com.ibm.cics.server.StartRequest;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.sun.emp.mtp.MQJMS.MQJMSBridge;
import com.sun.emp.mtp.MQJMS.MQTriggerMessage;

import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * Arguments: queue, application, messages. Puts the messages on the queue of the local queue
 * manager, then does what the trigger monitor and the region do: issues a start of the bridge
 * transaction with an MQ trigger message for the queue (the application in USERDATA), and runs it.
 */
public class Trigger {
    public static void main(String[] args) throws Exception {
        QueueConnection connection = new MQQueueConnectionFactory().createQueueConnection();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        MQQueue queue = new MQQueue();
        queue.setBaseQueueName(args[0]);
        QueueSender sender = session.createSender(queue);
        for (int i = 2; i < args.length; i++)
            sender.send(session.createTextMessage(args[i]));
        connection.close();

        MQTriggerMessage trigger = new MQTriggerMessage();
        trigger.CA.setValue("MQTM-STRUCID", "TM  ");
        trigger.CA.setValue("MQTM-VERSION", 1);
        trigger.CA.setValue("MQTM-QNAME", args[0]);
        trigger.CA.setValue("MQTM-USERDATA", args[1]);
        StartRequest start = new StartRequest();
        start.setName("MQJB");
        start.issue(trigger.getBytes());

        MQJMSBridge.main(new String[0]);
        System.exit(0);
    }
}
