/*
 * Wraps one MTPTSQueue table row from JMX CompositeData. The constructor builds a BasicAttrHandler
 * from the default attribute map and the inherited pcs, marks the key attribute as ignored, and
 * only then runs update, so the first load already skips it. Later update calls refresh the
 * values, and the polling hooks are empty. The name decides equality, order and text form.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTSQueueMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

public class CDMMTPTSQueueImpl
    extends CDMMTPTSQueueAttrs
    implements CDMMTPTableEntry, Comparable
{
    private static final CDMMTPTSQueueMetaData metaData =
        new CDMMTPTSQueueMetaData();

    /**
     * Immutable one-element set shared by all instances and passed to attrHandler.ignore.
     */
    private static final Set IGNORED_ATTRS =
        Collections.singleton("key");

    private BasicAttrHandler attrHandler;

    public CDMMTPTSQueueImpl(CompositeData data)
    {
        Map attrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPTSQueue",
            attrMap, pcs);

        attrHandler.ignore(IGNORED_ATTRS);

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
        // Fires an "all" change with null values to tell listeners this row is being destroyed.
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o)
    {
        if(o instanceof CDMMTPTSQueueImpl)
            return getName().equals(
                ((CDMMTPTSQueueImpl)o).getName());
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
            ((CDMMTPTSQueueImpl)o).getName());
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
