/*
 * Gives typed access to a remote connection's attributes by reading each one by name through
 * getAttr and casting it to the expected wrapper. Counters come back as int, per-type average byte
 * counts as short, and names and settings as String or boolean. A getter that unboxes throws when
 * its attribute is null or is held in another wrapper type, so whatever stores the attributes must
 * supply each name with the matching type. Per-type names join a type prefix such as FC or DPL to
 * a field name whose first letter is capitalised, as in "FCTotalBytesInbound".
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPRemote;

/**
 * Every getter reads through getAttr, so each key string here must match the stored key exactly,
 * case included.
 */
public abstract class CDMMTPRemoteAttrs extends AbstractCDMObject implements CDMMTPRemote {

    /**
     * Unboxes an Integer; a null value raises NullPointerException, and any other wrapper raises
     * ClassCastException.
     */
    public int getTotalRequestsInbound() {
        return ((Integer) getAttr("totalRequestsInbound")).intValue();
    }

    public int getTotalRequestsOutbound() {
        return ((Integer) getAttr("totalRequestsOutbound")).intValue();
    }

    /**
     * The unprefixed averages are read as int, while the prefixed averages further down are read
     * as short, so their stored wrapper types differ.
     */
    public int getAverageBytesInbound() {
        return ((Integer) getAttr("averageBytesInbound")).intValue();
    }

    public int getAverageBytesOutbound() {
        return ((Integer) getAttr("averageBytesOutbound")).intValue();
    }

    /**
     * String getters return null when the attribute has no value, with no cast failure.
     */
    public String getName() {
        return (String) getAttr("name");
    }

    public String getHostName() {
        return (String) getAttr("hostName");
    }

    public String getRemoteLUName() {
        return (String) getAttr("remoteLUName");
    }

    public String getLocalLUName() {
        return (String) getAttr("localLUName");
    }

    public String getModeName() {
        return (String) getAttr("modeName");
    }

    public String getAccessMethod() {
        return (String) getAttr("accessMethod");
    }

    public String getAccessMethodParameter() {
        return (String) getAttr("accessMethodParameter");
    }

    /**
     * Boolean flags unbox like the counters, so they need a value to be present.
     */
    public boolean isTraceEnabled() {
        return ((Boolean) getAttr("traceEnabled")).booleanValue();
    }

    public boolean isInService() {
        return ((Boolean) getAttr("inService")).booleanValue();
    }

    /**
     * The TR group has only request totals here; no byte getters exist for it.
     */
    public int getTRTotalRequestsInbound() {
        return ((Integer) getAttr("TRTotalRequestsInbound")).intValue();
    }

    public int getTRTotalRequestsOutbound() {
        return ((Integer) getAttr("TRTotalRequestsOutbound")).intValue();
    }

    /**
     * Each full group has six getters: two request totals and two byte totals read as int, then
     * two averages read as short.
     */
    public int getFCTotalRequestsInbound() {
        return ((Integer) getAttr("FCTotalRequestsInbound")).intValue();
    }

    public int getFCTotalRequestsOutbound() {
        return ((Integer) getAttr("FCTotalRequestsOutbound")).intValue();
    }

    public int getFCTotalBytesInbound() {
        return ((Integer) getAttr("FCTotalBytesInbound")).intValue();
    }

    public int getFCTotalBytesOutbound() {
        return ((Integer) getAttr("FCTotalBytesOutbound")).intValue();
    }

    /**
     * Read as Short, so the stored value must be a Short; an Integer here fails the cast.
     */
    public short getFCAverageBytesInbound() {
        return ((Short) getAttr("FCAverageBytesInbound")).shortValue();
    }

    public short getFCAverageBytesOutbound() {
        return ((Short) getAttr("FCAverageBytesOutbound")).shortValue();
    }

    /**
     * The TS group has the same six-getter layout as FC.
     */
    public int getTSTotalRequestsInbound() {
        return ((Integer) getAttr("TSTotalRequestsInbound")).intValue();
    }

    public int getTSTotalRequestsOutbound() {
        return ((Integer) getAttr("TSTotalRequestsOutbound")).intValue();
    }

    public int getTSTotalBytesInbound() {
        return ((Integer) getAttr("TSTotalBytesInbound")).intValue();
    }

