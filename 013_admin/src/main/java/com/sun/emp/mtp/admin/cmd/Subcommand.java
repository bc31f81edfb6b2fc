/*
 * A named set of options that parses an argument list into them and then checks the group rules.
 * All options sit under one root Group that only ever receives nested groups, so options must be
 * wrapped in a Group subclass before being added. Parsing marks each matched option present and
 * stores any value on the option object itself. A second call therefore sees options from the
 * first call as already present and reports them as duplicates.
 */
package com.sun.emp.mtp.admin.cmd;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

public class Subcommand {

    private String name;
    /**
     * Root group; its validate walks the added groups in insertion order and stops at the first
     * failure.
     */
    private Group group;

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.mtp.admin.cmd.resources");

    public Subcommand(String name) {
        this.name = name;
        group = new Group();
    }

    public String
    getName() {
        return name;
    }

    public void
    add(Group g) {
        group.add(g);
    }

    protected Option
    findOption(String name) {
        // Searches the nested groups depth-first in insertion order, matching long names and short
        // names. The argument is passed with its dashes, so options must be registered under names
        // such as "--name" and "-n" for the forms below to match.
        return group.findOption(name);
    }

    /**
     * Validate the subcommand options and arguments.
     */
    public boolean
    validate(List a) {
       // Each pass consumes one argument, or two for the "-name value" form. Because the list is
       // emptied as it goes, the caller's list is changed.
       while (a.size() > 0) {
           String arg = (String)a.remove(0);
           // Tested before the single-dash case, because every "--" argument also starts with "-".
           if (arg.startsWith("--")) {
               // --name=value or --name
               int index = arg.indexOf("=");
               // The split is at the first '=', so "--out=a=b" gives the name "--out" and the
               // value "a=b". "--out=" gives an empty value, which ValueOption accepts because it
               // is not null.
               if (index != -1) {
                   String optName = arg.substring(0, index);
                   Option o = findOption(optName);
                   if (o == null) {
                       String msg = BUNDLE.getString("subcommand.unknownoption.msg");
                       Object[] args = new Object[1];
                       args[0] = optName;
                       msg = MessageFormat.format(msg, args);
                       System.err.println(msg);
                       return false; // FAIL
                   }
                   // A repeated option fails whichever of its names each occurrence used, since
                   // Group stores one Option object under both names.
                   if (o.isPresent()) {
                       String msg = BUNDLE.getString("subcommand.duplicateoption.msg");
                       Object[] args = new Object[2];
                       args[0] = o.getLongName();
                       args[1] = o.getShortName();
                       msg = MessageFormat.format(msg, args);
                       System.err.println(msg);
                       return false; // FAIL
                   } else if (o instanceof ValueOption) {
                       String optValue = arg.substring(index+1);
                       ValueOption vo = (ValueOption)o;
                       vo.setPresent();
                       vo.setValue(optValue);
                   } else {
                       String msg = BUNDLE.getString("subcommand.unnecessaryvalue.msg");
                       Object[] args = new Object[1];
                       args[0] = optName;
                       msg = MessageFormat.format(msg, args);
                       System.err.println(msg);
                       return false; // FAIL
                   }
               } else {
                   String optName = arg;
                   Option o = findOption(optName);
                   if (o == null) {
                       String msg = BUNDLE.getString("subcommand.unknownoption.msg");
                       Object[] args = new Object[1];
                       args[0] = optName;
                       msg = MessageFormat.format(msg, args);
                       System.err.println(msg);
                       return false; // FAIL
                   } else if (o.isPresent()) {
                       String msg = BUNDLE.getString("subcommand.duplicateoption.msg");
                       Object[] args = new Object[2];
                       args[0] = o.getLongName();
                       args[1] = o.getShortName();
                       msg = MessageFormat.format(msg, args);
                       System.err.println(msg);
                       return false; // FAIL
                   } else if (o instanceof FlagOption) {
                       FlagOption fo = (FlagOption)o;
                       fo.setPresent();
                   } else {
                       String msg = BUNDLE.getString("subcommand.requiredvalue.msg");
                       Object[] args = new Object[1];
                       args[0] = optName;
                       msg = MessageFormat.format(msg, args);
                       System.err.println(msg);
                       return false; // FAIL
                   }
               }
           } else if (arg.startsWith("-")) {
               // -name value or -name
               String optName = arg;
               Option o = findOption(optName);
               if (o == null) {
                   String msg = BUNDLE.getString("subcommand.unknownoption.msg");
                   Object[] args = new Object[1];
                   args[0] = optName;
                   msg = MessageFormat.format(msg, args);
                   System.err.println(msg);
                   return false; // FAIL
               } else if (o.isPresent()) {
                   String msg = BUNDLE.getString("subcommand.duplicateoption.msg");
                   Object[] args = new Object[2];
                   args[0] = o.getLongName();
                   args[1] = o.getShortName();
                   msg = MessageFormat.format(msg, args);
                   System.err.println(msg);
                   return false; // FAIL
               } else if (o instanceof ValueOption) {
                   // The value is the next argument, taken even if it starts with a dash: "-o -v"
                   // sets -o to "-v".
                   if (a.size() < 1) {
                       String msg = BUNDLE.getString("subcommand.requiredvalue.msg");
                       Object[] args = new Object[1];
                       args[0] = optName;
                       msg = MessageFormat.format(msg, args);
                       System.err.println(msg);
                       return false; // FAIL
                   } else {
                       String optValue = (String)a.remove(0);
                       ValueOption vo = (ValueOption)o;
                       vo.setPresent();
                       vo.setValue(optValue);
                    }
               } else if (o instanceof FlagOption) {
                   FlagOption fo = (FlagOption)o;
                   fo.setPresent();
               }
           } else {
               String msg = BUNDLE.getString("subcommand.badsyntax.msg");
               Object[] args = new Object[1];
               args[0] = arg;
               msg = MessageFormat.format(msg, args);
               System.err.println(msg);
               return false; // FAIL
           }
       }
       // Group rules run only after every argument has been consumed, so the presence counts
       // reflect the whole command line.
       return group.validate();
    }
}
