package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPCobolLanguage;

/**
 * Getters cast what getAttr returns. isConfigured here returns true without consulting getAttr.
 */
public abstract class CDMMTPCobolLanguageAttrs
extends AbstractCDMObject
implements CDMMTPCobolLanguage {
    /**
     * Always reports configured.
     */

    public boolean isConfigured() {
	return true;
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
