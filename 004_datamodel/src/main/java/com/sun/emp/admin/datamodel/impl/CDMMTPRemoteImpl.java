/*
 * Holds one remote connection's attributes, taken from open-MBean composite data that its owner
 * pushes in rather than from polling. The constructor builds a handler whose statistics step
 * flattens a table of per-type rows into single named attributes. It then applies the ignore set
 * and loads the first data with update, and later calls to update repeat the same extraction.
 * Equality, hash code, ordering and text all use the name attribute.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRemoteMetaData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.TabularData;

public class CDMMTPRemoteImpl extends CDMMTPRemoteAttrs implements CDMMTPTableEntry, Comparable {

    private final static CDMMTPRemoteMetaData metaData = new CDMMTPRemoteMetaData();

    /**
     * Built once and wrapped as unmodifiable, so every instance shares the same set.
     */
    private static final Set IGNORED_ATTRS;
    static {
        Set ignored = new HashSet();

        // byte statistics of the TR and SYS types are not kept
        ignored.add("TRTotalBytesInbound");
        ignored.add("TRTotalBytesOutbound");
        ignored.add("TRAverageBytesInbound");
        ignored.add("TRAverageBytesOutbound");

        ignored.add("SYSTotalBytesInbound");
        ignored.add("SYSTotalBytesOutbound");
        ignored.add("SYSAverageBytesInbound");
        ignored.add("SYSAverageBytesOutbound");

        IGNORED_ATTRS = Collections.unmodifiableSet(ignored);
    }

    private BasicAttrHandler attrHandler;

    public CDMMTPRemoteImpl(CompositeData cd) {
        Map attrMap = metaData.getDefaultAttrMap();
        this.attrHandler = new BasicAttrHandler("MTPRemote", attrMap, pcs) {
            protected boolean processAttribute(String attrName, Object attrValue) {
                if (attrName.equals("statistics")) {
                    // each row becomes a set of attributes named <type><FieldName>
                    boolean updated = false;
                    TabularData tab = (TabularData) attrValue;
                    for (Iterator stats_i = tab.values().iterator(); stats_i.hasNext(); ) {
                        CompositeData stats = (CompositeData) stats_i.next();
                        // The row's type value becomes the prefix of every name built from that
                        // row, so it must be a String.
                        String statsPrefix = (String) stats.get("type");
                        CompositeType statsFields = stats.getCompositeType();
                        for (Iterator fields_i = statsFields.keySet().iterator(); fields_i.hasNext(); ) {
                            String fieldName = (String) fields_i.next();
                            if (fieldName.equals("type") || fieldName.equals("key")) continue; // skip type and key
                            Object fieldValue = stats.get(fieldName);
                            // Only the first letter is capitalised: type FC with field
                            // totalBytesInbound gives FCTotalBytesInbound.
                            fieldName = new StringBuffer().append(Character.toUpperCase(fieldName.charAt(0))).append(fieldName.substring(1)).toString();
                            // Calls the base version, so the flattened names do not re-enter this
                            // override.
                            updated |= super.processAttribute(statsPrefix + fieldName, fieldValue);
                        }
                    }
                    return updated;
                }
                return super.processAttribute(attrName, attrValue);
            }
        };
        // The ignore set is applied before update, so it is already in place for the first
        // extraction.
        this.attrHandler.ignore(IGNORED_ATTRS);

        // Loads the initial data at once; equals, hashCode, compareTo and toString all depend on
        // the name being set.
        update(cd);
    }

    /**
     * Nothing is polled; data comes in through update().
     */
    protected void startPolling() {
    }

    protected void stopPolling() {
    }

    public void update(CompositeData cd) {
        this.attrHandler.extractAttributes(cd);
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPRemoteImpl) {
            CDMMTPRemoteImpl other = (CDMMTPRemoteImpl) obj;
            // Identity is by name, unlike the polled objects that compare server and object name;
            // hashCode uses the same name, so the two agree.
            return getName().equals(other.getName());
        }
        return false;
    }

    public int hashCode() {
        return getName().hashCode();
    }

    public String toString() {
        return getName();
    }

    public int compareTo(Object obj) {
        CDMMTPRemoteImpl other = (CDMMTPRemoteImpl) obj;
        return getName().compareTo(other.getName());
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
