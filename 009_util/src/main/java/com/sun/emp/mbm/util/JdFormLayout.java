package com.sun.emp.mbm.util;

import com.sun.emp.admin.gui.util.OptionLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Lays out a form. With gaps, each label and the field that follows it share a
 * row of two columns, as in the console's OptionLayout; a JdLabelSeparator, and
 * the group under a titled one, take a full-width row of their own. Without gaps,
 * as the trace dialog uses it, every component gets a row of its own across the
 * full width, so that a JdLabelSeparator heads the controls below it. A separator
 * counts 0 in the preferred width: it reports its parent's width.
 */
public class JdFormLayout extends OptionLayout {

    private boolean oneColumn = false;
    private int hGap = 0;
    private int vGap = 0;

    public JdFormLayout() {
        super();
        oneColumn = true;
    }

    public JdFormLayout(int hGap, int vGap) {
        super(hGap, vGap);
        this.hGap = hGap;
        this.vGap = vGap;
    }

    /** Whether comps[i], the first of a row, takes the row alone. */
    private boolean fullRow(Component comps[], int i) {
        return oneColumn || i + 1 == comps.length || comps[i] instanceof JdLabelSeparator
            || (i > 0 && comps[i - 1] instanceof JdLabelSeparator && ((JdLabelSeparator) comps[i - 1]).getText().length() > 0);
    }

    /** The widest label of the two-column rows. */
    private int labelWidth(Component comps[]) {
        int width = 0;
        for (int i = 0; i < comps.length; i++) {
            if (!fullRow(comps, i)) {
                width = Math.max(width, comps[i++].getPreferredSize().width);
            }
        }
        return width;
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        Component comps[] = parent.getComponents();
        int labelWidth = labelWidth(comps);
        for (int i = 0; i < comps.length; i++) {
            int height = comps[i].getPreferredSize().height;
            if (fullRow(comps, i)) {
                comps[i].setBounds(insets.left, y, width, height);
            } else {
                height = Math.max(height, comps[i + 1].getPreferredSize().height);
                comps[i].setBounds(insets.left, y, labelWidth, height);
                comps[++i].setBounds(insets.left + labelWidth + hGap, y, width - labelWidth - hGap, height);
            }
            y += height + vGap;
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        Dimension size = new Dimension(0, insets.top + insets.bottom);
        Component comps[] = parent.getComponents();
        int labelWidth = labelWidth(comps);
        for (int i = 0; i < comps.length; i++) {
            Dimension d = comps[i].getPreferredSize();
            int width = comps[i] instanceof JdLabelSeparator ? 0 : d.width;
            int height = d.height;
            if (!fullRow(comps, i)) {
                d = comps[++i].getPreferredSize();
                width = labelWidth + hGap + d.width;
                height = Math.max(height, d.height);
            }
            size.width = Math.max(size.width, width);
            size.height += height + (i + 1 < comps.length ? vGap : 0);
        }
        size.width += insets.left + insets.right;
        return size;
    }
}
