/*
 * Label drawn as an etched horizontal line across its full width, with its text, if any, painted
 * over the line near the left edge.
 */
package com.sun.emp.mbm.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

public class JdLabelSeparator extends javax.swing.JLabel {
    public JdLabelSeparator() {
        super();
    }

    public JdLabelSeparator(String text) {
        super(text);
    }

    public static final int JD_OFFSET = 10;

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // paint the background
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        Dimension size = getSize();
        // Centers the three rows of lines: at the fixed height of 20, y starts at 8 and the lines
        // fall on rows 8 to 10, white above and gray below.
        int y = (size.height-3)/2;
        //draw separator;
        g.setColor(Color.white);
        g.drawLine(1, y, size.width - 1, y);
        y++;
        g.drawLine(0, y, 1, y);
        g.setColor(Color.gray);
        g.drawLine(size.width - 1, y, size.width, y);
        y++;
        g.drawLine(1, y, size.width, y);

        String text = getText();
        if (text.length() == 0) {
            return;
        }

        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();

        // Centers the text baseline vertically; e.g. height 20 and ascent 12 give 16.
        y = (size.height+fm.getAscent())/2;

        int length = fm.stringWidth(text);

        // draw the label
        g.setColor(getBackground());
        // Blanks the line behind the text so it shows through a gap starting JD_OFFSET pixels in;
        // the text is drawn five pixels further right.
        g.fillRect(JD_OFFSET, 0, JD_OFFSET+length, size.height);
        g.setColor(getForeground());
        g.drawString(text, JD_OFFSET+5, y);
    }

    /**
     * Width follows the parent container, so the label must have a parent whenever its size is
     * asked; min and max return the same, keeping it 20 pixels high in any layout.
     */
    public Dimension getPreferredSize() {
        return new Dimension(getParent().getWidth(), 20);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
