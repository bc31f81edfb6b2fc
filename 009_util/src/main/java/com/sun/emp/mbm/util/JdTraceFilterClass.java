package com.sun.emp.mbm.util;

import java.util.ArrayList;

/**
 * One choice of the trace dialog's filter setting: the option shown in the
 * combo box and the class names that Log.setFilterClasses receives for it.
 */
public class JdTraceFilterClass {

    private String filterOption;
    private ArrayList filterItems = new ArrayList();

    public JdTraceFilterClass(String filterOption, String className) {
        this.filterOption = filterOption;
        addFilterItem(className);
    }

    public void addFilterItem(String className) {
        filterItems.add(className);
    }

    public ArrayList getFilterItems() {
        return filterItems;
    }

    public String getFilterOption() {
        return filterOption;
    }
}
