/*
 * A thread that invokes one operation on a remote MBean server and reports the outcome to a
 * callback. The caller builds it with the target, the operation name, the argument types and
 * values, and a callback, then calls start(). run hands the result to operationSucceeded. If the
 * invoke fails, run passes the wrapped target exception to operationFailed, or the wrapper itself
 * when there is no target exception.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMOperationCallback;
import com.sun.jdmk.comm.CommunicationException;
import com.sun.jdmk.comm.RemoteMBeanServer;

import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

public class AsynchronousOperation extends Thread {

    public void run() {
        try {
            Object result = server.invoke(objectName, operationName, operationArgs, operationArgTypes);
            // Exceptions from the success callback are only printed, so a failing callback never
            // triggers operationFailed as well.
            try {
                cb.operationSucceeded(result);
            } catch (Throwable t) {
                t.printStackTrace(System.err);
            }
        } catch (RuntimeMBeanException e) {
            // For example, an exception thrown inside the remote MBean arrives wrapped, and the
            // callback receives the inner exception.
            RuntimeException t = e.getTargetException();
            if (t != null) {
                cb.operationFailed(t);
            } else {
                cb.operationFailed(e);
            }
        } catch (MBeanException e) {
            Exception t = e.getTargetException();
            if (t != null) {
                cb.operationFailed(t);
            } else {
                cb.operationFailed(e);
            }
        } catch (CommunicationException e) {
            Throwable t = e.getTargetException();
            if (t != null) {
                cb.operationFailed(t);
            } else {
                cb.operationFailed(e);
            }
        } catch (Throwable e) {
            cb.operationFailed(e);
        }
    }

    public AsynchronousOperation(RemoteMBeanServer server, ObjectName objectName, String operationName,
                                 String[] operationArgTypes, Object[] operationArgs, CDMOperationCallback cb) {
        // Types and values are paired by index, so the two arrays must have the same length.
        if (operationArgTypes.length != operationArgs.length)
            throw new IllegalArgumentException("args and types different lengths");
        this.server = server;
        this.objectName = objectName;
        this.operationName = operationName;
        this.operationArgTypes = operationArgTypes;
        this.operationArgs = operationArgs;
        this.cb = cb;
    }

    private RemoteMBeanServer server;
    private ObjectName objectName;
    private String operationName;
    private String[] operationArgTypes;
    private Object[] operationArgs;
    private CDMOperationCallback cb;
}
