/*
 * Lists per-command counters, each entry pairing a short command id with a count.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

import java.io.Serializable;

public class CICSCommandData extends Data {

    /**
     * Inner class, created through an enclosing CICSCommandData.
     */
    public class CICSCommand implements Serializable {
        public short id;
        public int count;
    }

    public CICSCommand[] commands;

}
