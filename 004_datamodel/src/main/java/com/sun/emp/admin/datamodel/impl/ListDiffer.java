/*
 * Compares two lists by equals and hashCode and keeps what was added and what was removed,
 * computed once in the constructor. For example old [a, b, c] and new [b, c, d] give added [d] and
 * removed [a]. Duplicates collapse to one entry, and both results follow HashMap order, not list
 * order.
 */
package com.sun.emp.admin.datamodel.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListDiffer {

    public ListDiffer(List oldList, List newList) {
        processUsingHashMaps(oldList, newList);
    }

    private void processUsingHashMaps(List oldList, List newList) {

        // Compute "removed"
        Map oldListHash = new HashMap();

        addAll(oldListHash, oldList);
        removeAll(oldListHash, newList);
        removed = new ArrayList(oldListHash.keySet());

        // Compute "added"
        Map newListHash = new HashMap();

        addAll(newListHash, newList);
        removeAll(newListHash, oldList);
        added = new ArrayList(newListHash.keySet());
    }

    private static void removeAll(Map hm, List l) {
        for (Iterator i = l.iterator(); i.hasNext();) {
            hm.remove(i.next());
        }
    }

    private static void addAll(Map hm, List l) {
        for (Iterator i = l.iterator(); i.hasNext();) {
            Object o = i.next();
            hm.put(o, o);
        }
    }

    public List getAdded() {
        return added;
    }

    public List getRemoved() {
        return removed;
    }

    private List added;
    private List removed;
}
