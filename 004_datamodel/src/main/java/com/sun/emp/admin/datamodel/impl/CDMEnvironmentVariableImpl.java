/*
 * Holds one environment variable row taken from CompositeData; a BasicAttrHandler seeded with the
 * metadata's default map extracts its attributes at construction and on each update, skipping the
 * key item. It never polls; the owning table pushes new rows in through update. equals, compareTo
 * and toString all use the name attribute.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEnvironmentVariableMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

public class CDMEnvironmentVariableImpl extends CDMEnvironmentVariableAttrs
    implements CDMMTPTableEntry, Comparable
{
    private static final CDMEnvironmentVariableMetaData metaData;
    /**
     * Items named key are skipped by the handler and never stored.
     */
    private static final Set IGNORED_ATTRS = 
        Collections.singleton("key");

    static {
        metaData = new CDMEnvironmentVariableMetaData();
    }

    private BasicAttrHandler attrHandler;

    public CDMEnvironmentVariableImpl(CompositeData data) {
        super();
        Map attrMap = metaData.getDefaultAttrMap(); 
        attrHandler =
            new BasicAttrHandler("EnvironmentVariable", attrMap, pcs);
        attrHandler.ignore(IGNORED_ATTRS);
        update(data);
    }

    public void update(CompositeData compositeData) {
        attrHandler.extractAttributes(compositeData);
    }

    /**
     * Nothing to poll: values change only when the owning table calls update.
     */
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

        if (obj instanceof CDMEnvironmentVariableImpl) {
            CDMEnvironmentVariableImpl other = 
                (CDMEnvironmentVariableImpl) obj;
            equals = getName().equals(other.getName());
        }

        return equals;
    }

    public String toString() {
        return getName();
    }

    /**
     * Other argument types throw ClassCastException, and a null name on either side throws
     * NullPointerException.
     */
    public int compareTo(Object obj) {
        CDMEnvironmentVariableImpl other = (CDMEnvironmentVariableImpl) obj;
        return getName().compareTo(other.getName());
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
