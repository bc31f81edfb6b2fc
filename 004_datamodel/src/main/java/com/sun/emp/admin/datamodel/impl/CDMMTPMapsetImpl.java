/*
 * Holds one mapset row taken from CompositeData instead of polling. The constructor and update
 * both push a row into the same BasicAttrHandler, which fires changes through pcs. Equality,
 * ordering and toString all depend only on the "name" attribute.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPMapsetMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

/**
 * Implementation of CDMMTPMapset.
 * <p/>
 * No polling in this implementation.
 */
public class CDMMTPMapsetImpl
        extends CDMMTPMapsetAttrs
        implements CDMMTPTableEntry, Comparable {
    private static final CDMMTPMapsetMetaData metaData = new CDMMTPMapsetMetaData();

    private AttrHandler attrHandler;

    public CDMMTPMapsetImpl(CompositeData obj) {
        Map attrMap = metaData.getDefaultAttrMap();
        this.attrHandler = new BasicAttrHandler("MTPMapset", attrMap, pcs);

        // The handler is filled before the object is used, so getName works right away.
        update(obj);
    }

    /**
     * Re-extracts every attribute from a newer row into the existing handler.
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
        if (o instanceof CDMMTPMapsetImpl) {
            CDMMTPMapsetImpl me = (CDMMTPMapsetImpl) o;
            return getName().equals(me.getName());
        }

        return false;
    }

    public String toString() {
        return getName();
    }

    /**
     * Orders mapsets by the natural String order of their names.
     */
    public int compareTo(Object o) {
        CDMMTPMapsetImpl me = (CDMMTPMapsetImpl) o;
        return getName().compareTo(me.getName());
    }

    public Object getAttr(String key) {
        return attrHandler.getAttr(key);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
