/*
 * Lets table-row objects be refreshed in place from a new JMX CompositeData.
 */
package com.sun.emp.admin.datamodel.impl;

import javax.management.openmbean.CompositeData;

public interface CDMMTPTableEntry
{
    public void update(CompositeData cd);
}
