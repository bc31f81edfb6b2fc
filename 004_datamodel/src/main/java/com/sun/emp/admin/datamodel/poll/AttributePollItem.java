package com.sun.emp.admin.datamodel.poll;

import com.sun.jdmk.comm.CommunicationException;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.io.EOFException;
import java.io.InvalidClassException;
import java.net.SocketException;
import java.rmi.UnmarshalException;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Representation of a single MBean attribute.
 * 
 */
class AttributePollItem extends AbstractPollItem {

    private static final Logger LOGGER = Logger
            .getLogger("com.sun.emp.admin.datamodel.poll");

    /** the server to access */
    private RemoteMBeanServer server;

    /** the name of the MBean */
    private ObjectName objectName;

    /** the attribute to read */
    private String attributeName;

    /**
     * Construction.
     * 
     * @param server
     *            The RemoteMBeanServer information
     * @param objectName
     *            The MBean to access
     * @param attributeName
     *            The attribute to read
     */
    public AttributePollItem(RemoteMBeanServer server, ObjectName objectName,
            String attributeName) {
        this.server = server;
        this.objectName = objectName;
        this.attributeName = attributeName;

    }

    /**
     * @see Runnable#run()
     */
    public void run() {
        LOGGER.fine(">" + this);

        // With no callbacks the remote read is skipped; the poll thread still calls this each
        // round until it finds the item cancelled.
        if (listeners.size() > 0) {
            try {
                LOGGER.fine("Getting attribute for " + this);
                // One remote read per round, whatever the number of callbacks; every callback gets
                // the same result object.
                Object attr = server.getAttribute(objectName, attributeName);
                LOGGER.info("Got attribute for " + this);

                for (Iterator iter = listeners.iterator(); iter.hasNext();) {

                    CallbackEntry cbe = (CallbackEntry) iter.next();

                    PollCallback cb = cbe.getPollCallback();
                    LOGGER.fine("Calling " + cbe);

                    // An unchecked exception from a callback, other than CommunicationException,
                    // is not caught here, so later callbacks miss this round's data.
                    cb.pollData(cbe.getHandle(), attr);
                }
            } catch (MBeanException e) {
                LOGGER.warning("Failed to get attribute for " + this + " - " + e);
            } catch (AttributeNotFoundException e) {
                e.printStackTrace();
            } catch (InstanceNotFoundException e) {
                LOGGER.warning("Failed to get attribute for " + this + " - " + e);
            } catch (ReflectionException e) {
                e.printStackTrace();
            } catch (CommunicationException ee) {

                // An end-of-stream or socket cause counts as a lost connection and is only warned
                // about. Other unmarshal causes and InvalidClassException are logged as severe
                // with a trace. Any other communication failure is warned about, and no callback
                // runs that round.
                Throwable targetException = ee.getTargetException();
                if (targetException instanceof UnmarshalException) {
                    UnmarshalException ue = (UnmarshalException) targetException;
                    Throwable cause = ue.getCause();
                    if ((cause instanceof EOFException)
                            || (cause instanceof SocketException)) {
                        LOGGER.warning("Serialization problem - " + cause);
                    } else {
                        LOGGER.severe("Serialization problem - " + cause);
                        ee.printStackTrace();
                    }

                } else if (targetException instanceof InvalidClassException) {

                    LOGGER.severe("Serialization problem - " + targetException);
                    ee.printStackTrace();
                } else {
                    LOGGER.warning("Communication problem - " + ee);
                }
            }
        } else {
            LOGGER.fine("No Listeners");
        }
        LOGGER.fine("<" + this);
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        // Equal when server, MBean and attribute name all match; Poller relies on this to merge
        // requests for the same attribute into one item.
        if (obj instanceof AttributePollItem) {
            AttributePollItem op = (AttributePollItem) obj;

            return server.equals(op.server) && objectName.equals(op.objectName)
                    && attributeName.equals(op.attributeName);
        } else {
            return false;
        }
    }

    /**
     * @return A string representation of this object
     */
    public String toString() {
        return new StringBuffer().append(server).append(":").append(objectName)
                .append(":").append(attributeName).toString();
    }

}
