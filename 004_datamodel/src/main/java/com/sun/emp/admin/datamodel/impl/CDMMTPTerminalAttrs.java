/*
 * Typed read-only accessors for one terminal row, each reading a named attribute through the
 * subclass's getAttr and casting it to the type the CDMMTPTerminal interface returns. Nothing is
 * cached here, so every call asks getAttr again and reflects whatever the subclass last stored.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTerminal;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPTerminalAttrs extends AbstractCDMObject implements
        CDMMTPTerminal {
    public String getName() {
        return (String) getAttr("name");
    }

    public String getGroup() {
        return (String) getAttr("group");
    }

    public String getTerminalType() {
        return (String) getAttr("terminalType");
    }

    public CDMProcessID getProcessID() {
        return (CDMProcessID) getAttr("processID");
    }

    /**
     * Primitive getters unbox directly, so a null value throws NullPointerException and a value of
     * another wrapper type throws ClassCastException; the same holds for every boolean, char,
     * short and int getter in this class.
     */
    public boolean isBusy() {
        return ((Boolean) getAttr("busy")).booleanValue();
    }

    public boolean isInService() {
        return ((Boolean) getAttr("inService")).booleanValue();
    }

    public char getStatus() {
        return ((Character) getAttr("status")).charValue();
    }

    public String getTerminalModel() {
        return (String) getAttr("terminalModel");
    }

    public String getUseridName() {
        return (String) getAttr("useridName");
    }

    public char getAccounting() {
        return ((Character) getAttr("accounting")).charValue();
    }

    public String getDeviceName() {
        return (String) getAttr("deviceName");
    }

    public short getActive() {
        return ((Short) getAttr("active")).shortValue();
    }

    public int getMessageSequenceNumber() {
        return ((Integer) getAttr("messageSequenceNumber")).intValue();
    }

    public String getHostName() {
        return (String) getAttr("hostName");
    }

    public CDMPort getPort() {
        return (CDMPort) getAttr("port");
    }

    /**
     * The key keeps a lower-case first letter, "lUName", unlike the method name, and must be
     * spelled exactly so for getAttr to find the value.
     */
    public String getLUName() {
        return (String) getAttr("lUName");
    }

    public int getSessionID() {
        return ((Integer) getAttr("sessionID")).intValue();
    }
}
