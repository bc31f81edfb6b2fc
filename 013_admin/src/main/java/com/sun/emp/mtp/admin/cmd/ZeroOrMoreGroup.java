/*
 * Group rule that allows any number of its options, so it adds nothing to the base validation.
 */
package com.sun.emp.mtp.admin.cmd;

public class ZeroOrMoreGroup extends Group {

    protected boolean
    validate() {
        return super.validate();
    }
}
