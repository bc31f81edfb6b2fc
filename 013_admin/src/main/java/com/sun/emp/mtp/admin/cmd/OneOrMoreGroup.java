/*
 * Group rule requiring at least one of its own options to be present. When it holds nested groups,
 * it defers entirely to the base validation of each subgroup.
 */
package com.sun.emp.mtp.admin.cmd;

import java.util.ResourceBundle;

public class OneOrMoreGroup extends Group {

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    protected boolean
    validate() {
        if (getNumGroups() > 0) {
            return super.validate();
        }
        if (getNumOptionsPresent() < 1) {
            String msg = BUNDLE.getString("oneormoreonegroup.wrongnumberofoptions.msg");
            System.err.println(msg);
            return false; // FAIL
        }
        return super.validate();
    }
}
