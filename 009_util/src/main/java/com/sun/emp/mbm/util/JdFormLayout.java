package com.sun.emp.mbm.util;

import com.sun.emp.admin.gui.util.OptionLayout;

/**
 * Lays out a form in two columns: each label and the field that follows it
 * share a row. The work is done by the console's two-column OptionLayout.
 */
public class JdFormLayout extends OptionLayout {

    public JdFormLayout() {
        super();
    }

    public JdFormLayout(int hGap, int vGap) {
        super(hGap, vGap);
    }
}
