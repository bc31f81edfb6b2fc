/*
 * Group rule requiring exactly one of its own options to be present. When it holds nested groups,
 * it instead requires that it holds no more than one group.
 */
package com.sun.emp.mtp.admin.cmd;

import java.util.ResourceBundle;

public class ExactlyOneGroup extends Group {

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    protected boolean
    validate() {
        int numGroups = getNumGroups();
        // With exactly one nested group, presence is not counted here; the base validation of that
        // group decides.
        if (numGroups > 0) {
            if (numGroups > 1) {
                String msg = BUNDLE.getString("exactlyonegroup.wrongnumberofoptions.msg");
                System.err.println(msg);
                return false; // FAIL
            }
        }
        else {
            int numPresent = getNumOptionsPresent();
            if (numPresent != 1) {
                String msg = BUNDLE.getString("exactlyonegroup.wrongnumberofoptions.msg");
                System.err.println(msg);
                return false; // FAIL
            }
        }
        return super.validate();
    }
}
