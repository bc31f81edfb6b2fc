/*
 * Holds one file's configuration: file name, environment, group, type, alternate flag, remote
 * system and buffer memory, plus arrays describing its segments and its alternate entries.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

import java.io.Serializable;

public class FileConfig extends Data {

    /**
     * One entry per segment; as inner classes, this and AlternateInfo need an enclosing FileConfig
     * to be created.
     */
    public class SegmentInfo implements Serializable {
        public int segment;
        public String filename;
        public String environment;
    }

    public class AlternateInfo implements Serializable {
        public String filename;
        public String environment;
        public String dataset;
    }

    public String filename;

    public String environment;

    public String group;

    public String type;

    public boolean alternate;

    public String remoteSystem;

    public int bufferMemory;

    public SegmentInfo[] segmentInfo;

    public AlternateInfo[] alternateInfo;

}
