package com.sun.emp.mbm.util;

import com.sun.emp.admin.gui.util.OptionLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Lays out a form. With gaps, each label and the field that follows it share a
 * row of two columns (the console's OptionLayout does that work). Without gaps,
 * as the trace dialog uses it, every component gets a row of its own across the
 * full width, so that a JdLabelSeparator heads the controls below it.
 */
public class JdFormLayout extends OptionLayout {

    private boolean oneColumn = false;

    public JdFormLayout() {
        super();
        oneColumn = true;
    }

    public JdFormLayout(int hGap, int vGap) {
        super(hGap, vGap);
    }

    public void layoutContainer(Container parent) {
        if (!oneColumn) {
            super.layoutContainer(parent);
            return;
        }
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        Component comps[] = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            int height = comps[i].getPreferredSize().height;
            comps[i].setBounds(insets.left, y, width, height);
            y += height;
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        if (!oneColumn) {
            return super.preferredLayoutSize(parent);
        }
        Insets insets = parent.getInsets();
        Dimension size = new Dimension(0, insets.top + insets.bottom);
        Component comps[] = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Dimension d = comps[i].getPreferredSize();
            size.width = Math.max(size.width, d.width);
            size.height += d.height;
        }
        size.width += insets.left + insets.right;
        return size;
    }
}
