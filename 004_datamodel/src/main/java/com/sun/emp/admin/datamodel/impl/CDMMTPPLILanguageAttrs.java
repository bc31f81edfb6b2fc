package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPPLILanguage;

/**
 * Base class for PLILanguage.
 * <p/>
 * This class does not have an implementation of equals, toString and compareTo,
 * so it has to be extended by another class.
 */
public abstract class CDMMTPPLILanguageAttrs
        extends AbstractCDMObject
        implements CDMMTPPLILanguage {
    /**
     * CDMMTPPLILanguageImpl answers configured from the parent MBean's config text, not from the
     * polled attributes.
     */
    public boolean isConfigured() {
        return (Boolean) getAttr("configured");
    }

    public String getVersion() {
        return (String) getAttr("version");
    }

    public String getLocation() {
        return (String) getAttr("location");
    }
}
