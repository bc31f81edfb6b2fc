/*
 * Typed accessors for one user row, each reading one named attribute through the subclass's
 * getAttr and casting it to the type the CDMMTPUser interface returns.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMMTPUser;

import java.util.Date;

public abstract class CDMMTPUserAttrs extends AbstractCDMObject implements CDMMTPUser {
    public short getInvalidPassword() {
        return ((Short) getAttr("invalidPassword")).shortValue();
    }

    public char getAccounting() {
        return ((Character) getAttr("accounting")).charValue();
    }

    /**
     * Date, String and CDMBitField getters return null when nothing is stored; the short, char and
     * boolean getters instead throw NullPointerException on a null value when unboxing.
     */
    public Date getExpiration() {
        return (Date) getAttr("expiration");
    }

    public boolean isSuspended() {
        return ((Boolean) getAttr("suspended")).booleanValue();
    }

    public String getOperatorName() {
        return (String) getAttr("operatorName");
    }

    public String getOperatorID() {
        return (String) getAttr("operatorID");
    }

    public String getOperatorClass() {
        return (String) getAttr("operatorClass");
    }

    public String getUserid() {
        return (String) getAttr("userid");
    }

    public String getGroup() {
        return (String) getAttr("group");
    }

    public CDMBitField getSecurityKey() {
        return (CDMBitField) getAttr("securityKey");
    }

    /**
     * Reads a separate attribute from getSecurityKey, though both are returned as CDMBitField.
     */
    public CDMBitField getTerminalSecurityKey() {
        return (CDMBitField) getAttr("terminalSecurityKey");
    }
}
