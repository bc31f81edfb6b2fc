/*
 * Typed getters for a group's attributes, read through getAttr; isReadOnly and getSequence unbox a
 * Boolean and an Integer, so those values must be present with exactly those types.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPGroup;

public abstract class CDMMTPGroupAttrs
            extends AbstractCDMObject
            implements CDMMTPGroup
{
    public String getName()
    {
        return (String)getAttr("name");
    }

    public String getDirectory()
    {
        return (String)getAttr("directory");
    }

    public boolean isReadOnly()
    {
        return ((Boolean)getAttr("readOnly")).booleanValue();
    }

    public int getSequence()
    {
        return ((Integer)getAttr("sequence")).intValue();
    }

}
