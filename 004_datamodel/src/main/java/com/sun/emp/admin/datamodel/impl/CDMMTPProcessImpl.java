/*
 * Holds one process row from CompositeData instead of polling. The constructor and update load a
 * row into the same BasicAttrHandler, which fires changes through pcs. Equality, ordering and
 * toString all rely only on the "name" attribute.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPProcessMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

/**
 * Implementation of CDMMTPProcess.
 * <p/>
 * No polling in this implementation.
 */
public class CDMMTPProcessImpl
        extends CDMMTPProcessAttrs
        implements CDMMTPTableEntry, Comparable {
    private static final CDMMTPProcessMetaData metaData = new CDMMTPProcessMetaData();

    private AttrHandler attrHandler;

    public CDMMTPProcessImpl(CompositeData obj) {
        Map attrMap = metaData.getDefaultAttrMap();
        this.attrHandler = new BasicAttrHandler("MTPProcess", attrMap, pcs);
        // The handler is filled at construction, so getName works immediately.
        update(obj);
    }

    /**
     * Re-extracts a newer row into the existing handler.
     */
    public void update(CompositeData obj) {
        attrHandler.extractAttributes(obj);
    }


    /**
     * Empty, because values arrive only through update.
     */
    protected void startPolling() {
    }

    protected void stopPolling() {
    }

    public void destroy() {
        // fire property change event so listeners can free up
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Equal when the names match. A null name throws NullPointerException.
     */
    public boolean equals(Object o) {
        if (o instanceof CDMMTPProcessImpl) {
            CDMMTPProcessImpl me = (CDMMTPProcessImpl) o;
            return getName().equals(me.getName());
        }

        return false;
    }

    public String toString() {
        return getName();
    }

    /**
     * Orders processes by the natural String order of their names.
     */
    public int compareTo(Object o) {
        CDMMTPProcessImpl me = (CDMMTPProcessImpl) o;
        return getName().compareTo(me.getName());
    }

    public Object getAttr(String key) {
        return attrHandler.getAttr(key);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
