package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTerminalMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

/**
 * One row of the Terminal table. Identity and ordering use getName().
 */
public class CDMMTPTerminalImpl extends CDMMTPTerminalAttrs implements CDMMTPTableEntry,
        Comparable {
    private static final CDMMTPTerminalMetaData metaData = new CDMMTPTerminalMetaData();

    private AttrHandler attrHandler;

    /**
     * Constructs a CDMMTPTerminalImpl from attr.
     * 
     * @see #update(javax.management.openmbean.CompositeData)
     */
    public CDMMTPTerminalImpl(CompositeData attr) {
        // Defaults come from the shared metadata. The constructor calls update, so attributes are
        // filled before the object is returned.
        Map defaultAttrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPTerminal", defaultAttrMap, pcs);
        update(attr);
    }

    /** Updates <code>this</code> MTPTerminal from attr. */
    public void update(CompositeData attr) {
        attrHandler.extractAttributes(attr);
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    /**
     * The row does not poll by itself. The parent table pushes new data through update.
     */
    protected void startPolling() {
    // no-op
    }

    protected void stopPolling() {
    // no-op
    }

    /**
     * Destroys this CDMMTPTerminalImpl.
     */
    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Returns true if obj is another instance of CDMMTPTerminalImpl and
     * getName().equals(obj.getName())
     */
    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPTerminalImpl) {
            CDMMTPTerminalImpl impl = (CDMMTPTerminalImpl) obj;
            // A null name on this object throws NullPointerException.
            return getName().equals(impl.getName());
        } else {
            return false;
        }
    }

    /** Returns a hash code based on getName(), consistent with equals. */
    public int hashCode() {
        String name = getName();
        return (name == null) ? 0 : name.hashCode();
    }

    /** Returns getName(). */
    public String toString() {
        return getName();
    }

    /** Orders alphabetically by name. */
    public int compareTo(Object obj) {
        // Throws ClassCastException if obj is not a CDMMTPTerminalImpl.
        CDMMTPTerminalImpl impl = (CDMMTPTerminalImpl) obj;
        return getName().compareTo(impl.getName());
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
