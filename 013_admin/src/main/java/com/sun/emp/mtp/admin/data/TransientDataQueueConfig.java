package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

/**
 * TransientDataQueueConfig is the Data subclass which
 * provides the configuration-related runtime properties
 * of a TransientDataQueue.
 *
 */
public class TransientDataQueueConfig
    extends Data
{
    /**
     * This is the only configuration field, and it stays null unless set.
     */
    public String    group;
}
