/*
 * Configuration of one journal: environment, group, file name and id, file and buffer sizes, a
 * one-character option, and cached and accounting flags.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class JournalConfig extends Data {

    public String environment;

    public String group;

    public String filename;

    public short fileID;

    public int fileSize;

    public int bufferSize;

    public char option;

    public boolean cached;

    public boolean accounting;

}
