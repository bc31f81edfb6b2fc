/*
 * Typed getters for alternate-file details, each one casting the subclass's getAttr result for a
 * fixed key to String and returning null when the value is absent.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPFileAlternateInfo;

public abstract class CDMMTPFileAlternateInfoAttrs
extends AbstractCDMObject
implements CDMMTPFileAlternateInfo {
    /**
     * Filename
     */

    public String getFilename() {
	return (String)getAttr("filename");
    }

    /**
     * Dataset
     */

    public String getDataset() {
	return (String)getAttr("dataset");
    }

    /**
     * Environment
     */

    public String getEnvironment() {
	return (String)getAttr("environment");
    }

}
