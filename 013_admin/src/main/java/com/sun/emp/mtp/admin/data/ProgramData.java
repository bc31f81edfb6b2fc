/*
 * Monitor counters for a program: executions, aborts, inbound and outbound DPL counts, average
 * comm area sizes, current tasks and total, system and user processor time.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class ProgramData extends Data {

    public int totalExecutions;

    public int totalAborts;

    public int totalInboundDPL;

    public int totalOutboundDPL;

    /**
     * Short fields cap these averages and currentTasks at 32767.
     */
    public short averageInboundCommAreaSize;

    public short averageOutboundCommAreaSize;

    public short currentTasks;

    public int totalProcessorTime;

    public int systemProcessorTime;

    public int userProcessorTime;

}
