/*
 * Mirrors one remote MBean's region performance attributes as a local object that fires property
 * changes. The constructor seeds an attribute map from the static metadata and sets "name" from
 * the object name's fullName key. It also builds a handler that replaces the active transactions
 * table with a row count. Two poll callbacks feed that handler: a plain one for configuration
 * attributes, and one built on it and the shared change support for monitor attributes.
 * startPolling and stopPolling add and remove both requests as a pair, and setValid passes
 * validity on to the companion active-tasks object.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPActiveTasks;
import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRegionPerformanceMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Map;

import javax.management.ObjectName;
import javax.management.openmbean.TabularData;

public class CDMMTPRegionPerformanceImpl extends CDMMTPRegionPerformanceAttrs implements Comparable {

    /**
     * Shared by every instance; it supplies the default attribute map and is what getMetaData
     * returns.
     */
    private final static CDMMTPRegionPerformanceMetaData metaData = new CDMMTPRegionPerformanceMetaData();

    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private BasicAttrHandler attrHandler;
    private PollCallback pcb;
    /**
     * Built from pcb and the change support pcs, and used only for the monitor attribute request.
     */
    private PollCallback mpcb;
    private CDMMTPActiveTasksImpl activeTasks;
    private CDMMTPRegion region;


    public CDMMTPRegionPerformanceImpl(CDMMTPRegion region, RemoteMBeanServer mbs, ObjectName objectName) {
        this.region = region;
        this.mbs = mbs;
        this.objectName = objectName;

        Map attrMap = metaData.getDefaultAttrMap();
        // getKeyProperty gives null when the object name has no fullName key, so the name
        // attribute would then be null.
        attrMap.put("name", objectName.getKeyProperty("fullName"));

        this.attrHandler = new BasicAttrHandler("MTPRegionPerformance", attrMap, pcs) {
            /**
             * Replaces the active transactions table by the number of its rows,
             * stored as "activeTaskCount".
             */
            protected boolean processAttribute(String attrName, Object attrValue) {
                if (attrName.equals("activeTransactions")) {
                    attrName = "activeTaskCount";
                    // A missing table counts as no tasks: null gives activeTaskCount 0, and a
                    // table of 3 rows gives 3.
                    if (attrValue == null) {
                        attrValue = new Integer(0);
                    } else {
                        TabularData tab = (TabularData) attrValue;
                        attrValue = new Integer(tab.size());
                    }
                }
                return super.processAttribute(attrName, attrValue);
            }
        };

        this.pcb = new DefaultPollCallback(attrHandler, this);
        this.mpcb = new MonitoringPollCallback(pcb, pcs);

        // Built on the same server and object name, so it addresses the same MBean as this object.
        this.activeTasks = new CDMMTPActiveTasksImpl(mbs, objectName);
    }

    protected void startPolling() {
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allMonitorAttributes", mpcb);
    }

    protected void stopPolling() {
        // Mirrors startPolling argument for argument, callbacks included, so the matching requests
        // can be found.
        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allMonitorAttributes", mpcb);
    }

    public CDMMTPActiveTasks getActiveTasks() {
        return activeTasks;
    }

    public void destroy() {
        // Announces a change to every attribute at once, using the catch-all "all" name with null
        // old and new values.
        pcs.firePropertyChange("all", null, null);
    }


    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPRegionPerformanceImpl) {
            CDMMTPRegionPerformanceImpl other = (CDMMTPRegionPerformanceImpl) obj;
            // Identity compares both the server and the object name by reference, not by value.
            return other.mbs == mbs && other.objectName == objectName;
        }
        return false;
    }

    public String toString() {
        return objectName.getKeyProperty("fullName") + "-" + mbs;
    }

    public int compareTo(Object obj) {
        CDMMTPRegionPerformanceImpl other = (CDMMTPRegionPerformanceImpl) obj;
        // Within one server, entries sort by object name text; across servers they sort by the
        // server's text.
        if (mbs == other.mbs) {
            return objectName.toString().compareTo(other.objectName.toString());
        } else {
            return mbs.toString().compareTo(other.mbs.toString());
        }
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }

    public void setValid(boolean valid) {
        super.setValid(valid);
        // Keeps the active-tasks object's validity in step with this one.
        activeTasks.setValid(valid);
    }

    public CDMMTPRegion getRegion() {
        return region;
    }
}
