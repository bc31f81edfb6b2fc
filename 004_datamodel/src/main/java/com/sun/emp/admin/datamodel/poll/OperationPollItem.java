package com.sun.emp.admin.datamodel.poll;

import com.sun.jdmk.comm.CommunicationException;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.io.EOFException;
import java.io.InvalidClassException;
import java.net.SocketException;
import java.rmi.UnmarshalException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Representation of a single MBean operation.
 * 
 */
class OperationPollItem extends AbstractPollItem {

    private static final Logger LOGGER = Logger
            .getLogger("com.sun.emp.admin.datamodel.poll");

    /** the server to access */
    private RemoteMBeanServer server;

    /** the name of the MBean */
    private ObjectName objectName;

    /** the operation to invoke */
    private String operationName;

    /** Operation Argument Types */
    private String[] operationArgTypes;

    /** Operation Arguments to be passed to the Operation */
    private Object[] operationArgs;

    /**
     * Construction.
     * 
     * @param server -
     *            The RemoteMBeanServer information
     * @param objName -
     *            The MBean to access
     * @param operationName -
     *            The operation to invoke
     * @param operationArgTypes -
     *            The Operation Argument Types
     * @param operationArgs -
     *            The Operation Arguments to be passed to the Operation
     */
    public OperationPollItem(RemoteMBeanServer server, ObjectName objName,
            String operationName, String[] operationArgTypes,
            Object[] operationArgs) {
        // Types and values pair up by position, so unequal lengths are rejected; a null array
        // fails here with a NullPointerException.
        if (operationArgTypes.length != operationArgs.length)
            throw new IllegalArgumentException(
                    "args and types different lengths");
        this.server = server;
        this.objectName = objName;
        this.operationName = operationName;
        // Both arrays are stored as given, so later changes to the caller's arrays change what is
        // invoked and how this item matches.
        this.operationArgTypes = operationArgTypes;
        this.operationArgs = operationArgs;
    }

    /**
     * @see Runnable#run()
     */
    public void run() {
        LOGGER.fine(">" + this);

        // notify our listeners with the new data
        if (listeners.size() > 0) {
            // Nothing is invoked while the item has no callbacks; the poll thread then finds it
            // cancelled and stops.
            try {
                LOGGER.fine("Invoking method for " + this);
                // The operation is invoked once per round and its return value goes to every
                // callback.
                Object retObj = server.invoke(objectName, operationName,
                        operationArgs, operationArgTypes);
                LOGGER.info("Invoked method for " + this);
                for (Iterator iter = listeners.iterator(); iter.hasNext();) {
                    CallbackEntry cbe = (CallbackEntry) iter.next();
                    PollCallback cb = cbe.getPollCallback();

                    LOGGER.fine("Calling " + cbe);

                    cb.pollData(cbe.getHandle(), retObj);
                }
            } catch (MBeanException e) {
                LOGGER.warning("Operation failed for " + this + " - " + e);
            } catch (InstanceNotFoundException e) {
                LOGGER.warning("MBean not found for " + this + " - " + e);
            } catch (ReflectionException e) {
                e.printStackTrace();
            } catch (CommunicationException ee) {
                // MBean and missing-instance failures are logged as warnings, and no callback runs
                // this round. For communication failures, an end-of-stream or socket cause is only
                // warned about. Other unmarshal causes and class mismatches are logged as severe
                // with a trace. Any other communication failure is warned about.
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
        }
        LOGGER.fine("<" + this);
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        boolean objects_equal = false;
        if (obj instanceof OperationPollItem) {
            OperationPollItem op = (OperationPollItem) obj;

            // Argument types are compared in order, and argument values by equals and in order.
            objects_equal = server.equals(op.server)
                    && objectName.equals(op.objectName)
                    && operationName.equals(op.operationName)
                    && Arrays.equals(operationArgTypes, op.operationArgTypes)
                    && (operationArgs.length == op.operationArgs.length);

            // The loop runs only when server, MBean, name, argument types and argument count
            // already match; the first unequal value returns false.
            if (objects_equal) {
                for (int i = 0; i < operationArgs.length; i++) {
                    if (operationArgs[i] == null ? op.operationArgs[i] != null
                            : !operationArgs[i].equals(op.operationArgs[i]))
                        return false;
                }
            }
        }
        return objects_equal;
    }

    /**
     * @return A string representation of this object
     */
    public String toString() {
        // Example: operation reset with arguments 1 and "a" gives server:objectName:reset[1,a]; no
        // arguments gives reset[].
        StringBuffer buffer = new StringBuffer(server.toString());
        buffer.append(':');
        buffer.append(objectName);
        buffer.append(':');
        buffer.append(operationName);
        buffer.append('[');

        if (operationArgs.length > 0) {
            for (int i = 0; i < operationArgs.length; i++) {
                if (i != 0)
                    buffer.append(',');
                buffer.append(operationArgs[i]);
            }
        }
        buffer.append(']');
        return buffer.toString();
    }

}
