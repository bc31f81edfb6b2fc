/*
 * Value option that parses its text as a float and requires it to fall within an inclusive range,
 * by default zero to Float.MAX_VALUE. The range setters are protected, so only subclasses or
 * classes in this package can change the bounds.
 */
package com.sun.emp.mtp.admin.cmd;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class FloatValueOption extends ValueOption {

    private float minValue;
    private float maxValue;

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");


    public FloatValueOption(String ln, String sn) {
        super(ln, sn);
        minValue = 0f;
        maxValue = Float.MAX_VALUE;
    }

    protected void
    setMinValue(float f) {
        minValue = f;
    }

    protected void
    setMaxValue(float f) {
        maxValue = f;
    }

    public boolean
    validate() {
        if (!super.validate()) {
            return false;
        }
        if (isPresent()) {
            String v1 = getValue();
            boolean error = false;
            try {
                 float f = Float.parseFloat(v1);
                 // Both bounds are inclusive: with the defaults, "0" and "3.5" pass and "-0.5"
                 // fails.
                 if (f < minValue || f > maxValue) {
                     error = true;
                 }
            }
            catch (NumberFormatException nfe) {
                 error = true;
            }
            if (error) {
                String msg = BUNDLE.getString("fvo.badvalue");
                Object[] args = new Object[5];
                args[0] = getValue();
                args[1] = getLongName();
                args[2] = getShortName();
                // Bounds are passed to the message as strings, so MessageFormat prints them
                // exactly as Float.toString gives them, for example "3.4028235E38".
                args[3] = new Float(minValue).toString();
                args[4] = new Float(maxValue).toString();
                msg = MessageFormat.format(msg, args);
                System.err.println(msg);
                return false; // FAIL
            }
        }
        return true;
    }
}
