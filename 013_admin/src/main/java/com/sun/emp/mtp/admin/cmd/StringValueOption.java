/*
 * Value option accepting any text; it adds no check beyond the base rule that a present option
 * must have a value.
 */
package com.sun.emp.mtp.admin.cmd;

public class StringValueOption extends ValueOption {

    public StringValueOption(String ln, String sn) {
        super(ln, sn);
    }

    public boolean
    validate() {
        if (!super.validate()) {
            return false;
        }
        if (isPresent()) {
        }
        return true;
    }

}
