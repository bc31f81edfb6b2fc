/*
 * Edits an integer cursor-style property through parallel arrays: each index selects a display tag
 * and the suffix appended to a Terminal CURSOR_ constant in generated Java.
 */
package com.sun.emp.pathway.bean.editors;

import java.beans.PropertyEditorSupport;

public class CursorStylePropertyEditor extends PropertyEditorSupport {

    private int cursorStyle;
    private static final String[] tags = {"BLOCK","INVERSE","UNDERLINE",
        "SIDELINE"};
    private final static String[] javaInserts = {"BLOCK",
        "INVERSE","UNDERLINE","SIDELINE"};

    public void setValue(Object o) {
        cursorStyle = ((Integer)o).intValue();
    }

    public Object getValue() {
        return new Integer(cursorStyle);
    }

    public String getAsText() {
        // Out-of-range values display as the first tag, BLOCK.
        if ((cursorStyle < 0) || (cursorStyle >= tags.length))
            return tags[0];
        return tags[cursorStyle];
    }

    public void setAsText(String tag) {
        int i;
        for (i=0; i<tags.length; i++) {
            if (tags[i].equalsIgnoreCase(tag)) {
                cursorStyle = i;
                break;
            }
        }
        // i reaches tags.length only when no tag matched; e.g. "underline" gives 2, while "dotted"
        // resets to 0.
        if (i == tags.length) // Not found
            cursorStyle = 0;
        firePropertyChange();
    }

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        // Index 2 yields Terminal.CURSOR_UNDERLINE.
        return "com.sun.emp.pathway.bean.Terminal.CURSOR_" +
            javaInserts[cursorStyle];
    }
}
