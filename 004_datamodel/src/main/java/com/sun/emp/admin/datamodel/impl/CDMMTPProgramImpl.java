/*
 * Wraps one row of MTP program data that arrives as JMX CompositeData; the object does not poll an
 * MBean itself. The constructor seeds a BasicAttrHandler with the metadata defaults and then
 * copies the row in through update, which callers can invoke again to refresh it. Reads go through
 * getAttr, and identity and sort order come from the program name alone.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPProgramMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

public class CDMMTPProgramImpl extends CDMMTPProgramAttrs
	implements CDMMTPTableEntry, Comparable {

    /**
     * One metadata instance is shared by every program object, and its default map seeds each new
     * handler.
     */
    private static final CDMMTPProgramMetaData metaData = new CDMMTPProgramMetaData();

    private AttrHandler attrHandler;

    public CDMMTPProgramImpl(CompositeData cd) {
        Map defaultAttrMap = metaData.getDefaultAttrMap();

        // The handler gets this object's pcs so it can report attribute changes to listeners
        // registered here.
        attrHandler = new BasicAttrHandler("MTPProgram", defaultAttrMap, pcs);

        // update runs only after attrHandler is assigned; called earlier, it would dereference a
        // null handler.
        update(cd);
    }

    public void update(CompositeData cd) {
        attrHandler.extractAttributes(cd);
    }

    /**
     * Polling hooks are empty because fresh data only comes in through update.
     */
    protected void startPolling() {
    }

    protected void stopPolling() {
    }

    public void destroy() {
        // A change on "all" with two null values is always delivered, because
        // PropertyChangeSupport suppresses only equal non-null old and new values.
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
        if (o instanceof CDMMTPProgramImpl) {
            CDMMTPProgramImpl that = (CDMMTPProgramImpl)o;
            // Two programs are equal when their names match; if the row has no name, getName
            // returns null and this line throws NullPointerException.
            return (this.getName().equals(that.getName()));
        }
        return false;
    }

    public String toString() {
        return getName();
    }

    public int compareTo(Object o) {
        // Ordering by name is consistent with equals; any argument that is not a CDMMTPProgramImpl
        // throws ClassCastException.
        CDMMTPProgramImpl that = (CDMMTPProgramImpl)o;
        return this.getName().compareTo(that.getName());
    }

    // get generic attribute value from the attribute handler
    public Object getAttr(String name) {
        return attrHandler.getAttr(name);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
