/*
 * Keeps a live table of active-task entries for one object on a remote MBean server. The
 * constructor builds a tabular attribute handler whose createChild and updateChild hooks turn each
 * CompositeData row into a CDMMTPActiveTaskImpl or refresh an existing one in place. A
 * DefaultPollCallback routes each poll result into that handler. startPolling and stopPolling add
 * and remove that callback with the shared default Poller under the "allMonitorAttributes"
 * request. Reads of attributes and entries go straight to the handler. Equality, hashing and
 * ordering depend only on which server and ObjectName instances the object holds.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPActiveTasks;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPActiveTaskMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

public class CDMMTPActiveTasksImpl
extends AbstractCDMTabularObject
implements CDMMTPActiveTasks, Comparable {
    /**
     * Row metadata shared by every instance; the handler gets it and getEntryMetaData returns it
     * unchanged.
     */
    private static final CDMMTPActiveTaskMetaData entryMetaData = new CDMMTPActiveTaskMetaData();
    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private TabularObjectAttrHandler attrHandler;
    private PollCallback pcb;
    /**
     * Attribute names the handler is told to skip, built once in the static block and wrapped as
     * unmodifiable because every instance shares the same set.
     */
    private static final Set IGNORED_ATTRS;
    static {
        Set ignored = new HashSet();
        ignored.add("name");
        ignored.add("memSize");
        ignored.add("numUsersLoggedOn");
        ignored.add("serverRestarts");
        ignored.add("txAbort");
        ignored.add("txDeadlock");
        ignored.add("txMaxRate");
        ignored.add("txMaxWaiting");
        ignored.add("txRate");
        ignored.add("txStartsWaiting");
        ignored.add("txSystemProcessorTime");
        ignored.add("txTotal");
        ignored.add("txUserProcessorTime");
        ignored.add("txWaiting");
	IGNORED_ATTRS = Collections.unmodifiableSet(ignored);
    }

    public CDMMTPActiveTasksImpl(
	RemoteMBeanServer mbs, 
	ObjectName objectName
    ) {
	this.mbs = mbs;
	this.objectName = objectName;

	// pcs and toes are not declared here, so they are inherited fields; passing them lets the
	// handler fire changes through this object's listeners. The empty map means the handler starts
	// with no default attribute values.
	attrHandler = new TabularObjectAttrHandler(
	    "MTPActiveTasks", 
	    java.util.Collections.EMPTY_MAP,
	    pcs, toes, "activeTransactions", entryMetaData) {

	    public CDMObject createChild(CompositeData mapData) {
		return new CDMMTPActiveTaskImpl(mapData);
	    }

	    // The cast holds as long as every child was made by createChild above.
	    public void updateChild(CDMObject child, CompositeData mapData) {
		CDMMTPActiveTaskImpl monitors = (CDMMTPActiveTaskImpl)child;
		monitors.update(mapData);
	    }
	};
	// Must run before startPolling, or early poll results could still store the skipped
	// attributes.
	attrHandler.ignore(IGNORED_ATTRS);

	// Kept in a field so stopPolling can pass the same callback instance it registered.
	pcb = new DefaultPollCallback(attrHandler, this);
    }

    protected void startPolling() {
	Poller.getDefault().addAttributeRequest(
	    mbs, 
	    objectName, 
	    "allMonitorAttributes",
	    pcb);
    }

    /**
     * Uses exactly the arguments of startPolling so the matching registration is the one removed.
     */
    protected void stopPolling() {
	Poller.getDefault().removeAttributeRequest(
	    mbs, 
	    objectName, 
	    "allMonitorAttributes",
	    pcb);
    }

    public Object getAttr(String attrName) {
	return attrHandler.getAttr(attrName);
    }

    /**
     * The table itself has no attributes of its own; per-row fields are described by
     * getEntryMetaData.
     */
    public CDMObjectMetaData getMetaData() {
	return CDMEmptyMetaData.singleton();
    }
    public CDMTabularObjectMetaData getEntryMetaData() {
	return entryMetaData;
    }

    public List getEntries() {
	return attrHandler.getChildren();
    }

    /**
     * The PropertyChangeSupport behind pcs still notifies listeners when both old and new values
     * are null, so each listener gets one "all" event.
     */
    public void destroy() {
	pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
	if (o instanceof CDMMTPActiveTasksImpl) {
	    CDMMTPActiveTasksImpl tao = (CDMMTPActiveTasksImpl)o;
	    // Compares references, not values: two distinct ObjectName instances with the same text
	    // make the objects unequal.
	    return tao.mbs == mbs && tao.objectName == objectName;
	} else {
	    return false;
	}
    }

    public int hashCode() {
	// Uses identity hashes to match the reference comparison in equals, so equal objects always
	// hash alike.
	return System.identityHashCode(mbs) * 31 + System.identityHashCode(objectName);
    }

    public String toString() {
	return "Fish";
    }

    /**
     * Throws ClassCastException for any other type. On the same server, ordering is by the name's
     * string form, so "d:fullName=A" sorts before "d:fullName=B". Otherwise ordering is by the
     * server's string form.
     */
    public int compareTo(Object o) {
	CDMMTPActiveTasksImpl tao = (CDMMTPActiveTasksImpl)o;
	if (mbs == tao.mbs) {
	    return objectName.toString().compareTo(tao.objectName.toString());
	} else {
	    return mbs.toString().compareTo(tao.mbs.toString());
	}
    }
}
