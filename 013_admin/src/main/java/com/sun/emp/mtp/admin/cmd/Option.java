package com.sun.emp.mtp.admin.cmd;

/**
 * A command line option, known by a long name ("--name") and a short name ("-n").
 * Subcommand records its presence; subclasses add a value and its checks.
 */
public abstract class Option {
    private String longName;
    private String shortName;
    private boolean present;

    public Option(String ln, String sn) {
        longName = ln;
        shortName = sn;
    }

    public String
    getLongName() {
        return longName;
    }

    public String
    getShortName() {
        return shortName;
    }

    public boolean
    isPresent() {
        return present;
    }

    public void
    setPresent() {
        present = true;
    }

    /**
     * An option without a value has nothing to check.
     */
    public boolean
    validate() {
        return true;
    }
}
