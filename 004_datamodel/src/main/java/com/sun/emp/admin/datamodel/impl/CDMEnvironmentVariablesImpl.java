/*
 * Table of environment variables read from one remote MBean. While it is polled, the shared Poller
 * fetches allConfigAttributes and hands it to a DefaultPollCallback, which feeds it to a
 * TabularObjectAttrHandler. That handler keeps the child list, creating a
 * CDMEnvironmentVariableImpl for each new row and calling update on rows that already exist, and
 * fires changes through pcs and toes. getEntries and getAttr read straight from the handler.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMEnvironmentVariables;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEnvironmentVariableMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

public class CDMEnvironmentVariablesImpl extends AbstractCDMTabularObject
    implements CDMEnvironmentVariables, Comparable
{
    private static final CDMTabularObjectMetaData entryMetaData;
    /**
     * Name of an item the table-level handler is told to skip.
     */
    private static final Set IGNORED_ATTRS = 
        Collections.singleton("name");

    static {
        entryMetaData = new CDMEnvironmentVariableMetaData();
    }

    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private TabularObjectAttrHandler attrHandler;
    private PollCallback pcb;


    public CDMEnvironmentVariablesImpl(RemoteMBeanServer mbs,
                                       ObjectName objectName)
    {
        super();
        this.mbs = mbs;
        this.objectName = objectName;
        // No default values for table-level attributes.
        Map map = Collections.EMPTY_MAP;
        // The anonymous subclass decides how a row becomes a new child and how an existing child
        // is refreshed from a later row.
        attrHandler = new TabularObjectAttrHandler("EnvironmentVariables", 
                                                map, pcs, toes,
                                                "environmentVariables", 
                                                entryMetaData){
            public CDMObject createChild(CompositeData cData)
            {
                return new CDMEnvironmentVariableImpl(cData);
            }
        
            public void updateChild(CDMObject child, CompositeData cData)
            {
                ((CDMEnvironmentVariableImpl) child).update(cData);
            }
        };
        attrHandler.ignore(IGNORED_ATTRS);
        // Links poll results to the handler and this object; the same instance must be given to
        // startPolling and stopPolling so the Poller can match the request.
        pcb = new DefaultPollCallback(attrHandler, this);
    }


    protected void startPolling() {
        Poller.getDefault().
	    addAttributeRequest(mbs, objectName, 
                                "allConfigAttributes",
                                pcb);
    }

    protected void stopPolling() {
        Poller.getDefault().
	    removeAttributeRequest(mbs, objectName,
                         "allConfigAttributes", pcb);
    }

    public CDMTabularObjectMetaData getEntryMetaData() {
        return entryMetaData;
    }

    public List getEntries() {
        return attrHandler.getChildren();
    }

    /**
     * Only announces "all" to property listeners; it does not cancel polling.
     */
    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj instanceof CDMEnvironmentVariablesImpl) {
            CDMEnvironmentVariablesImpl other = 
                (CDMEnvironmentVariablesImpl) obj;
            // Equal for the same server object and an equal-valued ObjectName.
            equals = other.mbs == mbs && objectName.equals(other.objectName);
        }

        return equals;
    }

    public String toString() {
        return "Fish";
    }

    /**
     * With the same server object, orders by object name string; otherwise orders by the servers'
     * strings. For example, two tables on one server compare by their object names alone, and the
     * server is used only to tell tables on different servers apart.
     */
    public int compareTo(Object obj) {
        CDMEnvironmentVariablesImpl other = (CDMEnvironmentVariablesImpl) obj;
        int compare;

        if (mbs == other.mbs) {
            compare = objectName.toString().
                compareTo(other.objectName.toString());
        }
        else {
            compare = mbs.toString().compareTo(other.mbs.toString());
        }

        return compare;
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
        return CDMEmptyMetaData.singleton();
    }
}
