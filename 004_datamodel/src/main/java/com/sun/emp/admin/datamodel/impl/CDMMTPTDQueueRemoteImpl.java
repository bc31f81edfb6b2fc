/*
 * Turns one MTPTDQueueRemote table row from JMX CompositeData into a model object. update hands
 * the data to a BasicAttrHandler, which was built with the inherited pcs, and the typed getters
 * then read values back through getAttr. Since startPolling and stopPolling do nothing, fresh
 * values arrive only through update.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTDQueueRemoteMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

public class CDMMTPTDQueueRemoteImpl
    extends CDMMTPTDQueueRemoteAttrs
    implements CDMMTPTableEntry, Comparable
{
    private static final CDMMTPTDQueueRemoteMetaData metaData =
        new CDMMTPTDQueueRemoteMetaData();

    private BasicAttrHandler attrHandler;

    public CDMMTPTDQueueRemoteImpl(CompositeData data)
    {
        Map attrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPTDQueueRemote",
            attrMap, pcs);

        update(data);
    }

    public void update(CompositeData data)
    {
        attrHandler.extractAttributes(data);
    }

    protected void startPolling() {}

    protected void stopPolling() {}

    public void destroy()
    {
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Equality is by name only, so two rows with the same name but different values are equal;
     * this matches compareTo, which also orders by name.
     */
    public boolean equals(Object o)
    {
        if(o instanceof CDMMTPTDQueueRemoteImpl)
            return getName().equals(
                ((CDMMTPTDQueueRemoteImpl)o).getName());
        else
            return false;
    }

    public String toString()
    {
        return getName();
    }

    public int compareTo(Object o)
    {
        return getName().compareTo(
            ((CDMMTPTDQueueRemoteImpl)o).getName());
    }

    public Object getAttr(String name)
    {
        return attrHandler.getAttr(name);
    }

    public CDMObjectMetaData getMetaData()
    {
        return metaData;
    }
}
