/*
 * Value option holding an integer within an inclusive range, by default zero to Integer.MAX_VALUE.
 * Commas are stripped before parsing in both validate and getValueAsInt, so "1,000" is read as
 * 1000.
 */
package com.sun.emp.mtp.admin.cmd;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class IntegerValueOption extends ValueOption {

    private int minValue;
    private int maxValue;

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    public IntegerValueOption(String ln, String sn) {
        super(ln, sn);
        minValue = 0;
        maxValue = Integer.MAX_VALUE;
    }

    protected void
    setMinValue(int i) {
        minValue = i;
    }

    protected void
    setMaxValue(int i) {
        maxValue = i;
    }

    /**
     * Returns 0 when the text does not parse, so only a prior successful validate tells a real
     * zero from bad input. The option must have a value, since replaceAll on a null value throws.
     */
    public int
    getValueAsInt() {
        int v = 0;
        String s = getValue().replaceAll(",", "");
        boolean error = false;
        try {
            v = Integer.parseInt(s);
        }
        catch (NumberFormatException nfe) {
        }
        return v;
    }

    public boolean
    validate() {
        if (!super.validate()) {
            return false;
        }
        if (isPresent()) {
            String v1 = getValue();
            // Every comma is removed wherever it appears, so "1,2,3" also becomes 123.
            v1 = v1.replaceAll(",", "");
            boolean error = false;
            try {
                 int i = Integer.parseInt(v1);
                 // With the defaults, "-5" fails and "2147483647" passes, while "2147483648"
                 // overflows int and fails through the parse exception.
                 if (i < minValue || i > maxValue) {
                     error = true;
                 }
            }
            catch (NumberFormatException nfe) {
                 error = true;
            }
            if (error) {
                String msg = BUNDLE.getString("ivo.badvalue");
                Object[] args = new Object[5];
                // The message shows the text as the user typed it, commas included.
                args[0] = getValue();
                args[1] = getLongName();
                args[2] = getShortName();
                args[3] = new Integer(minValue);
                args[4] = new Integer(maxValue);
                msg = MessageFormat.format(msg, args);
                System.err.println(msg);
                return false; // FAIL
            }
        }
        return true;
    }
}
