/*
 * Group rule that requires every option the group defines to be present, then runs the base
 * validation of each option.
 */
package com.sun.emp.mtp.admin.cmd;

import java.util.ResourceBundle;

public class AllGroup extends Group {

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    protected boolean
    validate() {
        // A group holding nested groups skips the all-present check and leaves the decision to the
        // base validation of each subgroup.
        if (getNumGroups() > 0) {
            return super.validate();
        }
        if (getNumOptionsPresent() != getNumOptionsDefined()) {
            String msg = BUNDLE.getString("allgroup.missingoption.msg");
            System.err.println(msg);
            return false; // FAIL
        }
        return super.validate();
    }
}
