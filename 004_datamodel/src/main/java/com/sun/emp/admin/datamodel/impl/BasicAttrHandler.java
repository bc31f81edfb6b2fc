/*
 * Keeps a map of attribute values for one object, shared by reference with the caller, and keeps a
 * copy of its initial contents as defaults. extractAttributes takes CompositeData, trims string
 * values and passes each item to processAttribute. That method skips ignored names, applies
 * mapName, falls back to the default for a null value, converts the value to the current value's
 * type and stores it if it differs. When any value changed, a single "all" event fires after the
 * whole batch.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMAIDKey;
import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProcessID;

import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

public class BasicAttrHandler implements AttrHandler {
    public BasicAttrHandler(String identifier, Map attributes, PropertyChangeSupport pcs) {
        this.identifier = identifier;
        this.attributes = attributes;
        this.pcs = pcs;
        // Snapshot taken at construction; later puts into attributes do not alter the defaults.
        defaultAttributes = new HashMap(attributes);
        // Nothing is ignored until ignore() replaces this set.
        ignoredAttributes = Collections.EMPTY_SET;
    }

    public void ignore(Set attributeNames) {
        ignoredAttributes = attributeNames;
    }

    /**
     * Hook for subclasses to map incoming names onto map keys; by default names pass through
     * unchanged.
     */
    protected String mapName(String name) {
        return name;
    }

    public Object getAttr(String attrName) {
        if (attrName == null) throw new NullPointerException("attrName");
        // A name that is absent, or mapped to null, counts as unknown and raises
        // IllegalArgumentException.
        Object value = attributes.get(attrName);
        if (value == null)
            throw new IllegalArgumentException(attrName);
        return value;
    }

    public void extractAttributes(Object rawAttrs) {
        // Inputs other than CompositeData are ignored.
        if (rawAttrs instanceof CompositeData) {
            CompositeData cd = (CompositeData)rawAttrs;
            Set attributeNames = cd.getCompositeType().keySet();
            boolean didChange = false;
            Iterator i = attributeNames.iterator();
            // Updates run under the handler's lock, while the event is fired after the lock is
            // released.
            synchronized (this) {
                while (i.hasNext()) {
                    String attrName = (String)i.next();
                    Object attrValue = cd.get(attrName);
                    if (attrValue != null && attrValue instanceof String) {
                        attrValue = ((String)attrValue).trim();
                    }
                    boolean changed = processAttribute(attrName, attrValue);
                    // Once any attribute has changed, didChange stays true, and every remaining
                    // key is still processed.
                    didChange = (didChange) ? true : changed;
                }
            }
            if (didChange) {
                pcs.firePropertyChange("all", null, null);
            }
        }
    }

    protected boolean processAttribute(String attrName, Object attrValue) {
        if (ignoredAttributes.contains(attrName)) {
            return false;
        }
        boolean changed = false;
        attrName = mapName(attrName);
        Object currentValue = attributes.get(attrName);
        // Names with no current value are logged and dropped, so only keys present in the initial
        // map can ever be updated.
        if (currentValue == null) {
            System.out.print("Unknown " + identifier + " attr ");
            System.out.println("name=" + attrName + "," +
                               "value=" + attrValue);
        } else {
            // a missing value falls back to the initial default
            if (attrValue == null) {
                attrValue = defaultAttributes.get(attrName);
            }

            // coerce the value to the type of the current value
            attrValue = typeConvert(currentValue, attrValue);
            // A type mismatch is only logged; the converted value is still compared and stored.
            if (attrValue.getClass() != currentValue.getClass()) {
                System.out.println("Different class for " + attrName);
                System.out.println("Was " + currentValue.getClass());
                System.out.println("Is  " + attrValue.getClass());
            }
            // An equal value leaves the map untouched and does not count as a change.
            if (!currentValue.equals(attrValue)) {
                putAttribute(attrName, attrValue);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Converts Integer to CDMProcessID or CDMPort, Long or Integer seconds to Date, Number to
     * CDMBitField, and String to CDMAIDKey. Every other case is returned as is.
     */
    protected Object typeConvert(Object currentValue, Object attrValue) {
        // convert the raw value to the type of the current value
        Class currentClass = currentValue.getClass();
        Class attrClass = attrValue.getClass();
        // The branch is chosen by the current value's class; for example, a current CDMProcessID
        // with an incoming Integer 42 becomes CDMProcessID(42).
        if (currentClass == CDMProcessID.class) {
            if (attrClass == Integer.class) {
                attrValue = new CDMProcessID(((Integer)attrValue).intValue());
            }
        } else if (currentClass == CDMPort.class) {
            if (attrClass == Integer.class) {
                attrValue = new CDMPort(((Integer)attrValue).intValue());
            }
        } else if (currentClass == Date.class) {
            if (attrClass == Long.class) {
                // seconds to milliseconds
                long millis = ((Long)attrValue).longValue();
                // For example, Long 5 becomes 5000 milliseconds, which is Date(5000).
                millis *= 1000;
                attrValue = new Date(millis);
            } else if (attrClass == Integer.class) {
                // seconds to milliseconds
                long millis = ((Integer)attrValue).intValue();
                millis *= 1000;
                attrValue = new Date(millis);
            }
        } else if (currentClass == CDMBitField.class) {
            // keep the nibble count of the current bit field
            if (attrValue instanceof Number) {
                // For example, an incoming 255 for a field whose nibble count is 4 becomes
                // CDMBitField(255, 4).
                attrValue = new CDMBitField(((Number)attrValue).longValue(), ((CDMBitField)currentValue).getNibbleCount());
            }
        } else if (currentClass == CDMAIDKey.class) {
            // The incoming value must be a String here, or the cast throws ClassCastException.
            attrValue = CDMAIDKey.get((String)attrValue);
        }

        return attrValue;
    }

    /**
     * Single place where values are written, which subclasses can override.
     */
    protected void putAttribute(String attrName, Object attrValue) {
        attributes.put(attrName, attrValue);
    }

    private String identifier;
    private Map attributes;
    private Map defaultAttributes;
    private Set ignoredAttributes;
    private PropertyChangeSupport pcs;
}
