/*
 * Typed getters for the Java language settings via getAttr; isConfigured unboxes a Boolean, which
 * the implementation answers from a field rather than from the handler.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPJavaLanguage;

public abstract class CDMMTPJavaLanguageAttrs
    extends AbstractCDMObject
    implements CDMMTPJavaLanguage
{
    public boolean isConfigured()
    {
        return ((Boolean)getAttr("configured")).booleanValue();
    }

    public String getVersion()
    {
        return (String)getAttr("version");
    }

    public String getLocation()
    {
        return (String)getAttr("location");
    }
}
