/*
 * Edits an integer SOSI display-style property through parallel arrays: each index selects a
 * display tag and the suffix of a Terminal SOSI_DISPLAY_STYLE_ constant in generated Java.
 */
package com.sun.emp.pathway.bean.editors;

import java.beans.PropertyEditorSupport;

public class SOSIDisplayStylePropertyEditor extends PropertyEditorSupport {

    private int sosiDisplayStyle;
    private static final String[] tags = {"LTGT","BLANKS","ARROWS"};
    private final static String[] javaInserts = {"LTGT", "BLANKS",
        "ARROWS"};

    public void setValue(Object o) {
        sosiDisplayStyle = ((Integer)o).intValue();
    }

    public Object getValue() {
        return new Integer(sosiDisplayStyle);
    }

    public String getAsText() {
        // Values outside 0 to 2 display as "LTGT".
        if ((sosiDisplayStyle < 0) || (sosiDisplayStyle >= tags.length))
            return tags[0];
        return tags[sosiDisplayStyle];
    }

    public void setAsText(String tag) {
        int i;
        for (i=0; i<tags.length; i++) {
            if (tags[i].equalsIgnoreCase(tag)) {
                sosiDisplayStyle = i;
                break;
            }
        }
        // i reaches tags.length only if no tag matched case-insensitively; "blanks" gives 1,
        // unmatched text gives 0.
        if (i == tags.length) // Not found
            sosiDisplayStyle = 0;
        firePropertyChange();
    }

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        // Index 2 generates Terminal.SOSI_DISPLAY_STYLE_ARROWS.
        return "com.sun.emp.pathway.bean.Terminal.SOSI_DISPLAY_STYLE_" +
            javaInserts[sosiDisplayStyle];
    }
}
