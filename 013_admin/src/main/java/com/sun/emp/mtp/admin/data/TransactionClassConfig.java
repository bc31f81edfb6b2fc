/*
 * Extends Data with a public short server count and a group name.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TransactionClassConfig extends Data {

    public short txServers;

    public String group;

}
