/*
 * Takes the raw command-line arguments, uses the first one to look up a registered Subcommand by
 * name, and hands the rest to that subcommand's validate. The chosen subcommand is stored, so
 * getSubcommand returns it after validate has run and returns null before then.
 */
package com.sun.emp.mtp.admin.cmd;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

public abstract class Command {
    /**
     * Keyed by Subcommand.getName(), so adding a second subcommand with the same name replaces the
     * first.
     */
    private HashMap subcommands = new HashMap();
    private Subcommand sc;

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    public void
    addSubcommand(Subcommand sc) {
       subcommands.put(sc.getName(), sc);
    }

    public Subcommand
    getSubcommand() {
       return sc;
    }

    public boolean
    validate(String[] args) {
        // The arguments are copied into a list so the subcommand name can be removed and the rest
        // passed on, where Subcommand.validate consumes them.
        ArrayList a = new ArrayList(args.length);
        for (int i = 0; i < args.length; i++) {
            a.add(args[i]);
        }
        if (a.size() < 1) {
            String msg = BUNDLE.getString("command.nosubcommand.msg");
            System.err.println(msg);
            return false; // FAIL
        }
        String scname;
        // When the first argument looks like an option, the subcommand registered under the empty
        // name is used and the argument stays in the list. For example, args {"-v"} looks up ""
        // and passes ["-v"] on.
        if (((String)a.get(0)).startsWith("-")) {
            scname = "";
        } else {
            scname = (String)a.remove(0);
        }
        sc = (Subcommand)subcommands.get(scname);
        if (sc == null) {
            String msg = BUNDLE.getString("command.unknownsubcommand.msg");
            Object[] args2 = new Object[1];
            args2[0] = scname;
            msg = MessageFormat.format(msg, args2);
            System.err.println(msg);
            return false; // FAIL
        }
        return sc.validate(a);
    }
}
