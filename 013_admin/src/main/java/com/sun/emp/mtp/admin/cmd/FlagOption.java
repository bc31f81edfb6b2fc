/*
 * Option that takes no value; Subcommand marks it present when its name appears.
 */
package com.sun.emp.mtp.admin.cmd;

public class FlagOption extends Option {

    public FlagOption(String ln, String sn) {
       super(ln, sn);
    }
}
