/*
 * Paints a square filled with the given paint and outlined in the component's foreground color.
 * The size defaults to 8 and is reported as both width and height.
 */
package com.sun.emp.admin.gui.chart.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.io.Serializable;

/**
 * An icon representing a square or rectangle.
 *
 * To make this icon distinguishable, it needs to be colored by the user.
 *
 */
public class SquareIcon implements ColoredIcon, Serializable {

    private Paint paint;
    private int size;

    public SquareIcon(Paint paint) {
        this(paint, 8);
    }

    public SquareIcon(Paint paint, int size) {
        this.paint = paint;
        this.size = size;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D)g;
        Paint oldPaint = g2.getPaint();

        g2.setPaint(paint);
        g2.fillRect(x, y, size, size);
        // The outline color comes from the component passed to paintIcon, not from this icon.
        g2.setPaint(c.getForeground());
        // drawRect with the same size touches pixels from x through x + size on each axis.
        g2.drawRect(x, y, size, size);

        g2.setPaint(oldPaint);
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
