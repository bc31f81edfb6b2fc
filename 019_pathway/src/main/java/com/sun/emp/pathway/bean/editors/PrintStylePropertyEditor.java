/*
 * Edits an integer print-style property through parallel arrays: each index selects a display tag,
 * which may contain spaces, and the underscored suffix of a Terminal PRINTSTYLE_ constant in
 * generated Java.
 */
package com.sun.emp.pathway.bean.editors;

import java.beans.PropertyEditorSupport;

public class PrintStylePropertyEditor extends PropertyEditorSupport {

    private int printStyle;
    private static final String[] tags = {"NORMAL","WHITE ON BLACK",
        "BLACK ON WHITE","COLOR ON WHITE"};
    private final static String[] javaInserts = {"NORMAL",
        "WHITE_ON_BLACK","BLACK_ON_WHITE","COLOR_ON_WHITE"};

    public void setValue(Object o) {
        printStyle = ((Integer)o).intValue();
    }

    public Object getValue() {
        return new Integer(printStyle);
    }

    public String getAsText() {
        // Values outside 0 to 3 display as "NORMAL".
        if ((printStyle < 0) || (printStyle >= tags.length))
            return tags[0];
        return tags[printStyle];
    }

    public void setAsText(String tag) {
        int i;
        for (i=0; i<tags.length; i++) {
            if (tags[i].equalsIgnoreCase(tag)) {
                printStyle = i;
                break;
            }
        }
        // i equals tags.length only when no tag matched, ignoring case; "black on white" gives 2,
        // anything unmatched gives 0.
        if (i == tags.length) // Not found
            printStyle = 0;
        firePropertyChange();
    }

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        // Index 1 becomes PRINTSTYLE_WHITE_ON_BLACK.
        return "com.sun.emp.pathway.bean.Terminal.PRINTSTYLE_" +
            javaInserts[printStyle];
    }
}
