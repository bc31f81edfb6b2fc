package com.sun.emp.admin.datamodel.poll;

import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

/**
 * Poller is a type that will poll for results on behalf of a client.
 * 
 * A client registers a request to poll for a particular result from an MBean
 * Attribute or the result of a Operation. Each time the result is polled the
 * Poller will notify the client via a callback.
 * 
 * A client may register multiple listeners to be notified when requested results
 * are available using the callback.
 * 
 * The default poll interval is 5 seconds, but may be changed by the client.
 * 
 * More than one request may be submitted, and the poller will make it's calls
 * asynchronously using a thread for each request.
 * 
 * If multiple requests are made for the same data, the poll request will be
 * merged and will result in only a single call to the actual data source. The
 * same data result will be presented to all callbacks registered to with this
 * object that started the merged polling.
 */

public class Poller {

    static private final Logger LOGGER = Logger
            .getLogger("com.sun.emp.admin.datamodel.poll");

    /**
     * Five seconds, in milliseconds.
     */
    private static final int DEFAULT_POLL_INTERVAL = 5000;

    private List requests;

    private List timers;

    private ThreadGroup threadGroup;

    private volatile boolean terminated;

    /**
     * Shared by every poll thread and read again before each wait.
     */
    private int pollInterval;

    /**
     * Constructs the poller with the default interval of DEFAULT_POLL_INTERVAL
     */
    public Poller() {
        this(DEFAULT_POLL_INTERVAL);
    }

    /**
     * Constructs the poller with a specific polling interval.
     * 
     * @param pollInterval
     *            The interval in milliseconds to poll for data.
     */
    public Poller(int pollInterval) {

        // Runs before the interval check, so even a rejected constructor sets the package log
        // level.
        initializeDebug();

        // Values below 1000 milliseconds are rejected; 1000 itself is accepted.
        if (pollInterval < 1000) {
            throw new IllegalArgumentException(
                    "pollInterval must be > 1000");
        }

        LOGGER.config("Poll Interval = " + pollInterval);

        this.pollInterval = pollInterval;

        requests = new ArrayList();

        // Every poll thread joins this group and waits on its monitor, so one notifyAll reaches
        // them all.
        threadGroup = new ThreadGroup("EMPDMPollers");
    }

    private void initializeDebug() {
        // poll.debug names a logging level, e.g. "fine" becomes FINE; unset or unknown values
        // switch the logger OFF. All poll classes log through this same logger name.
        String logLevel = System.getProperty("poll.debug");

        Logger logger = Logger.getLogger("com.sun.emp.admin.datamodel.poll");

        try {
            logger.setLevel(Level.parse(logLevel.toUpperCase()));
        } catch (Exception e) {
            logger.setLevel(Level.OFF);
        }

    }

    /**
     * Set the the interval at which all polled data sources are polled.
     * 
     * If a new intervalTime is set it will become effective almost immediately.
     * 
     * @param pollInterval
     *            The interval in milliseconds to poll for data.
     */
    public void setPollInterval(int pollInterval) {

        if (pollInterval < 1000) {
            throw new IllegalArgumentException(
                    "pollInterval must be > 1000");
        }

        if (this.pollInterval != pollInterval) {
            LOGGER.info("Poll Interval set to " + pollInterval);

            this.pollInterval = pollInterval;

            // Wakes every sleeping poll thread so each recomputes its wait from the new interval
            // instead of finishing the old one.
            synchronized (threadGroup) {

                threadGroup.notifyAll();

            }
        }

    }

    /**
     * Retrieve the current polling interval in milliseconds.
     * 
     * @return The current poll interval in milliseconds.
     */
    public int getPollInterval() {
        return pollInterval;
    }

    /**
     * Registers a request of an attribute.
     * 
     * When a poll is requested Poller will post a callback to noify the client
     * with the result of the periodic poll. If this is the first request for
     * this particular data, then the Poller will start a polling thread.
     * Subsequent requests for the same data share that thread.
     * 
     * @param server
     *            The remote admin server.
     * @param objectName
     *            The MBean ObjectName to be passed to the MBeanServer
     *            interface.
     * @param attributeName
     *            The attribute name to be passed to the MBeanServer
     *            interface.
     * @param cb
     *            The callback to post the data to when polled.
     */
    public void addAttributeRequest(RemoteMBeanServer server,
            ObjectName objectName, String attributeName, PollCallback cb) {
        addAttributeRequest(server, objectName, attributeName, cb, null);
    }

