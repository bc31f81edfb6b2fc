/*
 * Holds one asynchronous-start table row. The constructor seeds a BasicAttrHandler from the
 * metadata's default map and fills it from CompositeData. An owning table can refresh the row in
 * place with update. It does nothing on startPolling or stopPolling. Equality and ordering use the
 * task number read back from the handler.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPAsynchronousStartMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

/**
 * Table entry filled from composite data; it does no polling of its own.
 */

public class CDMMTPAsynchronousStartImpl extends CDMMTPAsynchronousStartAttrs
implements CDMMTPTableEntry, Comparable {
    private static final CDMMTPAsynchronousStartMetaData metaData = new CDMMTPAsynchronousStartMetaData();
    private BasicAttrHandler attrHandler;
    /**
     * The row's "key" field is skipped during extraction.
     */
    private static final Set IGNORED_ATTRS = java.util.Collections.singleton("key");

    public CDMMTPAsynchronousStartImpl(CompositeData mapData) {
	Map attrMap = metaData.getDefaultAttrMap();

	attrHandler = new BasicAttrHandler(
	    "MTPAsynchronousStart", 
	    attrMap,
	    pcs);
	attrHandler.ignore(IGNORED_ATTRS);
	// Filling values in the constructor means the getters work as soon as the row exists.
	update(mapData);
    }

    /**
     * Each call re-extracts every field from the new row data into the same handler.
     */
    public void update(CompositeData mapData) {
	attrHandler.extractAttributes(mapData);
    }

    public Object getAttr(String attrName) {
	return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
	return metaData;
    }

    protected void startPolling() {
    }

    protected void stopPolling() {
    }

    public void destroy() {
	/* Fire an 'all properties changed' event
	 */
	pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
	if (o instanceof CDMMTPAsynchronousStartImpl) {
	    CDMMTPAsynchronousStartImpl tao = (CDMMTPAsynchronousStartImpl)o;
	    // Two rows are equal when their task numbers match, whatever their other fields hold.
	    return this.getTaskNumber() == tao.getTaskNumber();
	} else {
	    return false;
	}
    }

    public String toString() {
	// Shows the request time as the row's label.
	return getRequestTime().toString();
    }

    /**
     * Orders by ascending task number, e.g. task 5 against task 9 gives -4; any other type throws
     * ClassCastException.
     */
    public int compareTo(Object o) {
	CDMMTPAsynchronousStartImpl tao = (CDMMTPAsynchronousStartImpl)o;
	return getTaskNumber() - tao.getTaskNumber();
    }
}
