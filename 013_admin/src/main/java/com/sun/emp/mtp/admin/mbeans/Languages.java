/*
 * Groups four Language child MBeans, for C, Cobol, PL1 and Java, which are created and added as
 * children during construction. Its single config attribute, configuredLanguages, is computed on
 * demand. Each child is asked for its attributes, and a bracketed tag is appended for every child
 * that reports itself configured.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Languages class
 *
 */

public class Languages extends BaseMBean {

    /**
     * Child references are kept so getConfiguredLanguages can query the children directly;
     * createChildren sets all four before the constructor returns normally.
     */
    private Language cMBean;
    private Language cobolMBean;
    private Language pl1MBean;
    private Language javaMBean;

    public Languages(String name, String gname, String group, RMIInfo info) {
        super(name, gname, group, info);
        createChildren(info);
    }

    /**
     * Any exception while building or adding a child becomes an IllegalStateException. The
     * constructor then fails rather than returning with some child fields still null.
     */
    private void createChildren(RMIInfo info) {
        try {
            cMBean = new Language("C", "C Language",
                    "Languages.C", info);
            addChild(cMBean);

            cobolMBean = new Language("Cobol", "Cobol Language",
                    "Languages.COBOL", info);
            addChild(cobolMBean);

            // The PL1 child uses the group "Languages.PLI", and getConfiguredLanguages tags it as
            // "[PLI]".
            pl1MBean = new Language("PL1", "PL1 Language",
                    "Languages.PLI", info);
            addChild(pl1MBean);

            javaMBean = new Language("Java", "Java Language",
                    "Languages.Java", info);
            addChild(javaMBean);

        } catch (Exception e) {
            throw new IllegalStateException("Unable to create language children", e);
        }
    }

    public SortedSet getConfigAttributeInfo() {
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("configuredLanguages",
                "Languages Configured", true, false));
        return Collections.unmodifiableSortedSet(list);
    }

    public String getConfiguredLanguages() {
        // refresh the children's config data before reading it
        cMBean.getAllConfigAttributes();
        cobolMBean.getAllConfigAttributes();
        pl1MBean.getAllConfigAttributes();
        javaMBean.getAllConfigAttributes();

        // Tags are appended in the fixed order C, Cobol, PLI, Java. For example, with only C and
        // Java configured the result is "[C][Java]"; with none configured it is an empty string.
        StringBuffer value = new StringBuffer();
        if (cMBean.isConfigured())
            value.append("[C]");
        if (cobolMBean.isConfigured())
            value.append("[Cobol]");
        if (pl1MBean.isConfigured())
            value.append("[PLI]");
        if (javaMBean.isConfigured())
            value.append("[Java]");
        return value.toString();
    }
}