    /**
     * Registers a request of an attribute.
     * 
     * When a poll is requested Poller will post a callback to noify the client
     * with the result of the periodic poll. If this is the first request for
     * this particular data, then the Poller will start a polling thread.
     * Subsequent requests for the same data share that thread.
     * 
     * When the callback is notified, it will receive the specified handle.
     * 
     * @param server
     *            The remote admin server.
     * @param objectName
     *            The MBean ObjectName to be passed to the MBeanServer
     *            interface.
     * @param attributeName
     *            The attribute name to be passed to the MBeanServer
     *            interface.
     * @param cb
     *            The callback to post the data to when polled.
     * @param handle
     *            An object to be passed to the callback operation.
     */
    public void addAttributeRequest(RemoteMBeanServer server,
            ObjectName objectName, String attributeName, PollCallback cb,
            Object handle) {

        // do some error checking.

        if (server == null) {
            throw new NullPointerException("server");
        }

        if (objectName == null) {
            throw new NullPointerException("objectName");
        }

        if (attributeName == null) {
            throw new NullPointerException("attributeName");
        }

        if (cb == null) {
            throw new NullPointerException("cb");
        }

        LOGGER.info("server=" + server + ",objectName=" + objectName
                + ",attributeName=" + attributeName + ",cb=" + cb);

        // see if we already have this in our queue, if so add the current
        // request to the listener, and return;

        PollItem pi = new AttributePollItem(server, objectName, attributeName);

        mergePollItems(pi, cb, handle);

    }

    /**
     * Merges a new poll item into the list of polls. If an identical poll is
     * already registered the callback is added to the existing poll otherwise a
     * new poll is started.
     * 
     * @param pi
     * @param cb
     * @param handle
     */
    private void mergePollItems(PollItem pi, PollCallback cb, Object handle) {

        boolean newRequest = false;

        // handle both AttributePollItems and OperationPollItems

        synchronized (requests) {

            // Matching uses the poll items' equals, so a request for the same server, MBean and
            // attribute, or operation and argument values, joins the existing item.
            if (requests.contains(pi)) {
                // add to listeners

                PollItem existing = (PollItem) requests.get(requests.indexOf(pi));

                if (!existing.hasCallback(cb)) {
                    // add the callback

                    existing.addCallback(cb, handle);

                } else {

                    // The same callback instance may be registered only once per item, whatever
                    // the handle.
                    throw new IllegalArgumentException(
                            "Already polling for this request");
                }

            } else {
                newRequest = true;

                // The item enters the list before it has a callback; a concurrent request for the
                // same data finds it here and joins it.
                requests.add(pi);

            }

        }

        if (newRequest) {
            // The callback is added before the thread starts, so the first poll already has a
            // listener.
            pi.addCallback(cb, handle);

            // start a new polling thread.

            Thread thread = new Thread(threadGroup, new PollRunnable(pi));
            // Daemon threads do not keep the JVM running.
            thread.setDaemon(true);
            thread.start();
        }

    }

    public void addOperationRequest(RemoteMBeanServer server,
            ObjectName objName, String operationName, String[] operationArgTypes,
            Object[] operationArgs, PollCallback cb) {

        addOperationRequest(server, objName, operationName, operationArgTypes,
                operationArgs, cb, null);
    }

    public void addOperationRequest(RemoteMBeanServer server,
            ObjectName objName, String operationName, String[] operationArgTypes,
            Object[] operationArgs, PollCallback cb, Object handle) {

        // Unlike addAttributeRequest, arguments are not null-checked here; argument arrays of
        // different lengths fail in the OperationPollItem constructor.
        LOGGER.info("server=" + server + ",objectName=" + objName
                + ",operationName=" + operationName + ",cb=" + cb);

        // see if we already have this in our queue, if so add the current
        // request to the listener, and return;

        PollItem pi = new OperationPollItem(server, objName, operationName,
                operationArgTypes, operationArgs);

        mergePollItems(pi, cb, handle);
    }

