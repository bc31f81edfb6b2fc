/*
 * Fixed-answer C language model with no server access: the constructor ignores its arguments,
 * getAttr answers "configured" with TRUE and every other name with null, and isConfigured is
 * always true.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPCLanguage;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPCLanguageMetaData;
import com.sun.jdmk.comm.RemoteMBeanServer;

import javax.management.ObjectName;

public class CDMMTPCLanguageImpl
extends AbstractCDMObject 
implements CDMMTPCLanguage {
    private static final CDMMTPCLanguageMetaData metaData = 
	new CDMMTPCLanguageMetaData();

    public CDMMTPCLanguageImpl(
	RemoteMBeanServer mbs, 
	ObjectName objectName) {
    }

    /**
     * Any name other than "configured" returns null, so callers must expect null here.
     */
    public Object getAttr(String attrName) {
	if (attrName.equals("configured")) {
	    return java.lang.Boolean.TRUE;
	} else {
	    return null;
	}
    }

    public boolean isConfigured() {
	return true;
    }

    public CDMObjectMetaData getMetaData() {
	return metaData;
    }

}
