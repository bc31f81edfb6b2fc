package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.GroupConfig;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Group class
 *
 */

public class Group extends TableItemMBean {

    public Group(String name) {
        super(name);
        setLocalConfigData(new GroupConfig());
    }

    /**
     * returns a list of objects describing the configuration
     * attributes for this MTP component. Users of the object can query
     * each returned list element for name of the attribute, its type,
     * its value, and whether it can be updated.
     *
     * @return java.util.SortedSet -- elements are
     * of type TConfigAttribute
     * @see TConfigAttribute
     */
    public SortedSet getConfigAttributeInfo() {
        // Starts from a copy of the superclass attributes so they are kept. The result is
        // unmodifiable, so callers cannot add entries. The set is sorted, so the order of the add
        // calls does not fix the listing order.
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("directory", "Group Directory Location",
                true, false));
        list.add(new TConfigAttribute("readOnly", "Read Only Attribute",
                true, false));
        list.add(new TConfigAttribute("sequence", "MTP Group Table Sequence",
                true, false));
        return Collections.unmodifiableSortedSet(list);
    }

    public String getDirectory() {
        // The cast holds only while the config data is the GroupConfig installed by the
        // constructor. Any other type throws ClassCastException.
        GroupConfig data = (GroupConfig) getConfigData();
        return data.directory;
    }

    public boolean isReadOnly() {
        GroupConfig data = (GroupConfig) getConfigData();
        return data.readOnly;
    }

    public int getSequence() {
        GroupConfig data = (GroupConfig) getConfigData();
        // The "sequence" attribute is backed by the config field index, not a field named
        // sequence.
        return data.index;
    }
}