    public void removeAttributeRequest(RemoteMBeanServer server,
            ObjectName objName, String attributeName, PollCallback cb) {

        LOGGER.info("server=" + server + ",objectName=" + objName
                + ",attributeName=" + attributeName + ",cb=" + cb);

        PollItem pi = new AttributePollItem(server, objName, attributeName);

        synchronized (requests) {

            if (requests.contains(pi)) {

                PollItem existing = (PollItem) requests.get(requests.indexOf(pi));

                // Removing the last callback does not stop polling at once; the thread sees the
                // item cancelled after its next round, drops it and exits. An unknown callback is
                // ignored; only an unknown request throws.
                existing.removeCallback(cb);

            } else {
                throw new IllegalArgumentException(
                        "Not polling for this request");
            }
        }

    }

    public void removeOperationRequest(RemoteMBeanServer server,
            ObjectName objName, String operationName, String[] operationArgTypes,
            Object[] operationArgs, PollCallback cb) {

        LOGGER.info("server=" + server + ",objectName=" + objName
                + ",operationName=" + operationName + ",cb=" + cb);

        // find the matching request in our queue and remove the callback from it

        PollItem pi = new OperationPollItem(server, objName, operationName,
                operationArgTypes, operationArgs);

        synchronized (requests) {

            if (requests.contains(pi)) {

                PollItem existing = (PollItem) requests.get(requests.indexOf(pi));

                // Same rules as removeAttributeRequest: an unknown callback is ignored, and the
                // item ends after its next round once empty.
                existing.removeCallback(cb);

            } else {
                throw new IllegalArgumentException(
                        "Not polling for this request");
            }
        }

    }

    public void terminate() {

        // Forgets the shared instance, so the next getDefault creates a new one, and stops the
        // poll threads already running.
        terminated = true;
        synchronized (threadGroup) {
            threadGroup.notifyAll();
        }
        synchronized (Poller.class) {
            if (this == defaultPoller) {
                defaultPoller = null;
            }
        }
    }

    private static Poller defaultPoller = null;

    public static synchronized Poller getDefault() {

        if (defaultPoller == null) {
            defaultPoller = new Poller();
        }

        return defaultPoller;
    }

    private class PollRunnable implements Runnable {

        private PollItem theOperation;

        private boolean cancelled;

        public PollRunnable(PollItem op) {
            this.theOperation = op;
            this.cancelled = false;
        }

        public void run() {
            while (!cancelled && !terminated) {

                // The start time is taken before the poll, so the interval runs start to start.
                // With 5000 ms and a poll lasting 1200 ms, the wait is 3800 ms.
                long t0 = System.currentTimeMillis();
                try {
                    theOperation.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                // Checked after every round; an item with no callbacks is removed from requests
                // and this thread ends.
                if (theOperation.isCancelled()) {

                    cancel();

                }

                if (cancelled) {
                    // no need sleep
                    break;
                }

                // recalculate the remaining wait after every wake-up; waits of
                // 100 milliseconds or less are skipped.
                while (!cancelled && !terminated) {

                    // A long poll or a shortened interval makes this negative, and the next poll
                    // starts at once.
                    int timeToSleep = (int) (t0 + pollInterval - System
                            .currentTimeMillis());

                    if (timeToSleep <= 100) {
                        break;
                    }

                    LOGGER.fine("Sleeping for " + timeToSleep);

                    Thread curThread = Thread.currentThread();

                    ThreadGroup tg = curThread.getThreadGroup();

                    // Waiting on the group's monitor lets setPollInterval wake this thread. After
                    // any wake-up, notified or spurious, the loop recomputes the remaining time;
                    // an interrupt is treated the same way.
                    synchronized (tg) {

                        try {
                            tg.wait(timeToSleep);
                        } catch (InterruptedException e) {

                        }
                    }
                }
            }

        }

        private void cancel() {
            // Removal takes the requests lock, as the merge and remove calls do when they search
            // the same list.
            synchronized (requests) {
                if (theOperation.isCancelled()) {
                    requests.remove(theOperation);
                    this.cancelled = true;
                }
            }
        }
    }
}
