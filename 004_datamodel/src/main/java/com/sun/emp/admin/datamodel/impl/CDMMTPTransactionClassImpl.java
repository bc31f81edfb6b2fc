/*
 * One row of the transaction-class table, built and refreshed from a CompositeData.
 * CDMMTPTableImpl loads this class by name for the "TransactionClass" type and calls its public
 * CompositeData constructor through reflection, then calls update through its updateChild hook.
 * Both paths go through extractAttributes on a BasicAttrHandler, which the inherited getters read
 * from via getAttr.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTransactionClassMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

public class CDMMTPTransactionClassImpl extends CDMMTPTransactionClassAttrs implements
        CDMMTPTableEntry, Comparable {
    private static final CDMMTPTransactionClassMetaData metaData = new CDMMTPTransactionClassMetaData();

    private AttrHandler attrHandler;

    /**
     * Constructs a CDMMTPTransactionClassImpl from attr.
     * 
     * @see #update(javax.management.openmbean.CompositeData)
     */
    public CDMMTPTransactionClassImpl(CompositeData attr) {
        Map defaultAttrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPTransactionClass", defaultAttrMap, pcs);
        // The handler must exist before update runs, since update reads it; because of this call
        // the constructor also fires the "monitorPollCount" event once.
        update(attr);
    }

    /**
     * Updates this CDMMTPTransactionClass from attr.
     * Also fires a PropertyChangeEvent with name "monitorPollCount"
     */
    public void update(CompositeData attr) {
        attrHandler.extractAttributes(attr);
        // Fired after extraction so that listeners reading the getters see the new values; old and
        // new are both null, so the event carries no value and acts only as a signal.
        pcs.firePropertyChange("monitorPollCount", null, null);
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
     * Destroys this CDMMTPTransactionClassImpl.
     */
    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Returns true if obj is another instance of CDMMTPTransactionClassImpl and
     * getName().equals(obj.getName())
     */
    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPTransactionClassImpl) {
            CDMMTPTransactionClassImpl impl = (CDMMTPTransactionClassImpl) obj;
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
        CDMMTPTransactionClassImpl impl = (CDMMTPTransactionClassImpl) obj;
        return getName().compareTo(impl.getName());
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
