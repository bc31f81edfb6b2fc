/*
 * Exposes an MTP program's settings and counters as typed values, all read through getAttr by
 * fixed attribute key. Each getter casts the stored value to Boolean, Integer or String and
 * unboxes the first two kinds. Subclasses fill the attribute store; for example CDMMTPProgramImpl
 * loads it from CompositeData.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPProgram;

public abstract class CDMMTPProgramAttrs extends AbstractCDMObject
	implements CDMMTPProgram {

    public boolean isLoaded() {
        // A null value for this key throws NullPointerException when unboxed, and a value of
        // another type throws ClassCastException.
        return ((Boolean)getAttr("loaded")).booleanValue();
    }

    public boolean isDisabled() {
        return ((Boolean)getAttr("disabled")).booleanValue();
    }

    public int getTotalExecutions() {
        // Every int getter below needs an Integer stored under its key, because the cast is to
        // Integer and not Number; a Long value throws ClassCastException.
        return ((Integer)getAttr("totalExecutions")).intValue();
    }

    public int getTotalAborts() {
        return ((Integer)getAttr("totalAborts")).intValue();
    }

    public int getProcessorTime() {
        return ((Integer)getAttr("processorTime")).intValue();
    }

    public int getCurrentUsers() {
        return ((Integer)getAttr("currentUsers")).intValue();
    }

    public int getTotalDPLInbound() {
        return ((Integer)getAttr("totalDPLInbound")).intValue();
    }

    public int getAverageDPLSizeInbound() {
        return ((Integer)getAttr("averageDPLSizeInbound")).intValue();
    }

    public int getTotalDPLOutbound() {
        return ((Integer)getAttr("totalDPLOutbound")).intValue();
    }

    public int getAverageDPLSizeOutbound() {
        return ((Integer)getAttr("averageDPLSizeOutbound")).intValue();
    }

    public String getName() {
        // The String getters do no unboxing, so a missing value comes back as null rather than
        // throwing.
        return (String)getAttr("name");
    }

    public String getLanguage() {
        return (String)getAttr("language");
    }

    public String getJavaClassName() {
        return (String)getAttr("javaClassName");
    }

    public String getRemoteProgramName() {
        return (String)getAttr("remoteProgramName");
    }

    public String getRemoteTransID() {
        return (String)getAttr("remoteTransID");
    }

    public String getApiSet() {
        return (String)getAttr("apiSet");
    }

    public String getGroup() {
        return (String)getAttr("group");
    }

    public String getSharedLibraryName() {
        return (String)getAttr("sharedLibraryName");
    }

    public String getPreload() {
        return (String)getAttr("preload");
    }
}
