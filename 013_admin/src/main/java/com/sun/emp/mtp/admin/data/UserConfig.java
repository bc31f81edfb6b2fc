package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

/**
 * UserConfig is the Data subclass which
 * provides the configuration-related runtime properties
 * of a User.
 *
 */
public class UserConfig
    extends Data
{
    public String operatorName;
    public String operatorID;
    public String operatorClass;
    public String userid;
    public String group;
    /**
     * securityKey is a long but terminalSecurityKey is an int, so keep the widths apart when
     * copying.
     */
    public long   securityKey;
    public int    terminalSecurityKey;
    public char   accounting;
}
