/*
 * Typed getters over getAttr; getCount unboxes an Integer, so a missing count throws
 * NullPointerException.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPAPICommand;

public abstract class CDMMTPAPICommandAttrs extends AbstractCDMObject
    implements CDMMTPAPICommand
{
    public String getCommand() {
        return (String) getAttr("command");
    }

    public int getCount() {
        return ((Integer) getAttr("count")).intValue();
    }
}
