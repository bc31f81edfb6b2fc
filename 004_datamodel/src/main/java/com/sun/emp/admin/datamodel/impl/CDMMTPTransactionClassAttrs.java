/*
 * Typed accessors for one transaction-class row, mostly counters and rates read by name through
 * the subclass's getAttr. Each call casts the current value, so nothing is cached here.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTransactionClass;

public abstract class CDMMTPTransactionClassAttrs extends AbstractCDMObject implements
        CDMMTPTransactionClass {
    public String getName() {
        return (String) getAttr("name");
    }

    public String getGroup() {
        return (String) getAttr("group");
    }

    public int getServerRestarts() {
        return ((Integer) getAttr("serverRestarts")).intValue();
    }

    public int getTxAbort() {
        return ((Integer) getAttr("txAbort")).intValue();
    }

    public int getTxDeadlock() {
        return ((Integer) getAttr("txDeadlock")).intValue();
    }

    /**
     * Rates are read as Float; a value stored as Double or Integer would throw ClassCastException,
     * and null throws NullPointerException on unboxing.
     */
    public float getTxMaxRate() {
        return ((Float) getAttr("txMaxRate")).floatValue();
    }

    public int getTxMaxWaiting() {
        return ((Integer) getAttr("txMaxWaiting")).intValue();
    }

    public float getTxRate() {
        return ((Float) getAttr("txRate")).floatValue();
    }

    public int getTxSystemProcessorTime() {
        return ((Integer) getAttr("txSystemProcessorTime")).intValue();
    }

    public int getTxTotal() {
        return ((Integer) getAttr("txTotal")).intValue();
    }

    public int getTxUserProcessorTime() {
        return ((Integer) getAttr("txUserProcessorTime")).intValue();
    }

    public int getTxWaiting() {
        return ((Integer) getAttr("txWaiting")).intValue();
    }

    /**
     * The server count is read as Short, unlike the int counters above, so the stored value's
     * wrapper type must be Short.
     */
    public short getTxServers() {
        return ((Short) getAttr("txServers")).shortValue();
    }
}
