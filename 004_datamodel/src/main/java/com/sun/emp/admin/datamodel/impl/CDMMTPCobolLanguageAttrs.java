package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPCobolLanguage;

/**
 * Getters cast what getAttr returns.
 */
public abstract class CDMMTPCobolLanguageAttrs
extends AbstractCDMObject
implements CDMMTPCobolLanguage {
    /**
     * Whether the region has Cobol configured.
     */

    public boolean isConfigured() {
	return ((Boolean)getAttr("configured")).booleanValue();
    }

    /**
     * Cobol language version.
     */

    public String getVersion() {
	return (String)getAttr("version");
    }

    /**
     * Cobol language location.
     */

    public String getLocation() {
	return (String)getAttr("location");
    }

}