    public int getTSTotalBytesOutbound() {
        return ((Integer) getAttr("TSTotalBytesOutbound")).intValue();
    }

    public short getTSAverageBytesInbound() {
        return ((Short) getAttr("TSAverageBytesInbound")).shortValue();
    }

    public short getTSAverageBytesOutbound() {
        return ((Short) getAttr("TSAverageBytesOutbound")).shortValue();
    }

    /**
     * The TD group has the same six-getter layout.
     */
    public int getTDTotalRequestsInbound() {
        return ((Integer) getAttr("TDTotalRequestsInbound")).intValue();
    }

    public int getTDTotalRequestsOutbound() {
        return ((Integer) getAttr("TDTotalRequestsOutbound")).intValue();
    }

    public int getTDTotalBytesInbound() {
        return ((Integer) getAttr("TDTotalBytesInbound")).intValue();
    }

    public int getTDTotalBytesOutbound() {
        return ((Integer) getAttr("TDTotalBytesOutbound")).intValue();
    }

    public short getTDAverageBytesInbound() {
        return ((Short) getAttr("TDAverageBytesInbound")).shortValue();
    }

    public short getTDAverageBytesOutbound() {
        return ((Short) getAttr("TDAverageBytesOutbound")).shortValue();
    }

    /**
     * The AP group has the same six-getter layout.
     */
    public int getAPTotalRequestsInbound() {
        return ((Integer) getAttr("APTotalRequestsInbound")).intValue();
    }

    public int getAPTotalRequestsOutbound() {
        return ((Integer) getAttr("APTotalRequestsOutbound")).intValue();
    }

    public int getAPTotalBytesInbound() {
        return ((Integer) getAttr("APTotalBytesInbound")).intValue();
    }

    public int getAPTotalBytesOutbound() {
        return ((Integer) getAttr("APTotalBytesOutbound")).intValue();
    }

    public short getAPAverageBytesInbound() {
        return ((Short) getAttr("APAverageBytesInbound")).shortValue();
    }

    public short getAPAverageBytesOutbound() {
        return ((Short) getAttr("APAverageBytesOutbound")).shortValue();
    }

    /**
     * The DTP group has the same six-getter layout.
     */
    public int getDTPTotalRequestsInbound() {
        return ((Integer) getAttr("DTPTotalRequestsInbound")).intValue();
    }

    public int getDTPTotalRequestsOutbound() {
        return ((Integer) getAttr("DTPTotalRequestsOutbound")).intValue();
    }

    public int getDTPTotalBytesInbound() {
        return ((Integer) getAttr("DTPTotalBytesInbound")).intValue();
    }

    public int getDTPTotalBytesOutbound() {
        return ((Integer) getAttr("DTPTotalBytesOutbound")).intValue();
    }

    public short getDTPAverageBytesInbound() {
        return ((Short) getAttr("DTPAverageBytesInbound")).shortValue();
    }

    public short getDTPAverageBytesOutbound() {
        return ((Short) getAttr("DTPAverageBytesOutbound")).shortValue();
    }

    /**
     * The DPL group has the same six-getter layout.
     */
    public int getDPLTotalRequestsInbound() {
        return ((Integer) getAttr("DPLTotalRequestsInbound")).intValue();
    }

    public int getDPLTotalRequestsOutbound() {
        return ((Integer) getAttr("DPLTotalRequestsOutbound")).intValue();
    }

    public int getDPLTotalBytesInbound() {
        return ((Integer) getAttr("DPLTotalBytesInbound")).intValue();
    }

    public int getDPLTotalBytesOutbound() {
        return ((Integer) getAttr("DPLTotalBytesOutbound")).intValue();
    }

    public short getDPLAverageBytesInbound() {
        return ((Short) getAttr("DPLAverageBytesInbound")).shortValue();
    }

    public short getDPLAverageBytesOutbound() {
        return ((Short) getAttr("DPLAverageBytesOutbound")).shortValue();
    }

    /**
     * Like TR, the SYS group exposes request totals only.
     */
    public int getSYSTotalRequestsInbound() {
        return ((Integer) getAttr("SYSTotalRequestsInbound")).intValue();
    }

    public int getSYSTotalRequestsOutbound() {
        return ((Integer) getAttr("SYSTotalRequestsOutbound")).intValue();
    }

}
