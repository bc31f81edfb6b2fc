/*
 * Drives the bridge end to end as a triggered transaction. trigger() queues texts over JMS, issues
 * a start of MQJB whose data is an MQ trigger message naming the queue and the Collect listener,
 * and runs MQJMSBridge.main while capturing standard output. Collect records every text it
 * receives in a shared static list, so each test checks both what was delivered and the syncpoint
 * lines the run printed.
 */
package com.sun.emp.mtp.MQJMS;

import static org.junit.Assert.assertEquals;

import com.ibm.cics.server.StartRequest;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.Test;

/**
 * The bridge as a triggered transaction: a start with an MQ trigger message, on the region and
 * MQ stand-ins.
 */
public class MQJMSBridgeTest {

    /**
     * Static so that it can be reached from whatever Collect instance the bridge uses; trigger()
     * clears it before each run.
     */
    static List<String> received = new ArrayList<String>();

    /** The application the trigger names: keeps each text, and fails on "fail". */
    public static class Collect implements MessageListener {
        public void onMessage(Message message) {
            try {
                String text = ((TextMessage) message).getText();
                // The text is recorded before the check, so a failing "fail" still appears in
                // received, as listenerFailureRollsBackAndStops expects.
                received.add(text);
                if (text.equals("fail"))
                    throw new IllegalStateException(text);
            } catch (JMSException e) {
                // onMessage cannot throw the checked JMSException, so it is wrapped in an
                // unchecked one.
                throw new RuntimeException(e);
            }
        }
    }

    private String trigger(String queueName, String... texts) throws Exception {
        // The bridge loads the listener named in USERDATA from KIXPROGS, and the test classes
        // folder holds Collect.
        System.setProperty("KIXPROGS", "target/test-classes");
        QueueConnection connection = new MQQueueConnectionFactory().createQueueConnection();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        MQQueue queue = new MQQueue();
        queue.setBaseQueueName(queueName);
        for (String text : texts)
            session.createSender(queue).send(session.createTextMessage(text));
        connection.close();

        MQTriggerMessage mqtm = new MQTriggerMessage();
        mqtm.CA.setValue("MQTM-STRUCID", "TM  ");
        mqtm.CA.setValue("MQTM-QNAME", queueName);
        // MQTM-QNAME tells the bridge which queue to read, and USERDATA carries the listener's
        // class name.
        mqtm.CA.setValue("MQTM-USERDATA", Collect.class.getName());
        StartRequest start = new StartRequest();
        start.setName("MQJB");
        start.issue(mqtm.getBytes());

        // Cleared just before the bridge runs, after the messages are queued and the start is
        // issued, so the list holds only this run's deliveries.
        received.clear();
        PrintStream out = System.out;
        ByteArrayOutputStream region = new ByteArrayOutputStream();
        // The print stream flushes automatically into region. The finally block restores
        // System.out even when main throws, so later tests still print normally.
        System.setOut(new PrintStream(region, true));
        try {
            MQJMSBridge.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return region.toString();
    }

    @Test
    public void deliversEachQueuedMessageAndCommitsEach() throws Exception {
        String region = trigger("BRIDGE.IN", "one", "two", "three");
        assertEquals(Arrays.asList("one", "two", "three"), received);
        // One SYNCPOINT line is expected per delivered message. Carriage returns are stripped so
        // the comparison holds with either line ending.
        assertEquals("kixjs2: SYNCPOINT\n".repeat(3), region.replace("\r", ""));
    }

    @Test
    public void listenerFailureRollsBackAndStops() throws Exception {
        // Collect throws on the second text, so the first message's commit is followed by one
        // rollback and "three" is never delivered.
        String region = trigger("BRIDGE.FAIL", "one", "fail", "three");
        assertEquals(Arrays.asList("one", "fail"), received);
        assertEquals("kixjs2: SYNCPOINT\nkixjs2: SYNCPOINT ROLLBACK\n", region.replace("\r", ""));
    }
}
