/*
 * Holds one API command usage row from CompositeData. A customized BasicAttrHandler stores the
 * row's id under the name command, turning the numeric Short id into text through
 * Mapper.mapCICSCommand, and skips the key item. equals, hashCode, compareTo and toString all use
 * that command text. The object never polls, so fresh values arrive only through update.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPAPICommandMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

public class CDMMTPAPICommandImpl extends CDMMTPAPICommandAttrs
    implements CDMMTPTableEntry, Comparable
{
    private static final CDMMTPAPICommandMetaData metaData;
    private static final Set IGNORED_ATTRS = 
        Collections.singleton("key");

    static {
        metaData = new CDMMTPAPICommandMetaData();
    }

    private BasicAttrHandler attrHandler;

    public CDMMTPAPICommandImpl(CompositeData data) {
        super();
        Map attrMap = metaData.getDefaultAttrMap();

        // The numeric CICS API command id is exposed as "command" and
        // translated into its text description.
        attrHandler =
            new BasicAttrHandler("MTPAPICommand", attrMap, pcs) {
                // Renames only id; every other item keeps its own name.
                protected String mapName(String name) {
                    if (name.equals("id")) {
                        return "command";
                    }

                    return name;
                }

                // Tests for id, the item's name in the row. A null value stays null, and a
                // non-Short value throws ClassCastException.
                protected boolean processAttribute(String name, Object value){
                    if (name.equals("id")) {
                        if (value != null) {
                            short state = ((Short) value).shortValue();
                            value = Mapper.mapCICSCommand(state);
                        }

                        return super.processAttribute(name, value);
                    }
                    else {
                        return super.processAttribute(name, value);
                    }
                }
            };

        attrHandler.ignore(IGNORED_ATTRS);
        update(data);
    }

    public void update(CompositeData data) {
        attrHandler.extractAttributes(data);
    }

    protected void startPolling() {
        // Ignore
    }

    protected void stopPolling() {
        // Ignore
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj instanceof CDMMTPAPICommandImpl) {
            CDMMTPAPICommandImpl other = 
                (CDMMTPAPICommandImpl) obj;
            equals = getCommand().equals(other.getCommand());
        }

        return equals;
    }

    /**
     * Hashes the same command text that equals compares, and gives 0 when the command is null.
     */
    public int hashCode() {
        String command = getCommand();
        return (command == null) ? 0 : command.hashCode();
    }

    public String toString() {
        return getCommand();
    }

    public int compareTo(Object obj) {
        CDMMTPAPICommandImpl other = (CDMMTPAPICommandImpl) obj;
        return getCommand().compareTo(other.getCommand());
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
