/*
 * One row of the user table, built from a CompositeData through the public constructor that
 * CDMMTPTableImpl reaches by reflection for the "User" type, and refreshed by update. Rows are
 * identified by userid rather than name: equals, compareTo and toString all use getUserid.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPUserMetaData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

public class CDMMTPUserImpl extends CDMMTPUserAttrs implements CDMMTPTableEntry,
        Comparable {
    private static final CDMMTPUserMetaData metaData = new CDMMTPUserMetaData();

    /** set of attribute names to ignore by this class */
    private static final Set IGNORED_ATTRS;
    static {
        Set set = new HashSet();
        set.add("name");
        set.add("signedOn");
        IGNORED_ATTRS = Collections.unmodifiableSet(set);
    }

    private BasicAttrHandler attrHandler;

    /**
     * Constructs a CDMMTPUserImpl from attr.
     * 
     * @see #update(javax.management.openmbean.CompositeData)
     */
    public CDMMTPUserImpl(CompositeData attr) {
        Map defaultAttrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPUser", defaultAttrMap, pcs);
        // The ignore set is handed over before the first update, so it is already in place for the
        // constructor's first extraction.
        attrHandler.ignore(IGNORED_ATTRS);
        update(attr);
    }

    /** Updates <code>this</code> MTPUser from attr. */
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
     * Destroys this CDMMTPUserImpl.
     */
    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Returns true if obj is another instance of CDMMTPUserImpl and
     * getUserid().equals(obj.getUserid())
     */
    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPUserImpl) {
            CDMMTPUserImpl impl = (CDMMTPUserImpl) obj;
            // A null userid throws NullPointerException here and in compareTo; two users with
            // equal userids are equal whatever their other attributes hold.
            return getUserid().equals(impl.getUserid());
        } else {
            return false;
        }
    }

    /** Returns getUserid(). */
    public String toString() {
        return getUserid();
    }

    /** Orders alphabetically by userid. */
    public int compareTo(Object obj) {
        CDMMTPUserImpl impl = (CDMMTPUserImpl) obj;
        return getUserid().compareTo(impl.getUserid());
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
