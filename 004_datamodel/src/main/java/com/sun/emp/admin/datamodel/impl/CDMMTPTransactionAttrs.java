/*
 * Typed accessors for one transaction row, covering configuration such as program, class and
 * security fields as well as running totals such as executions, aborts and processor times. Each
 * getter looks up one attribute by name through the subclass's getAttr and casts the result, with
 * no caching, so values change whenever the subclass's stored attributes change.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMAIDKey;
import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMMTPTransaction;

public abstract class CDMMTPTransactionAttrs extends AbstractCDMObject implements
        CDMMTPTransaction {
    public String getName() {
        return (String) getAttr("name");
    }

    public String getInitialProgramName() {
        return (String) getAttr("initialProgramName");
    }

    public String getTransactionClass() {
        return (String) getAttr("transactionClass");
    }

    public String getScreenSize() {
        return (String) getAttr("screenSize");
    }

    /**
     * Character and wrapper casts must match the runtime type getAttr returns: if the stored value
     * for "accounting" is not a Character the cast throws ClassCastException, and a null value
     * throws NullPointerException when unboxed.
     */
    public char getAccounting() {
        return ((Character) getAttr("accounting")).charValue();
    }

    public boolean isLocalQueueEnabled() {
        return ((Boolean) getAttr("localQueueEnabled")).booleanValue();
    }

    public boolean isAppcEnabled() {
        return ((Boolean) getAttr("appcEnabled")).booleanValue();
    }

    public boolean isDisabled() {
        return ((Boolean) getAttr("disabled")).booleanValue();
    }

    public boolean isDumpSuppressed() {
        return ((Boolean) getAttr("dumpSuppressed")).booleanValue();
    }

    public String getRemoteTransID() {
        return (String) getAttr("remoteTransID");
    }

    public String getRemoteSystemID() {
        return (String) getAttr("remoteSystemID");
    }

    public String getGroup() {
        return (String) getAttr("group");
    }

    /**
     * Object-typed getters such as this one return null when no value is stored, since casting
     * null succeeds, unlike the primitive getters.
     */
    public CDMBitField getTransactionSecurity() {
        return (CDMBitField) getAttr("transactionSecurity");
    }

    public int getFileID() {
        return ((Integer) getAttr("fileID")).intValue();
    }

    /**
     * The width is fixed by the cast: a value stored as Integer rather than Short fails here even
     * when it would fit in a short.
     */
    public short getTransactionWorkAreaSize() {
        return ((Short) getAttr("transactionWorkAreaSize")).shortValue();
    }

    public int getTotalExecutions() {
        return ((Integer) getAttr("totalExecutions")).intValue();
    }

    public int getTotalAborts() {
        return ((Integer) getAttr("totalAborts")).intValue();
    }

    public int getTotalProcessorTime() {
        return ((Integer) getAttr("totalProcessorTime")).intValue();
    }

    public int getSystemProcessorTime() {
        return ((Integer) getAttr("systemProcessorTime")).intValue();
    }

    public int getUserProcessorTime() {
        return ((Integer) getAttr("userProcessorTime")).intValue();
    }

    public int getTotalStarts() {
        return ((Integer) getAttr("totalStarts")).intValue();
    }

    public int getTotalInboundStarts() {
        return ((Integer) getAttr("totalInboundStarts")).intValue();
    }

    public int getTotalOutboundStarts() {
        return ((Integer) getAttr("totalOutboundStarts")).intValue();
    }

    public short getAverageInboundStartMessageSize() {
        return ((Short) getAttr("averageInboundStartMessageSize")).shortValue();
    }

    public short getAverageOutboundStartMessageSize() {
        return ((Short) getAttr("averageOutboundStartMessageSize")).shortValue();
    }

    /**
     * The key "AIDKey" starts with upper-case letters, unlike the other keys in this class, and
     * must be spelled exactly so for getAttr to find it.
     */
    public CDMAIDKey getAIDKey() {
        return (CDMAIDKey) getAttr("AIDKey");
    }
}
