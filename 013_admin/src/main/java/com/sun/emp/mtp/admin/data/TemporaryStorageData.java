/*
 * Inbound and outbound FS totals, each with its average byte count.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TemporaryStorageData extends Data {

    public int totalInboundFS;

    public int averageInboundFSBytes;

    public int totalOutboundFS;

    public int averageOutboundFSBytes;

}
