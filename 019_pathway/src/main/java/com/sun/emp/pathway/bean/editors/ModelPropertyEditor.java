/*
 * Edits an integer terminal-model property through parallel arrays: each index picks a 3278 model
 * tag for display and the suffix of a Terminal MODEL_3278_ constant in generated Java.
 */
package com.sun.emp.pathway.bean.editors;

import java.beans.PropertyEditorSupport;

public class ModelPropertyEditor extends PropertyEditorSupport {

    private int model;
    private static final String[] tags = {"3278-2","3278-2-E","3278-3",
        "3278-3-E","3278-4","3278-4-E","3278-5","3278-5-E"};
    private final static String[] javaInserts = {"2",
        "2_E","3","3_E","4","4_E","5","5_E"};

    public void setValue(Object o) {
        model= ((Integer)o).intValue();
    }

    public Object getValue() {
        return new Integer(model);
    }

    public String getAsText() {
        // Out-of-range values display as index 1, "3278-2-E", not the first tag.
        if ((model < 0) || (model >= tags.length))
            return tags[1];
        return tags[model];
    }

    public void setAsText(String tag) {
        int i;
        for (i=0; i<tags.length; i++) {
            if (tags[i].equalsIgnoreCase(tag)) {
                model= i;
                break;
            }
        }
        // Unmatched text falls back to index 1 as well; "3278-4" matches case-insensitively at
        // index 4.
        if (i == tags.length) // Not found
            model= 1;
        firePropertyChange();
    }

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        // Index 3 gives MODEL_3278_3_E.
        return "com.sun.emp.pathway.bean.Terminal.MODEL_3278_"  +
            javaInserts[model];
    }
}
