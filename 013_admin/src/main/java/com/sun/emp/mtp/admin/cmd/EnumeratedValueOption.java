/*
 * Value option whose value must exactly match, case-sensitively, one of the strings registered
 * with addPermittedValue.
 */
package com.sun.emp.mtp.admin.cmd;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class EnumeratedValueOption extends ValueOption {

    /**
     * Used as a set: each permitted string maps to itself, so a null lookup means the value is not
     * permitted.
     */
    private Map permittedValues;

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    public EnumeratedValueOption(String ln, String sn) {
        super(ln, sn);
        permittedValues = new HashMap();
    }

    public void
    addPermittedValue(String s) {
        permittedValues.put(s, s);
    }

    public boolean
    validate() {
        if (!super.validate()) {
            return false;
        }
        // An absent option passes even if no values were registered. A present one with an
        // unlisted value prints the value and both option names, then fails.
        if (isPresent()) {
            String v = (String)permittedValues.get(getValue());
            if (v == null) {
                String msg = BUNDLE.getString("evo.badvalue");
                Object[] args = new Object[3];
                args[0] = getValue();
                args[1] = getLongName();
                args[2] = getShortName();
                msg = MessageFormat.format(msg, args);
                System.err.println(msg);
                return false; // FAIL
            }
        }
        return true;
    }
}
