/*
 * Typed getters over the generic getAttr store, casting the name and value attributes to String.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMEnvironmentVariable;

public abstract class CDMEnvironmentVariableAttrs extends AbstractCDMObject
    implements CDMEnvironmentVariable
{
    public String getName() {
        return (String) getAttr("name");
    }

    public String getValue() {
        return (String) getAttr("value");
    }
}
