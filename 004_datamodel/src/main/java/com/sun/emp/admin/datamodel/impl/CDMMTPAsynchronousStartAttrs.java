/*
 * Typed getters for one asynchronous-start record. Each one casts the subclass's getAttr result
 * for a fixed key. The primitive getters unbox the value, so they throw if it is absent or of
 * another wrapper type. The String and Date getters return null when the value is absent.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPAsynchronousStart;

import java.util.Date;

public abstract class CDMMTPAsynchronousStartAttrs
extends AbstractCDMObject
implements CDMMTPAsynchronousStart {
    /**
     * Count
     */

    public int getCount() {
	// Needs an Integer: a null value throws NullPointerException on unboxing, and any other type
	// throws ClassCastException.
	return ((Integer)getAttr("count")).intValue();
    }

    /**
     * Start code
     */

    public String getStartCode() {
	return (String)getAttr("startCode");
    }

    /**
     * Facility
     */

    public String getFacility() {
	return (String)getAttr("facility");
    }

    /**
     * Transaction ID
     */

    public String getTransID() {
	return (String)getAttr("transID");
    }

    /**
     * Terminal
     */

    public String getTerminal() {
	return (String)getAttr("terminal");
    }

    /**
     * Queue
     */

    public String getQueue() {
	return (String)getAttr("queue");
    }

    /**
     * System ID
     */

    public String getSysID() {
	return (String)getAttr("sysID");
    }

    /**
     * Request ID
     */

    public String getRequestID() {
	return (String)getAttr("requestID");
    }

    /**
     * Remote Terminal
     */

    public String getRemoteTerminal() {
	return (String)getAttr("remoteTerminal");
    }

    /**
     * Remote Transaction ID
     */

    public String getRemoteTransID() {
	return (String)getAttr("remoteTransID");
    }

    /**
     * Recoverable
     */

    public boolean isRecoverable() {
	return ((Boolean)getAttr("recoverable")).booleanValue();
    }

    /**
     * Expiration Time
     */

    public Date getExpirationTime() {
	// The stored Date is returned directly, so a caller changing it changes the value getAttr
	// holds.
	return (Date)getAttr("expirationTime");
    }

    /**
     * Request Time
     */

    public Date getRequestTime() {
	return (Date)getAttr("requestTime");
    }

    /**
     * Item
     */

    public int getItem() {
	return ((Integer)getAttr("item")).intValue();
    }

    /**
     * Type
     */

    public short getType() {
	// The value must be stored as a Short; an Integer with the same number still fails the cast.
	// getStatus and getRequest below have the same rule.
	return ((Short)getAttr("type")).shortValue();
    }

    /**
     * Status
     */

    public short getStatus() {
	return ((Short)getAttr("status")).shortValue();
    }

    /**
     * Request
     */

    public short getRequest() {
	return ((Short)getAttr("request")).shortValue();
    }

    /**
     * Task Number
     */

    public int getTaskNumber() {
	// getTaskNumber is also what the implementing class uses for equals and compareTo.
	return ((Integer)getAttr("taskNumber")).intValue();
    }

}
