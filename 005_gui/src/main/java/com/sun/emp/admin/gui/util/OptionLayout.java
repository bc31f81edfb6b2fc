/*
 * Lays out a container's children as label–option pairs, two per row, in order. Even-indexed
 * children go in the first column, sized to the widest of them. Odd-indexed children go in the
 * second column and, during layout, take whatever width is left. Each row is as tall as its pair's
 * taller preferred height, or as tall as the tallest child when uniform row height is on. The
 * preferred and maximum sizes use the same pairing, and the add and remove hooks keep no state, so
 * the children are re-read on every call.
 */
package com.sun.emp.admin.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

/**
 * Lays out components in two columns: labels in the first column and
 * options in the second, two components per row.
 */
public class OptionLayout implements LayoutManager2, Serializable {

    /**
     * Horizontal space between the first and second column.
     */
    private int hGap;
    /**
     * Vertical space between consecutive rows; it is not added after the last row.
     */
    private int vGap;
    /**
     * Margin added inside the insets on both the left and right sides.
     */
    private int hBorder;
    /**
     * Margin added inside the insets on both the top and bottom.
     */
    private int vBorder;
    /**
     * When true, every row takes the tallest preferred height among all children instead of its
     * own pair's height.
     */
    private boolean uniformRowHeight = false;

    public OptionLayout() {
        this(0, 0);
    }

    public OptionLayout(int hGap, int vGap) {
        this(hGap, vGap, 0, 0);
    }

    public OptionLayout(int hGap, int vGap, int hBorder, int vBorder) {
        this.hGap = hGap;
        this.vGap = vGap;
        this.hBorder = hBorder;
        this.vBorder = vBorder;
    }

    public void setUniformRowHeight(boolean bUniformRowHeight) {
        uniformRowHeight = bUniformRowHeight;
    }

    public boolean isUniformRowHeight() {
        return uniformRowHeight;
    }

    public void addLayoutComponent(String string, Component comp) {
        return;
    }

    public void removeLayoutComponent(Component comp) {
        return;
    }

    /**
     * Scans only the even indices, which are the first-column children.
     */
    private static final int getPreferredCol1Width(Component comps[]) {
        int col1Width = 0;
        for (int index = 0; index < comps.length; index += 2) {
            col1Width = Math.max(col1Width, comps[index].getPreferredSize().width);
        }
        return col1Width;
    }

    /**
     * Scans only the odd indices; only the preferred size uses it, because layoutContainer gives
     * the second column the leftover width.
     */
    private static final int getPreferredCol2Width(Component comps[]) {
        int col2Width = 0;
        for (int index = 1; index < comps.length; index += 2) {
            col2Width = Math.max(col2Width, comps[index].getPreferredSize().width);
        }
        return col2Width;
    }

    private static final int getPreferredItemHeight(Component comps[]) {
        int itemHeight = 0;
        for (int index = 0; index < comps.length; index++) {
            itemHeight = Math.max(itemHeight, comps[index].getPreferredSize().height);
        }
        return itemHeight;
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Component comps[] = parent.getComponents();
        int column1Width = getPreferredCol1Width(comps);
        // The second column fills the remainder, for example a 300-wide parent with zero insets,
        // first column 80, hGap 10 and hBorder 5 gives 300 - 80 - 10 - 10 = 200.
        int column2Width = parent.getSize().width - insets.left - insets.right - column1Width - hGap - 2 * hBorder;
        // OptionLayout always assumes column-wise componentization : two comps per row
        int numRows = (comps.length + 1) / 2;
        int availableHeight = parent.getSize().height - insets.top - insets.bottom;
        int currentY = vBorder + insets.top;        // start Y coord

        // Each pass places one row, with the first child at compIndex and the second at compIndex
        // + 1.
        for (int compIndex = 0; compIndex < comps.length; compIndex += 2) {
            int rowHeight = getPreferredRowHeight(comps, compIndex / 2);
            int col1StartX = hBorder + insets.left;
            int col2StartX = col1StartX + column1Width + hGap;
            comps[compIndex].setBounds(col1StartX, currentY, column1Width, rowHeight);
            // With an odd child count the final row holds only a first-column child.
            if (comps.length > compIndex + 1) {
                comps[compIndex + 1].setBounds(col2StartX, currentY, column2Width, rowHeight);
            }
            currentY += rowHeight + vGap;
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        return new Dimension(0, 0);
    }

    public Dimension preferredLayoutSize(Container container) {

        Component comps[] = container.getComponents();
        int col1PreferredWidth = getPreferredCol1Width(comps);
        int col2PreferredWidth = getPreferredCol2Width(comps);

        // have to do this, since layoutContainer() places components using this assumption
        int numRows = (comps.length + 1) / 2;

        // compute total row height for the whole container
        int preferredTotalRowHeightSum = 0;
        for (int index = 0; index < numRows; index++) {
            preferredTotalRowHeightSum += getPreferredRowHeight(comps, index);
        }


        Insets insets = container.getInsets();


        // Width is both columns at their preferred widths plus one hGap, the insets and a border
        // on each side.
        int width = insets.left + insets.right + col1PreferredWidth + col2PreferredWidth + hGap + 2 * hBorder;

        // For example, 5 children make 3 rows, so two vGaps separate them.
        int height = insets.top + insets.bottom + preferredTotalRowHeightSum + vGap * (numRows - 1) + 2 * vBorder;


        return new Dimension(width, height);
    }

    /**
     * Row r covers children 2r and 2r + 1, which matches the stepping in layoutContainer.
     */
    private int getPreferredRowHeight(Component comps[], int row) {
        if (uniformRowHeight) {
            return getPreferredItemHeight(comps);
        } else {
            int col1PreferredHeight = comps[row * 2].getPreferredSize().height;
            if (row * 2 + 1 < comps.length) {
                return Math.max(col1PreferredHeight, comps[row * 2 + 1].getPreferredSize().height);
            } else {
                return col1PreferredHeight;
            }
        }
    }

    public void invalidateLayout(java.awt.Container target) {
        return;
    }

    public float getLayoutAlignmentX(java.awt.Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(java.awt.Container target) {
        return 0.5f;
    }


    public void addLayoutComponent(java.awt.Component comp, Object constraints) {
    }

    public Dimension maximumLayoutSize(java.awt.Container target) {
        // The preferred height is kept and the width is left unbounded, so this layout can stretch
        // horizontally but not vertically.
        Dimension dim = preferredLayoutSize(target);
        dim.width = Integer.MAX_VALUE;
        return dim;
    }

}
