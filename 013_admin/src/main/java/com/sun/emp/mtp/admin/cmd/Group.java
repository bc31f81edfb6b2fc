package com.sun.emp.mtp.admin.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A Group is a set of Options.  A Group may contain Group(s) or
 * may contain Option(s), but not both.  A Group may be mandatory
 * (at least one option must be present), optional (having any number
 * of options are permitted), or exactly one option must be present.
 */


public class Group {
    /**
     * Both maps hold the same Option objects; counting and validation use only the long-name map.
     */
    private HashMap optionsByLongName = new HashMap();
    private HashMap optionsByShortName = new HashMap();
    private ArrayList groups = new ArrayList();

    /**
     * Add a Group to this Group.
     */
    protected void
    add(Group g) {
        // Mixing groups and options is a programming error, so the process exits instead of
        // returning.
        if (optionsByLongName.size() > 0) {
            System.err.println("ASSERT: A groups may only contain eitherother groups OR options, but not both");
            System.exit(-1);
        }
        groups.add(g);
    }

    /**
     * Return the number of Group(s) contained in this Group.
     */
    protected int
    getNumGroups() {
        return groups.size();
    }

    /**
     * Add an Option to this Group.
     */
    protected void
    add(Option o) {
        if (groups.size() > 0) {
            System.err.println("ASSERT: A groups may only contain eitherother groups OR options, but not both");
            System.exit(-1);
        }
        // An option sharing a long or short name with an earlier one replaces it in that map.
        optionsByLongName.put(o.getLongName(), o);
        optionsByShortName.put(o.getShortName(), o);
    }

    /**
     * Find an option given either its long or short name.
     */
    protected Option
    findOption(String s) {
        Option o = null;
        o = (Option)optionsByLongName.get(s);
        if (o != null) {
            return o;
        }
        // Long names take precedence over short names; child groups are then searched depth-first
        // in add order, and the first match wins.
        o = (Option)optionsByShortName.get(s);
        if (o != null) {
            return o;
        }
        Iterator i = groups.iterator();
        while (i.hasNext()) {
            Group g = (Group)i.next();
            o = g.findOption(s);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    /**
     * Validate a Group.
     */
    protected boolean
    validate() {
        boolean status = true;
        Iterator i;

        // Child groups are validated in add order, stopping at the first failure.
        if (groups.size() > 0) {
            for (i = groups.iterator(); i.hasNext(); ) {
                Group g = (Group)i.next();
                status = g.validate();
                if (!status) {
                    return status;
                }
            }
            return status;
        }
        // Options are checked in hash order, so when several fail, which one is reported is not
        // fixed.
        for (i = optionsByLongName.values().iterator(); i.hasNext(); ) {
            Option o = (Option)i.next();
            status = o.validate();
            if (!status) {
                return status;
            }
        }
        return status;
    }

    /**
     * Counts only this group's own options, not options inside child groups.
     */
    protected int
    getNumOptionsPresent() {
        int numPresent = 0;
        Iterator i = optionsByLongName.values().iterator();
        while (i.hasNext()) {
            Option o = (Option)i.next();
            if (o.isPresent()) {
                numPresent++;
            }
        }
        return numPresent;
    }

    protected int
    getNumOptionsDefined() {
        return optionsByLongName.size(); // long and short are same
    }

}
