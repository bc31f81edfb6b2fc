/*
 * Access checker for an MBean server. Every create, instantiate and delete request is rejected
 * with a SecurityException. Read, write, query, invoke, notification and deserialize requests are
 * allowed after their arguments are printed to standard output. A separate general check lets
 * calls on a null name or the JMImplementation domain through and refuses any other call with no
 * operation context. Each refusal is also traced when the library trace for this class's level and
 * type is selected.
 */
package com.sun.emp.admin.agent.security;

import com.sun.jdmk.MBeanServerChecker;
import com.sun.jdmk.OperationContext;
import com.sun.jdmk.trace.Trace;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;

public class SecurityChecker extends MBeanServerChecker {

    public SecurityChecker(MBeanServer mbs) {
        super(mbs);
    }

    protected void checkCreate(String connectionId, String className,
                               ObjectName objectName, ObjectName loaderName,
                               Object params[], String signature[]) {
        if (isTraceOn()) {
            trace("checkCreate", "OPERATION NOT AUTHORIZED");
        }
        // Throws whatever the arguments are, so no MBean can be created through this checker.
        throw new SecurityException("MBean Create Operation not allowed");
    }

    protected void checkInstantiate(String connectionId, String className,
                                    ObjectName loaderName, Object params[],
                                    String signature[]) {
        if (isTraceOn()) {
            trace("checkInstantiate", "OPERATION NOT AUTHORIZED");
        }
        throw new SecurityException("MBean Instantiate Operation not allowed");
    }

    protected void checkDelete(String connectionId, ObjectName objectName) {
        if (isTraceOn()) {
            trace("checkDelete", "OPERATION NOT AUTHORIZED");
        }
        throw new SecurityException("MBean Delete Operation not allowed");
    }

    protected void checkRead(String connectionId, ObjectName name) {
        // Only logs; returning normally lets the read proceed, and the other logging checks below
        // work the same way.
        System.out.println("checkRead(\"" + connectionId + "\", " + name + ")");
    }

    protected void checkWrite(String connectionId, ObjectName name) {
        System.out.println("checkWrite(\"" + connectionId + "\", " + name + ")");
    }

    protected void checkQuery(String connectionId, ObjectName name,
                              QueryExp query) {
        System.out.println("checkQuery(\"" + connectionId + "\", " +
                           name + ", " + query + ")");
    }

    protected void checkInvoke(String connectionId,
                               ObjectName name,
                               String operationName,
                               Object params[],
                               String signature[]) {
        System.out.println("checkInvoke(\"" + connectionId + "\", " +
                           name + ", " + operationName + ", " +
                           objectArrayString(params) + ", " +
                           objectArrayString(signature) + ")");
    }

    protected void checkNotification(String connectionId,
                                     ObjectName name) {
        System.out.println("checkNotification(\"" + connectionId + "\", " +
                           name + ")");
    }

    protected void checkDeserialize(String connectionId, Object object) {
        System.out.println("checkDeserialize(\"" + connectionId + "\", " +
                           object + ")");
    }

    private static String objectArrayString(Object[] array) {
        // Examples: null gives "null", an empty array gives "{}", and {"a", 1} gives "{a, 1}".
        if (array == null) return "null";
        StringBuffer buf = new StringBuffer("{");
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(array[i]);
        }
        buf.append("}");
        return buf.toString();
    }

    protected void checkAny(String methodName,
                            ObjectName objectName) {
        if (isTraceOn()) {
            trace("checkAny","methodName=" + methodName + ",objectName=" +
                  objectName);
        }
        // no context is required for a null name or the JMImplementation domain
        if (objectName == null ||
            objectName.getDomain().equals("JMImplementation")) {
            return;
        }
        // Reached only for names outside JMImplementation, so a contextless call on
        // "SunEMP:fullName=MLet" is refused here.
        OperationContext opContext = getOperationContext();
        if (opContext == null) {
            if (isTraceOn()) {
                trace("checkAny", "OPERATION NOT AUTHORIZED");
            }
            throw new SecurityException("No context");
        }
    }

    private static boolean isTraceOn() {
        // isTraceOn and trace use the same level and type values, so tracing for this class is
        // switched on and off as a unit.
        return Trace.isSelected(1, 32);
    }

    private void trace(String methodName, String msg) {
        Trace.send(1, 32, this.getClass().getName(),
                   methodName, msg);
    }
}
