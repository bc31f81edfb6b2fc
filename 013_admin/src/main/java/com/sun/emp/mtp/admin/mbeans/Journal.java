/*
 * Exposes a journal's configuration through a JournalConfig object installed in the constructor.
 * getConfigAttributeInfo adds eight config entries to the inherited set. Each entry is named after
 * one of the eight getters, which read the matching JournalConfig field on every call.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.JournalConfig;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Journal class
 *
 */

public class Journal extends TableItemMBean {

    /**
     * Only config data is installed here, so every getter in this class casts getConfigData to
     * JournalConfig.
     */
    public Journal(String name) {
        super(name);
        setLocalConfigData(new JournalConfig());
    }

    /**
     * The inherited set is copied before the eight entries are added, so the superclass result is
     * not modified, and callers receive a read-only view.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("environment", "Environment",
                true, false));
        list.add(new TConfigAttribute("group", "Assigned Group",
                true, false));
        list.add(new TConfigAttribute("filename", "Filename",
                true, false));
        list.add(new TConfigAttribute("fileID", "File Identifier",
                true, false));
        list.add(new TConfigAttribute("fileSize", "File Size",
                true, false));
        list.add(new TConfigAttribute("bufferSize", "Buffer Size (bytes)",
                true, false));
        list.add(new TConfigAttribute("cached", "TRUE if system cache is enabled for this journal",
                true, false));
        list.add(new TConfigAttribute("accounting", "TRUE if this is an accounting journal",
                true, false));
        return Collections.unmodifiableSortedSet(list);
    }

    public String getEnvironment() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.environment;
    }

    public String getGroup() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.group;
    }

    public String getFilename() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.filename;
    }

    /**
     * fileID is a short, unlike the int file and buffer sizes, so it can only hold values from
     * -32768 to 32767.
     */
    public short getFileID() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.fileID;
    }

    public int getFileSize() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.fileSize;
    }

    /**
     * The attribute description gives this size in bytes, and it is returned unchanged from the
     * config data.
     */
    public int getBufferSize() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.bufferSize;
    }

    /**
     * accounting and cached are plain booleans from the config data; the descriptions read them as
     * TRUE when the feature applies.
     */
    public boolean isAccounting() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.accounting;
    }

    public boolean isCached() {
        JournalConfig data = (JournalConfig) getConfigData();
        return data.cached;
    }
}
