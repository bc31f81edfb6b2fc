/*
 * Edits an integer terminal-mode property through parallel arrays: each index selects a short
 * display tag and the suffix of a Terminal TERMINAL_MODE_ constant in generated Java.
 */
package com.sun.emp.pathway.bean.editors;

import java.beans.PropertyEditorSupport;

public class TerminalModePropertyEditor extends PropertyEditorSupport {

    private int terminalMode;
    private final static String[] tags = {"NONE","NVT","NORMAL",
        "SUSPEND"};
    /**
     * Inserts differ from tags: "NORMAL" yields 3270_NORMAL, "SUSPEND" yields 3270_SUSPEND.
     */
    private final static String[] javaInserts =
        {"NONE", "NVT", "3270_NORMAL", "3270_SUSPEND"};

    public void setValue(Object o) {
        // Stores the integer without notifying listeners; only setAsText fires a change.
        terminalMode = ((Integer)o).intValue();
    }

    public Object getValue() {
        return new Integer(terminalMode);
    }

    public String getAsText() {
        if ((terminalMode < 0) || (terminalMode >= tags.length))
            return tags[0];
        return tags[terminalMode];
    }

    public void setAsText(String tag) {
        int i;
        for (i=0; i<tags.length; i++) {
            if (tags[i].equalsIgnoreCase(tag)) {
                terminalMode = i;
                break;
            }
        }
        // No match, ignoring case, leaves i at tags.length and resets the mode to 0, "NONE".
        if (i == tags.length) // Not found
            terminalMode = 0;
        firePropertyChange();
    }

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        return "com.sun.emp.pathway.bean.Terminal.TERMINAL_MODE_" +
            javaInserts[terminalMode];
    }
}
