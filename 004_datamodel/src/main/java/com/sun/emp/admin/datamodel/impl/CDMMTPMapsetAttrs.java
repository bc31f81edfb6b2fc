package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPMapset;

/**
 * Base class for Mapset.
 * <p/>
 * This class does not have an implementation of equals, toString and compareTo,
 * so it has to be extended by another class.
 */
public abstract class CDMMTPMapsetAttrs
        extends AbstractCDMObject
        implements CDMMTPMapset {
    /**
     * These getters cast getAttr's result. A missing Integer or Boolean value throws
     * NullPointerException when unboxed.
     */
    public int getTotalExecutions() {
        return (Integer) getAttr("totalExecutions");
    }

    public int getCurrentUsers() {
        return (Integer) getAttr("currentUsers");
    }

    public String getName() {
        return (String) getAttr("name");
    }

    public String getGroup() {
        return (String) getAttr("group");
    }

    public boolean isLoaded() {
        return (Boolean) getAttr("loaded");
    }

    public boolean isDisabled() {
        return (Boolean) getAttr("disabled");
    }
}
