/*
 * One row of the transaction table, built from a CompositeData through the public constructor that
 * CDMMTPTableImpl reaches by reflection when its type is "Transaction", and refreshed by update.
 * Every getter inherited from CDMMTPTransactionAttrs reads through getAttr from the
 * BasicAttrHandler that extractAttributes fills; unlike the transaction-class row, update fires no
 * extra event.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTransactionMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

public class CDMMTPTransactionImpl extends CDMMTPTransactionAttrs implements
        CDMMTPTableEntry, Comparable {
    private static final CDMMTPTransactionMetaData metaData = new CDMMTPTransactionMetaData();

    private AttrHandler attrHandler;

    /**
     * Constructs a CDMMTPTransactionImpl from attr.
     * 
     * @see #update(javax.management.openmbean.CompositeData)
     */
    public CDMMTPTransactionImpl(CompositeData attr) {
        Map defaultAttrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPTransaction", defaultAttrMap, pcs);
        // Runs only after attrHandler is assigned, because update dereferences it.
        update(attr);
    }

    /** Updates <code>this</code> MTPTransaction from attr. */
    public void update(CompositeData attr) {
        attrHandler.extractAttributes(attr);
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    protected void startPolling() {
    // no-op
    }

    protected void stopPolling() {
    // no-op
    }

    /**
     * Destroys this CDMMTPTransactionImpl.
     */
    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Returns true if obj is another instance of CDMMTPTransactionImpl and
     * getName().equals(obj.getName())
     */
    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPTransactionImpl) {
            CDMMTPTransactionImpl impl = (CDMMTPTransactionImpl) obj;
            // Equality and ordering use only the name attribute, so two rows with the same name
            // are equal even if their other fields differ; a null name throws NullPointerException
            // here.
            return getName().equals(impl.getName());
        } else {
            return false;
        }
    }

    /** Returns getName(). */
    public String toString() {
        return getName();
    }

    /** Orders alphabetically by name. */
    public int compareTo(Object obj) {
        CDMMTPTransactionImpl impl = (CDMMTPTransactionImpl) obj;
        return getName().compareTo(impl.getName());
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
