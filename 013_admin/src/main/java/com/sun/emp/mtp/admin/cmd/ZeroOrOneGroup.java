/*
 * Group rule allowing at most one of its own options to be present.
 */
package com.sun.emp.mtp.admin.cmd;

import java.util.ResourceBundle;

public class ZeroOrOneGroup extends Group {

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    protected boolean
    validate() {
        int numGroups = getNumGroups();
        int numPresent = getNumOptionsPresent();
        // Nested groups count toward the limit, so a group holding two or more subgroups fails
        // even when none of their options are used.
        if (numGroups + numPresent > 1) {
            String msg = BUNDLE.getString("zerooronegroup.conflictingoptions.msg");
            System.err.println(msg);
            return false; // FAIL
        }
        return super.validate();
    }
}
