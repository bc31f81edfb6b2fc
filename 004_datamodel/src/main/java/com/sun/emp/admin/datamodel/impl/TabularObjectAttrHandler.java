/*
 * Extends the base attribute handler so that named attributes holding TabularData become a list of
 * child objects. Each update matches table rows to existing children by their first index value
 * and asks the subclass to create or update each child. It then reports the difference through the
 * tabular event support. Other attributes go to the base handler.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularType;

public abstract class TabularObjectAttrHandler
    extends BasicAttrHandler {

    public TabularObjectAttrHandler(
	String leafName,
	Map attributes,
	PropertyChangeSupport pcs,
	CDMTabularObjectEventSupport toes,
	String identifyingAttributeName,
	CDMTabularObjectMetaData md) {
	// A single name is wrapped in a one-element set.
	this(leafName, attributes, pcs, toes,
	    java.util.Collections.singleton(identifyingAttributeName), md);
    }

    public TabularObjectAttrHandler(
	String leafName,
	Map attributes,
	PropertyChangeSupport pcs,
	CDMTabularObjectEventSupport toes,
	Collection identifyingAttributeNames,
	CDMTabularObjectMetaData md) {
	super(leafName, attributes, pcs);
	if (identifyingAttributeNames == null) {
	    throw new NullPointerException("childrenAttrNames");
	}
	this.childrenAttrNames = identifyingAttributeNames;
	this.toes = toes;
	this.md = md;
	children = Collections.EMPTY_MAP;
	childrenList = Collections.EMPTY_LIST;
    }

    /**
     * Returns false for child attributes whatever the table holds; other names return what the
     * base handler decides.
     */
    protected boolean processAttribute(String name, Object value) {
	boolean cont;
	if (childrenAttrNames.contains(name)) {
	    if (value != null) {
		cont = false;
		TabularData data = (TabularData) value; 
		TabularType tabularType = data.getTabularType();
		// Only the first index name keys the rows, so that column must identify a row on its own.
		String tabularTypeIdName =
		    tabularType.getIndexNames().get(0);
		Collection allValues = data.values();
		// A TreeMap keeps children ordered by their index value, so those values must be
		// comparable with one another.
		Map newSubAgentMap = new TreeMap();
		for (Iterator i = allValues.iterator(); i.hasNext();) {
		    CompositeData compositeData =
			(CompositeData)i.next();
		    Object tabularDataIndex = 
			compositeData.get(tabularTypeIdName);
		    CDMObject child = (CDMObject)
			children.get(tabularDataIndex);
		    // Reusing the existing object keeps its identity, so ListDiffer counts it in neither
		    // list; for example old keys A, B and new rows A, C update A, create C, drop B, and
		    // report added [C] and removed [B].
		    if (child == null) {
			child = createChild(compositeData);
		    } else {
			updateChild(child, compositeData);
		    }
		    newSubAgentMap.put(tabularDataIndex, child);
	        }
		List oldChildrenList = childrenList;
	        children = newSubAgentMap;
		this.childrenList =
		    new ArrayList(children.values());
		ListDiffer diff = new ListDiffer(oldChildrenList,
		    this.childrenList);
		List added = diff.getAdded();
		// Additions and removals are fired as two separate events, additions first, never as one
		// combined event.
		if (!added.isEmpty()) {
		    toes.fireCDMTabularObjectChange(
			added, null);
		}
		List removed = diff.getRemoved();
		if (!removed.isEmpty()) {
		    toes.fireCDMTabularObjectChange(
			null, removed);
		}
	    } else {
		cont = false;
		// A null table empties the children and reports all of them removed, but only when there
		// were any.
		if (!children.isEmpty()) { // only if we have a difference
		    List oldChildrenList = childrenList;
		    children = Collections.EMPTY_MAP;
		    childrenList = Collections.EMPTY_LIST;
		    toes.fireCDMTabularObjectChange(
			null, oldChildrenList);
		}
	    }
	} else {
	    cont = super.processAttribute(name, value);
	}
	return cont;
    }

    protected abstract CDMObject createChild(CompositeData compositeData);

    protected abstract void updateChild(CDMObject child,
	CompositeData compositeData);

    public List getChildren() {
	return childrenList;
    }

    /**
     * Names of the attributes whose TabularData values hold the children.
     */
    private Collection childrenAttrNames;
    /**
     * Replaced by a new map on each table update rather than changed in place.
     */
    private Map children;
    private List childrenList;
    private CDMTabularObjectEventSupport toes;
    private CDMTabularObjectMetaData md;
}
