/*
 * Holds the configuration of a single language processor. Both constructors install a
 * LanguageConfig, and three getters read its configured flag, location and version, matching the
 * three config attribute entries. Languages builds one instance per language with the
 * four-argument constructor.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.LanguageConfig;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Language class
 *
 */

public class Language extends BaseMBean {

    /**
     * Passes the fixed display name "Table BootStrap Instance", with null group and RMIInfo, to
     * the four-argument constructor.
     */
    public Language(String name) {
        this(name, "Table BootStrap Instance", null, null);
    }

    public Language(String name, String gname, String group, RMIInfo info) {
        super(name, gname, group, info);
        setLocalConfigData(new LanguageConfig());
    }

    public SortedSet getConfigAttributeInfo() {
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("configured", "Language Configured",
                true, false));
        list.add(new TConfigAttribute("location", "Language Processor Location",
                true, false));
        list.add(new TConfigAttribute("version", "Software Version",
                true, false));

        return Collections.unmodifiableSortedSet(list);
    }

    /**
     * Languages calls this after getAllConfigAttributes to decide whether this language appears in
     * its summary string.
     */
    public boolean isConfigured() {
        LanguageConfig data = (LanguageConfig) getConfigData();
        return data.configured;
    }

    public String getLocation() {
        LanguageConfig data = (LanguageConfig) getConfigData();
        return data.location;
    }

    public String getVersion() {
        LanguageConfig data = (LanguageConfig) getConfigData();
        return data.version;
    }
}
