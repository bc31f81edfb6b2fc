/*
 * Base for options that carry a text value, which subclasses parse and check. A present option
 * fails validation if no value was set, while an absent one passes.
 */
package com.sun.emp.mtp.admin.cmd;

public abstract class ValueOption extends Option {
    private String value;

    public ValueOption(String ln, String sn) {
        super(ln, sn);
    }

    public void
    setValue(String v) {
        value = v;
    }

    public String
    getValue() {
        return value;
    }

    public boolean
    validate() {
        if (!super.validate()) {
            return false;
        }
        if (isPresent()) {
            if (value == null) {
                return false; // FAIL
            }
            return true;
        }
        return true;
    }
}
