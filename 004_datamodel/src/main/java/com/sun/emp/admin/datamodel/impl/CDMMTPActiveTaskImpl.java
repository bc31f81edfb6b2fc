/*
 * Holds one active task built from a polled data object. A BasicAttrHandler seeded with the
 * metadata's defaults extracts attributes at construction and on every update. It skips key and
 * replaces the Short CICSCommand code with its text from Mapper.mapCICSCommand. The task number
 * drives equals, hashCode, toString and compareTo, and the object never polls on its own.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPActiveTaskMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class CDMMTPActiveTaskImpl extends CDMMTPActiveTaskAttrs
    implements Comparable
{
    private static final CDMMTPActiveTaskMetaData metaData;
    private static final Set ignoredSet = 
        Collections.singleton("key");

    static {
        metaData = new CDMMTPActiveTaskMetaData();
    }

    /**
     * Held as the AttrHandler interface, since only extractAttributes and getAttr are needed after
     * construction.
     */
    private AttrHandler attrHandler;

    /**
     * Takes any Object; whether it can be read is decided by extractAttributes.
     */
    public CDMMTPActiveTaskImpl(Object data) {
        super();
        Map defaultMap = metaData.getDefaultAttrMap();
        BasicAttrHandler basicHandler =
            new BasicAttrHandler("MTPActiveTask", defaultMap, pcs) {
                // A null CICSCommand stays null; a non-Short value throws ClassCastException.
                protected boolean processAttribute(String name, Object value){
                    if (name.equals("CICSCommand")) {
                        if (value != null) {
                            short state = ((Short) value).shortValue();
                            value = Mapper.mapCICSCommand(state);
                        }

                        return super.processAttribute(name, value);
                    }
                    else {
                        return super.processAttribute(name, value);
                    }
                }
            };
        basicHandler.ignore(ignoredSet);
        attrHandler = basicHandler;
        update(data);
    }

    public void update(Object data) {
        attrHandler.extractAttributes(data);
    }

    protected void startPolling() {
        // Ignore
    }

    protected void stopPolling() {
        // Ignore
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj instanceof CDMMTPActiveTaskImpl) {
            CDMMTPActiveTaskImpl other = 
                (CDMMTPActiveTaskImpl) obj;
            equals = (getTask() == other.getTask());
        }

        return equals;
    }

    public String toString() {
        return Integer.toString(getTask());
    }

    /**
     * The task number itself is the hash, which matches equals.
     */
    public int hashCode() {
        return getTask();
    }

    public int compareTo(Object obj) {
        CDMMTPActiveTaskImpl other = (CDMMTPActiveTaskImpl) obj;
        int task1 = getTask();
        int task2 = other.getTask();

        // Explicit comparisons avoid overflow from task1 - task2: with task1 = Integer.MIN_VALUE
        // and task2 = 1 the difference wraps to Integer.MAX_VALUE and would put task1 after task2.
        return task1 < task2 ? -1 : task1 == task2 ? 0 : 1;
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
