/*
 * Reads named attributes and loads them from a raw attribute source.
 */
package com.sun.emp.admin.datamodel.impl;

public interface AttrHandler {
    Object getAttr(String attrName);

    void extractAttributes(Object attrs);
}
